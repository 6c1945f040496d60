/*
 * Holds the OSS endpoint, the access credentials and the bucket name; only the bucket is mutable,
 * and it stays null until the environment sets it.
 */
package com.galvivia.oss;

/**
 * 阿里云OSS配置：地域节点、访问密钥，以及当前环境的 bucket（由 WK.setEnvironment 设置）。
 */
public class OssConfig {
    public static final String ENDPOINT = "https://oss-cn-hangzhou.aliyuncs.com";
    public static final String ACCESS_KEY_ID = "YOUR_OSS_ACCESS_KEY_ID";
    public static final String ACCESS_KEY_SECRET = "YOUR_OSS_ACCESS_KEY_SECRET";

    public static String LOCAL_BUCKET_NAME;
}
