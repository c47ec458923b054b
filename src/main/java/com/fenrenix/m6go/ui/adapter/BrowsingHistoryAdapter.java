/*
 * Shows the user's browsing history of goods, one row each with image, name, price and browse
 * time. Each row is styled by stock status: an available item shows its time, while an
 * out-of-stock or delisted item gets a dark label overlay and a "find similar" button. That button
 * logs an analytics event and opens the goods list for the item's category. `setHistory` replaces
 * the whole list and redraws it.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.BrowsingHistoty;
import com.fenrenix.m6go.ui.activity.GoodsListNewActivity;
import com.fenrenix.m6go.ui.util.ViewScaler;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class BrowsingHistoryAdapter extends BaseAdapter {

    private ArrayList<BrowsingHistoty> history = new ArrayList<>();
    private Context context;
    /**
     * Public and reused for every tap. It is cleared before each event, so the event carries only
     * the single find-same entry.
     */
    public HashMap<String, String> clickParams = new HashMap<>();
    /**
     * Always gives two decimals, for example 12.5 becomes "12.50" and 3 becomes "3.00".
     */
    private DecimalFormat priceFormat = new DecimalFormat("0.00");

    public BrowsingHistoryAdapter(Context context) {
        this.context = context;
    }

    public void setHistory(ArrayList<BrowsingHistoty> history) {
        this.history.clear();
        this.history.addAll(history);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return history.size();
    }

    @Override
    public Object getItem(int position) {
        return history.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        BrowsingHistoryViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_item_borwsing_history_goods, null);
            ViewScaler.scaleView(convertView, M6go.screenWidthScale);
            holder = new BrowsingHistoryViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.goods_name);
            holder.goodsImage = (SimpleDraweeView) convertView.findViewById(R.id.goods_img);
            holder.priceText = (TextView) convertView.findViewById(R.id.price);
            holder.timeText = (TextView) convertView.findViewById(R.id.time);
            holder.statusText = (TextView) convertView.findViewById(R.id.shape_bg);
            holder.findSameButton = (Button) convertView.findViewById(R.id.find_same);
            holder.dividerLine = convertView.findViewById(R.id.divider_line);
            convertView.setTag(holder);
        } else {
            holder = (BrowsingHistoryViewHolder) convertView.getTag();
        }

        final BrowsingHistoty item = history.get(position);
        holder.nameText.setText(item.goodsName);
        holder.priceText.setText(priceFormat.format(item.price));
        // `isEmpty` also catches null, so `Uri.parse` always gets a string, "" when there is no
        // photo.
        holder.goodsImage.setImageURI(Uri.parse(TextUtils.isEmpty(item.defaultPhotoUrl) ? "" : item.defaultPhotoUrl));
        holder.timeText.setText(item.browseTime);

        // The cast needs the label's background to be a `GradientDrawable`. `mutate()` gives this
        // view its own drawable state, so changing the colour here does not tint other rows that
        // share the same background resource.
        GradientDrawable drawable = (GradientDrawable)holder.statusText.getBackground().mutate();
        // Status 0 shows the browse time over a transparent label. Statuses 1 and 2 hide the time,
        // show the find-same button and put their text on translucent black. Any other status
        // leaves the views as they were last bound.
        if (item.status == 0){
            holder.statusText.setText("");
            holder.findSameButton.setVisibility(View.GONE);
            holder.timeText.setVisibility(View.VISIBLE);
            drawable.setColor(Color.parseColor("#00000000"));
        }else if (item.status == 1){
            holder.statusText.setText("无货");
            holder.findSameButton.setVisibility(View.VISIBLE);
            holder.timeText.setVisibility(View.GONE);
            drawable.setColor(Color.parseColor("#66000000"));
        }else if (item.status == 2){
            holder.statusText.setText("下架");
            holder.findSameButton.setVisibility(View.VISIBLE);
            holder.timeText.setVisibility(View.GONE);
            drawable.setColor(Color.parseColor("#66000000"));
        }

        // The item is captured per bind and the listener is replaced each time, so a recycled
        // button opens the category of the row it now shows.
        holder.findSameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                clickParams.clear();
                clickParams.put("click_find_same","点击找相似");
                MobclickAgent.onEvent(context, "SELF_foot_history", clickParams);
                Intent intent = new Intent(context, GoodsListNewActivity.class);
                // The target activity gets "TypeFragment" as its source, the category name as its
                // title, and the category id.
                intent.putExtra("from", "TypeFragment");
                intent.putExtra("title", item.className);
                intent.putExtra("catalogId", item.classId);
                context.startActivity(intent);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // The last row hides its divider. Both branches are set because recycled views keep
        // whatever visibility they had before.
        if (position == history.size() - 1) {
            holder.dividerLine.setVisibility(View.GONE);
        } else {
            holder.dividerLine.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    static class BrowsingHistoryViewHolder {
        SimpleDraweeView goodsImage;
        TextView nameText;
        TextView priceText;
        TextView timeText;
        TextView statusText;
        View dividerLine;
        Button findSameButton;
    }

}
