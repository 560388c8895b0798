/*
 * The constructor builds the AlertDialog once: it lists the group names under a padded white title
 * on the given color resource. show can then be called any number of times, and a tap reports the
 * index and the item.
 */
package com.tellavo.mediaplayer.dialog;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.tellavo.mediaplayer.bean.OnlineSlidingBean;
import com.tellavo.mediaplayer.utils.ScreenUtils;

import java.util.List;

/**
 * 在线视频分组选择
 */
public class OnlineGroupSelectDialog {
    public interface OnGroupSelectListener {
        void onSelect(int position, OnlineSlidingBean item);
    }

    private final AlertDialog dialog;

    public OnlineGroupSelectDialog(Context context, List<OnlineSlidingBean> groups, int colorRes, OnGroupSelectListener listener) {
        // Names are copied at construction, so later changes to groups are not shown, yet a tap
        // looks the item up in groups by index.
        String[] names = new String[groups.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = groups.get(i).getName();
        }
        TextView title = new TextView(context);
        int pad = ScreenUtils.dp2px(context, 16);
        title.setPadding(pad, pad, pad, pad);
        title.setText("选择分类");
        title.setTextColor(Color.WHITE);
        title.setBackgroundResource(colorRes);
        dialog = new AlertDialog.Builder(context)
                .setCustomTitle(title)
                .setItems(names, (d, which) -> listener.onSelect(which, groups.get(which)))
                .create();
    }

    public void show() {
        dialog.show();
    }
}
