/*
 * Arranges children left to right and wraps to a new row when the next child would pass the right
 * padding, with fixed gaps between children and between rows. onMeasure runs this wrapping pass to
 * add up row heights into the measured height, and stops counting once the row count passes
 * maxLines. onLayout repeats the pass over the children's measured sizes to place each one.
 * Spacing and the row limit come from the FlowLayout styleable when the view is inflated from XML,
 * or from defaults of 20 px and no limit when it is built in code.
 */
package com.fenrenix.m6go.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.fenrenix.m6go.R;

public class FlowLayout extends ViewGroup {

    /**
     * Gap in pixels after every child on a row, including the last one, so it counts toward the
     * width checked for wrapping.
     */
    private int horizontalSpacing;
    /**
     * Gap in pixels added between rows.
     */
    private int verticalSpacing;
    //max lines, default infinity
    private int maxLines;

    public FlowLayout(Context context) {
        super(context);

        initDefaults(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        readAttributes(context, attrs);
    }

    /**
     * Only the code-only constructor uses this; the XML constructors fall back to the same values
     * in readAttributes when an attribute is missing.
     */
    private void initDefaults(Context context) {
        horizontalSpacing = 20;
        verticalSpacing = 20;
        maxLines = Integer.MAX_VALUE;
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Attributes are read by index 0, 1 and 2 of this styleable array, so the declared order
        // of its attributes decides which value is which. The array is recycled afterwards, so it
        // must not be read again.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);

        horizontalSpacing = attributes.getDimensionPixelSize(0, 20);
        verticalSpacing = attributes.getDimensionPixelSize(1, 20);
        maxLines = attributes.getInt(2, Integer.MAX_VALUE);

        attributes.recycle();
    }

    /**
     * Measures every visible child, then derives this view's height from the rows those children
     * form within the resolved width.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Accumulates top padding, then each finished row's height plus verticalSpacing, then the
        // last row and the bottom padding.
        int heightSize = getPaddingTop();

        // current x position on the line, starting after the left padding
        int lineWidth = getPaddingLeft();
        int lineHeight = 0;

        // An EXACTLY spec gives its own size, AT_MOST gives the smaller of 100 and the spec size,
        // and UNSPECIFIED gives 100; rows wrap against this width.
        int widthSize = resolveSize(100, widthMeasureSpec);

        int lineCount = 1;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            if (child.getVisibility() == View.GONE) {
                continue;
            }

            // Children get the parent's own specs with nothing subtracted for padding or spacing.
            child.measure(getChildMeasureSpec(widthMeasureSpec, 0, child.getLayoutParams().width),
                    getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height));

            int childW = child.getMeasuredWidth();
            int childH = child.getMeasuredHeight();

            // Example: width 300, padding 10 on each side, spacing 20. Two 100-wide children bring
            // lineWidth to 10+120+120=250. A third 100-wide child gives 100+250+10=360 > 300, so
            // it starts a new row.
            final boolean exceededSize = childW + lineWidth + getPaddingRight() > widthSize;

            if (exceededSize) {
                lineCount++;

                // Breaking here keeps heightSize limited to the first maxLines rows; the last
                // counted row's height is added after the loop.
                if (lineCount > maxLines) {
                    break;
                }

                lineWidth = getPaddingLeft();
                heightSize += lineHeight + verticalSpacing;
                lineHeight = childH;
            }

            lineHeight = Math.max(childH, lineHeight);
            lineWidth += horizontalSpacing + childW;
        }

        // The final row never goes through the wrap branch, so its height is added here; with no
        // visible children this adds 0.
        heightSize += lineHeight;
        heightSize += getPaddingBottom();

        setMeasuredDimension(widthSize,
                resolveSize(heightSize, heightMeasureSpec));
    }

    /**
     * Places children using the same wrapping rule as onMeasure, now comparing against the actual
     * width.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int lineWidth = 0;
        int lineHeight = 0;

        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;

        int width = r - l;

        left = getPaddingLeft();
        top = getPaddingTop();

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            if (child.getVisibility() == View.GONE) {
                continue;
            }

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            // Here lineWidth counts only children and their trailing gaps, so both paddings are
            // added in the test; this keeps row breaks at the same children as in onMeasure.
            final boolean exceededSize = lineWidth + childWidth + getPaddingLeft() + getPaddingRight() > width;

            if (exceededSize) {
                left = getPaddingLeft();
                top += lineHeight + verticalSpacing;
                lineHeight = childHeight;
                // The wrapped child opens the new row, so the running width restarts at its own
                // width plus one gap.
                lineWidth = childWidth + horizontalSpacing;
            } else {
                lineWidth += childWidth + horizontalSpacing;
            }
            lineHeight = Math.max(childHeight, lineHeight);

            right = left + childWidth;
            bottom = top + childHeight;

            child.layout(left, top, right, bottom);
            left = right + horizontalSpacing;
        }
    }
}
