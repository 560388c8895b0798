package com.yingyongduoduo.ad.config;

/**
 * Stand-in for the ad SDK's remote switches and addresses. Values come from system properties:
 * the switches are on unless set to "false"; the addresses point at this machine by default.
 */
public class AppConfig {
    private static boolean isOn(String name) {
        return !"false".equals(System.getProperty(name));
    }

    public static boolean isShowCpuWeb() {
        return isOn("app.showCpuWeb");
    }

    public static boolean isShowOnlineVideo() {
        return isOn("app.showOnlineVideo");
    }

    public static boolean isShowDs() {
        return isOn("app.showDs");
    }

    public static String getHotNewsUrl() {
        return System.getProperty("app.hotNewsUrl", "http://127.0.0.1:8080/hot");
    }

    public static String getnoadVideowebBaseUrl(String platform, String playUrl) {
        return System.getProperty("app.videoWebBaseUrl", "http://127.0.0.1:8080/play?url=") + playUrl;
    }
}
