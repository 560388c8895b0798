/*
 * Robolectric tests for downloading through the broadcast-started service, for finding local media
 * through MediaStore and the download cache, and for the duration and vid helpers. The first test
 * serves files from a loopback NanoHTTPD, sends the download broadcast, runs the started service
 * until it stops itself, then checks the saved files and the recorded entries. The second test
 * feeds a fake media provider and a cached download into LocalMediaSearch.
 */
package com.tellavo.mediaplayer;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.tellavo.mediaplayer.activity.MainActivity;
import com.tellavo.mediaplayer.bean.DownloadInfo;
import com.tellavo.mediaplayer.cache.manager.DownloadCacheManager;
import com.tellavo.mediaplayer.data.DataHelper;
import com.tellavo.mediaplayer.data.LocalMediaSearch;
import com.tellavo.mediaplayer.download.DownloaderFileService;
import com.tellavo.mediaplayer.utils.TextContentUtil;
import com.tellavo.mediaplayer.utils.TimeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import fi.iki.elonen.NanoHTTPD;

import static com.tellavo.mediaplayer.TestUtil.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadAndSearchTest {
    /**
     * A fresh activity is set up for each test, since JUnit creates a new instance per test
     * method.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    /**
     * Only the url differs; the other constructor fields are fixed empty strings, zeros or null.
     */
    private static DownloadInfo info(String url) {
        return new DownloadInfo(null, "video", url, 0, "", "", "", "video", 0, 0, 0, "", "", 0, 0, "", "", 0, "");
    }

    @Test
    public void theDownloadBroadcastSavesAndRecordsEachFileThatArrives() throws Exception {
        // Port 0 on loopback picks a free port; /gone.mp4 answers 404, and every other path
        // answers "bytes of " plus its path.
        NanoHTTPD server = new NanoHTTPD("127.0.0.1", 0) {
            @Override
            public Response serve(IHTTPSession session) {
                return session.getUri().equals("/gone.mp4") ? newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "")
                        : newFixedLengthResponse(Response.Status.OK, "video/mp4", "bytes of " + session.getUri());
            }
        };
        server.start();
        String base = "http://127.0.0.1:" + server.getListeningPort() + "/";
        ArrayList<DownloadInfo> infos = new ArrayList<>(Arrays.asList(info(base + "one.mp4"), info(base + "two.mp4"), info(base + "gone.mp4")));
        // EXTRA_TYPE 0 and the list of three infos form the download request.
        activity.sendBroadcast(new Intent("com.duoduoapp.nbplayer.ACTION_DOWNLOAD").putExtra("EXTRA_TYPE", 0).putExtra("EXTRA_DOWNINFO", infos));
        // Running the main looper delivers the broadcast, whose receiver is expected to start
        // DownloaderFileService.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Robolectric does not run started services, so the test builds the service from the
        // recorded intent and drives create and startCommand itself.
        ServiceController<DownloaderFileService> service = Robolectric.buildService(DownloaderFileService.class, shadowOf(activity).getNextStartedService());
        service.create().startCommand(0, 1);
        // Waits until the service stops itself, which marks the end of all three downloads.
        waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
        server.stop();

        File dir = new File(DataHelper.getInstance(activity).getDownloadDir(activity));
        assertEquals("bytes of /one.mp4", new String(Files.readAllBytes(new File(dir, "one.mp4").toPath())));
        assertEquals("bytes of /two.mp4", new String(Files.readAllBytes(new File(dir, "two.mp4").toPath())));
        // The 404 response must leave no file behind.
        assertFalse(new File(dir, "gone.mp4").exists());
        List<String> recorded = new ArrayList<>();
        for (DownloadInfo d : new LocalMediaSearch().getOwerVideos(activity)) recorded.add(d.getLocalPath() + " " + d.getSize());
        recorded.sort(null);
        // "bytes of /one.mp4" is 17 characters, so each recorded size is 17; sorting makes the
        // comparison independent of download order.
        assertEquals(Arrays.asList(new File(dir, "one.mp4") + " 17", new File(dir, "two.mp4") + " 17"), recorded);
    }

    @Test
    public void mediaStoreFilesOutsideTheDownloadFolderThatExistComeBack() throws Exception {
        // A real 5-byte file, so the existence check passes for this row only.
        File movie = new File(Environment.getExternalStorageDirectory(), "Movies/m.mp4");
        movie.getParentFile().mkdirs();
        Files.write(movie.toPath(), new byte[5]);
        // Rows are name, path, duration in ms and size: gone.mp4 does not exist and own.mp4 lies
        // in the download directory, so only m.mp4 is expected to come back.
        Object[][] data = {{"m.mp4", movie.getPath(), 3725000, 5}, {"gone.mp4", movie.getParent() + "/gone.mp4", 1000, 5},
                {"own.mp4", DataHelper.getInstance(activity).getDownloadDir(activity) + "own.mp4", 1000, 5}};
        // Every query to the media authority returns these rows, for video and audio queries
        // alike.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
                MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DURATION, MediaStore.MediaColumns.SIZE});
                for (Object[] row : data) rows.addRow(row);
                return rows;
            }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues v) { return null; }
            public int delete(Uri uri, String s, String[] a) { return 0; }
            public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        });
        // The cached download is expected to come first in the video list.
        DownloadCacheManager.getDownloadInfoDiskCache().put(activity, "v", info("http://127.0.0.1/v.mp4"));
        List<DownloadInfo> videos = new LocalMediaSearch().getAllVideos(activity);
        assertEquals(2, videos.size());
        assertEquals("http://127.0.0.1/v.mp4", videos.get(0).getUrl());
        assertEquals(movie.getPath(), videos.get(1).getUrl());
        // 3725000 ms is 3725 s, which sToHMS renders as 01:02:05.
        assertEquals("01:02:05", videos.get(1).getDurationText());
        List<DownloadInfo> voices = new LocalMediaSearch().getAllVoices(activity);
        // The fake provider answers the audio query with the same rows, so m.mp4 is the single
        // voice, and the cached download is not included.
        assertEquals(1, voices.size());
        assertEquals(movie.getPath(), voices.get(0).getUrl());
    }

    @Test
    public void durationTextAndVidRules() {
        assertEquals("00:59", TimeUtil.sToHMS(59));
        assertEquals("10:00:00", TimeUtil.sToHMS(36000));
        // Same input gives the same vid, different inputs give different vids, and each vid is 32
        // lowercase hex digits.
        assertEquals(TextContentUtil.getVidFromUrl("/a.mp4"), TextContentUtil.getVidFromUrl("/a.mp4"));
        assertNotEquals(TextContentUtil.getVidFromUrl("/a.mp4"), TextContentUtil.getVidFromUrl("/b.mp4"));
        assertTrue(TextContentUtil.getVidFromUrl("/a.mp4").matches("[0-9a-f]{32}"));
    }
}
