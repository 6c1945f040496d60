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
        // Appends the process parameter to the stored URL; if no action parameter was set, the
        // literal text "null" ends the URL.
        return url + BASE_FORMAT + actionParameter;
    }

}
