/*
 * Feeds a RecyclerView with thumbnails of local image files taken from imagePaths, followed by an
 * add tile while fewer than five images are held. getItemCount and getItemViewType decide the
 * layout together: the slot just past the last path is the add tile, and every other slot is an
 * image. onBindViewHolder wires each image's corner button to rightTopClick, which removes that
 * path from the shared list and rebinds everything. It wires the add tile to onClick, which
 * reports to the OnIndexChangedListener given through setListener.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.ui.listener.OnIndexChangedListener;
import com.fenrenix.m6go.ui.util.ViewScaler;
import com.fenrenix.m6go.ui.widget.RightTopViewLayout;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class CommentImageAdapter extends RecyclerView.Adapter implements View.OnClickListener, RightTopViewLayout.RightTopClickListener {

    private final LayoutInflater inflater;
    /**
     * View-type ids compared in onCreateViewHolder; addViewType is also the value handed to the
     * listener when the add tile is tapped.
     */
    private final int imageViewType = 10;
    private final int addViewType = 11;

    /**
     * The caller's list itself, not a copy, so removals made in rightTopClick are seen by whoever
     * passed it in.
     */
    public List<String> imagePaths;
    private Context context;
    private OnIndexChangedListener listener;
    /**
     * Cap on images: the add tile is offered only while the list holds fewer than this many paths.
     */
    private int maxImageCount = 5;

    public CommentImageAdapter(Context context, List<String> imagePaths) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.imagePaths = imagePaths;
    }

    public void setListener(OnIndexChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Both real layouts are scaled by the screen-width factor right after inflation, so item
        // sizes follow the device width.
        if (imageViewType == viewType) {
            View view = inflater.inflate(R.layout.comment_recycle_image_item, parent, false);
            ViewScaler.scaleView(view, M6go.screenWidthScale);
            holder = new ImageViewHolder(view);
        } else if (addViewType == viewType) {
            View view = inflater.inflate(R.layout.comment_recycle_add_item, parent, false);
            ViewScaler.scaleView(view, M6go.screenWidthScale);
            holder = new AddImageViewHolder(view);
        } else {
            // Any other view type gets an empty placeholder view, so this method never returns
            // null.
            holder = new RecyclerView.ViewHolder(new View(context)) {
                @Override
                public String toString() {
                    return super.toString();
                }
            };
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ImageViewHolder)
        {
            String src = "file:///" + imagePaths.get(position);
            ((ImageViewHolder) holder).image.setImageURI(Uri.parse(src));
            ((ImageViewHolder) holder).container.setOnChildViewClick(this);
            ((ImageViewHolder) holder).container.setTag(position);
        } else if (holder instanceof AddImageViewHolder) {
            // Shows or hides the add tile by its position; when it is shown, its click is routed
            // to onClick.
            if (position > maxImageCount) {
                ((AddImageViewHolder) holder).addButton.setVisibility(View.GONE);
            } else {
                ((AddImageViewHolder) holder).addButton.setVisibility(View.VISIBLE);
                String countText = imagePaths.size() + "/" + (maxImageCount + 1);
                ((AddImageViewHolder) holder).addButton.setOnClickListener(this);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The first slot past the images is the add tile, e.g. with 3 paths positions 0-2 are
        // images and 3 is the add tile.
        if (position == imagePaths.size())
            return addViewType;
        else
            return imageViewType;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the add tile while under the cap: 3 paths give 4 items, while 5 paths
        // give 5 items and no add tile.
        if (imagePaths.size() < maxImageCount)
            return imagePaths.size() + 1;
        else
            return imagePaths.size();
    }

    @Override
    public void onClick(View v) {
        // The enter and exit calls bracket the handler for the NBS click-trace engine and must
        // stay paired.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (null != listener) {
            // Only the add tile's id is handled, and it reports the constant addViewType (11)
            // rather than a list position.
            switch (v.getId()) {
                case R.id.relative_add_image:
                    listener.onIndexChanged(addViewType);
                    break;
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView image;
        RightTopViewLayout container;

        public ImageViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.image_show_picture);
            container = (RightTopViewLayout) itemView.findViewById(R.id.group_relative);
            GenericDraweeHierarchy hierarchy = image.getHierarchy();
            RoundingParams rounding = hierarchy.getRoundingParams();
            // Rounds the thumbnail's corners by 10 units scaled by the screen-width factor.
            rounding.setCornersRadius((float) ViewScaler.scaleDp(10 * M6go.screenWidthScale));
            hierarchy.setRoundingParams(rounding);
        }
    }

    class AddImageViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout addButton;

        public AddImageViewHolder(View itemView) {
            super(itemView);
            addButton = (RelativeLayout) itemView.findViewById(R.id.relative_add_image);
        }
    }

    @Override
    public void rightTopClick(View v) {
        // The tag holds the position stored in onBindViewHolder.
        Integer removeIndex = (Integer) v.getTag();
        if (null != removeIndex) {
            // intValue() selects List.remove(int), which removes by index; passing the Integer
            // would pick remove(Object) and look for an equal element instead.
            imagePaths.remove(removeIndex.intValue());
        }
        // A full refresh rebinds every item, so the remaining images get tags matching their new
        // positions and the add tile returns once the list is below the cap.
        notifyDataSetChanged();
    }
}
