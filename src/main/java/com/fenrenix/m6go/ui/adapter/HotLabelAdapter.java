/*
 * Binds HotLabel.HotLabelInfo entries to label rows showing an image, name and description, and
 * reports item taps through an OnItemPositionClickListener. The layoutType given to the
 * constructor is fixed for the adapter's life and picks between two item layouts in
 * createItemViewHolder, while binding uses the same LabelViewHolder lookups for both. The tag list
 * is held by reference, so getItemCount follows its current size.
 */
package com.fenrenix.m6go.ui.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.HotLabel;
import com.fenrenix.m6go.ui.listener.OnItemPositionClickListener;
import com.fenrenix.m6go.ui.util.ViewScaler;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class HotLabelAdapter extends RecyclerView.Adapter {
    private List<HotLabel.HotLabelInfo> tags;
    /**
     * Null until setOnItemClickListener is called; it is read at tap time, not at bind time.
     */
    private OnItemPositionClickListener listener;

    /**
     * Compared only against 0; any other value selects the scaled item_label layout.
     */
    private int layoutType;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder only returns LabelViewHolder instances.
        bindItemViewHolder((LabelViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public HotLabelAdapter(List<HotLabel.HotLabelInfo> tags, int layoutType) {
        this.tags = tags;
        this.layoutType = layoutType;
    }

    public LabelViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view;
        // layout type 0 uses the horizontal item layout
        if (layoutType == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_label_horizontal, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_label, parent, false);
            // Only this layout is scaled by screenWidthScale; the horizontal layout is used at its
            // inflated size.
            ViewScaler.scaleView(view, M6go.screenWidthScale);
        }

        return new LabelViewHolder(view);
    }

    public void bindItemViewHolder(LabelViewHolder holder, final int position) {
        if (!TextUtils.isEmpty(tags.get(position).tagPic)) {
            holder.imageView.setImageURI(Uri.parse(tags.get(position).tagPic));
        } else {
            holder.imageView.setImageURI(Uri.parse("res:///2130837702"));
        }
        holder.nameText.setText(tags.get(position).tagName);
        holder.descText.setText(tags.get(position).description);

        // The handler is replaced on every bind so it always carries the position of the row now
        // shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (listener != null) {
                    // Passes 0 as the second argument; the position is the one captured when this
                    // row was bound.
                    listener.onItemClick(v, 0, position);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Follows the current size of the shared list, so an empty list shows no rows.
        return tags.size();
    }

    public void setOnItemClickListener(OnItemPositionClickListener listener) {
        this.listener = listener;
    }

    public static class LabelViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView imageView;
        public TextView nameText;
        public TextView descText;

        public LabelViewHolder(View itemView) {
            super(itemView);

            imageView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_item_img);
            nameText = (TextView) itemView.findViewById(R.id.tv_item_name);
            descText = (TextView) itemView.findViewById(R.id.tv_item_desc);
        }
    }
}
