/*
 * Binds a list of order tip rows in a ListView, and the callback's return value decides how each
 * item is read. getView inflates and scales a row once. It caches the four text views in a holder,
 * along with the message view's original background and text colors. Each bind then fills the
 * fields from an OrderNewCommit.SalesTipsEntity (type 1) or an OrderSalesTipsList (type 2). Items
 * are cast to the class the callback selects, so the list must hold that class.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.OrderNewCommit;
import com.fenrenix.m6go.entity.OrderSalesTipsList;
import com.fenrenix.m6go.ui.util.ViewScaler;

import java.util.List;

/**
 * 简介：订单 list 适配器
 */
public class OrderTipsAdapter<T> extends BaseAdapter {

    /**
     * The caller's list, held by reference and read by getCount, getItem and getView.
     */
    private List<T>       items;
    private LayoutInflater inflater;
    private Context       context;
    /**
     * Queried on every getView call. A value other than 1 or 2 binds nothing, so a recycled row
     * keeps its previous text.
     */
    private TipCallback   callback;

    public OrderTipsAdapter(List<T> items, Context context, TipCallback callback) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TipViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new TipViewHolder();
            convertView = inflater.inflate(R.layout.list_order_tips, parent, false);
            ViewScaler.scale(convertView, M6go.screenWidthScale);
            viewHolder.amount = (TextView) convertView.findViewById(R.id.tv_list_order_tip_amount);
            viewHolder.message = (TextView) convertView.findViewById(R.id.tv_list_order_tip_msg);
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_list_order_tip_title);
            viewHolder.divider = (TextView) convertView.findViewById(R.id.tv_list_order_tip_line);
            // The default background and colors are captured right after inflation, before any
            // binding changes them. This lets a recycled row whose tip tag turns empty get its
            // original look back.
            viewHolder.messageBackground = viewHolder.message.getBackground();
            viewHolder.messageColors = viewHolder.message.getTextColors();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TipViewHolder) convertView.getTag();
        }
        // Records the position this row's message view is now bound to.
        viewHolder.message.setTag(position);

        // Asked once per row rather than once per adapter, so the display type can differ between
        // bindings.
        int type = callback.callBack();
        if (type == 1) {
            OrderNewCommit.SalesTipsEntity saleTipEntity = (OrderNewCommit.SalesTipsEntity) items.get(position);
            viewHolder.amount.setText(saleTipEntity.getTipValue());
            if ((int) viewHolder.message.getTag() == position) {
                // A non-empty tip tag shows as white text on the tip badge shape. An empty one
                // clears the text and restores the saved background and colors, which removes a
                // badge left by an earlier binding of this row.
                if (!TextUtils.isEmpty(saleTipEntity.getTipTag())) {
                    viewHolder.message.setText(saleTipEntity.getTipTag());
                    viewHolder.message.setBackgroundResource(R.drawable.item_saletip_shape);
                    viewHolder.message.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    viewHolder.message.setText("");
                    viewHolder.message.setBackgroundDrawable(viewHolder.messageBackground);
                    viewHolder.message.setTextColor(viewHolder.messageColors);
                }
            }

            viewHolder.title.setText(saleTipEntity.getTipTitle());
        } else if (type == 2) {
            OrderSalesTipsList saleTipsInfoEntity = (OrderSalesTipsList) items.get(position);
            // Starts empty so a recycled row never keeps the previous item's message.
            String message = "";
            // A message "x" is shown as "(x)". Null or empty gives an empty string with no
            // parentheses.
            if (saleTipsInfoEntity.TipMessage != null && !TextUtils.isEmpty(saleTipsInfoEntity.TipMessage)) {
                message = "(" + saleTipsInfoEntity.TipMessage + ")";
            }

            viewHolder.title.setText(saleTipsInfoEntity.TipTitle);
            viewHolder.message.setText(message);
            viewHolder.amount.setText(saleTipsInfoEntity.TipAmountStr);

            // Only the final row hides its divider; with 3 items that is position 2. INVISIBLE
            // keeps the row height unchanged. Other rows set VISIBLE again because a recycled row
            // may have been the last one.
            if (position == items.size() - 1) {
                viewHolder.divider.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.divider.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    /**
     * Supplies the display type: 1 for sales tip entities, 2 for sales tip list entries.
     */
    public interface TipCallback {
        int callBack();
    }

    /**
     * The row's views, found once at inflation, plus the message view's original look.
     */
    static class TipViewHolder {
        TextView title;
        TextView message;
        TextView amount;
        TextView divider;
        Drawable messageBackground;
        ColorStateList messageColors;
    }

}
