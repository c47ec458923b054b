/*
 * Empty-state button: opens HomeGroupActivity with PAGE_ACTION set to action_to_home, then
 * finishes the favourites screen so back does not return to it.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.view.View;

/**
 * 没有收藏时“去收藏”：回到首页逛逛
 */
class FavouritesEmptyClickListener implements View.OnClickListener {
    private final MyFavouritesActivity activity;

    FavouritesEmptyClickListener(MyFavouritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, HomeGroupActivity.class);
        intent.putExtra("PAGE_ACTION", "action_to_home");
        activity.startActivity(intent);
        activity.finish();
    }
}
