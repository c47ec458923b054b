/*
 * Fills a grid of third-level catalogs, each cell showing a catalog's name and its image from
 * catalogImg; TypeDetilsAdapter uses it for the grid in each of its rows. setItems swaps in the
 * given list by reference and notifies. getView inflates and scales a cell once, caches its views
 * in a holder tag and rewrites them on every call.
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
import com.fenrenix.m6go.entity.TypeNewThree;
import com.fenrenix.m6go.ui.util.ViewScaler;

import java.util.ArrayList;

public class TypeDetilsGridViewAdapter extends BaseAdapter {
    private Context context;
    /**
     * Public, and after setItems it is the caller's own list, so here it is the same catalog2s
     * object the TypeDetilsAdapter row holds.
     */
    public ArrayList<TypeNewThree> items =new ArrayList<TypeNewThree>();

    public TypeDetilsGridViewAdapter(Context context) {
        this.context=context;
    }

    public void setItems(ArrayList<TypeNewThree> items){
        // TypeDetilsAdapter calls this on every bind of a row, so a recycled grid shows the new
        // row's catalogs after this notify.
        this.items =items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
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
            convertView=View.inflate(context,R.layout.item_type_detils_gridview,null);
            //设置缩放
            ViewScaler.scaleView(convertView,M6go.screenWidthScale);
            holder.name=(TextView)convertView.findViewById(R.id.name);
            holder.image=(SimpleDraweeView)convertView.findViewById(R.id.img);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }

        TypeNewThree item =items.get(position);
        holder.name.setText(item.catalogName);
        holder.image.setImageURI(Uri.parse(item.catalogImg));

        return convertView;
    }

    static class ViewHolder{
        TextView name;
        SimpleDraweeView image;
    }

}
