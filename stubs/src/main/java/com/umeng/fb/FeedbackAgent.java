// Stand-in for the Umeng feedback SDK: its feedback conversation screen is a hosted service; this
// opens the app's own feedback screen (ui.activity.FeedBackActivity) instead.
package com.umeng.fb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class FeedbackAgent {
    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    public void startFeedbackActivity() {
        Intent intent = new Intent();
        intent.setClassName(context, context.getPackageName() + ".ui.activity.FeedBackActivity");
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
