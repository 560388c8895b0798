/*
 * Runs the app's main screen, where a bottom bar of four text tabs switches between four fragments
 * that share one container. Each switch hides every fragment that exists, then shows the chosen
 * one or creates and adds it. The chosen tab index is kept in currentClick, which starts at -1 and
 * is reapplied in every onResume: the first resume shows tab 0, and later resumes bring back the
 * last tab. Fragments are tagged "0" to "3", so initView can pick up instances the system
 * restored. A broadcast receiver lives from initView to onDestroy and passes download requests on
 * to a service.
 */
package com.tellavo.mediaplayer.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.tellavo.mediaplayer.R;
import com.tellavo.mediaplayer.data.IData;
import com.tellavo.mediaplayer.dialog.DialogTextViewBuilder;
import com.tellavo.mediaplayer.download.DownloaderFileService;
import com.tellavo.mediaplayer.fragment.DiscoverFragment;
import com.tellavo.mediaplayer.fragment.HotFragment;
import com.tellavo.mediaplayer.fragment.HotSuperFragment;
import com.tellavo.mediaplayer.fragment.LocalMediaFragment;
import com.tellavo.mediaplayer.fragment.WifiTransferFragment;
import com.tellavo.mediaplayer.reawrd.manager.GiveRewardDialogManager;
import com.yingyongduoduo.ad.ADControl;
import com.yingyongduoduo.ad.config.AppConfig;

import java.util.ArrayList;

public class MainActivity extends BaseActivity implements IData {
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private LocalMediaFragment localMediaFragment;//本地视频列表
    private WifiTransferFragment wifiTransferFragment;//wifi传输
    private HotSuperFragment hotSuperFragment;
    private DiscoverFragment discoverFragment;
    /**
     * Indexed by the tab index 0 to 3, the same numbers as the fragment tags; setTabSelection
     * reads it directly, so any other index throws before a transaction is committed.
     */
    private String[] titleText = new String[]{
            "影音库", "WIFI传输", "热点资讯", "发现"};
    /**
     * -1 means no tab has been applied yet; onResume turns it into 0, while any later value
     * survives pause and resume.
     */
    private int currentClick = -1;
    private TextView tvOne = null, tvTwo = null, tvThree = null, tvFour = null;

    @Override
    protected int layoutId() {
        return R.layout.activity_main;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAd();
    }

    @Override
    protected void initView() {
        initReceiver();
        // The four fields must be filled here, before the first onResume, so that setTabSelection
        // reuses restored fragments instead of adding a second copy under the same tag.
        fragmentManager = getSupportFragmentManager();
        // 重建时取回系统恢复的页面，不再叠加新的
        localMediaFragment = (LocalMediaFragment) fragmentManager.findFragmentByTag("0");
        wifiTransferFragment = (WifiTransferFragment) fragmentManager.findFragmentByTag("1");
        hotSuperFragment = (HotSuperFragment) fragmentManager.findFragmentByTag("2");
        discoverFragment = (DiscoverFragment) fragmentManager.findFragmentByTag("3");
        tvOne = findViewById(R.id.tvOne);
        tvTwo = findViewById(R.id.tvTwo);
        tvThree = findViewById(R.id.tvThree);
        tvFour = findViewById(R.id.tvFour);
        tvOne.setOnClickListener(this);
        tvTwo.setOnClickListener(this);
        tvThree.setOnClickListener(this);
        tvFour.setOnClickListener(this);
        // Only the buttons are hidden, so tabs 2 and 3 can no longer be reached by clicks; their
        // fragments are still created only on first selection.
        if (!AppConfig.isShowCpuWeb())
            tvThree.setVisibility(View.GONE);
        if (!AppConfig.isShowOnlineVideo())
            tvFour.setVisibility(View.GONE);

    }

    @Override
    protected void onResume() {
        super.onResume();
        //设置mainc初始显示页数
        setCurrentClick(currentClick == -1 ? 0 : currentClick);
        //广告显示
        adControl.showAd(findViewById(R.id.ad_layout), this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvFour:
                setCurrentClick(3);
                break;
            case R.id.tvOne:
                setCurrentClick(0);
                break;
            case R.id.tvThree:
                setCurrentClick(2);
                break;
            case R.id.tvTwo:
                setCurrentClick(1);
                break;
            default:
                break;
        }
    }

    /**
     * Every tab is first reset to its default icon and grey text, then only the tab matching num
     * gets the clicked icon and theme color. Exactly one tab is highlighted for 0 to 3, and none
     * for any other value.
     */
    private void setImageViewAndTextChoice(int num) {
        Drawable img0_off = getResources().getDrawable(R.drawable.ic_menu1_default);
        tvOne.setCompoundDrawablesWithIntrinsicBounds(null, img0_off, null, null);
        tvOne.setTextColor(Color.parseColor("#666666"));
        Drawable img1_off = getResources().getDrawable(R.drawable.ic_menu2_default);
        tvTwo.setCompoundDrawablesWithIntrinsicBounds(null, img1_off, null, null);
        tvTwo.setTextColor(Color.parseColor("#666666"));
        Drawable img2_off = getResources().getDrawable(R.drawable.ic_menu3_default);
        tvThree.setCompoundDrawablesWithIntrinsicBounds(null, img2_off, null, null);
        tvThree.setTextColor(Color.parseColor("#666666"));
        Drawable img3_off = getResources().getDrawable(R.drawable.ic_menu4_default);
        tvFour.setCompoundDrawablesWithIntrinsicBounds(null, img3_off, null, null);
        tvFour.setTextColor(Color.parseColor("#666666"));
        if (num == 0) {
            Drawable img0_on = getResources().getDrawable(R.drawable.ic_menu1_click);
            tvOne.setCompoundDrawablesWithIntrinsicBounds(null, img0_on, null, null);
            tvOne.setTextColor(getResources().getColor(R.color.colorTheme));
        } else if (num == 1) {
            Drawable img1_on = getResources().getDrawable(R.drawable.ic_menu2_click);
            tvTwo.setCompoundDrawablesWithIntrinsicBounds(null, img1_on, null, null);
            tvTwo.setTextColor(getResources().getColor(R.color.colorTheme));
        } else if (num == 2) {
            Drawable img2_on = getResources().getDrawable(R.drawable.ic_menu3_click);
            tvThree.setCompoundDrawablesWithIntrinsicBounds(null, img2_on, null, null);
            tvThree.setTextColor(getResources().getColor(R.color.colorTheme));
        } else if (num == 3) {
            Drawable img3_on = getResources().getDrawable(R.drawable.ic_menu4_click);
            tvFour.setCompoundDrawablesWithIntrinsicBounds(null, img3_on, null, null);
            tvFour.setTextColor(getResources().getColor(R.color.colorTheme));
        }
    }

    /**
     * Order matters: icons first, then the fragment switch, and only then is currentClick stored.
     * An out-of-range index therefore throws in setTabSelection and leaves the previous value in
     * place.
     */
    private void setCurrentClick(int i) {
        setImageViewAndTextChoice(i);
        setTabSelection(i);
        currentClick = i;
    }

    private void setTabSelection(int index) {
        // A fresh transaction is begun on every switch; the field only holds the latest one.
        fragmentTransaction = fragmentManager.beginTransaction();
        // Hiding all existing fragments first guarantees that only the chosen one is visible after
        // commit; the null checks are needed because fragments are created lazily on first use.
        hideFragments(fragmentTransaction);
        setTitle(titleText[index]);
        switch (index) {
            case 0:
                if (localMediaFragment == null) {
                    // 如果为空，则创建一个并添加到界面上
                    localMediaFragment = new LocalMediaFragment();
                    fragmentTransaction.add(R.id.fragmentContainer, localMediaFragment, "0");
                } else {
                    // 如果不为空，则直接将它显示出来
                    fragmentTransaction.show(localMediaFragment);
                }
                break;
            case 1:
                if (wifiTransferFragment == null) {
                    wifiTransferFragment = new WifiTransferFragment();
                    fragmentTransaction.add(R.id.fragmentContainer, wifiTransferFragment, "1");
                } else {
                    fragmentTransaction.show(wifiTransferFragment);
                }
                break;
            case 2:
                if (hotSuperFragment == null) {
                    hotSuperFragment = HotSuperFragment.getInstance(true);
                    fragmentTransaction.add(R.id.fragmentContainer, hotSuperFragment, "2");
                } else {
                    fragmentTransaction.show(hotSuperFragment);
                }
                break;
            case 3:
                if (discoverFragment == null) {
                    discoverFragment = new DiscoverFragment();
                    fragmentTransaction.add(R.id.fragmentContainer, discoverFragment, "3");
                } else {
                    fragmentTransaction.show(discoverFragment);
                }
                break;
            default:
                break;
        }
        // Unlike commit, commitAllowingStateLoss does not throw if the activity's state has
        // already been saved; a switch made then may be lost if the activity is later restored.
        fragmentTransaction.commitAllowingStateLoss();
        hideKeyboard();
    }

    private void hideFragments(FragmentTransaction fragmentTransaction) {
        if (localMediaFragment != null)
            fragmentTransaction.hide(localMediaFragment);
        if (wifiTransferFragment != null)
            fragmentTransaction.hide(wifiTransferFragment);
        if (hotSuperFragment != null)
            fragmentTransaction.hide(hotSuperFragment);
        if (discoverFragment != null)
            fragmentTransaction.hide(discoverFragment);
    }

    @Override
    public void onBackPressed() {
        // Back is intercepted only while tab 2 is showing. Example: on tab 2, if the HotFragment
        // of hotSuperFragment's currentPage reports canGoBack, the press steps back inside that
        // page and returns. Otherwise, and on every other tab, the exit dialog opens.
        if (currentClick == 2 && hotSuperFragment != null) {
            HotFragment hotFragment = (HotFragment) hotSuperFragment.getFragment(hotSuperFragment.currentPage);
            if (hotFragment != null && hotFragment.canGoBack()) {
                hotFragment.goBack();
                return;
            } else
                exitApp();
        } else
            exitApp();
    }

    private void exitApp() {
        // Only oneClick is overridden, so only the first button ("是") exits; the second button
        // ("否") keeps the default listener behavior.
        new DialogTextViewBuilder.Builder(
                context,
                "退出提示",
                "是否该退出应用？",
                "是")
                .twoButton("否")
                .listener(new DialogTextViewBuilder.ListenerRealize() {
                    @Override
                    public void oneClick() {
                        super.oneClick();
                        MainActivity.this.finish();
                        // After finishing the activity, the whole process is ended outright rather
                        // than just this screen being closed.
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    }
                })
                .build(false);
    }

    /**
     * Called from onCreate right after super.onCreate, so it runs again whenever the activity is
     * recreated. Each run repeats the ad setup and the reward-dialog check.
     */
    private void initAd() {
        //初始化广告
        ADControl.InitGDTMuBanTP(this);
        ADControl.update(this);
        //捐赠
        GiveRewardDialogManager.showDashangDialog(this);
    }

    /**
     * Holds the registered receiver and is null when none is registered; removeReceiver relies on
     * that.
     */
    DownLoadReceiver receiver;

    /**
     * 初始化receiver
     */
    private void initReceiver() {
        receiver = new DownLoadReceiver();
        IntentFilter filter = new IntentFilter();
        // Only this one action is accepted. The permission passed to registerReceiver limits
        // delivery to senders that hold it.
        filter.addAction("com.duoduoapp.nbplayer.ACTION_DOWNLOAD");
        // 只接收持有本应用签名权限的发送方（本应用自身）的下载广播
        registerReceiver(receiver, filter, "com.tellavo.mediaplayer.permission.DOWNLOAD", null);
    }

    /**
     * 解除并注销receiver
     **/
    private void removeReceiver() {
        // Because of the null check and reset, calling removeReceiver twice is harmless;
        // unregistering a receiver that is not registered would throw IllegalArgumentException.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered before super.onDestroy, so it cannot leak past this
        // activity.
        removeReceiver();
        if (localMediaFragment != null)
            localMediaFragment = null;
        if (wifiTransferFragment != null)
            wifiTransferFragment = null;
        if (hotSuperFragment != null)
            hotSuperFragment = null;
        if (discoverFragment != null)
            discoverFragment = null;
        super.onDestroy();
    }

    /**
     * 下载广播
     **/
    class DownLoadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent is ignored and no service is started.
            if (intent == null)
                return;
            // The list is read as a raw ArrayList and forwarded unchanged; if the extra is absent,
            // null is forwarded.
            ArrayList infos = (ArrayList) intent.getSerializableExtra("EXTRA_DOWNINFO");
            Intent downService = new Intent();
            downService.setClass(context, DownloaderFileService.class);
            // The type is copied under the same key, and 0 is sent when the broadcast carried
            // none.
            downService.putExtra("EXTRA_TYPE", intent.getIntExtra("EXTRA_TYPE", 0));
            downService.putExtra("EXTRA_DOWNINFO", infos);
            // An explicit component intent starts DownloaderFileService with both extras; a new
            // start is requested for every broadcast received.
            context.startService(downService);
        }
    }
}
