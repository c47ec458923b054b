/*
 * Fills a ViewPager with a ZoomPhotoAdapter over a list of photo URLs and opens it at the
 * requested index. When the intent carries no list, it falls back to the shared Db entry and then
 * to an empty list.
 */
package com.fenrenix.m6go.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.fenrenix.m6go.R;
import com.fenrenix.m6go.dao.Db;
import com.fenrenix.m6go.ui.adapter.ZoomPhotoAdapter;

import java.util.ArrayList;

/**
 * 全屏查看大图，可缩放、左右滑动，点击图片关闭。
 * 图片列表来自 GOOD_DETAILS_LARGE_PHOTO_URLS；旧版详情页把列表存在 Db 的 "url" 下。image_position 为初始显示的位置。
 */
public class ZoomPhotoActivity extends BaseActivity {

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoom_photo);

        ArrayList<String> photoUrls = getIntent().getStringArrayListExtra("GOOD_DETAILS_LARGE_PHOTO_URLS");
        // The Db value is used only when it is an ArrayList; otherwise an empty list is used, so
        // the adapter never receives null. The unchecked cast does not check the element types.
        if (photoUrls == null) {
            photoUrls = Db.get("url") instanceof ArrayList ? (ArrayList<String>) Db.get("url") : new ArrayList<String>();
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.zoom_photo_viewpager);
        viewPager.setAdapter(new ZoomPhotoAdapter(this, photoUrls));
        // With no "image_position" extra, the pager starts at index 0.
        viewPager.setCurrentItem(getIntent().getIntExtra("image_position", 0));
    }
}
