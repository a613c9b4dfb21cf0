/*
 * Describes one ad slot: its id, an int content type, a carousel limit and the ads to show there,
 * each held in a plain field with a getter and setter.
 */
package com.fendabex.passengercab.net.bean;

import java.util.List;

/**
 * 指定位置广告信息
 */
public class AdPositionInfo {
    /**
     * 	contentType	广告类型，0：图文广告，1：视频广告
     * id	广告位置信息
     * mostCount	轮播的最大数量信息
     * adContents	根据mostCount来以;切分，该位置广告的信息内容
     */
    private int contentType;
    private int id;
    private int mostCount;
    /**
     * Has no initial value, so it stays null until setAdContents runs; mostCount is not checked
     * against this list's size anywhere in the class.
     */
    private List<AdInfo> adContents;

    public List<AdInfo> getAdContents() {
        return adContents;
    }

    public int getContentType() {
        return contentType;
    }

    public int getId() {
        return id;
    }

    public int getMostCount() {
        return mostCount;
    }

    public void setAdContents(List<AdInfo> adContents) {
        this.adContents = adContents;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMostCount(int mostCount) {
        this.mostCount = mostCount;
    }
}
