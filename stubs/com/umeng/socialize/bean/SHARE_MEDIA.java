package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng share SDK's {@code com.umeng.socialize.bean.SHARE_MEDIA}, which no
 * registry serves: the share targets the app lists.
 */
public enum SHARE_MEDIA {
    QQ,
    QZONE,
    WEIXIN,
    WEIXIN_CIRCLE,
    WEIXIN_FAVORITE
}
