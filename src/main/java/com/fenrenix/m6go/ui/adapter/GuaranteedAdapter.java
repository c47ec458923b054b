/*
 * Shows a fixed list of three offers, each with a title, an explanation and a submit button. The
 * constructor calls buildItems to fill the list. getView reads title and explanation from each map
 * by key and wires the button to show a toast.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.fenrenix.m6go.R;
import com.fenrenix.m6go.ui.util.DialogUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.HashMap;

public class GuaranteedAdapter extends BaseAdapter{
    private Context context; //运行上下文
    private ArrayList<HashMap<Object, String>> items;
    /**
     * Scratch reference reused while buildItems fills the list; afterwards it points at the last
     * map added.
     */
    private HashMap<Object, String> currentItem;

    public GuaranteedAdapter(Context context) {
        this.context = context;
        buildItems();
    }

    /**
     * Each call replaces items with a new list of three maps keyed "title" and "explain" and
     * returns it. Observers are not notified, so a caller that rebuilds a list already on screen
     * must call notifyDataSetChanged.
     */
    public ArrayList<HashMap<Object, String>> buildItems() {
        items = new ArrayList<>();

        currentItem = new HashMap<Object, String>();
        currentItem.put("title", "满100减10元");
        currentItem.put("explain", "\u8bf4\u660e\u8bf4\u660e\u8bf4\u660e\u8bf4\u660e\u8bf4\u660e\u8bf4\u660e\u8bf4\u660e\u8bf4\u660e\u8bf4\u660e\u8bf4\u660e\u8bf4\u660e\u8bf4\u660e\u8bf4\u660e\u8bf4\u660e\u8bf4\u660e\u8bf4\u660e\u8bf4\u660e\u8bf4\u660e\u4e00");
        items.add(currentItem);

        currentItem = new HashMap<Object, String>();
        currentItem.put("title", "满1000减150元");
        currentItem.put("explain", "\u8bf4\u660e\u8bf4\u660e\u8bf4\u660e\u8bf4\u660e\u8bf4\u660e\u8bf4\u660e\u8bf4\u660e\u8bf4\u660e\u8bf4\u660e\u8bf4\u660e\u8bf4\u660e\u8bf4\u660e\u8bf4\u660e\u8bf4\u8bf4\u660e\u4e8c");
        items.add(currentItem);

        currentItem = new HashMap<Object, String>();
        currentItem.put("title", "满1000减200元");
        currentItem.put("explain", "\u8bf4\u660e\u8bf4\u660e\u8bf4\u660e\u8bf4\u660e\u8bf4\u660e\u8bf4\u660e\u8bf4\u660e\u8bf4\u660e\u8bf4\u660e\u8bf4\u660e\u8bf4\u660e\u8bf4\u660e\u8bf4\u660e\u8bf4\u660e\u8bf4\u660e\u8bf4\u660e\u8bf4\u660e\u8bf4\u660e\u8bf4\u660e\u8bf4\u660e\u8bf4\u660e\u8bf4\u660e\u8bf4\u660e\u8bf4\u660e\u8bf4\u660e\u8bf4\u660e\u4e09");
        items.add(currentItem);

        return items;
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
        // The inflater is fetched from the context on every bind, and new rows are inflated
        // without a parent ViewGroup.
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_aguaranteed, null);
            holder = new ViewHolder();
            holder.titleText = ((TextView) convertView.findViewById(R.id.item_tv_ag_title));
            holder.explainText = ((TextView) convertView.findViewById(R.id.item_tv_ag_explain));
            holder.submitButton = ((Button) convertView.findViewById(R.id.item_bt_ag_submit));
            convertView.setTag(holder);
        }
        else
            holder = (ViewHolder) convertView.getTag();
        // toString is called on both values, so every map needs non-null "title" and "explain"
        // entries, which buildItems supplies.
        holder.titleText.setText(items.get(position).get("title").toString());
        holder.explainText.setText(items.get(position).get("explain").toString());

        // A new listener replaces the previous one on every bind, including on recycled rows. The
        // trace engine's enter and exit calls bracket the toast.
        holder.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                DialogUtil.showToast(context,"提交成功");
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return convertView;
    }

    static  class  ViewHolder{
        TextView titleText;
        TextView explainText;
        Button submitButton;
    }
}
