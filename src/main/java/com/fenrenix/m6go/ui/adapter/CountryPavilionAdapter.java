/*
 * Lists the home page country pavilion tiles, one image per entry, and passes taps to a listener
 * that the caller sets. Each entry shows only the first of its dataItems, both for the image and
 * for what the listener receives. addData appends and clearData empties the list without notifying
 * RecyclerView, so the caller must call a notify method after them.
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
import com.fenrenix.m6go.entity.Main.NationalPavilionDataItems;
import com.fenrenix.m6go.entity.Main.NationalPavilionDataList;
import com.fenrenix.m6go.ui.listener.OnItemDataClickListener;
import com.fenrenix.m6go.ui.util.ViewScaler;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页国家馆apdater.
 */
public class CountryPavilionAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Each NationalPavilionDataList needs at least one dataItems element, or binding throws on
     * get(0).
     */
    private List<NationalPavilionDataList> dataList = new ArrayList<NationalPavilionDataList>();

    /**
     * May stay null; taps are then ignored.
     */
    private OnItemDataClickListener<NationalPavilionDataItems> listener;

    public CountryPavilionAdapter(Context context) {
        this.context = context;
    }

    public void addData(List<NationalPavilionDataList> dataList) {

        // Appends after the existing entries, so calling it twice without clearData in between
        // shows the tiles twice.
        this.dataList.addAll(dataList);
    }

    public void clearData() {

        dataList.clear();
    }

    public void setListener(OnItemDataClickListener<NationalPavilionDataItems> listener) {

        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CountryPavilionViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createItemHolder(parent, viewType);
    }

    public CountryPavilionViewHolder createItemHolder(ViewGroup parent, int viewType) {

        View layout = LayoutInflater.from(context).inflate(R.layout.item_home_country_pavilion, parent, false);

        //视图适应比例
        ViewScaler.scale(layout, M6go.screenWidthScale);

        return new CountryPavilionViewHolder(layout);
    }

    public void bindItem(CountryPavilionViewHolder holder, final int position) {
        // Only the first item of the entry is shown; any further items are ignored.
        NationalPavilionDataItems viewData = dataList.get(position).dataItems.get(0);

        holder.pictureImage.setImageURI(Uri.parse(viewData.imgesUrl));

        holder.pictureImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (listener != null) {
                    // The entry is looked up again by position at tap time, and the listener gets
                    // the tapped view, that entry's first item and the position.
                    listener.onItemDataClick(v, dataList.get(position).dataItems.get(0), position);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    public int getItemCount() {

        return dataList.size();
    }

    public class CountryPavilionViewHolder extends RecyclerView.ViewHolder {

        public final SimpleDraweeView pictureImage;

        public CountryPavilionViewHolder(View itemView) {
            super(itemView);
            pictureImage = (SimpleDraweeView) itemView.findViewById(R.id.sdv_home_country_pavilion_picture);
        }
    }
}
