/*
 * Plain data holder for one advertisement: five String fields, each with a getter and setter and
 * no checks, so any value, null included, is stored and returned exactly as given.
 */
package com.fendabex.passengercab.net.bean;

/**
 * 广告实体
 */
public class AdInfo {
    /**
     * 	name	广告名称
     * linkUrl	广告链接
     * positionId	广告位置信息，多个以;隔开
     * videoImg	视频图片
     * downLoadUrl	视频下载地址
     */
    private String name;
    private String linkUrl;
    /**
     * Several position ids can arrive in this one string separated by semicolons; nothing here
     * splits it, so callers must split on ';' themselves before matching a position.
     */
    private String positionId;
    private String videoImg;
    private String downLoadUrl;

    public String getDownLoadUrl() {
        return downLoadUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getName() {
        return name;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public void setDownLoadUrl(String downLoadUrl) {
        this.downLoadUrl = downLoadUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public void setVideoImg(String videoImg) {
        this.videoImg = videoImg;
    }
}
