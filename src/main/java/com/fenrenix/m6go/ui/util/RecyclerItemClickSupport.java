/*
 * Delivers RecyclerView item clicks and long clicks to listener interfaces by putting View
 * listeners on each child as it attaches and mapping the clicked view back to its adapter
 * position. One instance per RecyclerView is kept in the view's tag under
 * R.id.recycle_item_click_support, so from() returns the same object on repeat calls. The
 * listeners are checked at attach time, so setItemClickListener must run before items attach;
 * children attached earlier get no click listener until they attach again.
 */
package com.fenrenix.m6go.ui.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenrenix.m6go.R;
import com.fenrenix.m6go.ui.listener.OnItemClickListener;
import com.fenrenix.m6go.ui.listener.OnItemLongClickListener;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 回调点击的RecyclerView的子View信息
 *
 */
public class RecyclerItemClickSupport {
    private RecyclerView recyclerView;

    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            if (itemClickListener != null) {
                // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while an update is
                // pending, and that value is passed on unchanged.
                RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(v);
                itemClickListener.onItemClick(v, viewHolder.getAdapterPosition());
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    };

    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (itemLongClickListener != null) {
                RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(v);
                // The listener's return value tells the system whether the long click was
                // consumed; with no listener, false lets the event fall through.
                return itemLongClickListener.onItemLongClick(v, viewHolder.getAdapterPosition());
            } else
                return false;
        }
    };

    private RecyclerView.OnChildAttachStateChangeListener attachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            // Children that attach while the listener is null get no click listener, and a
            // listener already set stays after the field is cleared, though the handler then does
            // nothing.
            if (itemClickListener != null)
                view.setOnClickListener(clickListener);
            if (itemLongClickListener != null)
                view.setOnLongClickListener(longClickListener);
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
        }
    };

    private RecyclerItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // The tag lets from() find this instance, so a RecyclerView gets only one attach listener
        // from this class.
        this.recyclerView.setTag(R.id.recycle_item_click_support, this);
        this.recyclerView.addOnChildAttachStateChangeListener(attachListener);
    }

    public static RecyclerItemClickSupport from(RecyclerView recyclerView) {
        RecyclerItemClickSupport support = (RecyclerItemClickSupport) recyclerView.getTag(R.id.recycle_item_click_support);
        if (support == null) {
            support = new RecyclerItemClickSupport(recyclerView);
        }
        return support;
    }

    public RecyclerItemClickSupport setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

}
