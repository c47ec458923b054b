/*
 * Pages through full-screen photos from a list of URLs. instantiateItem inflates and scales a
 * page, asks ImageLoader to load the URL into its PhotoView, and adds the page to the container.
 * destroyItem removes that same page. Tapping a photo finishes the host, which is cast to
 * ZoomPhotoActivity. The constructor also records the screen's pixel size.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.ui.activity.ZoomPhotoActivity;
import com.fenrenix.m6go.ui.util.ViewScaler;
import com.fenrenix.m6go.ui.widget.photoview.PhotoView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ZoomPhotoAdapter extends PagerAdapter {
    private Context context;
    /**
     * The empty default is replaced by the constructor argument, and the list is kept by
     * reference.
     */
    private List<String> photoUrls = new ArrayList<>();
    private final int screenWidth; // 当前设备水平方向像素个数
    private final int screenHeight; // 当前设备垂直方向像素个数

    public ZoomPhotoAdapter(Context context, List<String> photoUrls) {
        this.context = context;
        this.photoUrls = photoUrls;

        DisplayMetrics dm;
        // The size is read from the default display once, so the two fields keep construction-time
        // values after a rotation.
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    @Override
    public int getCount() {
        return photoUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view itself is the key object that instantiateItem returns, so identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = LayoutInflater.from(context).inflate(
                R.layout.viewpager_item_zoom_photo, container, false);
        ViewScaler.scaleView(itemView, M6go.screenWidthScale);
        PhotoView zoomPhoto = (PhotoView) itemView
                .findViewById(R.id.photo_view);

        // The image loads asynchronously into the PhotoView, so the page may be shown before its
        // picture arrives.
        ImageLoader.getInstance().displayImage(
                photoUrls.get(position), zoomPhoto);
        // The page must be added to the container before it is returned, or the pager would have
        // no view for this position.
        container.addView(itemView);
        zoomPhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A tap anywhere on the photo closes the viewer.
                NBSEventTraceEngine.onClickEventEnter(view, this);
                ((ZoomPhotoActivity) context).finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page view that instantiateItem returned for this position, so it can
        // be removed directly.
        container.removeView((View) object);
    }
}
