package com.tellavo.mediaplayer.pay;

/**
 * Stand-in for the sign-in and billing state: nobody is signed in and nobody is VIP.
 * Only a test's own call may set them.
 */
public class CacheUtils {
    private static boolean login, vip;

    public static boolean isLogin() {
        return login;
    }

    public static boolean isVIP() {
        return vip;
    }

    public static void setLogin(boolean login) {
        CacheUtils.login = login;
    }

    public static void setVIP(boolean vip) {
        CacheUtils.vip = vip;
    }
}
