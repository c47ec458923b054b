/*
 * Feeds a ListView of favourited goods, binding each FavouriteGoods to a row with name, price,
 * image, discount, a stock-status overlay and a collapsible list of promotions. Each row keeps its
 * child views in a FavouriteViewHolder stored as the view tag, so recycled views skip inflation
 * and lookups. The goods list and expandStates are parallel lists indexed by position. addGoods
 * and removeItem change both together, getView reads the flag to size the promotion area, and each
 * row's click listener flips it. Stock status chooses between the discount-and-promotions style
 * and a greyed style with a find-similar button that opens a goods list for the item's class.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.FavouriteGoods;
import com.fenrenix.m6go.entity.FavouriteGoodsManjian;
import com.fenrenix.m6go.ui.activity.GoodsListNewActivity;
import com.fenrenix.m6go.ui.util.ViewScaler;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class MyFavouritesAdapter extends BaseAdapter
{
    /**
     * Row data; the two-argument constructor swaps in the caller's list, so outside code can share
     * it.
     */
    private ArrayList<FavouriteGoods> goods = new ArrayList<>();
    private boolean showAll = false;
    private Context context;
    /**
     * One expand flag per row, at the same index as its item in goods. getView calls get(position)
     * on it, so it must be at least as long as goods or binding throws IndexOutOfBoundsException.
     */
    private ArrayList<Boolean> expandStates = new ArrayList<>();
    /**
     * Public and reused for every analytics event: each click clears it and puts a single key
     * before reporting.
     */
    public HashMap<String, String> statsParams = new HashMap<>();
    /**
     * Always two decimals, e.g. a price of 12.5 shows as 12.50 and 8 as 8.00.
     */
    private DecimalFormat priceFormat = new DecimalFormat("0.00");


    public MyFavouritesAdapter(Context context)
    {
        this.context = context;
    }

    private OnFavouriteCountListener countListener;

    /**
     * Shares the caller's list (filled through addGoods) and gives each item already in it a
     * collapsed flag.
     */
    public MyFavouritesAdapter(Context context, ArrayList<FavouriteGoods> goods)
    {
        this.context = context;
        this.goods = goods;
        for (int i = 0; i < goods.size(); i++)
        {
            expandStates.add(false);
        }
    }

    /** Told the new count whenever removeItem drops an item. */
    public void setOnFavouriteCountListener(OnFavouriteCountListener listener)
    {
        this.countListener = listener;
    }

    /**
     * With refresh false, appends a page of goods; with refresh true, empties both lists first.
     * One collapsed flag is added per incoming item, so the two lists keep the same length.
     */
    public void addGoods(ArrayList<FavouriteGoods> goods, boolean refresh)
    {
        if (refresh)
        {
            expandStates.clear();
            this.goods.clear();
        }
        for (int i=0; i< goods.size(); i++)
        {
            expandStates.add(false);
        }
        this.goods.addAll(goods);
        notifyDataSetChanged();
    }

    /**
     * Removes index pos from both parallel lists, so every later row shifts down one place
     * together with its flag. It then redraws and reports the remaining count.
     */
    public void removeItem(int pos)
    {
        expandStates.remove(pos);
        goods.remove(pos);
        notifyDataSetChanged();
        if (countListener != null)
        {
            countListener.onFavouriteCountChanged(goods.size());
        }
    }

    @Override
    public int getCount()
    {
        return goods.size();
    }

    @Override
    public Object getItem(int i)
    {
        return goods.get(i);
    }

    /**
     * Ids are positions, so after removeItem a given item's id changes.
     */
    @Override
    public long getItemId(int i)
    {
        return i;
    }

    /**
     * Binds one row: reuses or builds the holder, fills text and image, and rebuilds the promotion
     * rows. It then applies the status style, sizes the promotion area from expandStates and
     * rewires both click listeners to this position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        final FavouriteViewHolder holder;
        if (null == convertView)
        {
            convertView = View.inflate(context, R.layout.list_item_favourite_goods, null);
            // Scaling happens once, at inflation; recycled views keep it.
            ViewScaler.scaleView(convertView, M6go.screenWidthScale);

            holder = new FavouriteViewHolder();
            holder.name = (TextView)convertView.findViewById(R.id.goods_name);
            holder.image = (SimpleDraweeView)convertView.findViewById(R.id.goods_img);
            holder.price = (TextView)convertView.findViewById(R.id.price);
            holder.manjianContainer = (RelativeLayout) convertView.findViewById(R.id.manjian);
            holder.manjianLayout = (LinearLayout) convertView.findViewById(R.id.manjian_layout);
            holder.openManjianIcon = (ImageView)convertView.findViewById(R.id.open_manjian);
            holder.statusText = (TextView) convertView.findViewById(R.id.shape_bg);
            holder.discount = (TextView) convertView.findViewById(R.id.zhekou);
            holder.findSameButton = (Button) convertView.findViewById(R.id.find_same);
            holder.dividerLine = convertView.findViewById(R.id.divider_line);
            // The holder goes into the tag so the else branch can reuse the looked-up views.
            convertView.setTag(holder);
        }
        else
        {
            holder = (FavouriteViewHolder)convertView.getTag();
        }

        final FavouriteGoods item = goods.get(position);
        holder.name.setText(item.GoodsName);
        holder.price.setText(priceFormat.format(item.Price));
        holder.image.setImageURI(Uri.parse(item.DefaultPhotoUrl));
        holder.discount.setText(item.discount);

        // 添加所有的促销信息
        holder.manjianLayout.removeAllViews();
        // The container is emptied just above because a recycled row still holds the previous
        // item's promotion views, which would otherwise pile up.
        for (int i=0; i<item.promotions.size(); i++)
        {
            final FavouriteGoodsManjian promotion = item.promotions.get(i);

            // Inflated against the container for the root layout params from the XML, not attached.
            View promotionView = LayoutInflater.from(context).inflate(R.layout.list_item_favourite_goods_manjian, holder.manjianLayout, false);
            ViewScaler.scaleView(promotionView, M6go.screenWidthScale);

            TextView titleText = (TextView) promotionView.findViewById(R.id.manjian_title);
            TextView textText = (TextView) promotionView.findViewById(R.id.manjian_text);

            titleText.setText(promotion.tagName);
            textText.setText(promotion.tagRemark);

            holder.manjianLayout.addView(promotionView);
        }

        // The status label's background is recoloured per status: fully transparent for status 0,
        // translucent black for 1 and 2.
        GradientDrawable drawable = (GradientDrawable) holder.statusText.getBackground();
        if (item.status == 0)    // 0 有货
        {
            holder.statusText.setText("");
            holder.findSameButton.setVisibility(View.GONE);
            holder.discount.setVisibility(View.VISIBLE);
            drawable.setColor(Color.parseColor("#00000000"));

            holder.manjianLayout.setVisibility(View.VISIBLE);
            holder.openManjianIcon.setVisibility(View.VISIBLE);
        }
        else if (item.status == 1)      // 1 无货
        {
            holder.statusText.setText("无货");
            holder.findSameButton.setVisibility(View.VISIBLE);
            holder.discount.setVisibility(View.GONE);
            drawable.setColor(Color.parseColor("#66000000"));
            holder.manjianLayout.setVisibility(View.GONE);
            holder.openManjianIcon.setVisibility(View.GONE);
        }
        else if (item.status == 2)      // 2 下架
        {
            holder.statusText.setText("下架");
            holder.findSameButton.setVisibility(View.VISIBLE);
            holder.discount.setVisibility(View.GONE);
            drawable.setColor(Color.parseColor("#66000000"));
            holder.manjianLayout.setVisibility(View.GONE);
            holder.openManjianIcon.setVisibility(View.GONE);
        }

        // Runs after the status branches and overrides the arrow visibility they set, whatever the
        // status. A single promotion needs no arrow, more than one shows it, and none hides the
        // whole promotion area.
        if (item.promotions.size() == 1)
        {
            holder.openManjianIcon.setVisibility(View.GONE);
        }
        else if (item.promotions.size() > 1)
        {
            holder.openManjianIcon.setVisibility(View.VISIBLE);
        }
        else {
            holder.manjianLayout.setVisibility(View.GONE);
            holder.openManjianIcon.setVisibility(View.GONE);
        }

        // 是否打开满减模块
        if (expandStates.get(position)) {
            // Expanded rows let the promotion area wrap all its rows. Params are set on every bind
            // because a recycled view may carry the other state.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            holder.manjianLayout.setLayoutParams(params);
            expandStates.set(position, true);
            holder.openManjianIcon.setBackgroundResource(R.drawable.arrow_up);
        }
        else {
            // Collapsed rows clip the promotion area to a fixed height of 50 scaled by
            // ViewScaler.scaleSize.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    ViewScaler.scaleSize(50.0F));
            holder.manjianLayout.setLayoutParams(params);
            expandStates.set(position, false);
            holder.openManjianIcon.setBackgroundResource(R.drawable.arrow_down);
        }

        // A new listener on each bind captures this row's position and holder, so a recycled view
        // toggles the item it currently shows. It flips the flag and resizes the area in place,
        // without notifyDataSetChanged, so only this row lays out again.
        holder.manjianContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                statsParams.clear();
                statsParams.put("click_youhui", "点击优惠区");
                com.umeng.analytics.MobclickAgent.onEvent(context, "SELF_favorious", statsParams);
                if (expandStates.get(position)) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            ViewScaler.scaleSize(50.0F));
                    holder.manjianLayout.setLayoutParams(params);
                    expandStates.set(position, false);
                    holder.openManjianIcon.setBackgroundResource(R.drawable.arrow_down);
                }
                else {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    holder.manjianLayout.setLayoutParams(params);
                    expandStates.set(position, true);
                    holder.openManjianIcon.setBackgroundResource(R.drawable.arrow_up);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // Opens the goods list for the item's class, with its class name as title, its class id as
        // catalogId and the from extra set to TypeFragment.
        holder.findSameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                statsParams.clear();
                statsParams.put("cancle_find_same", "点击找相似");
                com.umeng.analytics.MobclickAgent.onEvent(context, "SELF_favorious", statsParams);

                Intent intent = new Intent(MyFavouritesAdapter.this.context, GoodsListNewActivity.class);
                intent.putExtra("from", "TypeFragment");
                intent.putExtra("title", item.className);
                intent.putExtra("catalogId", item.classId);
                MyFavouritesAdapter.this.context.startActivity(intent);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // 设置分割线
        if (position == goods.size()-1)
        {
            // Only the last row drops its divider. Every other row turns it back on, because its
            // view may have been recycled from the last position.
            holder.dividerLine.setVisibility(View.GONE);
        }
        else
        {
            holder.dividerLine.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Child views of one row, looked up once at inflation and kept as the row's tag.
     */
    static class FavouriteViewHolder
    {
        SimpleDraweeView image;
        TextView name;
        TextView statusText;
        TextView price;
        TextView discount;
        RelativeLayout manjianContainer;
        LinearLayout manjianLayout;
        ImageView openManjianIcon;
        Button findSameButton;
        View dividerLine;
    }

}
