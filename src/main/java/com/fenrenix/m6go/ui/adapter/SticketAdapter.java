/*
 * Shows a row of rounded images, each loaded from an integer drawable resource id, and reports
 * taps to an OnItemDataClickListener. setItems copies the ids in and notifies. onCreateViewHolder
 * inflates and scales a cell and makes the adapter its click listener. onBindViewHolder loads the
 * image and stores the id and position as view tags, which onClick reads back to call the
 * listener. The first cell gets its own left margin.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.ui.listener.OnItemDataClickListener;
import com.fenrenix.m6go.ui.util.ViewScaler;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class SticketAdapter extends RecyclerView.Adapter implements View.OnClickListener{

    List<Integer> items =new ArrayList<Integer>();
    private Context context;
    private OnItemDataClickListener<Integer> listener;

    public SticketAdapter(Context context) {
        this.context = context;
    }

    /**
     * 设置监听
     * @param listener
     */
    public void setListener(OnItemDataClickListener<Integer> listener) {
        this.listener = listener;
    }

    /**
     * 设置数据
     * @param items
     */
    public void setItems(List<Integer> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //初始化视图
        View view= LayoutInflater.from(context).inflate(R.layout.recycle_item_imageview,parent,false);
        //设置缩放控件
        ViewScaler.scaleView(view,M6go.screenWidthScale);
        // One listener instance serves every cell. Which cell was tapped comes only from the tags
        // written in onBindViewHolder.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ViewHolder){
            ViewHolder viewHolder = (ViewHolder) holder;
            //设置图片
            viewHolder.image.setImageURI(Uri.parse("res:///" + items.get(position)));

            //设置数据与点击
            viewHolder.itemView.setTag(R.id.tag_view_object,items.get(position));
            viewHolder.itemView.setTag(R.id.tag_view_position,position);

            //单独设置第一个的位置
            if(position == 0){
                ViewGroup.LayoutParams params= viewHolder.itemView.getLayoutParams();
                RecyclerView.LayoutParams params02= (RecyclerView.LayoutParams) params;
                params02.leftMargin= ViewScaler.scaleSize(M6go.screenWidthScale * 12);
                viewHolder.itemView.setLayoutParams(params02);
            }else{
                RecyclerView.LayoutParams params02= (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
                params02.leftMargin= viewHolder.defaultLeftMargin;
                viewHolder.itemView.setLayoutParams(params02);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if(listener!=null){
            // Any bound cell carries both tags, so the listener gets the resource id and position
            // from that cell's latest bind.
            listener.onItemDataClick(v, (Integer) v.getTag(R.id.tag_view_object),(Integer) v.getTag(R.id.tag_view_position));
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        public SimpleDraweeView image;
        public int defaultLeftMargin;
        public ViewHolder(View itemView) {
            super(itemView);
            image=(SimpleDraweeView)itemView.findViewById(R.id.recycle_item_imageView);
            // Captured once, from the params the view got when inflated against the parent, before
            // any bind changes them.
            defaultLeftMargin=((ViewGroup.MarginLayoutParams) itemView.getLayoutParams()).leftMargin;

            GenericDraweeHierarchy hierarchy=image.getHierarchy();
            RoundingParams params=hierarchy.getRoundingParams();
            // The corner radius is 10 design units scaled by the screen width ratio, and it is set
            // back on the hierarchy after the change.
            params.setCornersRadius((float) ViewScaler.scaleSize(M6go.screenWidthScale *10));

            hierarchy.setRoundingParams(params);
        }
    }
}
