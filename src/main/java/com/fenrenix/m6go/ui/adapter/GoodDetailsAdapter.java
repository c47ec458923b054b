/*
 * Backs a list of goods photos for an AdapterView, each row an item_img view showing the
 * SmallPhotos URL of one map. resetData copies in a new list and redraws. getView reuses rows
 * where it can and reloads the image and tag on every call.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.ui.util.ViewScaler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 商品详情适配器
 */
public class GoodDetailsAdapter extends BaseAdapter {

    // 商品图片
    private List<Map<String, String>> photos = new ArrayList<>();

    private Context context;

    //商品详情Item
    private int layoutRes = R.layout.item_img;

    public GoodDetailsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the maps in, so the adapter doesn't keep the caller's list.
     */
    public void resetData(List<Map<String, String>> photos) {
        this.photos.clear();
        this.photos.addAll(photos);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = View.inflate(context, layoutRes, null);
            //视图适应比例
            ViewScaler.scale(convertView, M6go.screenWidthScale);
        }

        Map<String, String> data = photos.get(position);

        // The row's tag is set to the SmallPhotos URL on every bind, so code holding the view can
        // read which photo it shows.
        convertView.setTag(data.get("SmallPhotos"));

        ImageView imageView = (ImageView) convertView.findViewById(R.id.img_ii);
        imageView.setImageURI(Uri.parse(data.get("SmallPhotos")));
        return convertView;
    }
}
