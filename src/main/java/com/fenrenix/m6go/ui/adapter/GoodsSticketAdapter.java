/*
 * Lists goods attached to an article in rows with a cover image, name, price and, for group items,
 * a group tag. setGoods copies the given items into its own list and notifies observers. getView
 * binds each item by position through a view holder created once per inflated row and stored as
 * its tag.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.ArticleSearchGoods;
import com.fenrenix.m6go.ui.util.ViewScaler;

import java.util.ArrayList;
import java.util.List;

public class GoodsSticketAdapter extends BaseAdapter {

    private Context context;
    private List<ArticleSearchGoods> goodsList;


    public GoodsSticketAdapter(Context context)
    {
        this.goodsList = new ArrayList<ArticleSearchGoods>();
        this.context = context;
    }

    public void setGoods(List<ArticleSearchGoods> goodsList)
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

        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(this.context, R.layout.item_goods_sticket, null);
            ViewScaler.scale(convertView, M6go.screenWidthScale);

            viewHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_item_article_goods);
            viewHolder.coverImage = (SimpleDraweeView) convertView.findViewById(R.id.img_cover);
            viewHolder.groupTagText = (TextView) convertView.findViewById(R.id.txt_group_tag);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.txt_good_name);
            viewHolder.priceText = (TextView) convertView.findViewById(R.id.txt_price);

            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }

        ArticleSearchGoods goods = goodsList.get(position);

        viewHolder.coverImage.setImageURI(Uri.parse(goods.goodsPhoto));

        // When isGroup equals 1, the tag is shown and the name gets ten leading spaces. Otherwise
        // the tag is made INVISIBLE, which keeps its layout space, and the bare name is used. Both
        // branches set visibility and text, so a recycled row never keeps the previous item's tag
        // or padding.
        if (goods.isGroup == 1) {
            viewHolder.groupTagText.setVisibility(View.VISIBLE);
            viewHolder.nameText.setText("          " + goods.goodsName);


        }else{
            viewHolder.groupTagText.setVisibility(View.INVISIBLE);
            viewHolder.nameText.setText(goods.goodsName);
        }

        // The price follows a ¥ sign; a price of 59 is shown as "¥59".
        viewHolder.priceText.setText("\u00a5" + goods.price);

        return convertView;
    }

    /**
     * Holds the child views looked up once when a row is inflated, so later binds reach them
     * through the row's tag.
     */
    class ViewHolder{
        private RelativeLayout itemLayout;
        private SimpleDraweeView coverImage;
        private TextView groupTagText;
        private TextView nameText;
        private TextView priceText;
    }

}
