/*
 * Feeds a list or grid with one text cell per sale type, showing its TagName. setTypes copies the
 * given entries into the adapter's own list, and getView reads from that list by position. Each
 * recycled cell reuses its holder, so the TextView is looked up only once per inflated view.
 * setTypes does not notify, so a caller changing data for a list already on screen must call
 * notifyDataSetChanged itself.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.SaleTypes;
import com.fenrenix.m6go.ui.util.ViewScaler;

import java.util.ArrayList;

public class SaleTypeAdapter extends BaseAdapter {
    private Context context;
    /**
     * Owned list that setTypes refills, so later changes to the caller's list never reach the
     * cells.
     */
    private ArrayList<SaleTypes> types=new ArrayList<SaleTypes>();
    private LayoutInflater inflater;

    public SaleTypeAdapter(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setTypes(ArrayList<SaleTypes> types) {
        this.types.clear();
        this.types.addAll(types);
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public Object getItem(int position) {
        return types.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            // With a null parent the root's layout_ attributes are ignored, so the cell's size and
            // margin sit on its inner view. Scaling runs once per new view and never on reuse.
            convertView=inflater.inflate(R.layout.sale_type_text_item, null);
            //设置缩放
            ViewScaler.scaleView(convertView,M6go.screenWidthScale);
            holder=new ViewHolder();
            holder.text=(TextView)convertView.findViewById(R.id.item);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }

        // Position must be below getCount. The holder's TextView is overwritten on every call, so
        // a reused cell never keeps the previous row's text.
        SaleTypes type=types.get(position);
        holder.text.setText(type.TagName);

        return convertView;
    }

    class ViewHolder{
        TextView text;
    }
}
