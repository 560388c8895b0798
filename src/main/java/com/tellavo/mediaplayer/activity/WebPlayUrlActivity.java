/*
 * Opens the URL passed as "EXTRA_URL" in a WebView with JavaScript on; startActivity is the entry
 * point that packs the URL.
 */
package com.tellavo.mediaplayer.activity;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tellavo.mediaplayer.R;

/**
 * 网页播放
 */
public class WebPlayUrlActivity extends BaseActivity {

    public static void startActivity(Context context, String url, boolean isFullScreen) {
        context.startActivity(new Intent(context, WebPlayUrlActivity.class).putExtra("EXTRA_URL", url));
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_web_play;
    }

    @Override
    protected void initView() {
        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links the page follows load inside this WebView instead of
        // being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("EXTRA_URL"));
    }
}
