/*
 * Opens the profile of the user whose praise avatar was tapped, by passing the id fixed at
 * construction to KeyboardUtil.openUserHome.
 */
package com.fenrenix.m6go.ui.activity;

import android.view.View;

import com.fenrenix.m6go.ui.util.KeyboardUtil;

/**
 * 点点赞人头像进其主页
 */
class PraiseAvatarClickListener implements View.OnClickListener {
    private final M6ArticleActivity activity;
    private final int praiseUserId;

    PraiseAvatarClickListener(M6ArticleActivity activity, int praiseUserId) {
        this.activity = activity;
        this.praiseUserId = praiseUserId;
    }

    @Override
    public void onClick(View v) {
        KeyboardUtil.openUserHome(activity, praiseUserId);
    }
}
