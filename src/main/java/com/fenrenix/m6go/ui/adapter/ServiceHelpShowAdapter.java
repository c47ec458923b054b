/*
 * Shows a row of images from URL strings in a RecyclerView. setUrls copies the strings into the
 * adapter's list and notifies. onCreateViewHolder delegates to createHolder, which inflates and
 * scales the cell. onBindViewHolder delegates to bindImage, which hands the parsed URL at that
 * position to the cell's image view.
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
import com.fenrenix.m6go.ui.util.ViewScaler;

import java.util.ArrayList;

public class ServiceHelpShowAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Owned list that setUrls copies into, so the caller's list can change afterwards without
     * affecting the rows.
     */
    private ArrayList<String> urls = new ArrayList<String>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ServiceHelpShowAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindImage((ViewHolder) holder, position);
    }

    /**
     * Inflated against the list for the layout's root params, not attached. Scaling is applied once
     * here, not on bind.
     */
    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_service_help_show, parent, false);
        //缩放
        ViewScaler.scaleView(view,M6go.screenWidthScale);
        return new ViewHolder(view);
    }

    public void bindImage(ViewHolder holder, int position) {
        holder.image.setImageURI(Uri.parse(urls.get(position)));
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so the RecyclerView recycles a holder only for the
        // position that created it. With 5 URLs, up to 5 holders are built.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView image;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.img_service_help_show);
        }
    }

    public void setUrls(ArrayList<String> urls) {
        this.urls.clear();
        this.urls.addAll(urls);
        this.notifyDataSetChanged();
    }
}
