/*
 * Feeds a list view with goods search results, one row per item. Each row shows a cover image, a
 * name, up to two short note labels and a price. resetData replaces the backing list and notifies
 * observers. getCount, getItem and getView all read that same list by position, so any position
 * passed in must be below the size set by the last resetData call.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.Goods_search;
import com.fenrenix.m6go.ui.util.ViewScaler;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds Goods_search rows into item_good. resetData copies the given items into its own list, so
 * later edits to the caller's list appear only after another resetData call.
 */
public class GoodsListAdapter extends BaseAdapter {

    /**
     * Layout inflated for each new row, set once in the constructor to item_good.
     */
    private int layoutRes;
    private Context context;
    private List<Goods_search> goodsList;


    public GoodsListAdapter(Context context)
    {
        this.layoutRes      = R.layout.item_good;
        this.goodsList      = new ArrayList<Goods_search>();
        this.context        = context;
    }

    public void resetData(List<Goods_search> goodsList)
    {
        this.goodsList.clear();
        this.goodsList.addAll(goodsList);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated and scaled by the screen width factor only when no recycled view is
        // given, so a recycled row is never scaled twice.
        if (convertView == null) {
            convertView = View.inflate(this.context, this.layoutRes, null);
            ViewScaler.scale(convertView, M6go.screenWidthScale);
        }

        Goods_search goods = goodsList.get(position);
        // The tag holds the bound goods object rather than a view holder, so the four child views
        // are looked up again on every bind.
        convertView.setTag(goods);
        // 控制item中各个控件位置
        SimpleDraweeView goodPicture = (SimpleDraweeView) convertView.findViewById(R.id.img_cover_ig);
        TextView goodName = (TextView) convertView.findViewById(R.id.txt_good_name_ig);
        LinearLayout noteInfo = (LinearLayout) convertView.findViewById(R.id.layout_note_info_ig);
        TextView goodPrice = (TextView) convertView.findViewById(R.id.txt_price_ig);

        goodPicture.setImageURI(Uri.parse(goods.DefaultPhotoUrl));
        goodName.setText(goods.GoodsName);


        // 先删除 所有的 添加 view
        noteInfo.removeAllViews();
        if (goods.GoodsNote.length > 0)
        {
            int len = goods.GoodsNote.length;
            int i = 0;
            // The loop visits every note with i, while j counts the labels actually added. A note
            // is skipped if it is longer than four characters or once two labels are shown. For
            // notes {"ab", "abcde", "cd", "ef"}: "ab" is added (j=1), "abcde" is skipped for
            // length, "cd" is added (j=2), and "ef" is skipped because j reached 2, so two labels
            // appear.
            for (int j = 0; i < len; i++) {
                View childView = View.inflate(this.context, R.layout.item_note, null);
                ViewScaler.scale(childView, M6go.screenWidthScale);
                TextView subTitle = (TextView) childView.findViewById(R.id.txt_item_in);
                // 如果 标签次数超出限制 或者 所取内容超出长度则跳过
                if ((goods.GoodsNote[i].length() > 4) || (j >= 2)) {

                } else {
                    subTitle.setText(goods.GoodsNote[i]);
                    noteInfo.addView(childView);
                    j++;
                }
            }
        }

        // Concatenating with an empty string converts Price to its string form, so setText
        // receives text whatever Price's type is.
        goodPrice.setText(goods.Price + "");
        return convertView;
    }
}
