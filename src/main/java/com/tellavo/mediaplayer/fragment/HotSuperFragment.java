/*
 * Hosts the hot-news page as a child fragment inside a FrameLayout, showing the entry of fragments
 * at currentPage; the list holds a single HotFragment, so only index 0 is valid.
 */
package com.tellavo.mediaplayer.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tellavo.mediaplayer.R;

import java.util.Collections;
import java.util.List;

/**
 * 热点资讯：承载资讯频道页（HotFragment），currentPage 为正在显示的页
 */
public class HotSuperFragment extends BaseFragment {
    public int currentPage = 0;
    private final List<HotFragment> fragments = Collections.singletonList(new HotFragment());

    public static HotSuperFragment getInstance(boolean isMain) {
        return new HotSuperFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(context);
        // The container needs this id so the child transaction on the next line can find it.
        layout.setId(R.id.hotContainer);
        getChildFragmentManager().beginTransaction().replace(R.id.hotContainer, fragments.get(currentPage)).commit();
        return layout;
    }

    /**
     * Lets the host reach a page's fragment, for instance to get its WebView for back navigation.
     */
    public Fragment getFragment(int position) {
        return fragments.get(position);
    }
}
