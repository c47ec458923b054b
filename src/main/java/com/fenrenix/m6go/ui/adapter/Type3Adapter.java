/*
 * Lists catalog names as rows. resetData copies in a new Catalog3 list and refreshes, and getView
 * inflates and scales a row only when none is recycled, then binds the catalog's name.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.Catalog3;
import com.fenrenix.m6go.ui.util.ViewScaler;

import java.util.ArrayList;
import java.util.List;

public class Type3Adapter extends BaseAdapter {
    private int layoutId = R.layout.item_types3;

    private List<Catalog3> catalogs = new ArrayList<Catalog3>();
    private Context context;

    public Type3Adapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the elements, so the adapter's list stays separate from the caller's; a null argument
     * throws from addAll.
     */
    public void resetData(List<Catalog3> catalogs) {
        this.catalogs.clear();
        this.catalogs.addAll(catalogs);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return catalogs.size();
    }

    @Override
    public Object getItem(int i) {
        return catalogs.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(context, layoutId, null);
            ViewScaler.scale(view, M6go.screenWidthScale);
        }
        // Each row's tag is replaced with the Catalog3 it shows, so code holding the row can read
        // back the item, and a recycled row never keeps a stale one.
        view.setTag(catalogs.get(i));
        TextView txt_keyword = (TextView) view.findViewById(R.id.txt_type_name_it3);

        txt_keyword.setText(catalogs.get(i).catalogName);

        return view;
    }
}
