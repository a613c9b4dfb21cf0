/*
 * Plain holder of getters and setters with no checks; as a ProtocolResponse it also carries the
 * reply's code and message, so a reader can test for success before using the credentials.
 */
package com.fendabex.passengercab.net.bean;

/**
 * Temporary Aliyun OSS credentials and the bucket to upload to.
 */
public class AliOssTokenResponse extends ProtocolResponse {
    private String accessKey;
    private String accessToken;
    private String accessSecret;
    /**
     * endPoint and bucketName together say where uploads go; the three access fields above are the
     * credentials.
     */
    private String endPoint;
    private String bucketName;
    /**
     * Kept as the raw string from the reply; nothing here parses it or compares it with the clock.
     */
    private String expiration;

    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessSecret() {
        return accessSecret;
    }

    public void setAccessSecret(String accessSecret) {
        this.accessSecret = accessSecret;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getExpiration() {
        return expiration;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }
}
