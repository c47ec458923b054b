/*
 * Lists search keyword suggestions for ArticleSearchGoodsActivity in an AdapterView. setData swaps
 * in new results and redraws. getView reuses rows through a tagged holder, shows the keyword and
 * makes the row's container tappable. A tap writes the keyword into the activity's search field
 * and then runs the search with it, so the context passed in must be that activity.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.ui.activity.ArticleSearchGoodsActivity;
import com.fenrenix.m6go.ui.util.ViewScaler;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：搜素商品，关键字列表。<br>
 */
public class GoodsKeyWordsAdapter extends BaseAdapter {

    private ArticleSearchGoodsActivity activity;
    //关键字
    private List<String> keywords = new ArrayList<>();

    private Context context;

    public GoodsKeyWordsAdapter(Context context) {
        this.context = context;
        // Throws ClassCastException for any other Context.
        activity = (ArticleSearchGoodsActivity)context;
    }

    public void setData(List<String> results) {
        keywords.clear();
        keywords.addAll(results);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return keywords.size();
    }

    @Override
    public Object getItem(int position) {
        return keywords.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Static so it holds no reference to the adapter; it only caches the two views looked up from
     * a row.
     */
    static class KeyWordsViewHolder {

        private TextView keywordView;

        private LinearLayout container;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        KeyWordsViewHolder holder = null;
        if (convertView == null) {
            holder = new KeyWordsViewHolder();
            convertView = View.inflate(context, R.layout.item_goods_keywords, null);
            //视图适应比例
            ViewScaler.scale(convertView, M6go.screenWidthScale);
            holder.container = (LinearLayout) convertView.findViewById(R.id.ll_keywords);
            holder.keywordView = (TextView) convertView.findViewById(R.id.txt_keyword_ias);
            convertView.setTag(holder);
        } else {
            holder = (KeyWordsViewHolder) convertView.getTag();
        }

        //设置关键字
        holder.keywordView.setText("" + keywords.get(position));

        // The listener sits on the container, so the whole row is the tap target, and the keyword
        // is read by position at tap time.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);

                //显示搜索内容，并开始搜索
                activity.setSearchText(keywords.get(position));
                // The search runs after the text is set and gets the same keyword directly, not
                // read back from the field.
                activity.search(keywords.get(position));
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return convertView;
    }
}
