/*
 * Holds a type string paired with one VideoDataListBean. Both fields start null and are set and
 * read through plain getters and setters, with no checks.
 */
package com.tellavo.mediaplayer.bean;

public class ADVideoContentBean {
    private String type;
    private VideoDataListBean videoDataListBean;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public VideoDataListBean getVideoDataListBean() {
        return videoDataListBean;
    }

    public void setVideoDataListBean(VideoDataListBean videoDataListBean) {
        this.videoDataListBean = videoDataListBean;
    }
}
