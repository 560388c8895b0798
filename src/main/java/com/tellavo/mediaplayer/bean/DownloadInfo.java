/*
 * Serializable record of one media file, local or downloaded, so it can travel in Intents and be
 * written by FileDiskCache. The constructor fills everything except createTime, which callers set
 * afterwards. Most fields have no accessor, and only size, localPath and createTime change after
 * construction.
 */
package com.tellavo.mediaplayer.bean;

import java.io.Serializable;

public class DownloadInfo implements Serializable {
    private String vid;
    private String title;
    private String url;
    /**
     * Size in bytes; the download service sets it from File.length() once the copy finishes.
     */
    private long size;
    private String duration;
    private String position;
    private String date;
    private String name;
    private int state;
    private float coverScaleX;
    private float coverScaleY;
    private String cover;
    private String thumb;
    private float thumbScaleX;
    private float thumbScaleY;
    private String path;
    /**
     * Set to the saved file's absolute path after a download. Local scans pass the file path here,
     * and also as url, cover, thumb and path.
     */
    private String localPath;
    /**
     * Uses the same 0 video, 1 audio values as LocalFileGroupingBean; DBHelper copies it from the
     * group when reading rows.
     */
    private int type;
    private String durationText;
    /**
     * Milliseconds from File.lastModified for scanned files; it stays 0 unless set.
     */
    private long createTime;

    public DownloadInfo(String vid, String title, String url, long size, String duration, String position,
                        String date, String name, int state, float coverScaleX, float coverScaleY, String cover,
                        String thumb, float thumbScaleX, float thumbScaleY, String path, String localPath,
                        int type, String durationText) {
        this.vid = vid;
        this.title = title;
        this.url = url;
        this.size = size;
        this.duration = duration;
        this.position = position;
        this.date = date;
        this.name = name;
        this.state = state;
        this.coverScaleX = coverScaleX;
        this.coverScaleY = coverScaleY;
        this.cover = cover;
        this.thumb = thumb;
        this.thumbScaleX = thumbScaleX;
        this.thumbScaleY = thumbScaleY;
        this.path = path;
        this.localPath = localPath;
        this.type = type;
        this.durationText = durationText;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getType() {
        return type;
    }

    public String getDurationText() {
        return durationText;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
