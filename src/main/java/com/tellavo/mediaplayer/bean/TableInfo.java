/*
 * Read-only tab entry with a title, a pageId and a scal value; nothing in this class sets them.
 */
package com.tellavo.mediaplayer.bean;

public class TableInfo {
    private String title;
    private String pageId;
    private String scal;

    public String getTitle() {
        return title;
    }

    public String getPageId() {
        return pageId;
    }

    public String getScal() {
        return scal;
    }
}
