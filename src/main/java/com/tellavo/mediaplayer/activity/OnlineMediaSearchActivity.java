/*
 * Searches online videos. The trimmed text from etSearch and the platform received as
 * "EXTRA_PLATFORM" go into an OnlineQueryParam, and DataHelper runs the query on a new thread. The
 * results then replace the list on the UI thread. Tapping a result opens OnlineMediaListActivity
 * with its cid, its title and the same platform.
 */
package com.tellavo.mediaplayer.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.tellavo.mediaplayer.R;
import com.tellavo.mediaplayer.adapter.OnlineMediaListAdapter;
import com.tellavo.mediaplayer.bean.OnlineQueryParam;
import com.tellavo.mediaplayer.bean.VideoDataListBean;
import com.tellavo.mediaplayer.data.DataHelper;
import com.tellavo.mediaplayer.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线视频搜索
 */
public class OnlineMediaSearchActivity extends BaseActivity {
    /**
     * Shared with the adapter, which shows this list directly; the list is only changed on the UI
     * thread.
     */
    private final List<VideoDataListBean> infos = new ArrayList<>();
    private OnlineMediaListAdapter adapter;
    private EditText etSearch;
    private String platform;

    @Override
    protected int layoutId() {
        return R.layout.activity_online_media_search;
    }

    @Override
    protected void initView() {
        platform = getIntent().getStringExtra("EXTRA_PLATFORM");
        etSearch = findViewById(R.id.etSearch);
        findViewById(R.id.tvSearch).setOnClickListener(v -> search());
        // The platform is passed on under the key "platform", not "EXTRA_PLATFORM".
        adapter = new OnlineMediaListAdapter(context, infos, bean -> startActivity(new Intent(context, OnlineMediaListActivity.class)
                .putExtra("EXTRA_CVID", bean.getCid())
                .putExtra("EXTRA_TITLE", bean.getTitle())
                .putExtra("platform", platform)));
        ((ListView) findViewById(R.id.lv_local)).setAdapter(adapter);
    }

    private void search() {
        String words = etSearch.getText().toString().trim();
        // Blank or whitespace-only input, such as "  ", trims to empty and only shows a toast.
        if (words.isEmpty()) {
            ToastUtil.show(context, "请输入搜索内容");
            return;
        }
        hideKeyboard();
        OnlineQueryParam query = new OnlineQueryParam();
        query.setPlatform(platform);
        query.setQuery(words);
        // Each tap starts its own thread, so when searches overlap, whichever finishes last sets
        // the list.
        new Thread(() -> {
            List<VideoDataListBean> list = DataHelper.getInstance(context).getVideoSearchBeans(query);
            runOnUiThread(() -> {
                infos.clear();
                infos.addAll(list);
                adapter.notifyDataSetChanged();
            });
        }).start();
    }
}
