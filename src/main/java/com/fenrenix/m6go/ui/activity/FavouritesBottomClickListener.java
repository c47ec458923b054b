/*
 * Bottom button: jumps the favourites list straight back to its first position with
 * setSelection(0).
 */
package com.fenrenix.m6go.ui.activity;

import android.view.View;

/**
 * 底部按钮：回到列表顶部
 */
class FavouritesBottomClickListener implements View.OnClickListener {
    private final MyFavouritesActivity activity;

    FavouritesBottomClickListener(MyFavouritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.favouritesList.setSelection(0);
    }
}
