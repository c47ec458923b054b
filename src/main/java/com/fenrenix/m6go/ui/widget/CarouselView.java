/*
 * Shows a list of image URLs in a ViewPager and keeps an indicator in step: either a row of dots
 * built per image or an index/count text tag, refreshed on each page selection. Auto play is a
 * Runnable that reposts itself on the view's queue. startCarousel removes any queued copy before
 * posting, and dragging, turning auto play off, detaching or reset remove it. The URL list is
 * owned here, refilled from the caller's list on every set call, and read live by the adapter.
 */
package com.fenrenix.m6go.ui.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * 轮播图: pages through its images, every 3 s while auto play is on, with a row of dots (the
 * current one drawn with the highlight drawable) or an "index/count" tag under them. A tap on an
 * image reports its index to the CarouselListener.
 */
public class CarouselView extends FrameLayout {
    /**
     * Delay in ms between automatic page turns, and also before the first turn after each start.
     */
    private static final long INTERVAL = 3000;

    private final ViewPager pager;
    private final LinearLayout pointerLayout;
    private final TextView pageTag;
    /**
     * Refilled from the caller's list on every show, so later edits to the caller's list do not
     * reach the adapter.
     */
    private final ArrayList<String> urls = new ArrayList<>();
    private CarouselListener listener;
    /**
     * 0 means no highlight drawable; every dot, the current one included, then gets the plain
     * translucent white circle.
     */
    private int highLightRes;
    /**
     * Defaults to true, so setting images starts auto play unless setIsCarouseAutoPlay(false) came
     * first.
     */
    private boolean autoPlay = true;
    private SwipeRefreshLayout swipeRefreshLayout;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            // Wraps to the first image after the last: with 4 images, page 3 goes to 0. The modulo
            // needs a non-empty list, which holds because startCarousel only posts with more than
            // one image.
            pager.setCurrentItem((pager.getCurrentItem() + 1) % urls.size());
            // Reposting is what keeps auto play going until removeCallbacks drops it.
            postDelayed(this, INTERVAL);
        }
    };

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pointerLayout = new LinearLayout(context);
        LayoutParams pointerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        pointerParams.bottomMargin = Math.round(8 * density);
        addView(pointerLayout, pointerParams);
        pageTag = new TextView(context);
        pageTag.setTextColor(0xFFFFFFFF);
        pageTag.setPadding(Math.round(8 * density), Math.round(2 * density), Math.round(8 * density), Math.round(2 * density));
        pageTag.setVisibility(GONE);
        LayoutParams tagParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);
        tagParams.setMargins(0, 0, Math.round(12 * density), Math.round(12 * density));
        addView(pageTag, tagParams);
        // Selections from a swipe or from the timer both refresh the dots and the tag.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // A finger on the carousel holds the auto play and keeps the page's pull to
                // refresh from taking the gesture.
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setEnabled(state == ViewPager.SCROLL_STATE_IDLE);
                }
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    stopCarousel();
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // Idle restarts the timer from a full interval, so the next automatic turn
                    // comes 3 s after a swipe settles.
                    startCarousel();
                }
            }
        });
    }

    public void setHighLightPointer(int res) {
        highLightRes = res;
        // Repaints at once so the new drawable shows on the current dot.
        updateIndicator();
    }

    /**
     * From then on the given layout is disabled while the pager is dragging or settling; null
     * turns that off.
     */
    public void setmSwipeRefreshLayout(SwipeRefreshLayout layout) {
        swipeRefreshLayout = layout;
    }

    /** Shows the images with a dot per image; pointerRes is the current dot's drawable. */
    public void setImageUrls(ArrayList<String> imageUrls, CarouselListener listener, int pointerRes) {
        // Set before show, so the first updateIndicator already uses it.
        highLightRes = pointerRes;
        pageTag.setVisibility(GONE);
        show(imageUrls, listener);
        // Dots are hidden with one image or none, since there is nothing to page through.
        pointerLayout.setVisibility(urls.size() > 1 ? VISIBLE : GONE);
    }

    public void setImageResources(ArrayList<String> imageUrls, CarouselListener listener, int pointerRes) {
        setImageUrls(imageUrls, listener, pointerRes);
    }

    /** Shows the images with an "index/count" tag on the given background instead of dots. */
    public void setImages(ArrayList<String> imageUrls, CarouselListener listener, int tagBackgroundRes) {
        // show still builds one dot per image; they stay out of sight in this mode.
        pointerLayout.setVisibility(GONE);
        pageTag.setBackgroundResource(tagBackgroundRes);
        show(imageUrls, listener);
        // The tag reads e.g. 1/5 and is hidden only when there are no images.
        pageTag.setVisibility(urls.isEmpty() ? GONE : VISIBLE);
    }

    public void setIsCarouseAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        // Turning auto play on starts a fresh 3 s wait; turning it off cancels any queued turn.
        if (autoPlay) {
            startCarousel();
        } else {
            stopCarousel();
        }
    }

    public void startCarousel() {
        // Removing first keeps at most one turn queued, however often start is called.
        removeCallbacks(nextPage);
        // One image or none never auto-plays.
        if (autoPlay && urls.size() > 1) {
            postDelayed(nextPage, INTERVAL);
        }
    }

    public void stopCarousel() {
        removeCallbacks(nextPage);
    }

    /** Stops the auto play and goes back to the first image. */
    public void reset() {
        stopCarousel();
        if (!urls.isEmpty()) {
            // Jumps without animation; this is skipped on an empty list, which has no page 0.
            pager.setCurrentItem(0, false);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dropping the queued Runnable stops the timer from turning pages of a view that is no
        // longer in a window.
        stopCarousel();
        super.onDetachedFromWindow();
    }

    private void show(ArrayList<String> imageUrls, CarouselListener listener) {
        this.listener = listener;
        urls.clear();
        urls.addAll(imageUrls);
        pointerLayout.removeAllViews();
        // Dots are 6 dp squares with half that as a margin on each side, so neighbours sit 6 dp
        // apart. At density 2 that is 12 px dots, 12 px apart.
        int size = Math.round(6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < urls.size(); i++) {
            View pointer = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            pointerLayout.addView(pointer, params);
        }
        // A new adapter makes the pager drop its old pages and ask again for the count and pages.
        pager.setAdapter(new ImageAdapter());
        updateIndicator();
        // Restarts the timer for the new list, or only cancels it when there is at most one image.
        startCarousel();
    }

    private void updateIndicator() {
        // The current item is read from the pager, so the indicator is right after both swipes and
        // timer turns.
        int current = pager.getCurrentItem();
        for (int i = 0; i < pointerLayout.getChildCount(); i++) {
            View pointer = pointerLayout.getChildAt(i);
            // Every dot that is not current gets a new oval drawable on each call.
            if (i == current && highLightRes != 0) {
                pointer.setBackgroundResource(highLightRes);
            } else {
                GradientDrawable dot = new GradientDrawable();
                dot.setShape(GradientDrawable.OVAL);
                dot.setColor(0x80FFFFFF);
                pointer.setBackgroundDrawable(dot);
            }
        }
        // The text is 1-based, so the third of five reads 3/5. It is kept current even while the
        // tag is hidden.
        pageTag.setText((current + 1) + "/" + urls.size());
    }

    private class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Reads the live list; show changes the list only just before it sets a new adapter.
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key returned by instantiateItem is the page view itself.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // A new image view is built per page, and Fresco loads the URL into it.
            SimpleDraweeView image = new SimpleDraweeView(getContext());
            image.setImageURI(Uri.parse(urls.get(position)));
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // position is the page's index in urls, fixed when the page is created.
                        listener.onItemClick(position);
                    }
                }
            });
            container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view is enough because pages are not cached here.
            container.removeView((View) object);
        }
    }
}
