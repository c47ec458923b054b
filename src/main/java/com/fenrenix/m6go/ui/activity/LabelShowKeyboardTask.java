/*
 * A TimerTask that asks the input method manager to show the soft keyboard for
 * ArticleSearchLabelActivity's search field, passing flags 0 for no special show request.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * 进入选标签页后弹出键盘
 */
class LabelShowKeyboardTask extends TimerTask {
    private final ArticleSearchLabelActivity activity;

    LabelShowKeyboardTask(ArticleSearchLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(activity.searchEdit, 0);
    }
}
