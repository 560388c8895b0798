package com.tellavo.mediaplayer.reawrd;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the payment and sign-in screens: it shows that the service (the
 * screen's label) is not available here, and takes no payment and signs nobody in.
 */
public class GiveRewardActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setGravity(Gravity.CENTER);
        view.setText(getTitle() + "暂不可用");
        setContentView(view);
    }
}
