/*
 * Shows a list of Addr entries as address rows, with a mode flag fixed at construction that
 * decides whether each row's action button edits or deletes. setAddresses copies the caller's
 * entries into the adapter's own list and refreshes. getView inflates and scales a row only when
 * no recycled view is given and keeps its subviews in a holder stored as the view tag. On every
 * call it rebinds text, default markers, the action button and both click handlers. Clicks go back
 * to the hosting context, cast to ShippingAddressActivity to set a default or delete, or start
 * OrderEditAddressActivity to edit.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.Addr;
import com.fenrenix.m6go.ui.activity.OrderEditAddressActivity;
import com.fenrenix.m6go.ui.activity.ShippingAddressActivity;
import com.fenrenix.m6go.ui.util.ViewScaler;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址管理的列表适配器
 */
public class AddressAdapter extends BaseAdapter {

    /**
     * Used both to inflate rows and as the target of row clicks, which cast it to
     * ShippingAddressActivity, so the adapter expects that activity as its host.
     */
    private Context context = null;
    /**
     * Owned by the adapter: setAddresses refills this same instance rather than keeping the
     * caller's list.
     */
    private List<Addr> addresses = new ArrayList<Addr>();
    /**
     * True makes each row's action button open the editor; false makes it delete the row.
     */
    private boolean editMode = false;

    public AddressAdapter(Context mcontext, boolean editMode) {
        this.context = mcontext;
        this.editMode = editMode;
    }

    /**
     * Clearing and then adding keeps the adapter's own list, so the caller can later change theirs
     * without affecting the rows; a null argument makes addAll throw before any refresh.
     */
    public void setAddresses(List<Addr> addrs) {
        addresses.clear();
        addresses.addAll(addrs);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Object getItem(int position) {
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when setAddresses reorders the
        // entries.
        return position;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        final AddressViewHolder holder;
        final Addr addr = addresses.get(position);
        // Inflating, scaling and the findViewById lookups happen once per new view; recycled views
        // get their holder back from the tag, so scaling is never applied twice.
        if (view == null) {
            holder = new AddressViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_address_new, parent, false);
            ViewScaler.scaleView(view, M6go.screenWidthScale);
            holder.defaultBadge = (ImageView) view.findViewById(R.id.img_default_addr);
            holder.nameText = (TextView) view.findViewById(R.id.name_text);
            holder.phoneText = (TextView) view.findViewById(R.id.phone_text);
            holder.addressText = (TextView) view.findViewById(R.id.address_text);
            holder.deleteLayout = (LinearLayout) view.findViewById(R.id.delete_address_layout);
            holder.deleteImg = (ImageView) view.findViewById(R.id.delete_img);
            holder.deleteText = (TextView) view.findViewById(R.id.delete_text);
            holder.defaultLayout = (LinearLayout) view.findViewById(R.id.default_address_layout);
            holder.defaultCheckImg = (ImageView) view.findViewById(R.id.defultAddress_img);
            holder.divider = view.findViewById(R.id.address_line2);
            view.setTag(holder);
        } else {
            holder = (AddressViewHolder) view.getTag();
        }

        // 设置各项信息
        holder.addressText.setText(addr.ProvinceName + addr.CityName + addr.ZoneName + addr.DetailAddress);
        // Only the value 1 counts as the default address; 0 or any other value hides the badge.
        if (addr.IsDefault == 1) {
            holder.defaultBadge.setVisibility(View.VISIBLE);
        } else {
            holder.defaultBadge.setVisibility(View.GONE);
        }
        holder.nameText.setText(addr.TrueName);
        holder.phoneText.setText(addr.HandPhone);
        // Both branches set the icon and label, so a recycled row always shows this adapter's
        // mode.
        if (editMode) {
            holder.deleteImg.setBackgroundResource(R.drawable.activity_address_edit);
            holder.deleteText.setText("编辑");
        } else {
            holder.deleteImg.setBackgroundResource(R.drawable.activity_address_delete);
            holder.deleteText.setText("删除");
        }
        // The same IsDefault == 1 test picks the checked or unchecked image for the "set as
        // default" control.
        if (addr.IsDefault == 1) {
            holder.defaultCheckImg.setBackgroundResource(R.drawable.activity_address_defult_true);
        } else {
            holder.defaultCheckImg.setBackgroundResource(R.drawable.activity_address_defult_false);
        }

        // Listeners are reattached on every bind so that they capture this row's addr and position
        // rather than those of the item the recycled view showed before.
        holder.defaultLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                ((ShippingAddressActivity) context).setDefaultAddress(addr.AddressId + "");
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // In edit mode the whole Addr goes to the editor as the "addr" extra, with
                // "isEdit" set to true; otherwise the position is handed to the activity for
                // deletion.
                if (editMode) {
                    // 去编辑地址
                    Intent intent = new Intent(context, OrderEditAddressActivity.class);
                    intent.putExtra("addr", addr);
                    intent.putExtra("isEdit", true);
                    context.startActivity(intent);
                } else {
                    ((ShippingAddressActivity) context).deleteAddress(position);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // The divider is hidden only on the last row: with 3 addresses, position 2 hides it and
        // positions 0 and 1 show it. Both states are set because of recycling.
        if (position == addresses.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Caches a row's subviews so getView does not search the row again on each bind.
     */
    static class AddressViewHolder {
        ImageView defaultBadge;
        TextView nameText;
        TextView phoneText;
        TextView addressText;
        LinearLayout deleteLayout;
        ImageView deleteImg;
        TextView deleteText;
        LinearLayout defaultLayout;
        ImageView defaultCheckImg;
        View divider;
    }
}
