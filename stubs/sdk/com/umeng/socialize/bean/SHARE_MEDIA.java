/* Stand-in for the Umeng social SDK (not available here): the share platforms the app names. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("com.tencent.mm"),
    WEIXIN_CIRCLE("com.tencent.mm"),
    SINA("com.sina.weibo"),
    QQ("com.tencent.mobileqq"),
    QZONE("com.tencent.mobileqq"),
    FACEBOOK("com.facebook.katana"),
    TWITTER("com.twitter.android"),
    INSTAGRAM("com.instagram.android"),
    SMS("com.android.mms"),
    DOUBAN("com.douban.frodo");

    private final String clientPackage;

    SHARE_MEDIA(String clientPackage) {
        this.clientPackage = clientPackage;
    }

    /** Package name of the platform's own app, which a share goes through. */
    public String getClientPackage() {
        return clientPackage;
    }
}
