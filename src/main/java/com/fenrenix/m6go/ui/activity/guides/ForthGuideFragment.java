/*
 * Fourth guide page, whose guide view gets a GuidePageChangeListener as its click handler once the
 * view exists; it does nothing when shown.
 */
package com.fenrenix.m6go.ui.activity.guides;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrenix.m6go.R;

/**
 * 第四页引导页面
 */
public class ForthGuideFragment extends BaseGuideFragment {
    /**
     * Host activity given to the second constructor; it is null when the fragment is built through
     * the no-argument constructor.
     */
    private final GuideActivity guideActivity;

    public ForthGuideFragment() {
        this.guideActivity = null;
    }

    public ForthGuideFragment(GuideActivity guideActivity) {
        this.guideActivity = guideActivity;
    }

    /**
     * 点击最后一页进入主页面
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Falls back to the attached activity, cast to GuideActivity, when no activity was passed
        // in; a host of another type fails the cast.
        view.findViewById(R.id.guide_forth).setOnClickListener(new GuidePageChangeListener(
                guideActivity != null ? guideActivity : (GuideActivity) getActivity()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_guide_forth, container, false);
    }

    @Override
    public void showGuide() {
    }

    @Override
    protected int[] getGuideIds() {
        return new int[]{R.id.guide_forth};
    }

    @Override
    protected int getLayoutId() {
        return R.id.layout_guide_forth;
    }
}
