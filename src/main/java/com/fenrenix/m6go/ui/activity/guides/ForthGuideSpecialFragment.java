/*
 * Special-edition fourth guide page whose guide view ends the guide when tapped, using the same
 * binding and exit steps as FiveGuideFragment. showGuide attaches the tap handler and is called
 * both from the base class when the page becomes visible and from onViewCreated, so the handler is
 * set whichever happens first. Its page id matches ForthGuideFragment, while its guide view id
 * differs.
 */
package com.fenrenix.m6go.ui.activity.guides;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.ui.activity.HomeGroupActivity;
import com.fenrenix.m6go.ui.util.UiHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 特别版第四页引导页面（宝宝页面）
 */
public class ForthGuideSpecialFragment extends BaseGuideFragment {
    View guideView;
    /**
     * Set from the constructor argument when one is given, then overwritten with the attached
     * activity in onCreate; used for the version-code lookup.
     */
    private Context context;

    public ForthGuideSpecialFragment() {
    }

    public ForthGuideSpecialFragment(GuideActivity activity) {
        context = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_guide_forth_special, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The base class call may come before the view exists and return early, so binding is
        // retried here.
        if (getUserVisibleHint()) {
            showGuide();
        }
    }

    @Override
    public void showGuide() {
        // Without a view there is nothing to bind yet.
        if (getView() == null) {
            return;
        }
        guideView = getView().findViewById(R.id.guide_forth_baby);
        guideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Coming from the more page only closes this activity; otherwise the version code
                // is saved and the home activity is opened.
                if (getActivity().getIntent().getExtras().get("FROM_PAGE_TYPE").equals("PAGE_MOREACTIVITY")) {//从更多里面来的
                    getActivity().finish();
                } else {
                    PreferencesUtil.putPreferences("SP_VERSION_CODE", UiHelper.getVersionCode(context));
                    Intent intent = new Intent(getActivity(), HomeGroupActivity.class);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.umeng_fb_slide_in_from_right, R.anim.umeng_fb_slide_out_from_left);
                    getActivity().finish();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    protected int[] getGuideIds() {
        return new int[]{R.id.guide_forth_baby};
    }

    @Override
    protected int getLayoutId() {
        return R.id.layout_guide_forth;
    }
}
