/*
 * Builds the media library screen: a ViewPager with a video page and an audio page, tabs bound to
 * that pager, and a reload control that acts on whichever page is showing. References to both
 * pages are captured from the pager adapter as it instantiates them, so the reload listener can
 * call clearAndReloadData on the right one.
 */
package com.tellavo.mediaplayer.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellavo.mediaplayer.R;

/**
 * 影音库：视频、音频两页，右上角重新加载当前页
 */
public class LocalMediaFragment extends BaseFragment {
    private static final String[] TITLES = {"视频", "音频"};
    private LocalMediaVideoFragment videoFragment;
    private LocalMediaVoiceFragment voiceFragment;
    private ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_local_media, container, false);
        viewPager = view.findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Called only when the child FragmentManager has no fragment for this position
                // yet; restored pages are reused without calling it.
                return position == 0 ? new LocalMediaVideoFragment() : new LocalMediaVoiceFragment();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Overriding instantiateItem catches both new and restored fragments, which
                // getItem alone would miss after recreation, so the two fields point at the live
                // pages.
                Object fragment = super.instantiateItem(container, position);
                if (position == 0) videoFragment = (LocalMediaVideoFragment) fragment;
                else voiceFragment = (LocalMediaVoiceFragment) fragment;
                return fragment;
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        ((TabLayout) view.findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
        view.findViewById(R.id.tvReload).setOnClickListener(v -> {
            // Both fields are set by then, because with the default offscreen limit of one the
            // pager instantiates both of its two pages.
            if (viewPager.getCurrentItem() == 0) videoFragment.clearAndReloadData();
            else voiceFragment.clearAndReloadData();
        });
        return view;
    }
}
