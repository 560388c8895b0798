/*
 * Robolectric tests for the home screen: switching among its four tabs, state after recreation,
 * feature switches that hide tabs, the reward prompt, back navigation on the hot-news tab and the
 * Wi-Fi upload server. Fragments are found through the activity's fragment manager in the order
 * they were added, and the dialog helpers come from TestUtil.
 */
package com.tellavo.mediaplayer;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.tellavo.mediaplayer.activity.MainActivity;
import com.tellavo.mediaplayer.data.DataHelper;
import com.tellavo.mediaplayer.fragment.DiscoverFragment;
import com.tellavo.mediaplayer.fragment.HotFragment;
import com.tellavo.mediaplayer.fragment.HotSuperFragment;
import com.tellavo.mediaplayer.fragment.LocalMediaFragment;
import com.tellavo.mediaplayer.fragment.WifiTransferFragment;
import com.tellavo.mediaplayer.reawrd.GiveRewardActivity;
import com.yingyongduoduo.ad.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.tellavo.mediaplayer.TestUtil.click;
import static com.tellavo.mediaplayer.TestUtil.latestDialog;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * A fresh activity per test; setting it up also shows the reward prompt, which later tests
     * reach through latestDialog.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    private void tab(int id) {
        activity.findViewById(id).performClick();
        // Idling the main looper lets the fragment transaction started by the click run before the
        // assertions.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void eachTabShowsItsPageAndTitle() {
        int[] tabs = {R.id.tvOne, R.id.tvTwo, R.id.tvThree, R.id.tvFour};
        Class<?>[] pages = {LocalMediaFragment.class, WifiTransferFragment.class, HotSuperFragment.class, DiscoverFragment.class};
        String[] titles = {"影音库", "WIFI传输", "热点资讯", "发现"};
        // Five steps visit tabs 0 to 3 and then return to tab 0, so switching back to an already
        // created page is covered; step 0 checks the start state without a click.
        for (int step = 0; step < 5; step++) {
            int i = step % 4;
            if (step > 0) tab(tabs[i]);
            assertEquals(titles[i], activity.getTitle());
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // Exactly the fragment matching the current tab must be visible, and every other
                // fragment already created stays hidden.
                assertEquals(f.getClass() == pages[i], !f.isHidden());
            }
            int theme = activity.getResources().getColor(R.color.colorTheme);
            for (int t : tabs) {
                // Only the selected tab's text uses the theme color.
                assertEquals(t == tabs[i], ((TextView) activity.findViewById(t)).getCurrentTextColor() == theme);
            }
        }
    }

    @Test
    public void recreatedHomeShowsOnlyItsFirstPage() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.tvTwo).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // After switching to the second tab and recreating, the activity is expected to hold two
        // fragments but show only the local media page.
        controller.recreate();
        List<Fragment> pages = controller.get().getSupportFragmentManager().getFragments();
        assertEquals(2, pages.size());
        for (Fragment f : pages) {
            assertEquals(f instanceof LocalMediaFragment, !f.isHidden());
        }
    }

    @Test
    public void switchesOffHideHotAndDiscoverTabs() {
        // These properties turn off the hot-news and discover tabs for the activity built inside
        // try; they are cleared in finally so other tests keep the defaults.
        System.setProperty("app.showCpuWeb", "false");
        System.setProperty("app.showOnlineVideo", "false");
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertEquals(View.GONE, main.findViewById(R.id.tvThree).getVisibility());
            assertEquals(View.GONE, main.findViewById(R.id.tvFour).getVisibility());
            assertEquals(View.VISIBLE, main.findViewById(R.id.tvTwo).getVisibility());
        } finally {
            System.clearProperty("app.showCpuWeb");
            System.clearProperty("app.showOnlineVideo");
        }
    }

    @Test
    public void rewardPromptLeadsToGiveReward() {
        // The prompt shown on startup is the reward dialog, and its positive button opens
        // GiveRewardActivity.
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(GiveRewardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backOnHotTabStepsBackInThePageThenOffersExit() {
        tab(R.id.tvThree);
        // Index 1 because the local media page was added first and the hot page second.
        HotSuperFragment hot = (HotSuperFragment) activity.getSupportFragmentManager().getFragments().get(1);
        WebView web = (WebView) hot.getFragment(hot.currentPage).getView();
        assertEquals(AppConfig.getHotNewsUrl(), shadowOf(web).getLastLoadedUrl());
        // Two history entries give the WebView exactly one step to go back.
        shadowOf(web).pushEntryToHistory(AppConfig.getHotNewsUrl());
        shadowOf(web).pushEntryToHistory("http://127.0.0.1:8080/hot/2");
        AlertDialog reward = latestDialog();
        activity.onBackPressed();
        // The first back press is taken by the page: goBack runs once, history is back at its
        // start, and no new dialog appears.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(((HotFragment) hot.getFragment(0)).canGoBack());
        assertSame(reward, latestDialog());
        // With nothing left to go back to, the second back press shows the exit confirmation.
        activity.onBackPressed();
        AlertDialog exit = latestDialog();
        assertNotSame(reward, exit);
        assertTrue(exit.isShowing());
        assertEquals("是否该退出应用？", ((TextView) exit.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void wifiTransferSavesUploadedFilesIntoTheDownloadFolder() throws Exception {
        tab(R.id.tvTwo);
        String text = ((TextView) activity.getSupportFragmentManager().getFragments().get(1).getView()).getText().toString();
        // The port is read from the displayed address, and the test connects through loopback on
        // that port.
        Matcher m = Pattern.compile("http://[\\d.]+:(\\d+)").matcher(text);
        assertTrue(text, m.find());
        URL url = new URL("http://127.0.0.1:" + m.group(1) + "/");
        // A GET returns the upload form, recognised by its multipart encoding.
        assertTrue(new String(readAll(url.openConnection().getInputStream()), StandardCharsets.UTF_8).contains("multipart/form-data"));

        // Two file parts separated by boundary B, both under the field name file.
        String body = "--B\r\nContent-Disposition: form-data; name=\"file\"; filename=\"one.mp4\"\r\nContent-Type: video/mp4\r\n\r\nfirst\r\n"
                + "--B\r\nContent-Disposition: form-data; name=\"file\"; filename=\"two.mp3\"\r\nContent-Type: audio/mpeg\r\n\r\nsecond\r\n--B--\r\n";
        assertEquals(200, post(url, body));
        String dir = DataHelper.getInstance(activity).getDownloadDir(activity);
        assertEquals("first", new String(Files.readAllBytes(new File(dir, "one.mp4").toPath()), StandardCharsets.UTF_8));
        assertEquals("second", new String(Files.readAllBytes(new File(dir, "two.mp3").toPath()), StandardCharsets.UTF_8));
        // A body with only a text field carries no files and gets 400.
        assertEquals(400, post(url, "--B\r\nContent-Disposition: form-data; name=\"note\"\r\n\r\nhello\r\n--B--\r\n"));
    }

    private static int post(URL url, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        // setDoOutput makes HttpURLConnection send a POST with this body.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=B");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return c.getResponseCode();
    }

    private static byte[] readAll(java.io.InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Reads in 4 KB chunks until read reports no more data.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
