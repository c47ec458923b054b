/*
 * Lists hot tags inside an ArticleSearchLabelActivity, each row showing a tag's picture and name.
 * setData copies the tags into the adapter's own list and refreshes. getView binds a row and
 * attaches a click handler that logs a Umeng analytics event and hands the tapped HotTag back to
 * the activity through returnTag. The constructor's context must be that activity, because it is
 * cast to it.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.HotTag;
import com.fenrenix.m6go.ui.activity.ArticleSearchLabelActivity;
import com.fenrenix.m6go.ui.util.ViewScaler;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;

public class LabelAdapter extends BaseAdapter {
    private Context context;
    private ArticleSearchLabelActivity activity;
    private LayoutInflater inflater;
    private ArrayList<HotTag> tagList = new ArrayList<>();

    public LabelAdapter(Context context) {
        this.context = context;
        // Throws ClassCastException for any other kind of context, so this adapter can only be
        // created from that activity.
        this.activity = (ArticleSearchLabelActivity) context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return tagList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        LabelViewHolder holder = null;
        if (view == null) {
            holder = new LabelViewHolder();
            view = inflater.inflate(R.layout.recycle_item_label, null);
            ViewScaler.scaleView(view, M6go.screenWidthScale);
            holder.layout = (LinearLayout) view.findViewById(R.id.ll_label);
            holder.photo = (SimpleDraweeView) view.findViewById(R.id.img_label_photo);
            holder.desc = (TextView) view.findViewById(R.id.txt_label_desc);
            view.setTag(holder);
        } else {
            holder = (LabelViewHolder) view.getTag();
        }
        HotTag tag = tagList.get(position);
        holder.photo.setImageURI(Uri.parse(tag.tagPic));
        holder.desc.setText(tag.tagName);
        // A new listener is set on each bind so that it captures the position being bound now. A
        // recycled row therefore reports its current tag, not the one it first showed.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enter and exit calls bracket the click body for the NBS trace engine; the
                // analytics event and returnTag run between them.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                //友盟统计 搜索出的标签
                com.umeng.analytics.MobclickAgent.onEvent(context, "MQ_publish_finaledit", ((ArticleSearchLabelActivity) context).buildEventLabel("dianjisousuodebiaoqian", "点击搜索出的标签"));
                activity.returnTag(tagList.get(position));
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return view;
    }

    public void setData(ArrayList<HotTag> tagList) {
        // Clears, then copies, so later changes to the caller's list do not reach the rows until
        // setData is called again.
        this.tagList.clear();
        this.tagList.addAll(tagList);
        notifyDataSetChanged();
    }

    class LabelViewHolder {
        public LinearLayout layout;
        public SimpleDraweeView photo;
        public TextView desc;
    }
}
