/*
 * Lays out groups of banner items as rows of tappable images, one or two per row, and passes taps
 * to an OnItemDataClickListener. getItemViewType picks the row layout from each group's item
 * count, and onCreateViewHolder inflates and scales that layout. onBindViewHolder loads the images
 * and stores each item and its group position as view tags. The holders register the adapter as
 * click listener, and onClick reads those tags back. addGroups appends and notifies.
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
import com.fenrenix.m6go.entity.Main.DataItems;
import com.fenrenix.m6go.entity.Main.GroupBannerDataList;
import com.fenrenix.m6go.ui.listener.OnItemDataClickListener;
import com.fenrenix.m6go.ui.util.ViewScaler;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页的顶部的功能导航的
 */
public class TopFuncAdapter extends RecyclerView.Adapter implements View.OnClickListener{

    /**
     * The three view types that getItemViewType returns and onCreateViewHolder switches on.
     */
    private final int TYPE_EMPTY=0;
    private final int TYPE_ONE_ITEM=1;
    private final int TYPE_TWO_ITEMS=2;
    private Context context;
    private OnItemDataClickListener<DataItems> listener;
    /**
     * Owned list that addGroups appends to, so a refresh needs clearGroups first.
     */
    private List<GroupBannerDataList> groups=new ArrayList<GroupBannerDataList>();

    public TopFuncAdapter(Context context) {
        this.context=context;
    }

    /**
     * 设置监听
     * @param listener
     */
    public void setListener(OnItemDataClickListener<DataItems> listener) {
        this.listener = listener;
    }

    /**
     * 添加数据
     * @param groups
     */
    public void addGroups(List<GroupBannerDataList> groups){
        this.groups.addAll(groups);
        notifyDataSetChanged();
    }

    /**
     * 清除数据
     */
    public void clearGroups(){
        // Does not notify, so the rows on screen change only when a later notify runs, such as the
        // one in addGroups.
        this.groups.clear();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each layout is inflated against the parent without attaching, and scaled once at
        // creation, not on bind.
        RecyclerView.ViewHolder holder=null;

        //一个条目的数据
        if(viewType == TYPE_ONE_ITEM){
            View oneView=LayoutInflater.from(this.context).inflate(R.layout.main_item_top_function01,parent,false);
            //设置缩放
            ViewScaler.scaleView(oneView,M6go.screenWidthScale);

            holder=new OneItemHolder(oneView);
        //两个条目的数据
        }else if(viewType == TYPE_TWO_ITEMS){
            View twoView=LayoutInflater.from(this.context).inflate(R.layout.main_item_top_function02,parent,false);
            //设置缩放
            ViewScaler.scaleView(twoView,M6go.screenWidthScale);

            holder=new TwoItemHolder(twoView);
        }else{
            // Groups whose dataItems is null get a bare View with no image and no listener.
            holder=new EmptyHolder(new View(this.context));
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GroupBannerDataList group=groups.get(position);

        // A one-item holder is cleared first, so a group with no item or image shows nothing.
        // Index 1 is read only in TwoItemHolder, which getItemViewType gives only to groups of
        // exactly two items.
        if(holder instanceof OneItemHolder){
            ((OneItemHolder) holder).image.setImageURI((Uri) null);
            ((OneItemHolder) holder).image.setTag(R.id.tag_view_object, null);
            ((OneItemHolder) holder).image.setTag(R.id.tag_view_position, null);
        }
        if(group.dataItems != null && group.dataItems.size() > 0){
            //条目1的数据控件
            if(holder instanceof OneItemHolder){
                // The first item and its URL must be non-null; when either is missing, the image
                // stays cleared from the reset above.
                if(group.dataItems.get(0) != null && group.dataItems.get(0).imgesUrl != null){
                    ((OneItemHolder)holder).image.setImageURI(Uri.parse(group.dataItems.get(0).imgesUrl));
                    //设置数据
                    ((OneItemHolder) holder).image.setTag(R.id.tag_view_object, group.dataItems.get(0));
                    //返回前台的position
                    ((OneItemHolder) holder).image.setTag(R.id.tag_view_position,position);
                }
            //条目2的数据控件
            }else if(holder instanceof TwoItemHolder){
                // Each side is tagged with its own item but the same group position, so a tap
                // tells the listener both which image and which row.
                if(group.dataItems.get(0) != null && group.dataItems.get(0).imgesUrl != null){
                    ((TwoItemHolder)holder).leftImage.setImageURI(Uri.parse(group.dataItems.get(0).imgesUrl));
                    //设置数据
                    ((TwoItemHolder) holder).leftImage.setTag(R.id.tag_view_object, group.dataItems.get(0));
                    //返回前台的position
                    ((TwoItemHolder) holder).leftImage.setTag(R.id.tag_view_position,position);
                }
                if(group.dataItems.get(1) != null && group.dataItems.get(1).imgesUrl != null){
                    ((TwoItemHolder)holder).rightImage.setImageURI(Uri.parse(group.dataItems.get(1).imgesUrl));
                    //设置数据
                    ((TwoItemHolder) holder).rightImage.setTag(R.id.tag_view_object, group.dataItems.get(1));
                    //返回前台的position
                    ((TwoItemHolder) holder).rightImage.setTag(R.id.tag_view_position,position);
                }

            }
        }
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null dataItems gives TYPE_EMPTY, and exactly two items give TYPE_TWO_ITEMS. Any other
        // non-null list, including an empty one or one with three items, gives TYPE_ONE_ITEM,
        // which shows at most the first item.
        GroupBannerDataList group=groups.get(position);

        if(group.dataItems!=null){
            if(group.dataItems.size()==2){
                return TYPE_TWO_ITEMS;
            }

            return TYPE_ONE_ITEM;
        }

        return TYPE_EMPTY;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The data-tag check means a tap on an image with nothing bound, such as a cleared
        // one-item image, does nothing. For the right image of the group at position 3, the
        // listener gets dataItems.get(1) and 3.
        if(listener!=null && v.getTag(R.id.tag_view_object)!=null){
            listener.onItemDataClick(v, (DataItems) v.getTag(R.id.tag_view_object),(Integer) v.getTag(R.id.tag_view_position));
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    //两条数据的条目
    class TwoItemHolder extends RecyclerView.ViewHolder{
        SimpleDraweeView leftImage;
        SimpleDraweeView rightImage;

        public TwoItemHolder(View itemView) {
            super(itemView);

            leftImage=(SimpleDraweeView)itemView.findViewById(R.id.top_function_item02_simple01);
            rightImage=(SimpleDraweeView)itemView.findViewById(R.id.top_function_item02_simple02);

            // Both images share the adapter as listener; which item was tapped comes from the tags
            // set at bind.
            leftImage.setOnClickListener(TopFuncAdapter.this);
            rightImage.setOnClickListener(TopFuncAdapter.this);
        }
    }
    //一条数据的条目
    class OneItemHolder extends RecyclerView.ViewHolder{
        SimpleDraweeView image;

        public OneItemHolder(View itemView) {
            super(itemView);

            image=(SimpleDraweeView)itemView.findViewById(R.id.top_function_item01_simple);

            image.setOnClickListener(TopFuncAdapter.this);
        }
    }

    //默认的Holder
    class EmptyHolder extends RecyclerView.ViewHolder{
        public EmptyHolder(View itemView) {
            super(itemView);
        }
    }
}
