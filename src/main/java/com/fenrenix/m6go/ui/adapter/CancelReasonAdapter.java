/*
 * Lists order-cancellation reasons as single-choice radio rows. Checked state lives in checkedMap,
 * keyed by position string, rather than in the recycled views. Tapping a row clears every entry,
 * marks that row, stores its reasonNum in selectedReasonNum and redraws the list. In selectMode 0
 * the tap also fires the callback.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.CancelOrderReason;
import com.fenrenix.m6go.ui.util.ViewScaler;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.HashMap;
import java.util.List;

public class CancelReasonAdapter extends BaseAdapter {

    public List<CancelOrderReason> reasons = null;
    /**
     * Stays at Integer.MAX_VALUE until a row is tapped, so callers can tell that no reason has
     * been chosen yet.
     */
    public int selectedReasonNum = Integer.MAX_VALUE;
    public int selectMode = 0;
    /**
     * Maps a position (as a string) to its checked flag. getView adds a false entry for each
     * position the first time it shows it.
     */
    HashMap<String, Boolean> checkedMap = new HashMap<String, Boolean>();

    public Context context;
    public CancelReasonCallback callback;

    public CancelReasonAdapter(Context context, List<CancelOrderReason> reasons, CancelReasonCallback callback) {
        this.context = context;
        this.reasons = reasons;
        this.callback = callback;
    }

    public int getSelectedReasonNum() {
        return selectedReasonNum;
    }

    @Override
    public int getCount() {
        return reasons.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public Object getItem(int position) {
        return reasons.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CancelReasonViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_orderdetail_cancel_reason, null);
            ViewScaler.scaleView(convertView, M6go.screenWidthScale);
            holder = new CancelReasonViewHolder();
            holder.layout = (LinearLayout) convertView.findViewById(R.id.ll);
            holder.descText = (TextView) convertView.findViewById(R.id.txt_cancel_reasonDesc);
            holder.numText = (TextView) convertView.findViewById(R.id.text_cancel_reasonNum);
            holder.radioButton = (RadioButton) convertView.findViewById(R.id.rb_cancel_reason);
            convertView.setTag(holder);
        } else {
            holder = (CancelReasonViewHolder) convertView.getTag();
        }

        final RadioButton radioButton = holder.radioButton;

        final CancelOrderReason item = reasons.get(position);

        holder.descText.setText(item.reasonDesc);

        // The listener is reattached on every bind so it captures this row's position and radio
        // button, not those of the row the recycled view showed before.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Tapping a row that is already checked does nothing, so the callback fires once
                // per new choice.
                if (!radioButton.isChecked()) {
                    for (String key : checkedMap.keySet()) {
                        checkedMap.put(key, false);
                    }
                    // This always stores true, because the branch only runs when the button was
                    // unchecked.
                    checkedMap.put(String.valueOf(position), !radioButton.isChecked());
                    selectedReasonNum = reasons.get(position).reasonNum;
                    // The redraw makes getView reapply checkedMap, which unchecks the previously
                    // chosen row.
                    notifyDataSetChanged();
                    if (selectMode == 0) callback.callback();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        boolean isChecked = false;
        // Reading the map instead of the recycled radio button stops a reused view from showing
        // another row's check.
        if (checkedMap.get(String.valueOf(position)) != null) {
            isChecked = checkedMap.get(String.valueOf(position));
        } else {
            checkedMap.put(String.valueOf(position), isChecked);
        }
        holder.radioButton.setChecked(isChecked);

        return convertView;
    }

    class CancelReasonViewHolder {
        public LinearLayout layout;
        public TextView descText;
        public TextView numText;
        public RadioButton radioButton;
    }

    public interface CancelReasonCallback {
        public void callback();
    }
}
