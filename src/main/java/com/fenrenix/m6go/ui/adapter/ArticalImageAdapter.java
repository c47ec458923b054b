/*
 * Shows picked image paths as a row of picture tiles followed by one add tile, used when attaching
 * pictures to an article. getItemCount reports one more item than imagePaths holds, and
 * getItemViewType marks that last position as the add type, so onCreateViewHolder and
 * onBindViewHolder both split on it. Tapping a tile's corner control calls rightTopClick, which
 * removes that path from the shared list using the position tag set during binding. Tapping the
 * add tile forwards TYPE_ADD to the listener.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.ui.listener.OnIndexChangedListener;
import com.fenrenix.m6go.ui.util.ViewScaler;
import com.fenrenix.m6go.ui.widget.RightTopViewLayout;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

/**
 * 发文章上传图片的 控件
 */
public class ArticalImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, RightTopViewLayout.RightTopClickListener {
    /**
     * View-type codes. TYPE_ADD is also the value handed to the listener when the add tile is
     * tapped.
     */
    private final int TYPE_IMAGE = 10;               //item类型标识
    private final int TYPE_ADD = 11;
    private Context context;                               //上下文环境
    /**
     * Public and kept by reference rather than copied. Removals here change the caller's list, and
     * the caller's own additions appear once it notifies the adapter.
     */
    public List<String> imagePaths;                          //图片地址
    private final LayoutInflater inflater;
    /**
     * Compared against the add tile's position, which equals the path count. The tile therefore
     * stays visible up to 5 paths and is hidden from 6 on.
     */
    private int maxImages = 5;

    private OnIndexChangedListener listener;

    public ArticalImageAdapter(Context context, List<String> imagePaths) {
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

        if (TYPE_IMAGE == viewType) {
            View v = inflater.inflate(R.layout.artical_recycle_image_item, parent, false);
            ViewScaler.scaleView(v, M6go.screenWidthScale);
            holder = new ImageViewHolder(v);
        } else if (TYPE_ADD == viewType) {//如果是添加item
            View v = inflater.inflate(R.layout.artical_recycle_add_item, parent, false);//获取布局
            ViewScaler.scaleView(v, M6go.screenWidthScale);
            holder = new AddImageViewHolder(v);
        } else {
            //随便初始化，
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
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Picture tiles occupy every position below imagePaths.size(). The position is stored as
        // the corner layout's tag so rightTopClick knows which path to drop.
        if (holder instanceof ImageViewHolder) {
            ((ImageViewHolder) holder).imageView.setImageURI(Uri.parse("file:///" + imagePaths.get(position)));
            ((ImageViewHolder) holder).rightTopLayout.setOnChildViewClick(this);
            ((ImageViewHolder) holder).rightTopLayout.setTag(position);
        } else if (holder instanceof AddImageViewHolder) {
            // Here position equals imagePaths.size(). With 5 paths, 5 > 5 is false and the tile
            // shows; with 6 paths it is hidden.
            if (position > maxImages) {
                ((AddImageViewHolder) holder).addLayout.setVisibility(View.GONE);
            } else {
                ((AddImageViewHolder) holder).addLayout.setVisibility(View.VISIBLE);
                String number = imagePaths.size() + "/" + (maxImages + 1);
                ((AddImageViewHolder) holder).numberText.setText("");
                ((AddImageViewHolder) holder).addLayout.setOnClickListener(this);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 paths, positions 0-2 are pictures and position 3 is the add tile. An empty list
        // yields only the add tile.
        return position == imagePaths.size() ? TYPE_ADD : TYPE_IMAGE;
    }

    @Override
    public int getItemCount() {
        return imagePaths.size() + 1;
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView imageView;
        RightTopViewLayout rightTopLayout;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.image_show_picture);
            rightTopLayout = (RightTopViewLayout) itemView.findViewById(R.id.group_relative);
            //按屏幕比例设置图片的圆角参数
            com.facebook.drawee.generic.GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
            com.facebook.drawee.generic.RoundingParams roundingParams = hierarchy.getRoundingParams();
            // The radius scales with the screen: for a scale of 1.5, toPixelSize receives 15.
            roundingParams.setCornersRadius((float) ViewScaler.toPixelSize(M6go.screenWidthScale * 10));
            hierarchy.setRoundingParams(roundingParams);
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);

        // The listener gets TYPE_ADD (11) as its index argument. With a null listener the tap is
        // ignored, but the trace enter and exit calls still run.
        if (listener != null)
            switch (v.getId()) {
                case R.id.relative_add_image:

                    listener.onIndexChanged(TYPE_ADD);

                    break;
            }
        NBSEventTraceEngine.onClickEventExit();
    }


    @Override
    public void rightTopClick(View view) {
        // The tag holds the position from the last bind. The int cast selects List.remove(int
        // index) rather than remove(Object), and a null tag skips the removal.
        Integer position = (Integer) view.getTag();
        if (position != null) {
            imagePaths.remove((int)position);
        }
        // A full refresh rebinds every tile, so the remaining tiles receive new position tags.
        // Without it, tiles after the removed one would keep their old, shifted indices.
        notifyDataSetChanged();
    }

    class AddImageViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout addLayout;
        TextView numberText;

        public AddImageViewHolder(View itemView) {
            super(itemView);
            addLayout = (RelativeLayout) itemView.findViewById(R.id.relative_add_image);
            numberText = (TextView) itemView.findViewById(R.id.text_number);
        }
    }
}
