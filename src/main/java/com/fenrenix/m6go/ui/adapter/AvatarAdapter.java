package com.fenrenix.m6go.ui.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.ui.listener.OnItemPositionClickListener;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class AvatarAdapter extends RecyclerView.Adapter {

    /**
     * Null until setOnItemClickListener is called; taps before then are ignored.
     */
    private OnItemPositionClickListener listener;

    /**
     * Indexed directly by adapter position, so only the first getItemCount() entries are ever
     * looked up.
     */
    private String[] imageUris = {
            "res:///2130837654",
            "res:///2130837655",
            "res:///2130837657",
            "res:///2130837658",
            "res:///2130837659",
            "res:///2130837660",
            "res:///2130837661",
            "res:///2130837662",
            "res:///2130837663",
            "res:///2130837664",
            "res:///2130837656"
    };

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns AvatarViewHolder instances.
        bindItemViewHolder((AvatarViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public AvatarViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_avatar, parent, false);
        return new AvatarViewHolder(view);
    }

    public void bindItemViewHolder(AvatarViewHolder holder, final int position) {
        // position is final so the anonymous listener can capture it; each rebind replaces the
        // listener with one for the new position.
        holder.avatarImage.setImageURI(Uri.parse(imageUris[position]));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (listener != null) {
                    // The second argument is always 0 here; only the position tells items apart.
                    listener.onItemClick(v, 0, position);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    public int getItemCount() {
        // 11 URIs minus 2 gives 9 items, so positions 0 to 8 are bound and the last two array
        // entries are not read.
        return imageUris.length - 2;
    }

    public void setOnItemClickListener(OnItemPositionClickListener listener) {
        this.listener = listener;
    }

    public static class AvatarViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView avatarImage;

        public AvatarViewHolder(View itemView) {
            super(itemView);

            avatarImage = (SimpleDraweeView) itemView.findViewById(R.id.sdv_item_avatar);
        }
    }
}
