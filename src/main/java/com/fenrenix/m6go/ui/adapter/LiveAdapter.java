/*
 * Feeds a RecyclerView of live entries, showing one image per LiveDataList. Creating a holder
 * inflates and scales item_live and makes the adapter itself the item view's click listener.
 * Binding stores the shown LiveDataListItems and its position as view tags, and onClick reads
 * those tags back and forwards them to the optional OnItemDataClickListener. The tags exist only
 * once a row has been bound, which RecyclerView's create-then-bind order provides before any
 * click.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.Main.LiveDataList;
import com.fenrenix.m6go.entity.Main.LiveDataListItems;
import com.fenrenix.m6go.ui.listener.OnItemDataClickListener;
import com.fenrenix.m6go.ui.util.ViewScaler;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;

/**
 * 直播适配器
 */

public class LiveAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;
    /**
     * Replaced in place by setLiveList, so the adapter never shares the caller's list.
     */
    private ArrayList<LiveDataList> liveList = new ArrayList<>();
    private OnItemDataClickListener<LiveDataListItems> itemClickListener;

    public LiveAdapter(Context context) {
        this.context = context;
    }

    public void setItemClickListener(OnItemDataClickListener<LiveDataListItems> listener) {
        this.itemClickListener = listener;
    }

    public void setLiveList(ArrayList<LiveDataList> liveList) {
        this.liveList.clear();
        this.liveList.addAll(liveList);
        notifyDataSetChanged();
    }

    public LiveViewHolder createLiveViewHolder(ViewGroup vp, int vt) {
        // Inflated against the parent with attachToRoot false, so the XML layout params apply
        // without adding the view yet.
        View itemView = LayoutInflater.from(vp.getContext()).inflate(R.layout.item_live, vp, false);
        ViewScaler.scaleView(itemView, M6go.screenWidthScale);
        LiveViewHolder holder = new LiveViewHolder(itemView);
        // One listener serves every row; which row was tapped comes from the row's tags, not from
        // the listener.
        itemView.setOnClickListener(this);
        return holder;
    }

    public void bindLiveViewHolder(LiveViewHolder holder, final int position) {
        // Only the first element of each entry's dataItems is used, so every LiveDataList needs at
        // least one item or get throws.
        LiveDataListItems data = liveList.get(position).dataItems.get(0);
        holder.image.setImageURI(data.imgesUrl);
        holder.itemView.setTag(R.id.tag_view_object,data);
        // The position is boxed here because onClick casts the tag back to Integer.
        holder.itemView.setTag(R.id.tag_view_position,Integer.valueOf(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createLiveViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindLiveViewHolder((LiveViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return liveList.size();
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // With no listener set, clicks are still traced but do nothing else.
        if (itemClickListener != null) {
            itemClickListener.onItemDataClick(v,(LiveDataListItems)v.getTag(R.id.tag_view_object),(Integer)v.getTag(R.id.tag_view_position));
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    public static class LiveViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;

        public LiveViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.iv_list_item_orderdetail_goods_img);
        }
    }
}
