/*
 * Robolectric tests for the media library pages: grouping of videos and audio found on external
 * storage, opening a group's file list, reloading, reading from the database on later loads, and
 * the permission prompt. setUp resets the database helper and writes six files whose content is
 * their own path, so each file's size equals its path length, with modification times one minute
 * apart in creation order.
 */
package com.tellavo.mediaplayer;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.tellavo.mediaplayer.activity.LocalMediaListActivity;
import com.tellavo.mediaplayer.activity.MainActivity;
import com.tellavo.mediaplayer.adapter.LocalMediaGroupingAdapter;
import com.tellavo.mediaplayer.bean.LocalFileGroupingBean;
import com.tellavo.mediaplayer.db.DBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static com.tellavo.mediaplayer.TestUtil.click;
import static com.tellavo.mediaplayer.TestUtil.latestDialog;
import static com.tellavo.mediaplayer.TestUtil.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocalMediaTest {
    /**
     * Advanced by one minute for each file written, so later files are newer.
     */
    private long time = 1_600_000_000_000L;

    @Before
    public void setUp() throws Exception {
        // Clearing the static dbHelper through reflection makes each test start from a new helper
        // instead of the previous test's data.
        Field helper = DBHelper.class.getDeclaredField("dbHelper");
        helper.setAccessible(true);
        helper.set(null, null);
        // notes.txt is the one file with neither a video nor an audio extension, so it appears in
        // no group.
        for (String path : new String[]{"DCIM/Camera/a.mp4", "tencent/MicroMsg/b.mp4", "Movies/c.mkv", "Music/d.mp3", "tencent/QQfile_recv/e.mp3", "Music/notes.txt"}) {
            file(path);
        }
    }

    private void file(String path) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), path.getBytes());
        file.setLastModified(time += 60_000);
    }

    private static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Child fragments of the first fragment in the activity, that is the pager pages: video at 0
     * and audio at 1.
     */
    private static List<Fragment> pages(MainActivity activity) {
        return activity.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments();
    }

    /**
     * Waits for the adapter to fill, then renders each group as name, count and total bytes.
     */
    private static String groups(View page, int list) throws Exception {
        RecyclerView rv = page.findViewById(list);
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        List<String> rows = new ArrayList<>();
        for (LocalFileGroupingBean bean : ((LocalMediaGroupingAdapter) rv.getAdapter()).getInfos()) {
            rows.add(bean.getName() + " " + bean.getCount() + " " + bean.getSize());
        }
        return String.join(", ", rows);
    }

    /**
     * Starts the list activity with the intent, waits for rows and keeps the first space-separated
     * token of each item.
     */
    private static String files(Intent intent) throws Exception {
        ListView list = Robolectric.buildActivity(LocalMediaListActivity.class, intent).setup().get().findViewById(R.id.lv_local);
        waitFor(() -> list.getAdapter().getCount() > 0);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(list.getAdapter().getItem(i).toString().split(" ")[0]);
        }
        return String.join(", ", rows);
    }

    @Test
    public void videoAndAudioGroupsThenAGroupsFilesThenClearAndReload() throws Exception {
        grant();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View video = pages(activity).get(0).getView();
        // Sizes are path lengths: a.mp4 17, b.mp4 22 and c.mkv 12, so all videos total 51.
        assertEquals("全部视频 3 51, 相册视频 1 17, 微信视频 1 22, 其他视频 1 12", groups(video, R.id.rvLocal));

        RecyclerView rv = video.findViewById(R.id.rvLocal);
        // A measure and layout pass makes the RecyclerView create view holders, without which
        // findViewHolderForAdapterPosition returns null.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 1000);
        // Position 2 is the third group, holding b.mp4 only.
        rv.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("b.mp4", files(shadowOf(activity).getNextStartedActivity()));
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Newest first: c.mkv was written last of the three.
        assertEquals("c.mkv, b.mp4, a.mp4", files(shadowOf(activity).getNextStartedActivity()));

        ViewPager pager = activity.findViewById(R.id.viewPager);
        pager.setCurrentItem(1);
        // d.mp3 is 11 bytes and e.mp3 is 25, totalling 36.
        assertEquals("全部音频 2 36, QQ音频 1 25, 其他音频 1 11", groups(pages(activity).get(1).getView(), R.id.rvLocalVoice));

        pager.setCurrentItem(0);
        // A file added after the first scan is found only after a reload.
        file("Movies/f.mp4");
        activity.findViewById(R.id.tvReload).performClick();
        // Reload asks for confirmation; the positive button starts the clear and rescan.
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        // Four groups remain, and the all-videos group now counts 4 files.
        waitFor(() -> rv.getAdapter().getItemCount() == 4 && ((LocalMediaGroupingAdapter) rv.getAdapter()).getInfos().get(0).getCount() == 4);
    }

    @Test
    public void aSecondLoadReadsTheDatabase() throws Exception {
        grant();
        // The second activity loads without rescanning the disk: new.mp4 does not appear, so its
        // grouping matches the first.
        String first = groups(pages(Robolectric.buildActivity(MainActivity.class).setup().get()).get(0).getView(), R.id.rvLocal);
        file("Movies/new.mp4");
        assertEquals(first, groups(pages(Robolectric.buildActivity(MainActivity.class).setup().get()).get(0).getView(), R.id.rvLocal));
    }

    @Test
    public void withoutPermissionThePromptShowsAndATapAsksForIt() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View video = pages(activity).get(0).getView();
        // Without the grant the list stays hidden.
        assertEquals(View.GONE, video.findViewById(R.id.rvLocal).getVisibility());
        video.findViewById(R.id.tvRequestPermission).performClick();
        // Idling lets the child transaction commit, so the request fragment's onCreate issues the
        // request.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }
}
