/*
 * Carries a single playUrl, read-only; nothing in this class sets it.
 */
package com.tellavo.mediaplayer.bean;

public class PlayerMediaBean {
    private String playUrl;

    public String getPlayUrl() {
        return playUrl;
    }
}
