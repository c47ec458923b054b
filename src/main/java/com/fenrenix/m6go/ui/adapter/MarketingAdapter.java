/*
 * Binds marketing entries into RecyclerView cards with an image, title, selling point, module tip,
 * price, struck-through market price and an optional link row. Taps on the image use the entry's
 * own target, and taps on the link row use its sub-module's link target; both go through
 * ActivityRouter.openTarget. setData replaces the list and refreshes. Each position gets its own
 * view type, so a holder is only reused for the same position.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.Marketing;
import com.fenrenix.m6go.ui.util.ActivityRouter;
import com.fenrenix.m6go.ui.util.ViewScaler;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;

/**
 * 营销适配器
 */
public class MarketingAdapter extends RecyclerView.Adapter<MarketingAdapter.MarketingHolder> {

    private Context context;
    private ArrayList<Marketing.DataList> dataList = new ArrayList<>();

    public MarketingAdapter(Context context) {
        this.context = context;
    }

    @Override
    public MarketingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateItem(parent, viewType);
    }

    public MarketingHolder inflateItem(ViewGroup parent, int viewType) {
        // Inflated without a parent and scaled by the screen-width factor before the holder caches
        // its child views.
        View view = View.inflate(context, R.layout.item_marketing, null);
        ViewScaler.scaleView(view, M6go.screenWidthScale);
        MarketingHolder holder = new MarketingHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MarketingHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(MarketingHolder holder, final int position) {
        final Marketing.DataList data = dataList.get(position);
        // A null entry binds nothing, so its card keeps the inflated defaults or whatever an
        // earlier bind left in it.
        if (data != null) {
            holder.photoView.setImageURI(Uri.parse(data.imgesUrl));
            holder.photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    ActivityRouter.openTarget(context, data.dataType, data.dataValue, data.dataValue, 2, 2, "MainActivity");
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            holder.titleView.setText(data.goodsName);
            holder.descView.setText(data.sellingPiont);
            // subModule is read without a null check, so a non-null entry with no subModule throws
            // here.
            holder.moduleNameView.setText(data.subModule.moduleTips);
            holder.priceView.setText(String.valueOf(data.subModule.price));
            // An empty or null market price hides the view with INVISIBLE, which keeps its space
            // in the layout, while the link row below uses GONE.
            if (!TextUtils.isEmpty(data.subModule.marketPriceNew)) {
                holder.marketPriceView.setVisibility(View.VISIBLE);
                // When a yen sign is present, only the part from the last yen sign to the end is
                // struck: for "Was ¥99" the span covers "¥99", from index 4 to 7.
                if(data.subModule.marketPriceNew.contains("¥")){
                    try {
                        SpannableString spannableString = new SpannableString(data.subModule.marketPriceNew);
                        int indexOf = data.subModule.marketPriceNew.lastIndexOf("¥");
                        spannableString.setSpan(new StrikethroughSpan(),indexOf,data.subModule.marketPriceNew.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // The paint-level strike flag is cleared first, because if it were still
                        // set from another bind the whole text would be struck and the span would
                        // add nothing.
                        holder.marketPriceView.getPaint().setFlags(holder.marketPriceView.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                        holder.marketPriceView.setText(spannableString);
                    } catch (Exception e) {
                        holder.marketPriceView.setText(String.valueOf(data.subModule.marketPriceNew));
                        // The strike flag is added to the paint's existing flags. The
                        // strike then covers the entire text.
                        holder.marketPriceView.getPaint().setFlags(holder.marketPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                }else{
                    // Without a yen sign there is no start index for a span, so the whole text is
                    // struck through the paint flag.
                    holder.marketPriceView.setText(String.valueOf(data.subModule.marketPriceNew));
                    holder.marketPriceView.getPaint().setFlags(holder.marketPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }
            } else {
                holder.marketPriceView.setVisibility(View.INVISIBLE);
            }
            // No link text means no link row; otherwise the row shows the text and routes to the
            // sub-module's link target.
            if (TextUtils.isEmpty(data.subModule.linkFont)) {
                holder.arrowLayout.setVisibility(View.GONE);
            } else {
                holder.arrowLayout.setVisibility(View.VISIBLE);
                holder.moreView.setText(String.valueOf(data.subModule.linkFont));
                holder.arrowLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        ActivityRouter.openTarget(context, data.subModule.linkDataType, data.subModule.linkDataValue,data.subModule.linkDataValue , 2, 2, "MainActivity");
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every position a separate view type, so RecyclerView
        // creates a holder per position and does not bind one position's holder to another.
        return position;
    }

    public void setData(ArrayList<Marketing.DataList> data) {
        dataList.clear();
        // data must not be null, because addAll would throw after the list had already been
        // cleared.
        dataList.addAll(data);
        notifyDataSetChanged();
    }

    class MarketingHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView photoView;
        public TextView titleView;
        public TextView descView;
        public TextView moduleNameView;
        public TextView priceView;
        public TextView marketPriceView;
        public LinearLayout arrowLayout;
        public TextView moreView;

        public MarketingHolder(View itemView) {
            super(itemView);
            photoView = (SimpleDraweeView) itemView.findViewById(R.id.img);
            titleView = (TextView) itemView.findViewById(R.id.title);
            descView = (TextView) itemView.findViewById(R.id.desc);
            moduleNameView = (TextView) itemView.findViewById(R.id.tv_module_name);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            marketPriceView = (TextView) itemView.findViewById(R.id.tv_market_price);
            arrowLayout = (LinearLayout) itemView.findViewById(R.id.ll_arrow);
            moreView = (TextView) itemView.findViewById(R.id.tv_module_more);
        }
    }
}
