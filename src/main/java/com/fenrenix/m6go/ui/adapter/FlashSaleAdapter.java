/*
 * Binds flash-sale goods to list rows, showing the image, name, prices, discount, an optional
 * per-order limit, and either purchase progress or an upcoming-sale state. Rows are reused through
 * a holder kept in the view tag. Because of that, getView sets every visibility, text and
 * background that any branch changes, so a recycled row does not keep the previous item's state.
 * setGoods swaps the whole list and redraws.
 */
package com.fenrenix.m6go.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.FlashSaleGoods;
import com.fenrenix.m6go.ui.util.ViewScaler;

import java.util.ArrayList;

/** 闪购 */
public class FlashSaleAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<FlashSaleGoods> goods;

    public FlashSaleAdapter(Context context, ArrayList<FlashSaleGoods> goods) {
        this.context = context;
        this.goods = goods;
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change when setGoods replaces the list.
        return position;
    }

    @Override
    @SuppressLint("NewApi")
    public View getView(int position, View convertView, ViewGroup parent) {
        FlashSaleHolder holder;
        if (convertView == null) {
            holder = new FlashSaleHolder();
            // Inflated without a parent and scaled once by the screen-width factor; reused rows
            // skip both steps.
            convertView = View.inflate(context, R.layout.list_item_falsh_shop, null);
            ViewScaler.scaleView(convertView, M6go.screenWidthScale);
            holder.goodsOutImage = (ImageView) convertView.findViewById(R.id.goodsOut);
            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.iv_list_item_falsh_shop_img);
            holder.discount = (TextView) convertView.findViewById(R.id.tv_list_item_falsh_shop_discount);
            holder.stateLayout = (LinearLayout) convertView.findViewById(R.id.ll_list_item_falsh_shop_state);
            holder.progressLayout = (FrameLayout) convertView.findViewById(R.id.layout);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pg_list_item_falsh_shop_scale);
            holder.buyedScale = (TextView) convertView.findViewById(R.id.tv_list_item_falsh_shop_buyed_scale);
            holder.discountPrice = (TextView) convertView.findViewById(R.id.tv_list_item_falsh_shop_discount_price);
            holder.name = (TextView) convertView.findViewById(R.id.tv_list_item_falsh_shop_name);
            holder.originalPrice = (TextView) convertView.findViewById(R.id.tv_list_item_falsh_shop_original_price);
            holder.stateText = (TextView) convertView.findViewById(R.id.tv_list_item_falsh_shop_state);
            holder.limitNumber = (TextView) convertView.findViewById(R.id.tv_list_item_falsh_shop_limit_number);
            convertView.setTag(holder);
        } else {
            // A reused row gets back the holder stored in its tag when it was created.
            holder = (FlashSaleHolder) convertView.getTag();
        }

        FlashSaleGoods good = goods.get(position);

        holder.image.setImageURI(Uri.parse(good.DefaultPhotoUrl));
        holder.name.setText(good.GoodsName);
        holder.discountPrice.setText(good.LastMinutePrice);
        // Only the market price gets the ¥ prefix; the flash price and discount text are shown as
        // received.
        holder.originalPrice.setText("¥" + good.MarketPrice);
        holder.discount.setText(good.ZheKouNum);

        if (good.IsShowLimitBuySingle == 1) {
            holder.limitNumber.setVisibility(View.VISIBLE);
            holder.limitNumber.setText("限购" + good.LimitBuySingle + "件");
        } else {
            // INVISIBLE rather than GONE keeps the limit label's space, so the row layout does not
            // shift between items with and without a limit.
            holder.limitNumber.setVisibility(View.INVISIBLE);
        }

        // ScareBuyed holds a percentage as text. A null or non-numeric value makes parseInt throw
        // NumberFormatException, and the row cannot be bound.
        int expandScale = Integer.parseInt(good.ScareBuyed);
        // These views are reset to the started-sale defaults before branching, because the
        // not-started branch hides them and a reused row would otherwise keep them hidden.
        holder.progressLayout.setVisibility(View.VISIBLE);
        holder.buyedScale.setVisibility(View.VISIBLE);
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.goodsOutImage.setVisibility(View.INVISIBLE);

        // Any state other than HAS_BEGIN is shown as not yet started.
        if (good.SaleStateType == FlashSaleGoods.HAS_BEGIN) {
            // Clears the text background that the not-started branch sets; in this branch the
            // drawable sits on stateLayout instead.
            holder.stateText.setBackgroundResource(0);
            // For example, "120" takes this branch and shows 100% with the sold-out mark, while
            // "37" takes the other branch and shows "已抢购 37%" with the bar at 37.
            if (expandScale >= 100) {
                holder.goodsOutImage.setVisibility(View.VISIBLE);
                holder.buyedScale.setText((100) + "%");
                holder.progressBar.setProgress(0);
                holder.stateText.setText("已抢光");
                holder.buyedScale.setTextColor(context.getResources().getColor(R.color.tv_flash_shop_state_normal));
                holder.stateLayout.setBackgroundResource(R.drawable.shape_btn_falsh_shop_saled);
            } else {
                holder.buyedScale.setText("已抢购 " + expandScale + "%");
                holder.progressBar.setProgress(expandScale);
                holder.stateText.setText("马上抢");
                holder.stateLayout.setBackgroundResource(R.drawable.shape_btn_falsh_shop_saleing);
                holder.buyedScale.setTextColor(context.getResources().getColor(R.color.tv_flash_shop_state_highlight));
            }
        } else {
            // setBackground exists only from API 16 (JELLY_BEAN), hence the version check and the
            // SuppressLint on this method.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                holder.stateLayout.setBackgroundDrawable(null);
            } else {
                holder.stateLayout.setBackground(null);
            }

            // The whole progress area collapses, so a sale that has not started takes no space for
            // it.
            holder.progressLayout.setVisibility(View.GONE);
            holder.buyedScale.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
            holder.stateText.setText("即将开始");
            holder.stateText.setBackgroundResource(R.drawable.shape_btn_falsh_shop_saleing);
        }

        return convertView;
    }

    /**
     * Stores the caller's list reference as given and redraws the visible rows.
     */
    public void setGoods(ArrayList<FlashSaleGoods> goods) {
        this.goods = goods;
        notifyDataSetChanged();
    }

    static class FlashSaleHolder {
        SimpleDraweeView image;
        ImageView goodsOutImage;
        TextView name, discountPrice, originalPrice, discount, buyedScale, stateText, limitNumber;
        LinearLayout stateLayout;
        FrameLayout progressLayout;
        ProgressBar progressBar;
    }

}
