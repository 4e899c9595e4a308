/* Stand-in for the Umeng social SDK 4.x API (not available here): share content is collected; a share cannot reach the platform apps. */
package com.umeng.socialize.media;

/** A share's title, text, link and picture. */
public class BaseShareContent {
    private String title;
    private String shareContent;
    private String targetUrl;
    private UMImage shareMedia;

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getShareContent() { return shareContent; }

    public void setShareContent(String shareContent) { this.shareContent = shareContent; }

    public String getTargetUrl() { return targetUrl; }

    public void setTargetUrl(String targetUrl) { this.targetUrl = targetUrl; }

    public UMImage getShareMedia() { return shareMedia; }

    public void setShareMedia(UMImage shareMedia) { this.shareMedia = shareMedia; }
}
