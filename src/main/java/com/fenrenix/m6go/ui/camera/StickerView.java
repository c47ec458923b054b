/*
 * A view that holds stickers in a LinkedHashMap keyed by increasing ids and draws them in
 * insertion order, so later stickers cover earlier ones. One sticker at a time is selected and
 * shows its border. A touch down on a delete handle removes that sticker, one on a rotate handle
 * starts scale-and-rotate, and one inside a frame starts a move; a down that hits nothing clears
 * the selection. Move events then pass finger deltas to the selected StickerItem, and up or cancel
 * returns to idle.
 */
package com.fenrenix.m6go.ui.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedHashMap;

public class StickerView extends View {
    /**
     * Last id handed out; ids start at 1 and are not reused by this class.
     */
    private int idCounter;
    private static int MODE_IDLE = 0;
    private static int MODE_MOVE = 1;
    private static int MODE_DELETE = 2;
    private static int MODE_ROTATE = 3;
    /**
     * Set on touch down and reset to MODE_IDLE on up or cancel.
     */
    private int mode;
    private LinkedHashMap<Integer, StickerItem> items = new LinkedHashMap<Integer, StickerItem>();
    private StickerItem selectedItem;
    private float lastX, lastY;
    private Paint dimPaint = new Paint();
    private Paint fillPaint = new Paint();

    private Context context;

    public StickerView(Context context) {
        super(context);
        init(context);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        this.context = context;
        mode = MODE_IDLE;

        dimPaint.setColor(Color.RED);
        dimPaint.setAlpha(100);
    }

    public void addSticker(Bitmap bitmap) {
        StickerItem item;
        item = new StickerItem(getContext());
        // place reads this view's size, so adding before layout, with width 0, gives a zero-size
        // frame.
        item.place(bitmap, this);
        if (selectedItem != null) {
            selectedItem.selected = false;
        }
        selectedItem = item;
        selectedItem.selected = true;
        // Pre-increment makes the first id 1.
        items.put(++idCounter, item);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Iterates in insertion order, so later stickers are painted on top.
        for (Integer key : items.keySet()) {
            StickerItem item = items.get(key);
            item.draw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Starts from the View's default handling result.
        boolean handled = super.onTouchEvent(event);
        StickerItem item;
        int index = -1;
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Every sticker is tested without breaking, so where stickers overlap, the last
                // match in map order sets the mode and the selection.
                for (Integer key : items.keySet()) {
                    item = items.get(key);

                    if (item.deleteHitRect.contains(x, y)) {
                        index = key;
                        mode = MODE_DELETE;
                    } else if (item.rotateHitRect.contains(x, y)) {
                        if (selectedItem != null) {
                            selectedItem.selected = false;
                        }

                        selectedItem = item;
                        selectedItem.selected = true;
                        mode = MODE_ROTATE;
                        lastX = x;
                        lastY = y;
                        handled = true;
                    } else if (item.frame.contains(x, y)) {
                        if (selectedItem != null) {
                            selectedItem.selected = false;
                        }

                        selectedItem = item;
                        selectedItem.selected = true;
                        mode = MODE_MOVE;
                        lastX = x;
                        lastY = y;
                        invalidate();
                        handled = true;
                    }
                }

                // Mode still idle here means no handle or frame was hit, so the selection is
                // cleared.
                if (!handled && selectedItem != null && mode == MODE_IDLE) {
                    selectedItem.selected = false;
                    selectedItem = null;
                    invalidate();
                }

                // Deletes during the down itself, and only if no later sticker in the loop
                // replaced MODE_DELETE. Every real id passes index > 0 because ids start at 1.
                if (index > 0 && mode == MODE_DELETE) {
                    items.remove(index);
                    mode = MODE_IDLE;
                    invalidate();
                    break;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_IDLE;
                // Returns false for up and cancel.
                handled = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_MOVE) {
                    float dX = x - lastX;
                    float dY = y - lastY;

                    if (selectedItem != null) {
                        selectedItem.translate(dX, dY);
                        invalidate();
                    }

                    lastX = x;
                    lastY = y;

                    handled = true;
                } else if (mode == MODE_ROTATE) {
                    float dX = x - lastX;
                    float dY = y - lastY;

                    if (selectedItem != null) {
                        // Passes the delta rather than the absolute position, because
                        // scaleAndRotate adds it to the rotate handle's centre.
                        selectedItem.scaleAndRotate(lastX, lastY, dX, dY);
                        invalidate();
                    }

                    lastX = x;
                    lastY = y;

                    handled = true;
                } else {
                    // Moves outside a drag are still reported as handled.
                    handled = true;
                }
                break;
        }

        return handled;
    }

    /**
     * Returns the live map, so changes to it change what this view draws.
     */
    public LinkedHashMap<Integer, StickerItem> getBank() {
        return items;
    }

    /**
     * Removes every sticker without recycling their bitmaps; release does that.
     */
    public void clear() {
        items.clear();
        invalidate();
    }

    /**
     * Puts item in the selected sticker's place (same id, same draw order), or adds it when none
     * is selected. select marks it as the selected sticker.
     */
    public void replaceItem(StickerItem item, boolean select) {
        Integer id = null;
        for (Integer key : items.keySet()) {
            // Compares by identity to find the selected sticker's id.
            if (items.get(key) == selectedItem) {
                id = key;
            }
        }
        // Reusing the id replaces the value in place, so the sticker keeps its draw position in
        // the LinkedHashMap.
        items.put(id != null ? id : ++idCounter, item);
        if (select) {
            if (selectedItem != null) {
                selectedItem.selected = false;
            }
            selectedItem = item;
            item.selected = true;
        }
        invalidate();
    }

    /** Frees the stickers' bitmaps; the view is empty afterwards. */
    public void release() {
        for (StickerItem item : items.values()) {
            // The map is cleared right after, so onDraw never reaches a recycled bitmap.
            item.bitmap.recycle();
        }
        items.clear();
        selectedItem = null;
    }
}
