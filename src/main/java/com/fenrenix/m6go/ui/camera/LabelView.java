/*
 * A draggable tag label. It inflates its tag layout, scales it by the screen-width factor, and
 * shows the description shortened to a width, hiding itself when the text is empty. dispatchDraw
 * paints a white dot and a short line at the corner chosen by setLineGravity, and setLineGravity
 * pads that side so the pointer sits beside the text. Touch moves shift the view's left and top
 * margins by raw screen deltas, clamped to the display, and call onLabelDragged on each move. For
 * that to work, the context must be a MergePictureActivity and the parent must supply
 * MarginLayoutParams.
 */
package com.fenrenix.m6go.ui.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.ui.activity.MergePictureActivity;
import com.fenrenix.m6go.ui.util.UiHelper;
import com.fenrenix.m6go.ui.util.ViewScaler;

/**
 * 标签控件
 *
 */
public class LabelView extends RelativeLayout{
    private TextView tagText; //自定义标签文本
    private Context context;
    private LayoutInflater inflater;
    private String tagDescription;//标签文本
    private ViewGroup.MarginLayoutParams marginParams;
    /**
     * Raw screen coordinates of the previous touch; each drag delta is measured from these.
     */
    private int lastTouchX;
    private int lastTouchY;
    private int screenWidth;
    private int screenHeight;
    /**
     * Edges of the dragged position in parent coordinates, recomputed on every move.
     */
    int left;
    int top;
    int right;
    int bottom;
    // Corner of the label's pointer, a dot with a short line into the tag.
    public static final int LEFT_TOP = 0;
    public static final int RIGHT_TOP = 1;
    /**
     * Defaults to LEFT_TOP for drawing, but the matching padding is applied only once
     * setLineGravity is called.
     */
    private int lineGravity = LEFT_TOP;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LabelView(Context context) {
        super(context);
        init(context);
    }

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        inflater.inflate(R.layout.activity_merge_picture_item_tag_view, this, true);
        ViewScaler.scaleView(this,M6go.screenWidthScale);
        tagText = (TextView) findViewById(R.id.text_tag_show);
        setLayoutParams(new ViewGroup.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics( dm );
        // Full display size in pixels, used as the drag limits.
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }
    public void setTagDescription(String des){
        this.tagDescription = des;
        // A null or empty description sets GONE, so the label takes no layout space. Otherwise the
        // text is shortened by UiHelper.substringByWidth before it is shown.
        if(TextUtils.isEmpty(tagDescription)) {
            setVisibility(GONE);
        }else {
            setVisibility(VISIBLE);
            tagText.setText(UiHelper.substringByWidth(des, 30));
        }
    }

    /**
     * Puts the pointer at the LEFT_TOP or RIGHT_TOP corner, making room for it beside the tag.
     */
    public void setLineGravity(int gravity) {
        lineGravity = gravity;
        // Converts 16dp to pixels, for example 32 px at density 2; dispatchDraw ends the pointer
        // line at the same 16dp mark. The side without the pointer has its padding set to 0.
        int room = Math.round(16 * getResources().getDisplayMetrics().density);
        setPadding(gravity == LEFT_TOP ? room : 0, getPaddingTop(), gravity == RIGHT_TOP ? room : 0, getPaddingBottom());
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so the pointer lies over the tag's content.
        super.dispatchDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float radius = 4 * density;
        // The dot has a 4dp radius and touches the chosen side and the top edge. The line runs
        // from the dot's centre to the 16dp mark. For example, at density 2 on a 200 px-wide label
        // with RIGHT_TOP, the dot is at x=192 and the line ends at x=168.
        float dotX = lineGravity == LEFT_TOP ? radius : getWidth() - radius;
        float lineEnd = lineGravity == LEFT_TOP ? 16 * density : getWidth() - 16 * density;
        linePaint.setColor(0xFFFFFFFF);
        linePaint.setStrokeWidth(density);
        canvas.drawCircle(dotX, radius, radius, linePaint);
        canvas.drawLine(dotX, radius, lineEnd, radius, linePaint);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Fetched lazily on the first touch, once the parent has assigned params; the cast needs
        // MarginLayoutParams.
        if (marginParams == null)
            marginParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        handleDrag(event);
        // Consumes every event so the rest of the gesture keeps arriving here.
        return true;
    }
    private void handleDrag(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = (int) event.getRawX();
                lastTouchY = (int) event.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                ((MergePictureActivity)context).onLabelDragged();
                // Uses raw screen coordinates because the view itself moves during the drag, which
                // would shift view-relative coordinates.
                int dx = (int) event.getRawX() - lastTouchX;
                int dy = (int) event.getRawY() - lastTouchY;

                 left = getLeft()+dx;
                 top = getTop()+dy;
                 right = dx +getRight();
                 bottom = getBottom()+dy;

                // Each clamp also moves the opposite edge so the size is kept; for example, left
                // -10 with width 100 becomes left 0 and right 100.
                if(left<0) {
                    left = 0;
                    right = left+getWidth();
                }
                if(right>screenWidth) {
                    right = screenWidth;
                    left = right-getWidth();
                }
                if(top<0){
                    top = 0;
                    bottom = top+getHeight();
                }
                if(bottom>screenWidth){
                    bottom = screenWidth;
                    top = bottom -getHeight();
                }

                // Only the top and left margins are written; right and bottom just feed the
                // clamps.
                marginParams.topMargin = top;
                marginParams.leftMargin = left;

                setLayoutParams(marginParams);

                // Resets the base point so the next move applies only the new increment.
                lastTouchX = (int) event.getRawX();
                lastTouchY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:

                break;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }
}
