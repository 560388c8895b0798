/*
 * Provides two disk caches shared across the process, one for VideoDataListBean and one for
 * DownloadInfo. Both are created once, when the class is first loaded.
 */
package com.tellavo.mediaplayer.cache.manager;

import com.tellavo.mediaplayer.bean.DownloadInfo;
import com.tellavo.mediaplayer.bean.VideoDataListBean;
import com.tellavo.mediaplayer.cache.FileDiskCache;
import com.tellavo.mediaplayer.cache.IDiskCache;

public class DownloadCacheManager {
    private static final IDiskCache<VideoDataListBean> VIDEO_DATA_DISK_CACHE;
    private static final IDiskCache<DownloadInfo> DOWNLOADINFO_DISK_CACHE;

    static {
        VIDEO_DATA_DISK_CACHE =new FileDiskCache<>();
        DOWNLOADINFO_DISK_CACHE =new FileDiskCache<>();
    }

    public static IDiskCache<VideoDataListBean> getVideoDataDiskCache(){
        return VIDEO_DATA_DISK_CACHE;
    }

    public static IDiskCache<DownloadInfo> getDownloadInfoDiskCache(){
        return DOWNLOADINFO_DISK_CACHE;
    }
}
