/*
 * Lists the video entries of one online category. The query parameter travels in the fragment's
 * arguments; onCreateView fetches the list on a background thread through DataHelper and hands it
 * back to the main thread, and tapping an entry opens OnlineMediaListActivity for it.
 */
package com.tellavo.mediaplayer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tellavo.mediaplayer.activity.OnlineMediaListActivity;
import com.tellavo.mediaplayer.adapter.OnlineMediaListAdapter;
import com.tellavo.mediaplayer.bean.OnlineQueryParam;
import com.tellavo.mediaplayer.bean.VideoDataListBean;
import com.tellavo.mediaplayer.data.DataHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线视频一个分类的列表
 */
public class OnlineMediaFragment extends BaseFragment {
    /**
     * Shared with the adapter; it is changed only inside the posted runnable, so the list and the
     * adapter change together on the main thread.
     */
    private final List<VideoDataListBean> infos = new ArrayList<>();

    public static OnlineMediaFragment getInstance(OnlineQueryParam param) {
        OnlineMediaFragment fragment = new OnlineMediaFragment();
        Bundle bundle = new Bundle();
        // Stored in the arguments Bundle rather than a field, so the parameter survives the
        // fragment being recreated.
        bundle.putSerializable("EXTRA_PARAM", param);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        OnlineQueryParam param = (OnlineQueryParam) getArguments().getSerializable("EXTRA_PARAM");
        ListView listView = new ListView(context);
        // The platform extra comes from the query parameter, not from the tapped bean.
        OnlineMediaListAdapter adapter = new OnlineMediaListAdapter(context, infos, bean -> startActivity(new Intent(context, OnlineMediaListActivity.class)
                .putExtra("EXTRA_CVID", bean.getCid())
                .putExtra("EXTRA_TITLE", bean.getTitle())
                .putExtra("platform", param.getPlatform())));
        listView.setAdapter(adapter);
        // A new fetch starts every time the view is created, and the DataHelper call stays off the
        // main thread.
        new Thread(() -> {
            List<VideoDataListBean> list = DataHelper.getInstance(context).getVideoDataBeans(param);
            // post runs the update on the main thread, where adapter changes must happen; clear
            // then addAll replaces earlier results instead of appending to them.
            listView.post(() -> {
                infos.clear();
                infos.addAll(list);
                adapter.notifyDataSetChanged();
            });
        }).start();
        return listView;
    }
}
