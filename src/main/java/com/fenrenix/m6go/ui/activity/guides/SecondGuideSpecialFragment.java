/*
 * Special-edition second guide page that uses a different layout from SecondGuideFragment but the
 * same guide view id and page id, and nothing happens when it is shown.
 */
package com.fenrenix.m6go.ui.activity.guides;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrenix.m6go.R;

/**
 * 特别版第二页引导页面
 */
public class SecondGuideSpecialFragment extends BaseGuideFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_guide_second_special, container, false);
    }

    @Override
    public void showGuide() {
    }

    @Override
    protected int[] getGuideIds() {
        // Shared with SecondGuideFragment, so both pages report the same data.
        return new int[]{R.id.guide_second};
    }

    @Override
    protected int getLayoutId() {
        return R.id.layout_guide_second;
    }
}
