/*
 * Fills a grid of brands, each cell showing the brand name and its logo loaded from brandLogo.
 * setData takes the caller's list and notifies. getView inflates and scales a cell once, caches
 * its two views in a holder tag and rewrites both on every call.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.TypeTypesBrands;
import com.fenrenix.m6go.ui.util.ViewScaler;

import java.util.ArrayList;

public class TypeDetilsBrandAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<TypeTypesBrands> brands =new ArrayList<TypeTypesBrands>();


    public TypeDetilsBrandAdapter(Context context) {
        this.context=context;
    }

    public void setData( ArrayList<TypeTypesBrands> items){
        this.brands.clear();
        // The list held before is cleared, and then the new list is kept by reference, not copied,
        // so the caller's later changes appear after the next notify.
        this.brands =items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return brands.size();
    }

    @Override
    public Object getItem(int i) {
        return brands.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            holder=new ViewHolder();
            convertView=View.inflate(context, R.layout.item_type_detils_brand_gridview,null);
            //设置缩放
            ViewScaler.scaleView(convertView,M6go.screenWidthScale);
            holder.name=(TextView)convertView.findViewById(R.id.name);
            holder.image=(SimpleDraweeView)convertView.findViewById(R.id.img);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }

        TypeTypesBrands item =brands.get(position);
        holder.name.setText(item.brandName);
        // Both fields are set on each call, so a recycled cell never shows the previous brand.
        holder.image.setImageURI(Uri.parse(item.brandLogo));

        return convertView;
    }

    static class ViewHolder{
        TextView name;
        SimpleDraweeView image;
    }
}
