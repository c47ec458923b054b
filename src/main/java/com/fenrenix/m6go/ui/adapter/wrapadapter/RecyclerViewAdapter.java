/*
 * Abstract BaseAdapter base that keeps the context, an inflater built from it, and an initially
 * empty list of Article.
 */
package com.fenrenix.m6go.ui.adapter.wrapadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.fenrenix.m6go.entity.Article;

import java.util.ArrayList;

public abstract class RecyclerViewAdapter extends BaseAdapter{

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<Article> articles = new ArrayList<Article>();

    public RecyclerViewAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

}
