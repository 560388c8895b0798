/*
 * Shows one video platform's catalogue as two tab rows: a top row of groups and, under it, a row
 * of sub-category pages in a ViewPager. The platform string from the launching intent picks the
 * theme colours and the group list. Picking a group tab calls setVideoTable, which clears the
 * pager and fetches that group's sub-categories on a pool thread. The result comes back to
 * uiHandler tagged with a load number. Only the latest load fills the adapter. Every page is an
 * OnlineMediaFragment built from one OnlineQueryParam, and each tab shows the title at the same
 * index.
 */
package com.tellavo.mediaplayer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tellavo.mediaplayer.R;
import com.tellavo.mediaplayer.bean.OnlineFilterBean;
import com.tellavo.mediaplayer.bean.OnlineQueryParam;
import com.tellavo.mediaplayer.bean.OnlineSlidingBean;
import com.tellavo.mediaplayer.bean.TableInfo;
import com.tellavo.mediaplayer.data.DataHelper;
import com.tellavo.mediaplayer.data.IData;
import com.tellavo.mediaplayer.dialog.OnlineGroupSelectDialog;
import com.tellavo.mediaplayer.fragment.OnlineMediaFragment;
import com.tellavo.mediaplayer.reawrd.GiveRewardActivity;
import com.tellavo.mediaplayer.reawrd.util.PublicUtil;
import com.tellavo.mediaplayer.utils.Logger;
import com.tellavo.mediaplayer.utils.ScreenUtils;
import com.tellavo.mediaplayer.utils.Tools;
import com.yingyongduoduo.ad.config.AppConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 *<p>Description：在线视频播放</p>
 */
public class OnlineMediaActivity extends BaseActivity implements IData, View.OnClickListener {
    private ViewPager pager;
    private TabLayout indicator, groupIndicator;
    private GoogleMusicAdapter adapter;
    private FragmentManager fManager;
    /**
     * Replaced in initData by the "EXTRA_PLATFORM" intent extra; the colour choices and data
     * queries all compare against it.
     */
    private String platform = "";
    private View llSearch, llTitle;
    private DataHelper dataHelper;
    private TextView tvGiveReward;
    /**
     * Runs each setVideoTable fetch. A cached pool starts a new thread when none is idle, so quick
     * group switches can have several fetches in flight; loadCount decides which result is kept.
     */
    private ExecutorService service = Executors.newCachedThreadPool();

    /**
     * 视频分组类型 例如 tv(华语剧场) ,电影 , 动漫
     **/
    private List<OnlineSlidingBean> videoGroupTypeList = new ArrayList<>();
    /**
     * 视频列表展示
     **/
    private List<OnlineQueryParam> videoList = new ArrayList<>();
    /**
     * 视频二级分类 例如 华语剧场: 最新热播 内地剧，韩剧,台剧，美剧
     **/
    private List<String> videoTypeTitleList = new ArrayList<>();

    /**
     * TabLayout选中字体颜色
     **/
    private int groupIndicatorSelectedTextColor, themeColor;

    /**
     * 主题标签底部未选择状态字体颜色
     **/
    private int indicatorDefaultTextColor;

    /**
     * 分组加载次数，只有最近一次加载的结果会被显示
     **/
    private int loadCount;


    @Override
    protected int layoutId() {
        return R.layout.activity_online_media;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData uses llSearch, llTitle, groupIndicator and indicator, so initView must already
        // have assigned them before this call.
        initData();
    }

    private void initData() {
        dataHelper = DataHelper.getInstance(context);
        platform = getIntent().getStringExtra("EXTRA_PLATFORM");
        // Only "iqiyi", "youku" and "leshi" get their own colours and search background; any other
        // value falls back to the youku theme.
        if (platform.equals("iqiyi")) {
            themeColor = getResources().getColor(R.color.iqiyi_theme_color);
            llSearch.setBackgroundResource(R.drawable.aiqiyi_edittext);
        } else if (platform.equals("youku")) {
            themeColor = getResources().getColor(R.color.youku_theme_color);
            llSearch.setBackgroundResource(R.drawable.youku_edittext);
        } else if (platform.equals("leshi")) {
            themeColor = getResources().getColor(R.color.leshi_theme_color);
            llSearch.setBackgroundResource(R.drawable.leshi_edittext);
        }else {
            themeColor = getResources().getColor(R.color.youku_theme_color);
            llSearch.setBackgroundResource(R.drawable.youku_edittext);
        }
        if (tvGiveReward != null) {
            tvGiveReward.setVisibility(AppConfig.isShowDs() ? View.VISIBLE : View.INVISIBLE);
        }
        indicatorDefaultTextColor = getResources().getColor(R.color.text_color);
        // iqiyi keeps a neutral title bar and uses its theme colour for the selected group text
        // and underline; the other platforms colour the bar and use white for both.
        llTitle.setBackgroundColor(platform.equals("iqiyi") ? getResources().getColor(R.color.title_color) : themeColor);
        groupIndicatorSelectedTextColor = platform.equals("iqiyi") ? context.getResources().getColor(R.color.iqiyi_theme_color) : context.getResources().getColor(R.color.white);
        groupIndicator.setSelectedTabIndicatorColor(platform.equals("iqiyi") ? context.getResources().getColor(R.color.iqiyi_theme_color) : context.getResources().getColor(R.color.white));
        // getDialogMarkBackground returns a colour resource id, not a colour, so it has to go
        // through getColor here.
        indicator.setSelectedTabIndicatorColor(getResources().getColor(getDialogMarkBackground()));
        // The group list depends only on the platform and is loaded once; the dialog opened from
        // ivNavigation reads the same list, so dialog positions match group tab positions.
        videoGroupTypeList = dataHelper.getsSlidingBeans(platform);
        // TabLayout selects the first tab added to an empty layout, so the group listener set in
        // initView fires for position 0 and starts the first load without a click.
        addGroupIndicatorData();
    }

    @Override
    protected void initView() {
        llTitle = findViewById(R.id.llTitle);
        tvGiveReward = findViewById(R.id.tvGiveReward);
        groupIndicator = findViewById(R.id.groupIndicator);
        llSearch = findViewById(R.id.llSearch);
        pager = findViewById(R.id.pager);
        indicator = findViewById(R.id.indicator);
        //绑定ViewPager
        fManager = getSupportFragmentManager();
        adapter = new GoogleMusicAdapter(fManager);
        pager.setAdapter(adapter);
        // The sub-category tab row now follows the adapter's page titles and is rebuilt whenever
        // the adapter changes, which is why uiHandler puts the custom tab views back after each
        // refresh.
        indicator.setupWithViewPager(pager);
        //设置监听
        findViewById(R.id.ivNavigation).setOnClickListener(this);
        findViewById(R.id.ivIndicatorRight).setOnClickListener(this);
        tvGiveReward.setOnClickListener(this);
        llSearch.setOnClickListener(this);

        groupIndicator.setUnboundedRipple(true);
        groupIndicator.setTabIndicatorFullWidth(false);
        // The group tab listener is the only one that loads data; the sub-category listener below
        // only restyles text.
        groupIndicator.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                View customView = tab.getCustomView();
                if (customView != null && customView instanceof TextView) {
                    groupSelectView((TextView) customView);
                }
                // Runs for every group selection, whether from a tap, from the dialog or from the
                // first tab added in initData.
                setVideoTable(position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView != null && customView instanceof TextView) {
                    groupDefaultView((TextView) customView);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        indicator.setUnboundedRipple(true);
        indicator.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView != null && customView instanceof TextView) {
                    typeSelectView((TextView) customView);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView != null && customView instanceof TextView) {
                    typeDefaultView((TextView) customView);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

        });
    }

    /**
     * Builds the group query and returns at once; the pages appear later through REFRESH_FRAGMENT.
     * A group with no tables leaves the pager empty.
     */
    private void setVideoTable(int position) {
        final OnlineQueryParam param = new OnlineQueryParam(null, videoGroupTypeList.get(position).getId(),
                "", platform);

        // Checked before anything is cleared, so with no network the previous group's pages stay
        // on screen while the group tab has already moved.
        if (!Tools.isNetworkAvailable(context)) {
            Toast.makeText(context, "当前无网络连接!", Toast.LENGTH_SHORT).show();
            return;
        }
        // Clearing the adapter first means a slow fetch never shows the old group's pages under
        // the new group tab.
        adapter.setData(new ArrayList<String>(), new ArrayList<OnlineQueryParam>());
        adapter.notifyDataSetChanged();
        pager.removeAllViews();
        // Only changed and read on the main thread. For example, picking group A makes load 1,
        // then group B makes load 2; if A's fetch ends last, its message carries 1 and is dropped.
        final int load = ++loadCount;
        service.execute(new Runnable() {
            @Override
            public void run() {
                // Each call builds its own two lists, which stay parallel. The title at index i
                // belongs to the query param at index i. The main thread takes them over in the
                // refresh message.
                List<OnlineQueryParam> params = new ArrayList<>();
                List<String> titles = new ArrayList<>();

                // Network or database work happens here, off the main thread; each TableInfo
                // becomes one page.
                List<TableInfo> tables = dataHelper.getTables(param);
                for (int i = 0; i < tables.size(); i++) {
                    titles.add(tables.get(i).getTitle());
                    OnlineFilterBean filter = new OnlineFilterBean("", tables.get(i).getPageId(),
                            "", "");
                    OnlineQueryParam p = new OnlineQueryParam(filter,
                            videoGroupTypeList.get(position).getId(), "0", platform);
                    p.setScal(tables.get(i).getScal());
                    params.add(p);
                }
                //通知刷新
                uiHandler.obtainMessage(REFRESH_FRAGMENT, load, 0, new Object[]{titles, params}).sendToTarget();
            }
        });
    }

    private static final int REFRESH_FRAGMENT = 2000;   //刷新Fragment

    /**
     * Created on the main thread, so handleMessage runs there and can touch the views and
     * loadCount without locking.
     */
    public Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REFRESH_FRAGMENT:    //刷新Fragment
                    // A load that a later group pick has replaced is dropped.
                    if (indicator == null || msg.arg1 != loadCount) {
                        return;
                    }
                    // The adapter gets the lists this load's worker filled, which no thread changes
                    // any more.
                    videoTypeTitleList = (List<String>) ((Object[]) msg.obj)[0];
                    videoList = (List<OnlineQueryParam>) ((Object[]) msg.obj)[1];
                    // From here on the adapter, videoTypeTitleList and videoList all refer to the
                    // same two lists.
                    adapter.setData(videoTypeTitleList, videoList);
                    adapter.notifyDataSetChanged();
                    // Rebuilding the tabs from the adapter replaces them with plain title tabs, so
                    // each one gets the custom view again, with the default text colour.
                    for (int i = 0; i < indicator.getTabCount(); i++) {
                        TabLayout.Tab tab = indicator.getTabAt(i);
                        if (tab != null) {
                            tab.setCustomView(getTabView(i));
                        }
                    }
                    // The select listener does not run for a tab that was already selected when
                    // its view was replaced, so the first tab is made bold by hand to match pager
                    // position 0.
                    TabLayout.Tab firstTab = indicator.getTabAt(0);
                    View customView = firstTab != null ? firstTab.getCustomView() : null;
                    if (customView != null && customView instanceof TextView) {
                        typeSelectView((TextView) customView);
                    }
                    pager.setCurrentItem(0);
                    break;
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //右切换类型
            case R.id.ivIndicatorRight:
                // Stops at the last page; with no pages the count is 0, so the current item 0 is
                // not -1 and the pager gets asked for item 1.
                if (pager.getCurrentItem() == indicator.getTabCount() - 1) {
                    return;
                }
                pager.setCurrentItem(pager.getCurrentItem() + 1);
                break;
            //展示类型
            case R.id.ivNavigation:
                OnlineGroupSelectDialog dialog = new OnlineGroupSelectDialog(context, videoGroupTypeList, getDialogMarkBackground(),
                        (position, item) -> Objects.requireNonNull(groupIndicator.getTabAt(position)).select());
                dialog.show();
                break;
            //搜索
            case R.id.llSearch:
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), OnlineMediaSearchActivity.class);
                // The search screen gets the same platform so it searches the same catalogue.
                intent.putExtra("EXTRA_PLATFORM", platform);
                startActivity(intent);
                break;
            case R.id.tvGiveReward:
                startActivity(new Intent(context, GiveRewardActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 获取Fragment
     *
     * @param pos 位置
     * @return Fragment
     */
    private OnlineMediaFragment getFragment(List<OnlineQueryParam> onlineQueryParams, int pos) {
        // Returns null when getInstance throws, for example on an index past the end of the list,
        // after logging the error.
        OnlineMediaFragment fragment = null;
        try {
            fragment = OnlineMediaFragment.getInstance(onlineQueryParams.get(pos));
        } catch (Exception e) {
            Logger.error(e);
        }
        return fragment;
    }

    /**
     * 适配器
     */
    class GoogleMusicAdapter extends FragmentStatePagerAdapter {
        /**
         * Kept parallel to titleList: getCount uses only the titles, so both lists must be the
         * same length.
         */
        private List<OnlineQueryParam> onlineQueryParams = new ArrayList<>();
        private List<String> titleList = new ArrayList<>();

        public GoogleMusicAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Keeps the caller's list references instead of copying, and changes nothing on screen
         * until notifyDataSetChanged is called.
         */
        public void setData(List<String> titleList, List<OnlineQueryParam> onlineQueryParams) {
            this.titleList = titleList;
            this.onlineQueryParams = onlineQueryParams;
        }

        @Override
        public Fragment getItem(int pos) {
            return getFragment(onlineQueryParams, pos);
        }

        @Override
        public CharSequence getPageTitle(int pos) {
            return titleList.get(pos);
        }

        @Override
        public int getCount() {
            return titleList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Marks every existing fragment as gone on each notifyDataSetChanged, so a group
            // switch rebuilds all pages instead of reusing fragments from the old group.
            return POSITION_NONE;
        }
    }


    private void typeSelectView(TextView childView) {
        PublicUtil.setTextViewBold(childView);
    }

    private void typeDefaultView(TextView childView) {
        PublicUtil.setTextViewNotBold(childView);
    }

    /**
     * Selected group style: 18sp bold in the platform's selected colour; groupDefaultView undoes
     * it with 15sp, white and normal weight.
     */
    private void groupSelectView(TextView childView) {
        childView.setTextSize(18.0f);
        int padDp = ScreenUtils.dp2px(context, 0.0f);
        childView.setPadding(padDp, padDp, padDp, padDp);
        childView.setTextColor(groupIndicatorSelectedTextColor);
        PublicUtil.setTextViewBold(childView);
    }

    private void groupDefaultView(TextView childView) {
        childView.setTextSize(15.0f);
        int padDp = ScreenUtils.dp2px(context, 0.0f);
        childView.setPadding(padDp, padDp, padDp, padDp);
        childView.setTextColor(getResources().getColor(R.color.white_color));
        PublicUtil.setTextViewNotBold(childView);
    }

    /**
     * 底部指示器
     */
    private int getDialogMarkBackground() {
        // Same platform-to-colour mapping as initData, as a resource id; the dialog and the
        // sub-category underline both use it.
        if (platform.equals("iqiyi")) {
            return R.color.iqiyi_theme_color;
        } else if (platform.equals("youku")) {
            return R.color.youku_theme_color;
        } else if (platform.equals("leshi")) {
            return R.color.leshi_theme_color;
        }else {
            return R.color.youku_theme_color;
        }
    }

    /**
     * 上方切换类型指示器数据填充
     */
    private void addGroupIndicatorData() {
        // One tab per group, in list order, so tab position i matches videoGroupTypeList index i,
        // which setVideoTable relies on.
        for (OnlineSlidingBean bean : videoGroupTypeList) {
            TabLayout.Tab newTab = groupIndicator.newTab();
            newTab.setCustomView(getGroupTabView(bean.getName()));
            groupIndicator.addTab(newTab);
        }
    }

    private View getGroupTabView(String name) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_tablayout_type, null);
        TextView childView = view.findViewById(R.id.tvContent);
        int padDp = ScreenUtils.dp2px(context, 0.0f);
        childView.setPadding(padDp, padDp, padDp, padDp);
        childView.setText(name);
        childView.setTextColor(getResources().getColor(R.color.white_color));
        return view;
    }

    /**
     * Reads videoTypeTitleList, so it is only right after uiHandler has stored the new titles.
     */
    private View getTabView(int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_tablayout_type, null);
        TextView childView = view.findViewById(R.id.tvContent);
        childView.setText(videoTypeTitleList.get(position));
        childView.setTextColor(indicatorDefaultTextColor);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The ad is requested again each time the screen comes back to the front.
        adControl.showAd(findViewById(R.id.ad_layout), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }

}
