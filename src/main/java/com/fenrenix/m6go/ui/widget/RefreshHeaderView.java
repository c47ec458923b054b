package com.fenrenix.m6go.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Pull-to-refresh header of PullToRefreshListView and M6RecyclerView. It is 0 px high until the
 * list is pulled down at its top; pulled past its full height it arms, and released armed it
 * stays open while refreshing.
 */
class RefreshHeaderView extends LinearLayout {
    static final int STATE_NORMAL = 0;
    static final int STATE_RELEASE_TO_REFRESH = 1;
    static final int STATE_REFRESHING = 2;

    private final LinearLayout content;
    private final ProgressBar progressBar;
    private final TextView stateText;
    private final int refreshHeight;
    private int state = STATE_NORMAL;

    RefreshHeaderView(Context context) {
        super(context);
        refreshHeight = Math.round(56 * getResources().getDisplayMetrics().density);
        // Lists measure a header of height 0 at its full height, so the height that changes is
        // the one of this inner row.
        content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setVisibility(GONE);
        content.addView(progressBar);
        stateText = new TextView(context);
        stateText.setTextColor(0xFF999999);
        stateText.setPadding(refreshHeight / 5, 0, 0, 0);
        content.addView(stateText);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setState(STATE_NORMAL);
    }

    int getState() {
        return state;
    }

    int getVisibleHeight() {
        return content.getLayoutParams().height;
    }

    private void setVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = content.getLayoutParams();
        lp.height = Math.max(0, height);
        content.setLayoutParams(lp);
    }

    private void setState(int state) {
        this.state = state;
        progressBar.setVisibility(state == STATE_REFRESHING ? VISIBLE : GONE);
        stateText.setText(state == STATE_REFRESHING ? "正在刷新..." : state == STATE_RELEASE_TO_REFRESH ? "松开刷新" : "下拉刷新");
    }

    /** Follows the finger by delta px; returns whether the header is open. */
    boolean onMove(float delta) {
        if (getVisibleHeight() > 0 || delta > 0) {
            setVisibleHeight(getVisibleHeight() + (int) delta);
            if (state != STATE_REFRESHING) {
                setState(getVisibleHeight() > refreshHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
            }
        }
        return getVisibleHeight() > 0;
    }

    /** Ends a pull; returns true when the pull started a refresh. */
    boolean releaseAction() {
        boolean start = state == STATE_RELEASE_TO_REFRESH;
        if (start) {
            setState(STATE_REFRESHING);
        }
        smoothScrollTo(state == STATE_REFRESHING ? refreshHeight : 0);
        return start;
    }

    void startRefresh() {
        setState(STATE_REFRESHING);
        smoothScrollTo(refreshHeight);
    }

    void refreshComplete() {
        setState(STATE_NORMAL);
        smoothScrollTo(0);
    }

    private void smoothScrollTo(int height) {
        ValueAnimator animator = ValueAnimator.ofInt(getVisibleHeight(), height).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setVisibleHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
