/*
 * A non-focusable popup with a transparent background that shows a one-time hint bubble at screen
 * coordinates relative to a view, and closes it with a timer. showGuide requires the stored app
 * start count to be at least 1 and the guide's key to be unset. It stores the key at once, so each
 * key shows at most once even if display fails. The bubble image and the text's top padding depend
 * on gravity, and the screen width from measureScreen lets negative offsets align the bubble to
 * the right edge.
 */
package com.fenrenix.m6go.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.ui.util.LogUtils;
import com.fenrenix.m6go.ui.util.ViewScaler;

public class GuidePopupWindow extends PopupWindow {
    private Context context;
    /**
     * Screen size in pixels from the default display, read once during construction.
     */
    private int screenWidth;
    private int screenHeight;
    private View contentView;
    private TextView messageView;
    /**
     * Auto-dismiss timer created by the latest showGuide call.
     */
    private CountDownTimer countDownTimer;

    public GuidePopupWindow(Context context) {
        super(context);
        init(context);
    }

    public GuidePopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GuidePopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        measureScreen();
        contentView = LayoutInflater.from(context).inflate(R.layout.item_guide_popup, null);
        // Scales the inflated layout by the app's screen-width factor before it is ever measured.
        ViewScaler.scaleView(contentView, M6go.screenWidthScale);
        messageView = (TextView) contentView.findViewById(R.id.text_popup_guide);

        this.setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Non-focusable, so key input stays with the window underneath.
        this.setFocusable(false);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setAnimationStyle(R.style.sharePopupAnimation);

    }

    public void measureScreen() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
    }

    /**
     * 提示
     *
     * @param gravity    位置。一般取值Gravity.START Gravity.TOP  Gravity.END  Gravity.BOTTOM  (即0x800003  0x30  0x800005 0x50)
     * @param guideKey   存入sharepreference中的键值，用于判断提示是否已经显示过
     * @param message    提示语
     * @param root       根视图，用于获取锚点位置
     * @param xoff       最左边时往右偏移的大小，（最右边时往左偏移）
     * @param yoff       往上时往上偏移的大小，（往下时的偏移）
     * @param disappear  自动消失的时间，毫秒
     */
    public void showGuide(int gravity, String guideKey, String message, View root, int xoff, int yoff, int disappear) {
        // Missing preferences read as a start count of 0 and as guide not yet shown.
        int appStartCount = PreferencesUtil.getPreferences("app_start_count", 0);
        Boolean IsShowGuide = PreferencesUtil.getPreferences(guideKey, false);

        //启动次数大于等于1才进行提示，只进行一次提示
        if (appStartCount >= 1 && !IsShowGuide) {
            // Marked as shown before anything is displayed, so an empty message or a later
            // exception still uses up this hint.
            PreferencesUtil.putPreferences(guideKey, true);
            //根据方向设置所需背景图片
            switch (gravity) {
                // A gravity value that matches no case keeps the previous background and padding.
                // BOTTOM and END push the text further down than TOP and START.
                case Gravity.TOP:
                    contentView.setBackgroundResource(R.drawable.popup_guide_03);
                    messageView.setPadding(0, ViewScaler.toPixelSize(18 * M6go.screenWidthScale), 0, 0);
                    break;
                case Gravity.BOTTOM:
                    contentView.setBackgroundResource(R.drawable.popup_guide_01);
                    messageView.setPadding(0, ViewScaler.toPixelSize(30 * M6go.screenWidthScale), 0, 0);
                    break;
                case Gravity.START:
                    contentView.setBackgroundResource(R.drawable.popup_guide_02);
                    messageView.setPadding(0, ViewScaler.toPixelSize(18 * M6go.screenWidthScale), 0, 0);
                    break;
                case Gravity.END:
                    contentView.setBackgroundResource(R.drawable.popup_guide_01);
                    messageView.setPadding(0, ViewScaler.toPixelSize(30 * M6go.screenWidthScale), 0, 0);
                    break;
            }

            // A null or empty message skips showing, though the key is already stored.
            if (!TextUtils.isEmpty(message)) {
                messageView.setText(message);

                try {
                    int[] location = new int[2];
                    root.getLocationOnScreen(location);//获取位置

                    // A spec of 0 is UNSPECIFIED, so the measured width is the bubble's natural
                    // width before it is shown.
                    contentView.measure(0, 0);//预测量是为了对window进行重新调整
                    int x = xoff;
                    // A negative xoff counts from the right. With a 1080 px screen, a 300 px
                    // bubble and xoff -20, x = -20 + 780 = 760, so the bubble ends 20 px from the
                    // right edge.
                    if (xoff < 0)
                        x = xoff + (screenWidth - contentView.getMeasuredWidth());
                    int y;
                    // In both branches y is the root's top on screen plus yoff, so a negative yoff
                    // lifts the bubble above that top.
                    if (yoff <= 0)
                        y = location[1] + yoff;
                    else
                        y = location[1] + yoff;
                    // Gravity 0 places x and y from the window's top-left corner.
                    showAtLocation(root, 0, x, y);

                    // Ticks once per second for a total of disappear milliseconds.
                    countDownTimer = new CountDownTimer(disappear, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            try {
                                // Dismisses early if the host Activity is finishing while the
                                // bubble is still showing.
                                if (context instanceof Activity && ((Activity) context).isFinishing() && isShowing()) {
                                    dismiss();
                                    if (countDownTimer != null)
                                        countDownTimer.cancel();
                                }
                            } catch (Exception ex) {
                                LogUtils.logInfoWithTag("GuidePopupWindow", ex.getMessage());
                            }
                        }

                        @Override
                        public void onFinish() {
                            try {
                                // Dismisses on timeout only if the bubble is still showing, since
                                // a tick may already have closed it.
                                if (isShowing()) dismiss();
                            } catch (Exception ex) {
                                LogUtils.logInfoWithTag("GuidePopupWindow", ex.getMessage());
                            }
                        }
                    };
                    countDownTimer.start();
                } catch (Exception ex) {
                    // Failures while placing or showing are only logged; the hint is not retried
                    // because its key is already stored.
                    LogUtils.logInfoWithTag("GuidePopupWindow", ex.getMessage());
                }
            }
        }
    }
}
