/*
 * Builds the page for a home top tab. Position 0 gives RecommendTabFragment and ignores dataValue.
 * Any other position gives H5TabFragment with dataValue as its "url" argument.
 */
package com.fenrenix.m6go.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 首页顶部标签对应的页面：第一个标签是推荐页，其余标签打开 dataValue 给出的网页。
 */
public class FragmentFactory {

    public static Fragment getFragment(int position, String dataValue) {
        if (position == 0) {
            return new RecommendTabFragment();
        }
        Fragment fragment = new H5TabFragment();
        Bundle args = new Bundle();
        args.putString("url", dataValue);
        fragment.setArguments(args);
        return fragment;
    }
}
