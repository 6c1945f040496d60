package com.galvivia.oss;

/**
 * Description: 阿里云OSS图片处理类 <br/>
 */
public class OSSImgProcess {
    private String actionParameter = null;
    private String url;

    public OSSImgProcess(String baseUrl) {
        url = baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.url = baseUrl;
    }

    public String builder() {
        String BASE_FORMAT = "?x-oss-process=image/";
        // Appends the process parameter to the stored URL; with no action parameter the URL is
        // returned as it is.
        return actionParameter == null ? url : url + BASE_FORMAT + actionParameter;
    }

}
