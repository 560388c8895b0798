/*
 * Lists local groupings in a RecyclerView and reports taps through Listener. Each row shows the
 * name above the file count and the readable total size. The adapter holds its own copy of the
 * list, which setInfos replaces wholesale.
 */
package com.tellavo.mediaplayer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellavo.mediaplayer.bean.LocalFileGroupingBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地文件分组列表：名称、文件数、大小
 */
public class LocalMediaGroupingAdapter extends RecyclerView.Adapter<LocalMediaGroupingAdapter.Holder> {
    public interface Listener {
        void onItemSelect(int position, LocalFileGroupingBean bean, View view);
    }

    private final Context context;
    private final Listener listener;
    private List<LocalFileGroupingBean> infos;

    public LocalMediaGroupingAdapter(Context context, List<LocalFileGroupingBean> infos, Listener listener) {
        this.context = context;
        this.listener = listener;
        // The list is copied, so later changes to the caller's list do not alter the rows without
        // a notify.
        this.infos = new ArrayList<>(infos);
    }

    public void setInfos(List<LocalFileGroupingBean> infos) {
        this.infos = new ArrayList<>(infos);
        notifyDataSetChanged();
    }

    public List<LocalFileGroupingBean> getInfos() {
        // Returns the internal copy itself, so changing it bypasses notifyDataSetChanged.
        return infos;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        LocalFileGroupingBean bean = infos.get(position);
        holder.name.setText(bean.getName());
        // For example, count 3 and size 1024 give "3", the fixed suffix, two spaces, and then 1024
        // bytes as formatted by Formatter.
        holder.detail.setText(bean.getCount() + "个文件  " + Formatter.formatFileSize(context, bean.getSize()));
        // The position is read at tap time, so it follows moves, while bean is the one captured at
        // bind. getAdapterPosition returns NO_POSITION if the item is gone.
        holder.itemView.setOnClickListener(v -> listener.onItemSelect(holder.getAdapterPosition(), bean, v));
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name, detail;

        Holder(View view) {
            super(view);
            name = view.findViewById(android.R.id.text1);
            detail = view.findViewById(android.R.id.text2);
        }
    }
}
