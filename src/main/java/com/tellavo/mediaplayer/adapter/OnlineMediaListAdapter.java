/*
 * An ArrayAdapter over the caller's list, so changes to that list show after notifyDataSetChanged.
 * Each row is a one-line TextView with the bean's title, and a tap hands the bean to the listener.
 */
package com.tellavo.mediaplayer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tellavo.mediaplayer.bean.VideoDataListBean;

import java.util.List;

/**
 * 在线视频/剧集列表，直接显示传入的 list，点击回调 listener
 */
public class OnlineMediaListAdapter extends ArrayAdapter<VideoDataListBean> {
    public interface OnItemClickListener {
        void onItemClick(VideoDataListBean bean);
    }

    private final OnItemClickListener listener;

    public OnlineMediaListAdapter(Context context, List<VideoDataListBean> infos, OnItemClickListener listener) {
        super(context, android.R.layout.simple_list_item_1, infos);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        VideoDataListBean bean = getItem(position);
        // Replaces the text ArrayAdapter binds from toString.
        view.setText(bean.getTitle());
        // Set on every bind, because a recycled view would otherwise keep the previous row's bean.
        view.setOnClickListener(v -> listener.onItemClick(bean));
        return view;
    }
}
