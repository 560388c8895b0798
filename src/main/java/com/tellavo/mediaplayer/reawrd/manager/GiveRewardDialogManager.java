/*
 * Shows the reward prompt dialog when AppConfig enables it; confirming opens GiveRewardActivity.
 */
package com.tellavo.mediaplayer.reawrd.manager;

import android.app.Activity;
import android.content.Intent;

import com.tellavo.mediaplayer.dialog.DialogTextViewBuilder;
import com.tellavo.mediaplayer.reawrd.GiveRewardActivity;
import com.yingyongduoduo.ad.config.AppConfig;

public class GiveRewardDialogManager {
    /**
     * 打赏提示，开关打开时显示，确认后进入打赏页
     */
    public static void showDashangDialog(Activity activity) {
        if (!AppConfig.isShowDs()) return;
        // The arguments are the title, the message and the confirm label; twoButton adds the
        // second, dismissing label.
        new DialogTextViewBuilder.Builder(activity, "打赏支持", "喜欢这款播放器吗？打赏支持我们继续更新", "去打赏")
                .twoButton("以后再说")
                .listener(new DialogTextViewBuilder.ListenerRealize() {
                    @Override
                    public void oneClick() {
                        activity.startActivity(new Intent(activity, GiveRewardActivity.class));
                    }
                })
                .build(true);
    }
}
