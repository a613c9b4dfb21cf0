/*
 * Extends ProtocolResponse with an update notice: a download address, a notice type, prompt text,
 * a status, a version string and an integer version code. Values are stored and returned as given;
 * nothing here compares versions or checks the address.
 */
package com.fendabex.passengercab.net.bean;

public class UpdateNotificationResponse extends ProtocolResponse
{
    /**
     * The fields carry an m prefix that the accessors drop; versionCode alone has no prefix.
     */
    private String mDownloadUrl;
    private int mNoticeType;
    private String mPrompt;
    private int mStatus;
    private String mVersion;
    private int versionCode;

    public String getDownloadUrl()
    {
        return this.mDownloadUrl;
    }

    public int getNoticeType()
    {
        return this.mNoticeType;
    }

    public String getPrompt()
    {
        return this.mPrompt;
    }

    public int getStatus()
    {
        return this.mStatus;
    }

    public String getVersion()
    {
        return this.mVersion;
    }

    public int getVersionCode() {
        return this.versionCode;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.mDownloadUrl = downloadUrl;
    }

    public void setNoticeType(int noticeType) {
        this.mNoticeType = noticeType;
    }

    public void setPrompt(String prompt) {
        this.mPrompt = prompt;
    }

    public void setStatus(int status) {
        this.mStatus = status;
    }

    public void setVersion(String version) {
        this.mVersion = version;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
