/*
 * Lists coupons in a ListView, each with an expandable restriction panel and a button that opens
 * the coupon's target screen. addCoupons keeps a per-row expanded flag in step with the coupon
 * list. getView reads that flag to draw each recycled row, and the row's click handler toggles it.
 * The couponMode passed to the constructor fixes the styling for all rows: mode 1 draws usable
 * coupons with expand and use actions, while any other value draws greyed, inert rows.
 * openCouponTarget picks the destination screen from the coupon's fields in a fixed order of
 * precedence.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.CouponNew;
import com.fenrenix.m6go.ui.activity.FastGoodsListActivityNew;
import com.fenrenix.m6go.ui.activity.GoodsListNewActivity;
import com.fenrenix.m6go.ui.activity.Html5Activity;
import com.fenrenix.m6go.ui.activity.M6BrandActivity;
import com.fenrenix.m6go.ui.activity.RecommentGoodsListActivity;
import com.fenrenix.m6go.ui.util.ViewScaler;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CouponAdapter2 extends BaseAdapter {
    private List<CouponNew> coupons = new ArrayList<CouponNew>();
    /**
     * One flag per coupon, index-aligned with coupons; it outlives view recycling, so a row
     * scrolled back into view reopens in the state the user left it.
     */
    private ArrayList<Boolean> expanded = new ArrayList<Boolean>();
    private Context context;
    private int couponMode;

    //友盟统计
    public HashMap<String,String> clickStats = new HashMap<String, String>();

    public CouponAdapter2(Context context, int couponMode) {
        this.couponMode = couponMode;
        this.context = context;
    }

    /**
     * Appends a page of coupons, or replaces the whole list when clearData is true. Each new
     * coupon gets a collapsed flag, so expanded and coupons stay the same length, e.g. 10 existing
     * plus 5 added gives 15 entries in both.
     */
    public void addCoupons(List<CouponNew> coupons, boolean clearData) {
        if (clearData) {
            expanded.clear();
            this.coupons.clear();
        }
        for (int i = 0; i < coupons.size(); i++) {
            expanded.add(false);
        }
        this.coupons.addAll(coupons);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CouponViewHolder holder = null;
        // View-holder reuse: the findViewById lookups run once per inflated row, and the holder is
        // carried on the view's tag for later binds.
        if (convertView == null) {
            holder = new CouponViewHolder();
            convertView = View.inflate(context, R.layout.item_coupon_new_2, null);
            ViewScaler.scaleView(convertView, M6go.screenWidthScale);
            holder.backgroundLayout = (RelativeLayout) convertView.findViewById(R.id.ll_coupon_bg);
            holder.topBackground = (RelativeLayout) convertView.findViewById(R.id.rl_coupon_top_bg);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_coupon_title);
            holder.useLayout = (LinearLayout) convertView.findViewById(R.id.ll_to_use);
            holder.newTag = (TextView) convertView.findViewById(R.id.isNew);
            holder.priceBeforeView = (TextView) convertView.findViewById(R.id.tv_price_before);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_price);
            holder.priceDescView = (TextView) convertView.findViewById(R.id.tv_coupon_price_desc);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_coupon_time);
            holder.descView = (TextView) convertView.findViewById(R.id.tv_coupon_desc);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.arrow);
            holder.limitLayout = (RelativeLayout) convertView.findViewById(R.id.ll_coupon_limit);
            holder.limitGoodsView = (TextView) convertView.findViewById(R.id.tv_coupon_limit_goods);
            holder.limitPlatformView = (TextView) convertView.findViewById(R.id.tv_coupon_limit_platform);
            convertView.setTag(holder);
        } else {
            holder = (CouponViewHolder) convertView.getTag();
        }

        final CouponNew coupon = coupons.get(position);
        holder.titleView.setText(coupon.couponName);
        holder.priceView.setText(String.valueOf(coupon.cMoney));
        holder.priceDescView.setText(coupon.couponDisplay);
        //解析时间
        String str[] = coupon.validDate.split("\\(");
        // validDate is split on '(' (escaped because split takes a regex). When there is a
        // parenthesised part, the text before it is drawn grey and the rest red with the '('
        // restored, e.g. "A(B)" gives a grey "A" and a red "(B)". Only the first two pieces are
        // used, and a value with no '(' is shown unchanged.
        if (str.length > 1) {
            //时间限制内容
            String contentTimeStr = "<font color=\"#666666\">".concat(str[0])
                    .concat("</font>");
            //时间限制关键字部分
            String keyTimeStr = "<font color=\"#ff4a4a\">".concat("(")
                    .concat(str[1])
                    .concat("</font>");
            holder.timeView.setText(Html.fromHtml(contentTimeStr + keyTimeStr));
        } else {
            holder.timeView.setText(coupon.validDate);
        }
        holder.descView.setText(coupon.couponTypeStr);
        // couponMode is fixed for the adapter's lifetime, so every row takes the same branch.
        if (couponMode == 1) {
            //可使用
            holder.topBackground.setBackgroundResource(R.drawable.coupon_use_bg);
            holder.priceBeforeView.setTextColor(Color.parseColor("#ff4a4a"));
            holder.priceView.setTextColor(Color.parseColor("#ff4a4a"));
            holder.useLayout.setVisibility(View.VISIBLE);
            // With neither platform nor description there is nothing to expand, so the arrow is
            // hidden and the header is disabled so that its click listener does not fire.
            if (TextUtils.isEmpty(coupon.couponPlatform) && TextUtils.isEmpty(coupon.description)) {
                holder.arrowView.setVisibility(View.GONE);
                holder.topBackground.setEnabled(false);
            } else {
                holder.arrowView.setVisibility(View.VISIBLE);
                holder.topBackground.setEnabled(true);
                if (!TextUtils.isEmpty(coupon.description)) {
                    holder.limitGoodsView.setVisibility(View.VISIBLE);
                    holder.limitGoodsView.setText(coupon.description);
                } else {
                    holder.limitGoodsView.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(coupon.couponPlatform)) {
                    holder.limitPlatformView.setVisibility(View.VISIBLE);
                    holder.limitPlatformView.setText(coupon.couponPlatform);
                } else {
                    holder.limitPlatformView.setVisibility(View.GONE);
                }
            }
            // Final copy for the anonymous listener; the listener is replaced on every bind, so it
            // always refers to this row's position and holder.
            final CouponViewHolder capturedHolder = holder;
            holder.topBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // Flips the stored flag and updates the arrow and panel in place, without a
                    // data-set refresh.
                    if (expanded.get(position)) {
                        expanded.set(position, false);
                        capturedHolder.arrowView.setBackgroundResource(R.drawable.coupon_arrow_bottom);
                        capturedHolder.limitLayout.setVisibility(View.GONE);
                    } else {
                        expanded.set(position, true);
                        capturedHolder.arrowView.setBackgroundResource(R.drawable.coupon_arrow_top);
                        capturedHolder.limitLayout.setVisibility(View.VISIBLE);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            // Applies the stored flag on every bind, because a recycled view may still show
            // another row's expanded state.
            if (expanded.get(position)) {
                holder.arrowView.setBackgroundResource(R.drawable.coupon_arrow_top);
                holder.limitLayout.setVisibility(View.VISIBLE);
            } else {
                holder.arrowView.setBackgroundResource(R.drawable.coupon_arrow_bottom);
                holder.limitLayout.setVisibility(View.GONE);
            }
            if (coupon.isShowNew) {
                holder.newTag.setVisibility(View.VISIBLE);
            } else {
                holder.newTag.setVisibility(View.GONE);
            }

            // The use button opens the coupon's destination through openCouponTarget.
            holder.useLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    openCouponTarget(coupon);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        } else {
            //不可使用
            holder.topBackground.setBackgroundResource(R.drawable.coupon_nouse_bg);
            // Greyed row: the arrow and panel are hidden, the use button is INVISIBLE so it keeps
            // its space, and the header is disabled.
            holder.priceBeforeView.setTextColor(Color.parseColor("#979797"));
            holder.priceView.setTextColor(Color.parseColor("#979797"));
            holder.arrowView.setVisibility(View.GONE);
            holder.limitLayout.setVisibility(View.GONE);
            holder.useLayout.setVisibility(View.INVISIBLE);
            holder.topBackground.setEnabled(false);
        }

        return convertView;
    }

    /**
     * Holds one row's child views so getView finds them only once per inflated view.
     */
    static class CouponViewHolder {
        RelativeLayout backgroundLayout;//背景
        RelativeLayout topBackground;
        TextView titleView;//标题
        LinearLayout useLayout;//去使用按钮的布局
        TextView newTag;//new标识
        TextView priceBeforeView;//面额的前面部分RMB
        TextView priceView;//面额
        TextView priceDescView;//面额后面的描述
        TextView timeView;//有效期
        TextView descView;//券类型
        RelativeLayout limitLayout;//限制信息布局
        ImageView arrowView;//箭头
        TextView limitGoodsView;//限制商品类型
        TextView limitPlatformView;//限制平台
    }

    /**
     * Chooses a single destination in order: a non-empty activeUrl wins, then isSel == 1, then
     * couponType 1, 2 or 3. A coupon matching none of these opens nothing, and only the URL branch
     * records an analytics event.
     */
    private void openCouponTarget(final CouponNew coupon) {
        if (!TextUtils.isEmpty(coupon.activeUrl)) {
            // The map is shared across clicks, so it is cleared before the single key is written
            // and sent as a Umeng event.
            clickStats.clear();
            clickStats.put("click_coupon", "点击优惠券项");
            com.umeng.analytics.MobclickAgent.onEvent(context,"SELF_coupon_list", clickStats);

            Intent intent = new Intent(context, Html5Activity.class);
            intent.putExtra("HTML5_URL", coupon.activeUrl);
            context.startActivity(intent);
        } else if (coupon.isSel == 1) {
            // Fast goods list in mode 4, passing the coupon's type and title, and its value as the
            // batch number.
            Intent intent = new Intent(context, FastGoodsListActivityNew.class);
            intent.putExtra("FALSH_GOODS_LIST_TYPE", 4);
            intent.putExtra("couponType", coupon.couponType);
            intent.putExtra("FAST_GOODS_LIST_TITLE", coupon.couponTypeTitle);
            intent.putExtra("FAST_GOODS_BATCHNUMBER", coupon.couponValue);
            context.startActivity(intent);
        } else if (coupon.couponType == 1) {
            Intent intent = new Intent(context, RecommentGoodsListActivity.class);
            intent.putExtra("titleName", coupon.couponTypeTitle);
            context.startActivity(intent);
        } else if (coupon.couponType == 2) {
            Intent intent = new Intent(context, M6BrandActivity.class);
            // couponValue must be an integer string here, e.g. "25" becomes brand id 25; any other
            // text makes Integer.parseInt throw NumberFormatException.
            intent.putExtra("brandId", Integer.parseInt(coupon.couponValue));
            intent.putExtra("titleName", coupon.couponTypeTitle);
            context.startActivity(intent);
        } else if (coupon.couponType == 3) {
            Intent intent = new Intent(context, GoodsListNewActivity.class);
            intent.putExtra("from", "TypeFragment");
            intent.putExtra("title", coupon.couponTypeTitle);
            // Same parse rule as the brand branch, here for a catalog id.
            intent.putExtra("catalogId", Integer.parseInt(coupon.couponValue));
            context.startActivity(intent);
        }
    }
}
