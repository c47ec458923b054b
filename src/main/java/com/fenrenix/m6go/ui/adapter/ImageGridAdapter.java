/*
 * Grid of chosen image files for the publish page. getItemCount adds one extra cell while fewer
 * than nine paths are held. onBindViewHolder treats the position equal to the list size as that
 * add cell: it shows only the add button and wires it to report action 11. Every other position
 * loads its file path as a local file Uri. With nine or more paths, no add cell exists.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.ui.listener.ImageItemListener;
import com.fenrenix.m6go.ui.util.ViewScaler;

import java.io.File;
import java.util.List;

/**
 * 发布页的图片格子：已选图片，不满 9 张时末尾多一格“添加”，点它回调动作 11
 */
public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.ImageHolder> {
    private Context context;
    /**
     * Held by reference, so changes made by the owner appear once the adapter is notified.
     */
    private List<String> filePaths;
    private ImageItemListener listener;

    public ImageGridAdapter(Context context, List<String> filePaths) {
        this.context = context;
        this.filePaths = filePaths;
    }

    public void setImageItemListener(ImageItemListener listener) {
        this.listener = listener;
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_publish_image, parent, false);
        ViewScaler.scaleView(view, M6go.screenWidthScale);
        return new ImageHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        // For example, with 3 paths there are 4 cells and position 3 is the add cell; with 9
        // paths, position never reaches 9.
        boolean add = position == filePaths.size();
        holder.image.setVisibility(add ? View.GONE : View.VISIBLE);
        holder.addButton.setVisibility(add ? View.VISIBLE : View.GONE);
        if (add) {
            // Only the add branch sets a listener; image cells get none here.
            holder.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onImageAction(11);
                    }
                }
            });
        } else {
            holder.image.setImageURI(Uri.fromFile(new File(filePaths.get(position))));
        }
    }

    @Override
    public int getItemCount() {
        return filePaths.size() < 9 ? filePaths.size() + 1 : filePaths.size();
    }

    public static class ImageHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView image;
        public ImageView addButton;

        public ImageHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.publish_image);
            addButton = (ImageView) itemView.findViewById(R.id.publish_image_add);
        }
    }
}
