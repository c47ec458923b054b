/*
 * Shows brand names, one text row per SearchGoodsBrands entry, and keeps a view holder on each row
 * so recycled rows skip the child lookup. setBrands stores the caller's list itself and notifies
 * observers.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.SearchGoodsBrands;
import com.fenrenix.m6go.ui.util.ViewScaler;

import java.util.ArrayList;

public class GoodsListAdapterNewType extends BaseAdapter {

    private int layoutRes;
    private Context context;
    private ArrayList<SearchGoodsBrands> brandList;


    public GoodsListAdapterNewType(Context context)
    {
        this.layoutRes      = R.layout.item_good_new_type;
        this.brandList = new ArrayList<SearchGoodsBrands>();
        this.context        = context;
    }

    /**
     * The reference is kept, not copied, so later changes to the caller's list show on the next
     * redraw. It must not be null, since getCount calls size on it.
     */
    public void setBrands(ArrayList<SearchGoodsBrands> arrayList){
        this.brandList=arrayList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return brandList.size();
    }

    @Override
    public Object getItem(int position) {
        return brandList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row gets a holder stored as its tag, and a recycled row returns its holder from
        // the tag, so each bind only sets the brand text.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(this.context, this.layoutRes, null);
            ViewScaler.scale(convertView, M6go.screenWidthScale);
            viewHolder.typeText=(TextView)convertView.findViewById(R.id.type);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        SearchGoodsBrands type = brandList.get(position);
        viewHolder.typeText.setText(type.brandName);
        return convertView;
    }

    static class ViewHolder {
        TextView typeText;
    }
}
