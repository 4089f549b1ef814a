package org.cocos2dx.javascript.channels_oppo;

/**
 * Static settings read by XiaoMiSdkManager when starting the ad SDK and analytics.
 */
public class AppConfig {
    public static String appid = "YOUR_APP_ID";    //substitute youself gameid
    public static String appSecret = "YOUR_APP_SECRET";    //substitute youself appsecret
    /**
     * Channel name is passed to both SDK init calls.
     */
    public static String channel = "xiaomi";    //default
    public static String appkey = "YOUR_APP_KEY";    //substitute youself appkey，sub channel app
    public static String umengKey = "YOUR_UMENG_KEY"; // youmeng key
}
