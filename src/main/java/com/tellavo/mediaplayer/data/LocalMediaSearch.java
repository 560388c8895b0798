/*
 * Builds the local media lists: entries recorded by the app's downloader come first, then files
 * reported by MediaStore. Video scanning skips paths under the configured download folder, so
 * files there come only from the downloader list. The audio list keeps only downloader entries of
 * type 1, then adds every existing MediaStore audio file. Each MediaStore row becomes a
 * DownloadInfo with its duration in whole seconds, an H:M:S label and the file's last-modified
 * time.
 */
package com.tellavo.mediaplayer.data;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.tellavo.mediaplayer.bean.DownloadInfo;
import com.tellavo.mediaplayer.utils.Logger;
import com.tellavo.mediaplayer.utils.TextContentUtil;
import com.tellavo.mediaplayer.utils.TimeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class LocalMediaSearch implements IMediaSearchInterface, IData {
    /**
     * 获取本地所有视频列表
     */
    @Override
    public List<DownloadInfo> getAllVideos(Context context) {
        // Resolved once before the query. Its trailing slash means only paths inside that folder
        // match, not sibling folders that share its name as a prefix.
        String downloadDir = DataHelper.getInstance(context).getDownloadDir(context);
        List<DownloadInfo> videoList = new ArrayList<>();
        videoList.addAll(getOwerVideos(context));
        // try-with-resources closes the cursor even when a row throws. Any exception ends the
        // scan, but entries already collected are still returned.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    Logger.debug("tt","path:"+path);
                    // A plain substring test on trimmed strings, so the download folder appearing
                    // anywhere in a path excludes that row.
                    if (path.trim().contains(downloadDir.trim())) {
                        continue;
                    } else {
                        // Rows whose file no longer exists on disk are dropped.
                        if (new File(path).exists()) {
                            // DURATION is read as an int of milliseconds, and dividing by 1000
                            // truncates. For example, 125900 ms gives "125" seconds and the label
                            // from sToHMS(125).
                            long duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                            long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                            long lastModified = new File(path).lastModified();
                            // requireNonNull turns a null vid into an exception, and the outer
                            // catch then ends the whole scan. The 0 before the H:M:S label is the
                            // type value, where audio entries use 1.
                            DownloadInfo downloadInfo = new DownloadInfo(Objects.requireNonNull(TextContentUtil.getVidFromUrl(path)), title, path, size, (duration / 1000)+""
                                    , (duration / 1000)+"", TimeUtil.getTime(lastModified), title
                                    , 0, 0.75f, 0.75f, path, path, 0.75f, 0.75f, path, path
                                    , 0, TimeUtil.sToHMS((int) (duration / 1000)));
                            // Creation time is the same modified time used for the formatted date,
                            // kept in milliseconds.
                            downloadInfo.setCreateTime(lastModified);
                            videoList.add(downloadInfo);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videoList;
    }

    /**
     * 获取本地所有音频列表
     */
    @Override
    public List<DownloadInfo> getAllVoices(Context context) {
        // Starts from the downloader list, like the video list, but filters it by type before
        // appending MediaStore audio.
        List<DownloadInfo> voiceList = new ArrayList<>();
        // 下载器里只取音频，视频不混入音频列表
        for (DownloadInfo info : getOwerVideos(context)) {
            if (info.getType() == 1) voiceList.add(info);
        }
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                    Logger.debug("AudioLocal","path:"+path);
                        // Audio rows are not checked against the download folder. Only files that
                        // still exist on disk are kept.
                        if (new File(path).exists()) {
                            long duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
                            long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
                            long lastModified = new File(path).lastModified();
                            // Unlike the video path, a null vid is not rejected here. Type 1 marks
                            // the entry as audio, which matches the downloader filter above.
                            DownloadInfo downloadInfo = new DownloadInfo(TextContentUtil.getVidFromUrl(path), title, path, size, (duration / 1000)+""
                                    , (duration / 1000)+"", TimeUtil.getTime(lastModified), title
                                    , 0, 0.75f, 0.75f, path, path, 0.75f, 0.75f, path, path
                                    , 1, TimeUtil.sToHMS((int) (duration / 1000)));
                            downloadInfo.setCreateTime(lastModified);
                            voiceList.add(downloadInfo);
                        }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return voiceList;
    }

    /**
     * 获取本地下载器视频列表
     */
    @Override
    public List<DownloadInfo> getOwerVideos(Context context) {
        // Delegates to MediaData.initDiskData. Both list builders call this and put its entries
        // first.
        return MediaData.initDiskData(context);
    }

}
