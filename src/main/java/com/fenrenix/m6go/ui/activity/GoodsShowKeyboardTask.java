/*
 * Timer task for ArticleSearchGoodsActivity. When run, it fetches the input method manager, stores
 * it on the activity and asks it to show the soft keyboard for searchEdit.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * 进入页面后弹出键盘
 */
class GoodsShowKeyboardTask extends TimerTask {
    private final ArticleSearchGoodsActivity activity;

    GoodsShowKeyboardTask(ArticleSearchGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        activity.inputMethodManager.showSoftInput(activity.searchEdit, 0);
    }
}
