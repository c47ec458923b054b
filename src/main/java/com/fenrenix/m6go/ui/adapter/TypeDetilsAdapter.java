/*
 * Shows second-level catalogs as rows, each with a title and a grid of its third-level catalogs;
 * tapping a grid cell opens GoodsListNewActivity for that catalog. setData takes the list and the
 * root catalog id and notifies. getView builds each row once with its own
 * TypeDetilsGridViewAdapter. On every call it sets the title, hands the row's catalog2s to the
 * nested adapter and installs a click listener for the current position.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.TypeNewThree;
import com.fenrenix.m6go.entity.TypeNewTwo;
import com.fenrenix.m6go.ui.activity.GoodsListNewActivity;
import com.fenrenix.m6go.ui.util.ViewScaler;
import com.fenrenix.m6go.ui.widget.GridView4ScrollView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;

public class TypeDetilsAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<TypeNewTwo> items =new ArrayList<TypeNewTwo>();
    private int rootCatalogId;
    public TypeDetilsAdapter(Context context) {
        this.context=context;
    }

    public void setData(ArrayList<TypeNewTwo> items,int rootCatalogId){
        // When a different list comes in, the list held so far is emptied before being replaced;
        // that list is the one a caller passed earlier, unless it is the initial empty one. The
        // new list is kept by reference.
        if (this.items != items) {
            this.items.clear();
        }
        this.items =items;
        this.rootCatalogId=rootCatalogId;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            holder=new ViewHolder();
            convertView=View.inflate(context, R.layout.item_type_detils,null);
            //设置缩放
            ViewScaler.scaleView(convertView,M6go.screenWidthScale);
            holder.title=(TextView)convertView.findViewById(R.id.type_detils_Title);
            holder.grid=(GridView4ScrollView)convertView.findViewById(R.id.type_detils_GridView);

            //设置空的selector
            holder.grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
            //设置适配器
            holder.gridAdapter=new TypeDetilsGridViewAdapter(context);
            holder.grid.setAdapter(holder.gridAdapter);

            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }

        //点击事件
        holder.grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                NBSEventTraceEngine.onItemClickEnter(view, i, this);
                TypeNewThree item=items.get(position).catalog2s.get(i);
                Intent intent=new Intent(context, GoodsListNewActivity.class);
                intent.putExtra("from","TypeFragment");
                intent.putExtra("title", item.catalogName);
                intent.putExtra("catalogId",item.catalogId);
                // rootCatalogId is read at tap time, so a setData after binding changes what is
                // sent.
                intent.putExtra("rootCatalogId",rootCatalogId);

                context.startActivity(intent);
                NBSEventTraceEngine.onItemClickExit();
            }
        });

        TypeNewTwo item = items.get(position);
        holder.title.setText(item.catalogName);
        //更新数据
        holder.gridAdapter.setItems(item.catalog2s);

        return convertView;
    }

    static class ViewHolder{
        TextView title;
        GridView grid;
        TypeDetilsGridViewAdapter gridAdapter;
    }
}
