/*
 * Runs once the splash animation ends. It refreshes the cart badge for users without auto login,
 * starts a 5 second SplashTimerTask on a new Timer stored on the activity, and then runs the
 * update check.
 */
package com.fenrenix.m6go.ui.activity;

import android.view.animation.Animation;

import com.library.library_m6go.util.PreferencesUtil;

import java.util.Timer;

/**
 * 欢迎图动画结束后：更新购物车数量（自动登录时登录后再更新），检查版本更新（最多等待5秒）
 */
class SplashAnimationListener implements Animation.AnimationListener {
    private final SplashActivity activity;

    SplashAnimationListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (!PreferencesUtil.getPreferences("auto_login", false)) { // 自动登录先续上会话，由登录回调更新购物车数量
            activity.updateCartCount();
        }
        // The timer is scheduled before displayUpdate, so the 5000 ms countdown starts as soon as
        // the animation ends.
        activity.timer = new Timer();
        activity.timerTask = new SplashTimerTask(activity);
        activity.timer.schedule(activity.timerTask, 5000);
        activity.displayUpdate();
    }
}
