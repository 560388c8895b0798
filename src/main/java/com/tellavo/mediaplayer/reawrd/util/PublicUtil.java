/*
 * Toggles fake bold on a TextView's paint; invalidate is needed because changing the paint does
 * not by itself redraw the view.
 */
package com.tellavo.mediaplayer.reawrd.util;

import android.widget.TextView;

public class PublicUtil {
    public static void setTextViewBold(TextView textView) {
        textView.getPaint().setFakeBoldText(true);
        textView.invalidate();
    }

    public static void setTextViewNotBold(TextView textView) {
        textView.getPaint().setFakeBoldText(false);
        textView.invalidate();
    }
}
