/*
 * Lists the episodes of one online title and opens one in a web player only for a logged-in VIP
 * user. onCreate reads the title id, name and platform from the intent extras, builds the views
 * and starts a single background query. The query's result is copied into the list the adapter
 * already holds, and then the adapter is notified. A tap on an item that fails the login or VIP
 * check opens a prompt instead; the VIP prompt leads on to the payment screen.
 */
package com.tellavo.mediaplayer.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tellavo.mediaplayer.R;
import com.tellavo.mediaplayer.adapter.OnlineMediaListAdapter;
import com.tellavo.mediaplayer.bean.OnlineQueryParam;
import com.tellavo.mediaplayer.bean.VideoDataListBean;
import com.tellavo.mediaplayer.data.DataHelper;
import com.tellavo.mediaplayer.data.IData;
import com.tellavo.mediaplayer.dialog.DialogTextViewBuilder;
import com.tellavo.mediaplayer.pay.CacheUtils;
import com.tellavo.mediaplayer.reawrd.MemberSearchPayActivity;
import com.yingyongduoduo.ad.config.AppConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OnlineMediaListActivity extends BaseActivity implements IData {
    private LinearLayout adLayout;
    private LinearLayout llReturn;
    private String TITLE, cid, platform;
    private OnlineMediaListAdapter adapter;
    private ListView listView;
    /**
     * Only one task is submitted per screen, from onCreate; the pool is shut down in onDestroy.
     */
    private final ExecutorService executorService = Executors.newFixedThreadPool(2);
    /**
     * The adapter holds this same list, so it is cleared and refilled in place on the main thread,
     * never replaced.
     */
    private List<VideoDataListBean> adapterInfos = new ArrayList<>();

    TextView tvTitle,tishi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // cid and platform together form the episode query; TITLE is only shown in the title bar.
        cid = bundle.getString("EXTRA_CVID");
        TITLE = bundle.getString("EXTRA_TITLE");
        platform = bundle.getString("platform");
        initView();
        initClick();
        loadData();
    }

    private void loadData() {
        tishi.setText("正在为您加载剧集...");
        // The query runs on a pool thread. Results land in adapterInfos, the same list the adapter
        // was given, on the main thread, so only a notify is needed afterwards.
        executorService.execute(()->{
            OnlineQueryParam query = new OnlineQueryParam();
            query.setCid(cid);
            query.setPlatform(platform);
            List<VideoDataListBean> videoMessageBeans = DataHelper.getInstance(context).getVideoMessageBeans(query);
            // Views and the adapter's list may only change on the main thread. The loading hint
            // is hidden here even when the result is empty.
            runOnUiThread(()->{
                adapterInfos.clear();
                adapterInfos.addAll(videoMessageBeans);
                tishi.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            });
        });
    }

    @Override
    protected void initView() {
        adLayout = findViewById(R.id.AdLinearLayout);
        llReturn = findViewById(R.id.llReturn);
        tvTitle = findViewById(R.id.tvTitle);
        tishi = findViewById(R.id.tishi);
        tvTitle.setText(TITLE);
        listView = findViewById(R.id.lv_local);
        // Checks run in order: a user who is not logged in sees the login prompt, and a non-VIP
        // user sees the notice that leads to payment; only then is the play URL built from the
        // item's platform and play URL.
        adapter = new OnlineMediaListAdapter(context, adapterInfos, bean -> {
            if(!CacheUtils.isLogin()){
                loginTip();
                return;
            }
            if(!CacheUtils.isVIP()){
                payHintDialog();
                return;
            }
            WebPlayUrlActivity.startActivity(context, AppConfig.getnoadVideowebBaseUrl(bean.getPlatform(), bean.getPlayUrl()),false);
        });
        listView.setAdapter(adapter);
    }

    private void loginTip() {
        // The first button opens LoginActivity; the second, "取消", only closes the dialog.
        DialogTextViewBuilder.Builder builder = new DialogTextViewBuilder.Builder(context, "温馨提示", "当前页面需要登录才能操作，请您先登录", "登录");
        builder.twoButton("取消")
                .listener(new DialogTextViewBuilder.DialogOnClickListener() {
                    @Override
                    public void oneClick() {
                        startActivity(new Intent(context, LoginActivity.class));
                    }

                    @Override
                    public void twoClick() {
                    }
                }).build(false);
    }

    private void payHintDialog() {
        // The single button, "我知道了", moves on to payDialog, so the VIP offer comes only after the
        // user has read this notice.
        DialogTextViewBuilder.Builder builder = new DialogTextViewBuilder.Builder(context, "特别声明", "该视频来源于网络，本软件只提供第三方官网链接，不支持解析播放，所有权归相应的官网所有，如果存在侵权，联系我们之后5个工作日我们会移除", "我知道了");
        builder.contentColor(getResources().getColor(R.color.colorTheme))
                .listener(new DialogTextViewBuilder.DialogOnClickListener() {
                    @Override
                    public void oneClick() {
                        payDialog();
                    }

                    @Override
                    public void twoClick() {
                    }
                }).build(false);
    }

    private void payDialog() {
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle("提示").setMessage("开通Vip可享受所有权益，不限时长、次数观看视频").setPositiveButton("开通", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(context, MemberSearchPayActivity.class));
            }
        }).setNegativeButton("取消", null).create();
        dialog.setCancelable(true);
        // Back or the "取消" button can close the dialog, but a touch outside cannot.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void initClick() {
        llReturn.setOnClickListener(v -> {
            finish();
        });
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_online_media_list;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown takes no new tasks but does not stop a query already running, so its
        // runOnUiThread block can still run after this point.
        executorService.shutdown();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The ad is requested again each time the screen comes back to the front.
        adControl.showAd(adLayout, OnlineMediaListActivity.this);
    }

}
