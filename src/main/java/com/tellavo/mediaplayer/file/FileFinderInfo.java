/*
 * Collects DownloadInfo entries and keeps a running byte total, so getSize returns the sum without
 * recounting the list.
 */
package com.tellavo.mediaplayer.file;

import com.tellavo.mediaplayer.bean.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

public class FileFinderInfo {
    private final List<DownloadInfo> infos = new ArrayList<>();
    private long size;

    /**
     * Package-private, so only code in this package fills the result; each call adds the entry and
     * its size together.
     */
    void add(DownloadInfo info) {
        infos.add(info);
        size += info.getSize();
    }

    public List<DownloadInfo> getInfos() {
        return infos;
    }

    /**
     * 所有文件的总字节数
     */
    public long getSize() {
        return size;
    }
}
