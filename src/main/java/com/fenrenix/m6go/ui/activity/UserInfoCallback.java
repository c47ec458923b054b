/*
 * Handles the user-profile reply for the community activity. On code "200" it parses "msg" into
 * the activity's userInfo. If the nickname or the head picture is non-empty, both are written to
 * preferences. If both are empty, it shows a centred guide popup kept in the activity's
 * guidePopup, and tapping that popup dismisses it and opens the first guide-info page. Any other
 * code is ignored, and failures are only logged.
 */
package com.fenrenix.m6go.ui.activity;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.UserInfo;
import com.fenrenix.m6go.ui.util.IntentNavigator;
import com.fenrenix.m6go.ui.util.LogUtil;
import com.fenrenix.m6go.ui.util.ViewScaleUtil;
import com.squareup.okhttp.Request;

/**
 * 用户资料：有昵称或头像就存下来，两样都没有时弹出完善资料的引导，点它进引导页
 */
class UserInfoCallback implements OkHttpExecutor.HttpCallback, View.OnClickListener {
    private final M6CommunityActivity activity;

    UserInfoCallback(M6CommunityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject result) {
        if (!"200".equals(result.get("code").getAsString())) {
            return;
        }
        // userInfo is replaced with the parsed object before the nickname and head-picture checks,
        // using the activity's shared Gson.
        activity.userInfo = activity.gson.fromJson(result.get("msg"), UserInfo.class);
        if (!TextUtils.isEmpty(activity.userInfo.nickName) || !TextUtils.isEmpty(activity.userInfo.headPic)) {
            // Both values are stored even when only one of them is non-empty, so the other is
            // written as empty or null.
            PreferencesUtil.putPreferences(M6go.nicknameKey, activity.userInfo.nickName);
            PreferencesUtil.putPreferences(M6go.photoImgKey, activity.userInfo.headPic);
            return;
        }
        // A reply that arrives while the popup is still up does not open a second one.
        if (activity.guidePopup != null && activity.guidePopup.isShowing()) {
            return;
        }
        TextView guide = (TextView) View.inflate(activity, R.layout.m6go_popup_guide_user_info, null);
        ViewScaleUtil.scaleView(guide, M6go.screenWidthScale);
        guide.setOnClickListener(this);
        activity.guidePopup = new PopupWindow(guide, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        activity.guidePopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        LogUtil.error("用户资料加载失败:" + t);
    }

    @Override
    public void onClick(View v) {
        // This listener is attached only to the popup's own view, so guidePopup is the popup that
        // was just tapped.
        activity.guidePopup.dismiss();
        IntentNavigator.openGuideUserInfo1(activity);
    }
}
