/*
 * Title-bar back button: finishes the favourites screen.
 */
package com.fenrenix.m6go.ui.activity;

import android.view.View;

/**
 * 标题栏返回：关闭收藏页
 */
class FavouritesBackListener implements View.OnClickListener {
    private final MyFavouritesActivity activity;

    FavouritesBackListener(MyFavouritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
