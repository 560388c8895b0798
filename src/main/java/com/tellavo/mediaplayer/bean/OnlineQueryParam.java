/*
 * Serializable parameters for an online query, passed to DataHelper. The empty constructor serves
 * searches, which set platform and query. The four-argument constructor serves filtered paging,
 * with auto_id and page_no held as strings. Fields left unset stay null.
 */
package com.tellavo.mediaplayer.bean;

import java.io.Serializable;

public class OnlineQueryParam implements Serializable {
    private OnlineFilterBean filterBean;
    private String auto_id;
    private String page_no;
    private String platform;
    private String scal;
    private String cid;
    private String vid;
    private String query;

    public OnlineQueryParam() {
    }

    public OnlineQueryParam(OnlineFilterBean filterBean, String auto_id, String page_no, String platform) {
        this.filterBean = filterBean;
        this.auto_id = auto_id;
        this.page_no = page_no;
        this.platform = platform;
    }

    public OnlineFilterBean getFilterBean() {
        return filterBean;
    }

    public String getAuto_id() {
        return auto_id;
    }

    public String getPage_no() {
        return page_no;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * Write-only in this class, which has no getter for scal.
     */
    public void setScal(String scal) {
        this.scal = scal;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getQuery() {
        return query;
    }

    /**
     * OnlineMediaSearchActivity sets it from the trimmed, non-empty search text.
     */
    public void setQuery(String query) {
        this.query = query;
    }
}
