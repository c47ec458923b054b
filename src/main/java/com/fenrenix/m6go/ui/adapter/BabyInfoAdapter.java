/*
 * Lists the user's babies, one row each, with an order label, nickname, gender text, colour and
 * icon, and an age message. `setBabies` replaces the whole list and redraws. The delete button in
 * a row hands its position back to the hosting `BabyInfoActivity`. The edit button opens
 * `AddBabyInfoActivity` in edit mode with that baby.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.BabyInfo;
import com.fenrenix.m6go.ui.activity.AddBabyInfoActivity;
import com.fenrenix.m6go.ui.activity.BabyInfoActivity;
import com.fenrenix.m6go.ui.util.ViewScaler;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;

public class BabyInfoAdapter extends BaseAdapter {

    /**
     * The adapter owns this list. `setBabies` clears it and copies in the given entries, and
     * `getItem` returns them by position.
     */
    private ArrayList<BabyInfo> babies;
    private Context context = null;

    public BabyInfoAdapter(Context context){
        this.context = context;
        this.babies = new ArrayList<>();
    }

    public void setBabies(ArrayList<BabyInfo> babies){
        this.babies.clear();
        this.babies.addAll(babies);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return babies.size();
    }

    @Override
    public Object getItem(int position) {
        return babies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        BabyInfoViewHolder holder;
        // A new view is inflated, scaled once and tagged with its holder. A recycled view reuses
        // the holder from its tag.
        if(convertView == null) {
            holder = new BabyInfoViewHolder();
            // Passing `parent` with `attachToRoot` false applies the list's layout params to the
            // row without adding it to the list, which attaches rows itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_add_info, parent, false);
            ViewScaler.scaleView(convertView,M6go.screenWidthScale);
            holder.tagText = (TextView) convertView.findViewById(R.id.babyTag);
            holder.nameText = (TextView) convertView.findViewById(R.id.babyName);
            holder.genderIcon = (ImageView) convertView.findViewById(R.id.genderIv);
            holder.genderText = (TextView) convertView.findViewById(R.id.gender);
            holder.dateText = (TextView) convertView.findViewById(R.id.date);
            holder.deleteIcon = (ImageView) convertView.findViewById(R.id.delete_baby);
            holder.editText = (TextView) convertView.findViewById(R.id.edit_baby);
            convertView.setTag(holder);
        }else {
            holder = (BabyInfoViewHolder) convertView.getTag();
        }
        final BabyInfo baby = babies.get(position);
        holder.nameText.setText(baby.babyNickName);

        // The label depends only on the row's position, so reordering the list relabels the
        // babies. Positions past 2 get no label set here.
        if(position == 0) {
            holder.tagText.setText("大宝");
        }else if(position == 1){
            holder.tagText.setText("小宝");
        }else if(position == 2){
            holder.tagText.setText("小小宝");
        }
        // Sex 1 shows the blue male style and sex 2 the red female style. Every other value, 0
        // included, falls to the third "孕育中" style.
        if(baby.sex == 1){
            holder.genderText.setText("小王子");
            holder.genderText.setTextColor(Color.parseColor("#1daffd"));
            holder.genderIcon.setBackgroundResource(R.drawable.activity_baby_info_gender_male);
        }else if(baby.sex == 2){
            holder.genderText.setText("小公主");
            holder.genderText.setTextColor(Color.parseColor("#ff4a4a"));
            holder.genderIcon.setBackgroundResource(R.drawable.activity_baby_info_gender_female);
        }else{
            holder.genderText.setText("孕育中");
            holder.genderText.setTextColor(Color.parseColor("#ff4a4a"));
            holder.genderIcon.setBackgroundResource(R.drawable.activity_baby_info_gender_unknown);
        }
        holder.dateText.setText(baby.babyAgeMsg);

        // The listener is replaced on every bind, so it always carries the position this view now
        // shows.
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                ((BabyInfoActivity)context).deleteBaby(position);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        holder.editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // `isAdd` false puts the target in edit mode for the passed baby. Putting
                // `BabyInfo` in an extra requires it to be `Parcelable` or `Serializable`.
                Intent intent = new Intent(context, AddBabyInfoActivity.class);
                intent.putExtra("baby",baby);
                intent.putExtra("isAdd",false);
                context.startActivity(intent);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        return convertView;
    }

    static class BabyInfoViewHolder{
        TextView tagText;
        TextView nameText;
        ImageView genderIcon;
        TextView genderText;
        TextView dateText;
        ImageView deleteIcon;
        TextView editText;
    }

}
