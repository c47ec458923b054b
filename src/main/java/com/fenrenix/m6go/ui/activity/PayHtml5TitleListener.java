/*
 * Walks back through the web view's history first. Only when no history is left does it open
 * HomeGroupActivity with the personal-page action and finish this screen.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.view.View;

/**
 * 标题栏返回：网页能后退就后退，否则回到个人中心
 */
class PayHtml5TitleListener implements View.OnClickListener {
    private final PayHtml5Activity activity;

    PayHtml5TitleListener(PayHtml5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.webView.canGoBack()) {
            activity.webView.goBack();
        } else {
            Intent intent = new Intent(activity, HomeGroupActivity.class);
            intent.putExtra("PAGE_ACTION", "action_to_personal");
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
