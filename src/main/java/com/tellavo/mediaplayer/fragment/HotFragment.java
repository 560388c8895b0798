/*
 * Shows the hot-news page from AppConfig in a WebView and exposes its back history, so the host
 * can step back inside the page before leaving it.
 */
package com.tellavo.mediaplayer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tellavo.mediaplayer.R;
import com.yingyongduoduo.ad.config.AppConfig;

/**
 * 热点资讯网页，链接在本页内打开
 */
public class HotFragment extends BaseFragment {
    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must be a WebView, because the inflated view is cast to one directly.
        webView = (WebView) inflater.inflate(R.layout.activity_web_play, container, false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(AppConfig.getHotNewsUrl());
        return webView;
    }

    public boolean canGoBack() {
        // False before onCreateView has run, when there is no WebView yet.
        return webView != null && webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }
}
