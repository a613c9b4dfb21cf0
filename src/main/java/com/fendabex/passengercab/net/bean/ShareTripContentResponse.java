/*
 * Plain holder on top of ProtocolResponse; title, content, linkUrl and image match the text, link
 * and logo parameters of ActionHandler.shareToQq.
 */
package com.fendabex.passengercab.net.bean;

/**
 * Text, image and link used to share a trip.
 */
public class ShareTripContentResponse extends ProtocolResponse {
    private String title;
    private String content;
    private String image;
    private String linkUrl;
    /**
     * Kept apart from content, so an SMS can carry different text from the app shares.
     */
    private String smsContent;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getSmsContent() {
        return smsContent;
    }

    public void setSmsContent(String smsContent) {
        this.smsContent = smsContent;
    }
}
