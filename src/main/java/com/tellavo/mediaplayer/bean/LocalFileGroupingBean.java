/*
 * Serializable summary of one grouping of local files (name, total size, file count and media
 * type), passed between screens and stored in the grouping table.
 */
package com.tellavo.mediaplayer.bean;

import java.io.Serializable;

public class LocalFileGroupingBean implements Serializable {
    /**
     * Stays 0 until DBHelper sets it from the row id; queryLocalInfos matches files by this value.
     */
    private long id;
    private String name;
    private long size;
    private int count;
    /**
     * 0 视频，1 音频
     */
    private int type;

    public LocalFileGroupingBean(String name, long size, int count, int type) {
        this.name = name;
        this.size = size;
        this.count = count;
        this.type = type;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public int getCount() {
        return count;
    }

    public int getType() {
        return type;
    }
}
