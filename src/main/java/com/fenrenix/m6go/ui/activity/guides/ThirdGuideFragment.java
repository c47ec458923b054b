/*
 * Third guide page, which inflates its layout, takes no action when shown, and exposes one guide
 * view id and a page id through the base class.
 */
package com.fenrenix.m6go.ui.activity.guides;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrenix.m6go.R;

/**
 * 第三页引导页面
 */
public class ThirdGuideFragment extends BaseGuideFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_guide_third, container, false);
    }

    @Override
    public void showGuide() {
    }

    @Override
    protected int[] getGuideIds() {
        // Read back by the base class in getFragmentInfo.
        return new int[]{R.id.guide_third};
    }

    @Override
    protected int getLayoutId() {
        return R.id.layout_guide_third;
    }
}
