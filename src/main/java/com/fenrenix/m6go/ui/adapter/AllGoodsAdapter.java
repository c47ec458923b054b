/*
 * Shows a list of goods images in a RecyclerView. addGoods appends entries and clearGoods empties
 * the list; both refresh the whole view. Each bound item view carries its goods object and
 * position as view tags. The adapter itself is the single click listener for every item: it reads
 * those tags back and forwards them to the optional OnItemDataClickListener.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.Main.SudokuProceedDataList;
import com.fenrenix.m6go.ui.listener.OnItemDataClickListener;
import com.fenrenix.m6go.ui.util.ViewScaler;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class AllGoodsAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private final LayoutInflater inflater;
    private Context context;
    private List<SudokuProceedDataList> goodsList = new ArrayList<>();

    private OnItemDataClickListener<SudokuProceedDataList> clickListener;

    public AllGoodsAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemDataClickListener<SudokuProceedDataList> listener) {
        this.clickListener = listener;
    }

    /**
     * Appends to the current list rather than replacing it, then refreshes everything.
     */
    public void addGoods(ArrayList<SudokuProceedDataList> goods) {
        goodsList.addAll(goods);
        notifyDataSetChanged();
    }

    /**
     * Empties the list and refreshes the view.
     */
    public void clearGoods() {
        goodsList.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_all_goods_simple, parent, false);
        ViewScaler.scale(view, M6go.screenWidthScale);
        // One shared listener is set when the view is created. Because the tags are reset on every
        // bind, a recycled view reports the item it currently shows.
        view.setOnClickListener(this);
        return new GoodsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GoodsViewHolder) {
            SudokuProceedDataList goods = goodsList.get(position);
            // If goods or its image URL is null, the image is left unchanged.
            if (goods != null && goods.imgesUrl != null)
                ((GoodsViewHolder) holder).image.setImageURI(Uri.parse(goods.imgesUrl));
            // Both tags are set even when goods is null, so the click handler always finds a
            // position.
            holder.itemView.setTag(R.id.tag_view_object, goods);
            holder.itemView.setTag(R.id.tag_view_position, position);
        }
    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Clicks are ignored when no listener is set. The position tag is cast to Integer and
        // unboxed for the callback.
        if (clickListener != null)
            clickListener.onItemDataClick(view, (SudokuProceedDataList) view.getTag(R.id.tag_view_object), (Integer) view.getTag(R.id.tag_view_position));
        NBSEventTraceEngine.onClickEventExit();
    }

    class GoodsViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView image;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            // The image view is looked up once per holder.
            image = (SimpleDraweeView) itemView.findViewById(R.id.all_goods_simple);
        }
    }
}
