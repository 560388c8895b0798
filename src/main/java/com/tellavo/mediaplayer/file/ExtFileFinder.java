/*
 * Subclasses fix a media type and an extension list; startFind then walks external storage on a
 * new thread. Each matching file becomes a DownloadInfo that goes into the all bucket and into
 * exactly one of album, wechat, qq or other, chosen by its path under the storage root. When the
 * walk ends and destroy has not been called, the listener gets the five lists and then the five
 * bucket objects, on that background thread. isFind reads true while a walk runs.
 */
package com.tellavo.mediaplayer.file;

import android.os.Environment;

import com.tellavo.mediaplayer.bean.DownloadInfo;
import com.tellavo.mediaplayer.utils.TextContentUtil;
import com.tellavo.mediaplayer.utils.TimeUtil;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 在后台线程遍历外部存储，按扩展名找出文件，再按所在目录分为 全部/相册/微信/QQ/其他
 */
public abstract class ExtFileFinder {
    public interface FileFindListener {
        void onFileFind(List<DownloadInfo> allList, List<DownloadInfo> albumList, List<DownloadInfo> wechatList, List<DownloadInfo> qqList, List<DownloadInfo> otherList);

        void onFindComplete(FileFinderInfo allInfo, FileFinderInfo albumInfo, FileFinderInfo wechatInfo, FileFinderInfo qqInfo, FileFinderInfo otherInfo);
    }

    private FileFindListener listener;
    /**
     * Volatile because the walk thread and the caller's thread both read and write these flags.
     */
    private volatile boolean isFind, destroyed;
    private FileFinderInfo all, album, wechat, qq, other;

    /**
     * 0 视频，1 音频
     */
    private final int type;
    /**
     * 要找的扩展名（小写，不带点）
     */
    private final List<String> extensions;

    protected ExtFileFinder(int type, String... extensions) {
        this.type = type;
        this.extensions = Arrays.asList(extensions);
    }

    public void setFileFindListener(FileFindListener listener) {
        this.listener = listener;
    }

    public boolean getIsFind() {
        return isFind;
    }

    public void destroy() {
        destroyed = true;
    }

    public void startFind() {
        isFind = true;
        new Thread(() -> {
            // Each run gets fresh buckets, so a later startFind does not add to old results.
            all = new FileFinderInfo();
            album = new FileFinderInfo();
            wechat = new FileFinderInfo();
            qq = new FileFinderInfo();
            other = new FileFinderInfo();
            File root = Environment.getExternalStorageDirectory();
            // Passing the root length lets find strip the root prefix before matching folders.
            find(root, root.getAbsolutePath().length());
            isFind = false;
            if (!destroyed && listener != null) {
                listener.onFileFind(all.getInfos(), album.getInfos(), wechat.getInfos(), qq.getInfos(), other.getInfos());
                listener.onFindComplete(all, album, wechat, qq, other);
            }
        }).start();
    }

    private void find(File dir, int rootLength) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            // Checked for every entry, so destroy stops the walk at the next file and skips the
            // callbacks.
            if (destroyed) return;
            if (file.isDirectory()) {
                find(file, rootLength);
                continue;
            }
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            // The match ignores case: "Clip.MP4" gives "mp4" and matches. "notes", with no dot, is
            // skipped, and "a." gives "" and is skipped.
            if (dot < 0 || !extensions.contains(name.substring(dot + 1).toLowerCase(Locale.US))) continue;
            String path = file.getAbsolutePath();
            DownloadInfo info = new DownloadInfo(TextContentUtil.getVidFromUrl(path), name, path, file.length(), "", "", TimeUtil.getTime(file.lastModified()), name
                    , 0, 0.75f, 0.75f, path, path, 0.75f, 0.75f, path, path, type, "");
            info.setCreateTime(file.lastModified());
            all.add(info);
            // For example, root "/storage/emulated/0" with ".../0/DCIM/Camera/a.mp4" gives
            // "/dcim/camera/a.mp4", which goes to album.
            String folder = path.substring(rootLength).toLowerCase(Locale.US);
            if (folder.startsWith("/dcim/")) {
                album.add(info);
            } else if (folder.startsWith("/tencent/micromsg/")) {
                wechat.add(info);
            } else if (folder.startsWith("/tencent/qqfile_recv/")) {
                qq.add(info);
            } else {
                other.add(info);
            }
        }
    }
}
