/*
 * Lists keyword search results in the same item_goods_sticket row layout used for article goods,
 * showing cover, name and price with the group tag always hidden. setData copies the given results
 * and notifies observers. getView binds them through a view holder kept as each row's tag.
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
import com.fenrenix.m6go.entity.KeywordSearchGoods;
import com.fenrenix.m6go.ui.activity.ArticleSearchGoodsActivity;
import com.fenrenix.m6go.ui.util.ViewScaler;

import java.util.ArrayList;
import java.util.List;

public class GoodsSticketSearchAdapter extends BaseAdapter {

    private Context context;
    private ArticleSearchGoodsActivity activity;
    private List<KeywordSearchGoods> keywordGoodsList;


    public GoodsSticketSearchAdapter(Context context)
    {
        this.keywordGoodsList = new ArrayList<KeywordSearchGoods>();
        this.context = context;
        // The context is cast to ArticleSearchGoodsActivity, so this adapter can only be built
        // with that activity. Any other Context throws ClassCastException here.
        this.activity = (ArticleSearchGoodsActivity) context;
    }

    public void setData(List<KeywordSearchGoods> keywordGoodsList)
    {
        this.keywordGoodsList.clear();
        this.keywordGoodsList.addAll(keywordGoodsList);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return keywordGoodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return keywordGoodsList.get(position);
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

        KeywordSearchGoods goods = keywordGoodsList.get(position);

        viewHolder.coverImage.setImageURI(Uri.parse(goods.photoUrl));

        // GONE, unlike INVISIBLE, releases the tag's layout space, so the name is laid out as if
        // the tag were absent, and no leading spaces are added.
        viewHolder.groupTagText.setVisibility(View.GONE);
        // Concatenating with an empty string means a null name is shown as the text "null" rather
        // than passing null to setText.
        viewHolder.nameText.setText(goods.goodsName + "");
        // Shown after a ¥ sign, the same way as in the article goods list.
        viewHolder.priceText.setText("\u00a5" + goods.price);

        return convertView;
    }

    class ViewHolder{
        private RelativeLayout itemLayout;
        private SimpleDraweeView coverImage;
        private TextView groupTagText;
        private TextView nameText;
        private TextView priceText;
    }

}
