/*
 * Serializable, read-only online result. The adapter shows its title, and the search screen
 * forwards its cid and title.
 */
package com.tellavo.mediaplayer.bean;

import java.io.Serializable;

public class VideoDataListBean implements Serializable {
    private String cid;
    private String title;
    private String platform;
    private String playUrl;

    public String getCid() {
        return cid;
    }

    public String getTitle() {
        return title;
    }

    public String getPlatform() {
        return platform;
    }

    public String getPlayUrl() {
        return playUrl;
    }
}
