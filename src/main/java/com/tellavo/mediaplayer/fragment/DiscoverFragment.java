/*
 * Shows a plain list of online video platforms and opens OnlineMediaActivity for the one tapped.
 */
package com.tellavo.mediaplayer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tellavo.mediaplayer.activity.OnlineMediaActivity;

/**
 * 发现：在线视频平台
 */
public class DiscoverFragment extends BaseFragment {
    /**
     * NAMES and PLATFORMS are parallel arrays: the row at index i shows NAMES[i] and sends
     * PLATFORMS[i], so both must keep the same order and length.
     */
    private static final String[] NAMES = {"爱奇艺", "优酷", "乐视"};
    private static final String[] PLATFORMS = {"iqiyi", "youku", "leshi"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, NAMES));
        // The row position indexes PLATFORMS directly; tapping row 1, for example, passes
        // PLATFORMS[1] as EXTRA_PLATFORM.
        listView.setOnItemClickListener((parent, view, position, id) ->
                startActivity(new Intent(context, OnlineMediaActivity.class).putExtra("EXTRA_PLATFORM", PLATFORMS[position])));
        return listView;
    }
}
