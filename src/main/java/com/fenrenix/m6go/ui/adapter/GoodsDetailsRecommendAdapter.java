/*
 * Shows recommended goods in a RecyclerView. Each row has a Fresco picture, a price prefixed with
 * "¥", a name and a note. Rows are inflated and scaled once per holder, then rebound from the
 * current list. setRecommends swaps in a new list and redraws every row.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.GoodsDetailsRecommend;
import com.fenrenix.m6go.ui.util.ViewScaler;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailsRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    private List<GoodsDetailsRecommend> recommends;

    public GoodsDetailsRecommendAdapter(List<GoodsDetailsRecommend> recommends, Context context) {
        this.recommends = recommends;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_item_goods_details_recommend, parent, false);
        // Scaling runs only here, once per created view. Holders are reused across binds, so
        // scaling there would apply again to views already scaled.
        ViewScaler.scaleView(view, M6go.screenWidthScale);
        return new RecommendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever returns RecommendViewHolder, so this check passes for every
        // holder this adapter creates.
        if (holder instanceof RecommendViewHolder) {
            RecommendViewHolder recommendViewHolder = (RecommendViewHolder) holder;
            GoodsDetailsRecommend recommend = recommends.get(position);
            // photoUrl goes straight to Uri.parse, so it must be non-null.
            recommendViewHolder.picView.setImageURI(Uri.parse(recommend.photoUrl));
            // A price of 99 shows as "¥99".
            recommendViewHolder.priceText.setText(String.valueOf("¥" + recommend.price));
            recommendViewHolder.nameText.setText(recommend.goodsName);
            recommendViewHolder.noteText.setText(recommend.goodsNote);
        }
    }

    @Override
    public int getItemCount() {
        return recommends.size();
    }


    /**
     * Replaces the list reference instead of copying it, so later changes to the passed list show
     * up on the next bind. The full refresh rebinds every visible row.
     */
    public void setRecommends(ArrayList<GoodsDetailsRecommend> recommends) {
        this.recommends = recommends;
        notifyDataSetChanged();
    }

    static class RecommendViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView picView;

        TextView nameText;

        TextView priceText;

        TextView noteText;

        public RecommendViewHolder(View itemView) {
            super(itemView);
            picView = (SimpleDraweeView) itemView.findViewById(R.id.iv_list_item_goods_details_recommend_pic);
            nameText = (TextView) itemView.findViewById(R.id.tv_list_item_goods_details_recommend_name);
            priceText = (TextView) itemView.findViewById(R.id.tv_list_item_goods_details_recommend_price);
            noteText = (TextView) itemView.findViewById(R.id.tv_list_item_goods_details_recommend_note);
        }
    }

}
