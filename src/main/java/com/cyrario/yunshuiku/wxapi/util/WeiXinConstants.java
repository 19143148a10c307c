/*
 * Holds the app id that both entry activities pass to WXAPIFactory.createWXAPI.
 */
package com.cyrario.yunshuiku.wxapi.util;

public class WeiXinConstants {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID"; // 微信开放平台申请的APPID

}
