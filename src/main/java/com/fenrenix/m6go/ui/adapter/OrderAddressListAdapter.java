/*
 * Lists delivery addresses, showing for each the name, the phone, a combined address line, an
 * optional id-card row and a marker on the default address. setAddrs replaces the adapter's copy
 * of the list. getView looks up every child view again on each bind instead of keeping a holder.
 * It attaches two listeners built with this adapter and the row position, one on the set-default
 * area and one on the whole row.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.Addr;
import com.fenrenix.m6go.ui.util.ViewScaleUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderAddressListAdapter extends BaseAdapter {
    /**
     * Overwritten on every getView call, so it holds whichever address was bound last, not a
     * chosen one.
     */
    Addr currentAddr;
    Context context = null;
    List<Addr> addrs = new ArrayList<Addr>();

    public OrderAddressListAdapter(Context context) {
        super();

        this.context = context;
    }

    public void setAddrs(List<Addr> list) {
        addrs.clear();
        addrs.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return addrs.size();
    }

    @Override
    public Object getItem(int position) {
        return addrs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.item_address_list, parent, false);

            ViewScaleUtil.scaleView(convertView, M6go.screenWidthScale);
        }
        currentAddr = addrs.get(position);
        LinearLayout addrLayout = (LinearLayout) convertView.findViewById(R.id.itemAddressListLayout);
        TextView addrName = (TextView) convertView.findViewById(R.id.itemAddressTrueName);
        TextView addrMobile = (TextView) convertView.findViewById(R.id.itemAddressHandPhone);
        TextView addrDetail = (TextView) convertView.findViewById(R.id.itemAddressDetailAddress);
        LinearLayout tempTextLayout = (LinearLayout) convertView.findViewById(R.id.tempTextLayout);
        RelativeLayout setDefaLayout = (RelativeLayout) convertView.findViewById(R.id.setDefalayout);
        TextView tempText = (TextView) convertView.findViewById(R.id.tempText);

        ImageView addrIsdefalt = (ImageView) convertView.findViewById(R.id.itemAddressIsDefault);

        // The id-card row is hidden when the value is null or empty. It is set to GONE explicitly
        // because a recycled row may still show it from a previous address.
        if (!TextUtils.isEmpty(currentAddr.IdCard)) {
            tempTextLayout.setVisibility(View.VISIBLE);
            tempText.setText(currentAddr.IdCard.toString());
        } else {
            tempTextLayout.setVisibility(View.GONE);
        }
        addrName.setText(currentAddr.TrueName);
        addrMobile.setText(currentAddr.HandPhone);
        // Only IsDefault == 1 shows the default marker. Any other value hides it, again resetting
        // what a recycled row showed.
        if (currentAddr.IsDefault == 1) {
            addrIsdefalt.setVisibility(View.VISIBLE);
        } else {
            addrIsdefalt.setVisibility(View.GONE);
        }
        addrDetail.setText(getAddressDetail(currentAddr));
        setDefaLayout.setOnClickListener(new SetDefaultAddrClickListener(this, position));
        convertView.setOnClickListener(new AddrItemClickListener(this, position));
        return convertView;
    }

    private String getAddressDetail(Addr addr) {
        // Joined with no separators. For example province "A", city "B", zone "C" and detail "D"
        // give "ABCD", and a null field appears as the text "null".
        return addr.ProvinceName + addr.CityName + addr.ZoneName + addr.DetailAddress;
    }
}
