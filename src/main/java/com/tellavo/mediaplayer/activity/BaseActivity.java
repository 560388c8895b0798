/*
 * Base for the app's screens. onCreate sets the layout from layoutId, fills context and adControl,
 * and then calls initView, so subclasses wire their views there with both fields ready.
 */
package com.tellavo.mediaplayer.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.yingyongduoduo.ad.ADControl;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    protected Context context;
    protected ADControl adControl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before initView, because subclasses call findViewById there.
        setContentView(layoutId());
        context = this;
        adControl = new ADControl();
        initView();
    }

    protected abstract int layoutId();

    protected abstract void initView();

    @Override
    public void onClick(View view) {
    }

    /**
     * Does nothing when no view holds focus, since the window token comes from the focused view.
     */
    protected void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
