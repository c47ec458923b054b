/*
 * Shows one flash-sale group's goods as a list in one of two modes chosen through setData. In
 * TYPE_SNAPPING mode the row button opens the goods detail page, or a catalog list when stock, the
 * per-user limit or the sale state rule out buying. In TYPE_REMINDER mode the button toggles a
 * reminder: the goods is inserted into or deleted from a local table through CartDao, and an
 * AlarmManager broadcast one minute before startTime is set or cancelled. type and startTime are
 * fields read when a button is tapped, so a later setData changes what already-bound buttons do.
 */
package com.fenrenix.m6go.ui.adapter;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.db.CartDao;
import com.fenrenix.m6go.entity.AlarmQiangGou;
import com.fenrenix.m6go.entity.SnappingGoods;
import com.fenrenix.m6go.ui.activity.GoodsDetailsActivity;
import com.fenrenix.m6go.ui.activity.GoodsListNewActivity;
import com.fenrenix.m6go.ui.util.ViewScaler;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 限时抢购
 */
public class SnappingGoodsAdapter extends BaseAdapter {

    /**
     * Mode codes passed to setData. They are not final, and the stock-out icon check in getView
     * compares type with the literal 0 that TYPE_REMINDER holds.
     */
    public static int TYPE_REMINDER = 0;     //即将开抢
    public static int TYPE_SNAPPING = 1;     //抢购中

    private Context context;

    private int type;

    /**
     * Owned by the adapter and refilled by setData. It is empty until the first call, so no rows
     * appear before then.
     */
    private ArrayList<SnappingGoods> goodsList = new ArrayList<>();

    /**
     * Sale group id, used in the reminder table key, the alarm request code and the goods detail
     * extras.
     */
    private int salesId;      //该组抢购的Id

    /**
     * Sale start in epoch milliseconds, passed in through setData. The reminder alarm fires 60
     * 000 ms earlier: a start of 10:00:00 rings at 09:59:00.
     */
    private long startTime;

    public SnappingGoodsAdapter(Context context, int salesId) {
        this.context = context;
        this.salesId = salesId;
    }

    /**
     * Copies goodses into the adapter's own list, so the caller may reuse its list afterwards.
     * type and startTime apply to every row.
     */
    public void setData(ArrayList<SnappingGoods> goodses, int type, long startTime) {

        goodsList.clear();
        this.type = type;
        goodsList.addAll(goodses);
        this.startTime = startTime;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Views are looked up once per inflated row and cached in the view's tag for later
        // recycled binds.
        SnappingViewHolder holder;
        if (convertView == null) {
            holder = new SnappingViewHolder();
            convertView = View.inflate(context, R.layout.item_snapping_goods, null);
            ViewScaler.scaleView(convertView, M6go.screenWidthScale);
            holder.pictureView = (SimpleDraweeView) convertView.findViewById(R.id.snapping_goods_img);
            holder.nameText = (TextView) convertView.findViewById(R.id.snapping_goods_name);
            holder.totalText = (TextView) convertView.findViewById(R.id.limit_totle);
            holder.singleText = (TextView) convertView.findViewById(R.id.limit_single);
            holder.priceText = (TextView) convertView.findViewById(R.id.price);
            holder.marketPriceText = (TextView) convertView.findViewById(R.id.market_price);
            holder.buyButton = (TextView) convertView.findViewById(R.id.buy);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.scale_progress);
            holder.progressText = (TextView) convertView.findViewById(R.id.progress_text);
            holder.stockOutIcon = (ImageView) convertView.findViewById(R.id.goodsOut);

            convertView.setTag(holder);
        } else {
            holder = (SnappingViewHolder) convertView.getTag();
        }


        final SnappingGoods goods = goodsList.get(position);

        //图片
        holder.pictureView.setImageURI(Uri.parse(goods.defaultPhotoUrl));
        //名称
        holder.nameText.setText(goods.goodsName);
        //价格
        holder.priceText.setText(goods.price);
        holder.marketPriceText.setText(goods.marketPriceNew);

        //进度条
        holder.progressBar.setVisibility(View.VISIBLE);
        // Both progress views are made visible first because a recycled row may still carry GONE
        // or INVISIBLE from either mode.
        holder.progressText.setVisibility(View.VISIBLE);

        //是否库存为0不能购买
        if (type == TYPE_SNAPPING) {

            // A row counts as unavailable when stock is 0, the per-user limit is 0 or the sale has
            // ended. The click handler repeats this same test.
            if (goods.totalNumber == 0 || goods.limitBuySingle == 0 || goods.isGoodsBuyingEnd == 1) {
                // mutate() gives this button its own drawable state, so recoloring one row's
                // background does not recolor other buttons inflated from the same resource.
                GradientDrawable drawable = (GradientDrawable) holder.buyButton.getBackground().mutate();
                drawable.setColor(Color.parseColor("#ffffff"));
                drawable.setStroke(2, Color.parseColor("#fd1a29"));
                holder.buyButton.setText("更多特价");
                holder.buyButton.setTextColor(Color.parseColor("#fd1a29"));
                holder.progressBar.setVisibility(View.GONE);
                // With totalNumber 0 only the sold-out text shows. With, for example, totalNumber
                // 50 and a limit of 0, the text becomes "50件已抢光".
                if (goods.totalNumber == 0) {
                    holder.progressText.setText("已抢光");
                } else {
                    holder.progressText.setText(goods.totalNumber + "件已抢光");
                }
            } else {
                GradientDrawable drawable = (GradientDrawable) holder.buyButton.getBackground().mutate();
                drawable.setColor(Color.parseColor("#fd1a29"));
                drawable.setStroke(2, Color.parseColor("#fd1a29"));
                holder.buyButton.setText("马上抢");
                holder.buyButton.setTextColor(Color.parseColor("#ffffff"));
                // salesPercentage drives both the bar and its label; for example, 35 gives the
                // text "已售35%".
                holder.progressBar.setProgress(goods.salesPercentage);
                holder.progressText.setText("已售" + goods.salesPercentage + "%");
            }

        } else if (type == TYPE_REMINDER) {

            final GradientDrawable drawable = (GradientDrawable) holder.buyButton.getBackground().mutate();

            holder.progressBar.setVisibility(View.INVISIBLE);
            holder.progressText.setVisibility(View.INVISIBLE);

            // The reminder state is read from the local table on every bind. A failed query leaves
            // it false, so the row shows the set-reminder label.
            boolean reminder = false;

            try {
                reminder = CartDao.hasSnappingGoods(context, salesId, goods.goodsId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (reminder) {
                holder.buyButton.setText("取消提醒");
                holder.buyButton.setTextColor(Color.parseColor("#2cbd05"));
                drawable.setColor(Color.parseColor("#ffffff"));
                drawable.setStroke(2, Color.parseColor("#2cbd05"));

            } else {
                holder.buyButton.setText("提醒我");
                holder.buyButton.setTextColor(Color.parseColor("#ffffff"));
                drawable.setColor(Color.parseColor("#2cbd05"));
                drawable.setStroke(2, Color.parseColor("#2cbd05"));
            }
        }

        // Reset here before the checks below, for recycled rows that may have hidden them.
        holder.totalText.setVisibility(View.VISIBLE);
        holder.singleText.setVisibility(View.VISIBLE);

        //累计
        if (goods.isShowTotalNumber == 0||goods.totalNumber==0) {
            holder.totalText.setVisibility(View.GONE);
        } else {
            holder.totalText.setText("限量" + goods.totalNumber + "件");
        }

        //限购
        if (goods.isShowLimitBuySingle == 0) {
            holder.singleText.setVisibility(View.GONE);
        } else {
            holder.singleText.setText("限购" + goods.limitBuySingle + "件");
        }

        // Type 0 is TYPE_REMINDER, so the stock-out icon only appears in snapping mode, for goods
        // whose sale has ended.
        if (goods.isGoodsBuyingEnd == 0||type==0) {
            holder.stockOutIcon.setVisibility(View.GONE);
        } else {
            holder.stockOutIcon.setVisibility(View.VISIBLE);
        }

        // A final copy so the listener can update this row's views.
        final SnappingViewHolder clickHolder = holder;

        holder.buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // type is read at tap time, not captured at bind time.
                if (type == TYPE_SNAPPING) {

                    if (goods.totalNumber == 0 || goods.limitBuySingle == 0 || goods.isGoodsBuyingEnd == 1) {
                        // Unavailable goods open a list for the goods' catalog instead of its
                        // detail page, and the tap is logged as an analytics event.
                        Intent intent = new Intent(context, GoodsListNewActivity.class);
                        intent.putExtra("from", "TypeFragment");
                        intent.putExtra("title", goods.catalogIdName);
                        intent.putExtra("catalogId", goods.catalogId);
                        context.startActivity(intent);
                        HashMap<String, String> umengParams = new HashMap<>();
                        umengParams.put("click", "点击更多特价");
                        MobclickAgent.onEvent(context, "QiangGouPage", umengParams);
                    } else {
                        // Available goods open the detail page, passing this sale's id and the
                        // stock detail id along with the goods id.
                        Intent intent = new Intent(context, GoodsDetailsActivity.class);
                        intent.putExtra("goodsId", goods.goodsId);
                        intent.putExtra("goodsSourceType", 1);              //商品来源
                        intent.putExtra("salesId", salesId);                //抢购活动Id
                        intent.putExtra("goodsStockDetailId", goods.goodsStockDetailId);    //商品库存详情Id
                        intent.putExtra("pageSource", "App_HourBuying");    //页面来源
                        context.startActivity(intent);
                        //友盟
                        HashMap<String, String> umengParams = new HashMap<>();
                        umengParams.put("click", "点击马上抢");
                        MobclickAgent.onEvent(context, "QiangGouPage", umengParams);
                    }
                } else if (type == TYPE_REMINDER) {

                    // The alarm payload carries the sale id, goods id and goods name, and is
                    // delivered to whichever receiver handles the action set below.
                    AlarmQiangGou ag = new AlarmQiangGou();
                    ag.snappingId = salesId;
                    ag.goodsName = goods.goodsName;
                    ag.goodsId = goods.goodsId;
                    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    Intent it = new Intent();
                    it.putExtra("alarm", ag);
                    it.setAction("com.fenrenix.m6go.snapping.alarm");
                    // Intent extras are ignored when matching PendingIntents, so the request code
                    // made from the goods/sale pair is what tells alarms apart (a sum would join
                    // goods 5 in sale 10 with goods 10 in sale 5). Cancel rebuilds the same code.
                    PendingIntent pi = PendingIntent.getBroadcast(context,
                            (goods.goodsId + "_" + salesId).hashCode(), it, PendingIntent.FLAG_UPDATE_CURRENT);
                    // The toggle direction comes from the button's current label. getView sets
                    // that label from the table, and this handler updates it after each successful
                    // change.
                    if (clickHolder.buyButton.getText().equals("取消提醒")) {
                        //取消提醒 操作

                        int result = 0;

                        try {
                            // Returns the number of deleted rows. A result of 0, or an exception,
                            // leaves both the label and the alarm unchanged.
                            result = CartDao.deleteSnappingGoods(context, salesId, goods.goodsId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (result > 0) {
                            Toast.makeText(context, "取消提醒成功。", Toast.LENGTH_SHORT).show();
                            GradientDrawable drawable = (GradientDrawable) clickHolder.buyButton.getBackground().mutate();
                            drawable.setColor(Color.parseColor("#2cbd05"));
                            drawable.setStroke(1, Color.parseColor("#2cbd05"));
                            clickHolder.buyButton.setText("提醒我");
                            clickHolder.buyButton.setTextColor(Color.parseColor("#ffffff"));
                            clickHolder.progressBar.setVisibility(View.INVISIBLE);
                            clickHolder.progressText.setVisibility(View.INVISIBLE);
                            // The PendingIntent built above has the same action and request code
                            // as the one that was scheduled, so this cancels that alarm.
                            am.cancel(pi);
                            //友盟
                            HashMap<String, String> reminders = new HashMap<>();
                            reminders.put("click", "点击取消提醒");
                            MobclickAgent.onEvent(context, "QiangGouPage", reminders);
                        }
                    } else {
                        //提醒我 操作

                        long result = 0;

                        try {
                            // The result must be positive before any alarm is set. startTime is
                            // stored with the row alongside the goods' ids, name and total.
                            result = CartDao.insertSnappingGoods(context, salesId, goods.goodsId, goods.goodsName, startTime, 1, goods.goodsStockDetailId,goods.totalNumber);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (result > 0) {
                            Toast.makeText(context, "设置成功，提前1分钟提醒。", Toast.LENGTH_SHORT).show();
                            GradientDrawable drawable = (GradientDrawable) clickHolder.buyButton.getBackground().mutate();
                            drawable.setColor(Color.parseColor("#ffffff"));
                            drawable.setStroke(1, Color.parseColor("#2cbd05"));
                            clickHolder.buyButton.setText("取消提醒");
                            clickHolder.buyButton.setTextColor(Color.parseColor("#2cbd05"));
                            clickHolder.progressBar.setVisibility(View.INVISIBLE);
                            clickHolder.progressText.setVisibility(View.INVISIBLE);
                            // RTC_WAKEUP compares against wall-clock time and wakes the device,
                            // and an alarm time already in the past fires at once.
                            // FLAG_UPDATE_CURRENT above replaces the extras of an earlier alarm
                            // with the same request code.
                            am.set(AlarmManager.RTC_WAKEUP, startTime - 60 * 1000, pi);
                            //友盟
                            HashMap<String, String> reminders = new HashMap<>();
                            reminders.put("click", "点击提醒");
                            MobclickAgent.onEvent(context, "QiangGouPage", reminders);
                        }
                    }
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        return convertView;
    }

    class SnappingViewHolder {
        SimpleDraweeView pictureView;
        TextView nameText;
        TextView totalText;
        TextView singleText;
        TextView priceText;
        TextView marketPriceText;
        TextView buyButton;
        ProgressBar progressBar;
        TextView progressText;
        ImageView stockOutIcon;
    }
}
