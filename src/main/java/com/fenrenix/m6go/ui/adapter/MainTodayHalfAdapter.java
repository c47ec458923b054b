/*
 * Feeds a RecyclerView of half-price goods, with each cell sized to half the screen width.
 * appendItems adds items in batches and also sets an adapter-wide display mode that controls the
 * half-price icon. The adapter is itself the click listener for every cell: binding stores the
 * item and its position as view tags, and onClick reads them back to call the registered
 * OnItemDataClickListener.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.Main.HalfPriceDataList;
import com.fenrenix.m6go.ui.listener.OnItemDataClickListener;
import com.fenrenix.m6go.ui.util.ViewScaler;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class MainTodayHalfAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private final Context context;
    private OnItemDataClickListener<HalfPriceDataList> itemClickListener;
    /**
     * Shared by all rows: the value from the latest appendItems call decides the icon for every
     * bound row, not just the new batch.
     */
    private int mode = 0;
    private List<HalfPriceDataList> items = new ArrayList<>();

    public MainTodayHalfAdapter(Context context) {
        this.context = context;
    }

    public void setItemClickListener(OnItemDataClickListener<HalfPriceDataList> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void appendItems(ArrayList<HalfPriceDataList> itemList, int mode) {
        this.mode = mode;
        // New items go after the existing ones, and notifyDataSetChanged rebinds all rows, so a
        // mode change also reaches earlier items.
        items.addAll(itemList);
        notifyDataSetChanged();
    }

    public void clearItems() {
        // Only empties the list; the RecyclerView is not told until a later notify, such as the
        // one in appendItems.
        items.clear();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recycle_item_today_half, parent, false);
        ViewScaler.scaleView(view, M6go.screenWidthScale);
        // One listener instance serves all cells, so the clicked item is recovered from the view's
        // tags rather than from a captured variable.
        view.setOnClickListener(this);
        return new HalfPriceHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HalfPriceHolder) {
            HalfPriceDataList itemData = items.get(position);
            ((HalfPriceHolder) holder).photoView.setImageURI(Uri.parse(itemData.photoUrl));
            // Mode 1 shows the half-price icon; any other mode hides it with GONE.
            if(mode == 1){
                ((HalfPriceHolder) holder).halfPriceIcon.setVisibility(View.VISIBLE);
            }else{
                ((HalfPriceHolder) holder).halfPriceIcon.setVisibility(View.GONE);
            }
            ((HalfPriceHolder) holder).titleView.setText(itemData.goodsName);
            ((HalfPriceHolder) holder).moneyView.setText(itemData.price);
            // These tags are what onClick reads, and they are rewritten on every bind, so a
            // recycled view reports its current item and position.
            holder.itemView.setTag(R.id.tag_view_object, itemData);
            holder.itemView.setTag(R.id.tag_view_position, position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // With no listener set, clicks are only traced and otherwise ignored.
        if (itemClickListener != null) {
            HalfPriceDataList data = (HalfPriceDataList) v.getTag(R.id.tag_view_object);
            itemClickListener.onItemDataClick(v, data, (Integer) v.getTag(R.id.tag_view_position));
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    class HalfPriceHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView photoView;
        TextView titleView;
        TextView moneyView;
        TextView oldMoneyView;
        ImageView halfPriceIcon;

        public HalfPriceHolder(View itemView) {
            super(itemView);
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // Width is half the display width in pixels, so a 1080 px wide screen gives 540 px
            // cells. Height is 200 times the screen height factor, converted by ViewScaler.
            layoutParams.width = context.getResources().getDisplayMetrics().widthPixels / 2;
            layoutParams.height = ViewScaler.toPixels(200 * M6go.screenHeightScale);
            photoView = (SimpleDraweeView) itemView.findViewById(R.id.simple_today_half_item);
            halfPriceIcon = (ImageView) itemView.findViewById(R.id.img_half_price_icon);
            titleView = (TextView) itemView.findViewById(R.id.text_today_item_title);
            moneyView = (TextView) itemView.findViewById(R.id.text_today_item_money);
            oldMoneyView = (TextView) itemView.findViewById(R.id.text_today_item_old_money);
        }
    }


}
