/*
 * Shows a parcel's logistics log as a list, one LogsHastable per row. getView looks up the row's
 * detail TextView into a shared field, and bindTip then writes the ItemDeliveryTip into it.
 * bindTip splits off any HTML tail so that its links become clickable. The last row of the list is
 * coloured green and the others grey.
 */
package com.fenrenix.m6go.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.LogsHastable;
import com.fenrenix.m6go.ui.util.ViewScaler;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class LogisticsInfoAdapter extends BaseAdapter {

    private Context context;

    private List<LogsHastable> logList;

    private int layoutRes;

    /**
     * Holds the detail view of the row being bound now. getView must assign it before calling
     * bindTip, which writes only to this field.
     */
    private TextView detailView;

    public LogisticsInfoAdapter(Context context) {
        this.context = context;
        this.logList = new ArrayList<LogsHastable>();
        this.layoutRes = R.layout.item_logistics_info;
    }

    public void resetData(List<LogsHastable> logList) {
        this.logList.clear();
        this.logList.addAll(logList);
        notifyDataSetChanged();
    }

    public int getCount() {
        return logList.size();
    }

    public Object getItem(int position) {
        return logList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are inflated and scaled only when none is recycled. No holder is kept, so the
        // child views are looked up again on every call.
        if (convertView == null) {
            convertView = View.inflate(context, layoutRes, null);
            ViewScaler.scaleView(convertView, M6go.screenWidthScale);
        }
        LogsHastable logsHastable = logList.get(position);
        //初始化控件
        this.detailView = (TextView) convertView.findViewById(R.id.txt_detail_ili);
        ImageView lineView = (ImageView) convertView.findViewById(R.id.img_line_ili);
        //设置控件内容
        bindTip(logsHastable.ItemDeliveryTip);
        // Only the final position gets the green colour, for example position 3 of 4 entries. All
        // other rows are set to gray2, so a recycled row loses an earlier green.
        if (position == logList.size() - 1) {
            this.detailView.setTextColor(this.context.getResources().getColor(R.color.activity_logistics_info_green));
        } else {
            this.detailView.setTextColor(this.context.getResources().getColor(R.color.activity_logistics_info_gray2));
        }
        return convertView;
    }

    /**
     * 绑定提示文本
     */
    private void bindTip(String tip) {
        // The HTML span runs from the first "<" to the last ">". For "abc<b>d</b>ef", textPart is
        // "abc" and htmlPart is "<b>d</b>", and "ef", which follows the last ">", is not shown.
        int firstLabelIndex = tip.indexOf("<");
        int firstLabelLastIndex = tip.lastIndexOf(">");
        // Without a "<", or when the last ">" comes before the first "<", the tip is shown as
        // plain text.
        if (tip.contains("<") && firstLabelLastIndex > firstLabelIndex) {
            String htmlPart = tip.substring(firstLabelIndex, firstLabelLastIndex + 1);
            String textPart = tip.substring(0, firstLabelIndex);
            this.detailView.setText(textPart);
            this.detailView.append(Html.fromHtml(htmlPart));
            // LinkMovementMethod makes links in the appended HTML respond to taps.
            this.detailView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            this.detailView.setText(tip);
        }
    }

}
