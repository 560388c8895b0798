/*
 * Reads back every DownloadInfo the download service recorded, from the disk cache
 * DownloadCacheManager supplies; the order follows that cache.
 */
package com.tellavo.mediaplayer.data;

import android.content.Context;

import com.tellavo.mediaplayer.bean.DownloadInfo;
import com.tellavo.mediaplayer.cache.manager.DownloadCacheManager;

import java.util.List;

public class MediaData {
    /**
     * 读取下载器记录的已下载文件
     */
    public static List<DownloadInfo> initDiskData(Context context) {
        return DownloadCacheManager.getDownloadInfoDiskCache().getAll(context);
    }
}
