/*
 * Contract for sources that list local media as DownloadInfo lists: all videos, all voices, and
 * getOwerVideos.
 */
package com.tellavo.mediaplayer.data;

import android.content.Context;

import com.tellavo.mediaplayer.bean.DownloadInfo;

import java.util.List;

public interface IMediaSearchInterface {
    List<DownloadInfo> getAllVideos(Context context);

    List<DownloadInfo> getAllVoices(Context context);

    List<DownloadInfo> getOwerVideos(Context context);
}
