package com.yingyongduoduo.ad;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad SDK's ADControl: the calls the app makes, showing no ad.
 */
public class ADControl {
    public static void InitGDTMuBanTP(Activity activity) {
    }

    public static void update(Activity activity) {
    }

    public void showAd(LinearLayout layout, Activity activity) {
    }
}
