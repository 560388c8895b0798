/*
 * Handles each start request on its own thread, downloading each URL over HttpURLConnection into
 * the download directory. Each finished file updates its info with the path and byte size, and the
 * info is stored in the download cache under the key from getVidFromUrl. A failure is logged, the
 * partial file is removed, and the loop moves on to the next URL.
 */
package com.tellavo.mediaplayer.download;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.tellavo.mediaplayer.bean.DownloadInfo;
import com.tellavo.mediaplayer.cache.manager.DownloadCacheManager;
import com.tellavo.mediaplayer.data.DataHelper;
import com.tellavo.mediaplayer.utils.Logger;
import com.tellavo.mediaplayer.utils.TextContentUtil;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

/**
 * 依次下载 EXTRA_DOWNINFO 中每个文件到下载目录，完成的记入下载记录，全部结束后停止
 */
public class DownloaderFileService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ArrayList<DownloadInfo> infos = (ArrayList<DownloadInfo>) intent.getSerializableExtra("EXTRA_DOWNINFO");
        File dir = new File(DataHelper.getInstance(this).getDownloadDir(this));
        new Thread(() -> {
            dir.mkdirs();
            for (DownloadInfo info : infos) {
                // The file name is the URL's last path segment, so ".../v/a.mp4?x=1" saves as
                // "a.mp4". Two URLs with the same last segment write to the same file.
                File file = new File(dir, Uri.parse(info.getUrl()).getLastPathSegment());
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(info.getUrl()).openConnection();
                    try (InputStream in = connection.getInputStream()) {
                        Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    }
                    info.setLocalPath(file.getAbsolutePath());
                    info.setSize(file.length());
                    DownloadCacheManager.getDownloadInfoDiskCache().put(this, TextContentUtil.getVidFromUrl(info.getUrl()), info);
                } catch (Exception e) {
                    Logger.error(e);
                    file.delete();
                }
            }
            // stopSelf(startId) stops the service only if no newer start request has arrived
            // since.
            stopSelf(startId);
        }).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
