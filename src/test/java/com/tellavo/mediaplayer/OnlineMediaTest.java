/*
 * Robolectric tests that drive the online-media screens from the main screen's discover list to
 * the platform page, the group and table tabs, the video lists, search, the episode list and its
 * sign-in and VIP gate, and then call DataHelper directly against the catalogue. The small helpers
 * open a platform page, flatten tab titles or list rows into one comma-joined string, and click a
 * row to capture the intent it starts. Loading runs off the main thread, so the tests poll with
 * waitFor instead of asserting at once. CacheUtils keeps its sign-in and VIP flags in static
 * fields, so every test starts from signed out and the teardown resets both.
 */
package com.tellavo.mediaplayer;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tellavo.mediaplayer.activity.LoginActivity;
import com.tellavo.mediaplayer.activity.MainActivity;
import com.tellavo.mediaplayer.activity.OnlineMediaActivity;
import com.tellavo.mediaplayer.activity.OnlineMediaListActivity;
import com.tellavo.mediaplayer.activity.OnlineMediaSearchActivity;
import com.tellavo.mediaplayer.activity.WebPlayUrlActivity;
import com.tellavo.mediaplayer.bean.OnlineFilterBean;
import com.tellavo.mediaplayer.bean.OnlineQueryParam;
import com.tellavo.mediaplayer.bean.VideoDataListBean;
import com.tellavo.mediaplayer.data.DataHelper;
import com.tellavo.mediaplayer.pay.CacheUtils;
import com.tellavo.mediaplayer.reawrd.MemberSearchPayActivity;
import com.yingyongduoduo.ad.config.AppConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.tellavo.mediaplayer.TestUtil.click;
import static com.tellavo.mediaplayer.TestUtil.latestDialog;
import static com.tellavo.mediaplayer.TestUtil.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OnlineMediaTest {

    /**
     * Runs after every test; without it the flags set in anEpisodePlaysOnlyForASignedInVip would
     * still read true in whichever test runs next, because they outlive the activity.
     */
    @After
    public void signOut() {
        CacheUtils.setLogin(false);
        CacheUtils.setVIP(false);
    }

    private static OnlineMediaActivity open(String platform) {
        // setup() takes the activity through create, start and resume, so its views exist and its
        // first loads have begun when this returns.
        return Robolectric.buildActivity(OnlineMediaActivity.class, new Intent().putExtra("EXTRA_PLATFORM", platform)).setup().get();
    }

    private static String titles(TabLayout tabs) {
        List<String> list = new ArrayList<>();
        // Each tab is assumed to have text; a tab with null text throws here. Two tabs come out
        // as, for example, "热播, 最新".
        for (int i = 0; i < tabs.getTabCount(); i++) list.add(tabs.getTabAt(i).getText().toString());
        return String.join(", ", list);
    }

    private static String rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // Each adapter item is cast to VideoDataListBean, so this works only on lists of those
        // beans; an empty adapter gives "".
        for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add(((VideoDataListBean) list.getAdapter().getItem(i)).getTitle());
        return String.join(", ", rows);
    }

    private static Intent tapRow(ListView list, int position, android.app.Activity activity) {
        // This clicks a freshly built row view, so only a click listener set on that view reacts,
        // and the ListView's item-click listener is not called. The result is the next started
        // intent, or null when the click started none, for example because a dialog opened
        // instead.
        list.getAdapter().getView(position, null, list).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void discoverOpensThePlatformTapped() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Switches to the discover page; idling the looper lets the work this click posts finish
        // before the fragments are read.
        main.findViewById(R.id.tvFour).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView list = (ListView) main.getSupportFragmentManager().getFragments().get(1).getView();
        // Position 1 of the discover list is the row expected to open youku.
        list.performItemClick(null, 1, 1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(OnlineMediaActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("youku", intent.getStringExtra("EXTRA_PLATFORM"));
    }

    @Test
    public void browseGroupsAndTablesThenOpenAVideo() throws Exception {
        OnlineMediaActivity activity = open("youku");
        int youku = activity.getResources().getColor(R.color.youku_theme_color);
        // The title bar is expected to take the platform's own colour, read from a ColorDrawable
        // background.
        assertEquals(youku, ((ColorDrawable) activity.findViewById(R.id.llTitle).getBackground()).getColor());
        TabLayout groups = activity.findViewById(R.id.groupIndicator);
        assertEquals(2, groups.getTabCount());
        TabLayout tables = activity.findViewById(R.id.indicator);
        // Tabs arrive after a background load, so the test waits for them, up to about five
        // seconds.
        waitFor(() -> tables.getTabCount() == 2);
        assertEquals("热播, 最新", titles(tables));

        ViewPager pager = activity.findViewById(R.id.pager);
        // The first fragment's root view is the list for the first table.
        ListView page = (ListView) activity.getSupportFragmentManager().getFragments().get(0).getView();
        waitFor(() -> page.getAdapter().getCount() == 3);
        assertEquals("山海之约, 城南旧事新编, 山间晨光", rows(page));
        Intent intent = tapRow(page, 0, activity);
        assertEquals(OnlineMediaListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("yktv1", intent.getStringExtra("EXTRA_CVID"));
        assertEquals("山海之约", intent.getStringExtra("EXTRA_TITLE"));
        // The episode screen takes the platform under "platform", unlike the "EXTRA_PLATFORM" key
        // this screen itself reads.
        assertEquals("youku", intent.getStringExtra("platform"));

        activity.findViewById(R.id.ivIndicatorRight).performClick();
        assertEquals(1, pager.getCurrentItem());
        // With two tables, the second click stays on page 1, which shows that the arrow neither
        // wraps nor runs past the last page.
        activity.findViewById(R.id.ivIndicatorRight).performClick();
        assertEquals(1, pager.getCurrentItem());

        activity.findViewById(R.id.ivNavigation).performClick();
        AlertDialog dialog = latestDialog();
        // The navigation dialog lists one entry per group, so it has the same count of 2 as the
        // group tabs.
        assertEquals(2, dialog.getListView().getAdapter().getCount());
        // Choosing group 1 reloads the tables with that group's single table and moves the group
        // tab to match.
        dialog.getListView().performItemClick(null, 1, 1);
        waitFor(() -> "全部电影".equals(titles(tables)));
        assertEquals(1, groups.getSelectedTabPosition());

        activity.findViewById(R.id.llSearch).performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(OnlineMediaSearchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("youku", intent.getStringExtra("EXTRA_PLATFORM"));
    }

    @Test
    public void iqiyiHasItsOwnColours() {
        OnlineMediaActivity activity = open("iqiyi");
        assertEquals(activity.getResources().getColor(R.color.title_color), ((ColorDrawable) activity.findViewById(R.id.llTitle).getBackground()).getColor());
    }

    @Test
    public void searchFindsTitlesHoldingTheWordsAndRefusesAnEmptyBox() throws Exception {
        OnlineMediaSearchActivity activity = Robolectric.buildActivity(OnlineMediaSearchActivity.class,
                new Intent().putExtra("EXTRA_PLATFORM", "youku")).setup().get();
        ListView list = activity.findViewById(R.id.lv_local);
        // An empty box starts no search and shows only a toast.
        activity.findViewById(R.id.tvSearch).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.etSearch)).setText("山 光");
        activity.findViewById(R.id.tvSearch).performClick();
        waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals("山间晨光", rows(list));
        ((EditText) activity.findViewById(R.id.etSearch)).setText("山");
        activity.findViewById(R.id.tvSearch).performClick();
        waitFor(() -> list.getAdapter().getCount() == 3);
        // Results keep the catalogue's group and table order, and each cid appears only once.
        assertEquals("山海之约, 山间晨光, 山城故事", rows(list));
        assertEquals("yktvn2", tapRow(list, 2, activity).getStringExtra("EXTRA_CVID"));
    }

    @Test
    public void anEpisodePlaysOnlyForASignedInVip() throws Exception {
        OnlineMediaListActivity activity = Robolectric.buildActivity(OnlineMediaListActivity.class, new Intent()
                .putExtra("EXTRA_CVID", "yktv1").putExtra("EXTRA_TITLE", "山海之约").putExtra("platform", "youku")).setup().get();
        assertEquals("山海之约", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        ListView list = activity.findViewById(R.id.lv_local);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("第1集, 第2集", rows(list));

        // Signed out, a tap starts nothing and shows a dialog instead; its positive button leads
        // to LoginActivity.
        assertNull(tapRow(list, 0, activity));
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        CacheUtils.setLogin(true);
        // Signed in but not VIP, the first dialog's positive button opens a second dialog titled
        // "提示", and only that one's positive button opens MemberSearchPayActivity.
        assertNull(tapRow(list, 0, activity));
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("提示", ((TextView) latestDialog().findViewById(R.id.alertTitle)).getText().toString());
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(MemberSearchPayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        CacheUtils.setVIP(true);
        // As a VIP, the tap starts the player at once; the test then feeds that intent to
        // WebPlayUrlActivity.
        Intent play = tapRow(list, 1, activity);
        // The expected address comes from the same AppConfig call, so it follows whatever
        // app.videoWebBaseUrl is set to.
        String url = AppConfig.getnoadVideowebBaseUrl("youku", "http://localhost/youku/yktv1/2");
        WebView web = (WebView) Robolectric.buildActivity(WebPlayUrlActivity.class, play).setup().get().findViewById(R.id.webView);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void dataHelperAnswersEachCallFromTheCatalogue() {
        // DataHelper is a shared instance, so it keeps nothing between tests that this test relies
        // on.
        DataHelper helper = DataHelper.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("电视剧", helper.getsSlidingBeans("leshi").get(0).getName());
        OnlineQueryParam param = new OnlineQueryParam(new OnlineFilterBean("", "ls_tv_new", "", ""), "tv", "0", "leshi");
        assertEquals("最新", helper.getTables(param).get(1).getTitle());
        assertEquals("山城故事", helper.getVideoDataBeans(param).get(1).getTitle());
        // This is the same query with only the fourth argument changed from "0" to "1", and it is
        // expected to return nothing.
        assertTrue(helper.getVideoDataBeans(new OnlineQueryParam(new OnlineFilterBean("", "ls_tv_new", "", ""), "tv", "1", "leshi")).isEmpty());
        // The same param object is changed step by step: first cid, then query, then vid, and each
        // later call sees all the earlier changes.
        param.setCid("lsmv2");
        assertEquals("http://localhost/leshi/lsmv2/2", helper.getVideoMessageBeans(param).get(1).getPlayUrl());
        param.setQuery("远航");
        assertEquals("lsmv1", helper.getVideoSearchBeans(param).get(0).getCid());
        // Both searches are expected to find the same first cid for this query.
        assertEquals("lsmv1", helper.getProgramSearchBeans(param).get(0).getCid());
        param.setVid("lsmv2-1");
        // Both address calls resolve vid lsmv2-1 to the same play address.
        assertEquals("http://localhost/leshi/lsmv2/1", helper.getVideoAddrBeans(RuntimeEnvironment.getApplication(), param, "10").getPlayUrl());
        assertEquals("http://localhost/leshi/lsmv2/1", helper.getVideoPlayAddrBeans(RuntimeEnvironment.getApplication(), param, "10").getPlayUrl());
    }
}
