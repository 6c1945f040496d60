/*
 * Builds object keys from an upload module and a file type, with each key made unique by a random
 * UUID.
 */
package com.galvivia.oss;

import java.util.UUID;

/**
 * 上传的业务模块与文件类型，决定对象在 bucket 中的名字：模块/类型/随机名.后缀
 */
public class OssHelper {

    public enum Module {
        Material, Avatar, User, Feedback
    }

    public enum FileType {
        image(".jpg"), audio(".mp3"), video(".mp4");

        private final String suffix;

        FileType(String suffix) {
            this.suffix = suffix;
        }
    }

    /**
     * e.g. avatar/image/0f8c...e1.jpg
     */
    static String getObjectKey(Module module, FileType fileType) {
        // Removing the dashes leaves 32 hex characters.
        String name = UUID.randomUUID().toString().replace("-", "");
        // The suffix comes from the type, not from the local file, so a .png uploaded as image
        // still gets a .jpg key.
        return module.name().toLowerCase() + "/" + fileType.name() + "/" + name + fileType.suffix;
    }
}
