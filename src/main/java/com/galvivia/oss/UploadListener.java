/*
 * Receives the byte progress, the ordered results or the first failure message of one upload
 * chain.
 */
package com.galvivia.oss;

import java.util.ArrayList;
import java.util.Map;

/**
 * OSSManager.uploadAliYun 的回调，均在主线程。
 */
public interface UploadListener {

    /**
     * 当前文件已上传的字节数与总字节数
     */
    void onProgress(long currentSize, long totalSize);

    /**
     * 每个文件一项，顺序同上传路径："oss_url" 为对象地址，"local_path" 为本地路径
     */
    void onSuccess(ArrayList<Map<String, String>> urls);

    /**
     * Called once, for the first file that fails; no onSuccess follows.
     */
    void onFail(String msg);
}
