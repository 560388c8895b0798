/*
 * Serializable holder of the type, pageId, area and year filter values for an online query; it has
 * no accessors.
 */
package com.tellavo.mediaplayer.bean;

import java.io.Serializable;

public class OnlineFilterBean implements Serializable {
    private String type;
    private String pageId;
    private String area;
    private String year;

    public OnlineFilterBean(String type, String pageId, String area, String year) {
        this.type = type;
        this.pageId = pageId;
        this.area = area;
        this.year = year;
    }
}
