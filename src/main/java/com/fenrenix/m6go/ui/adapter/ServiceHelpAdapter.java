/*
 * Shows customer service and help entries in a RecyclerView, each with an image, title and
 * subtitle, and routes taps by the entry's dataType. setProblems replaces the contents of the
 * adapter's own list and refreshes it. onCreateViewHolder and onBindViewHolder delegate to
 * createHolder and bindHolder. A tap logs an umeng analytics event, then opens a web page (type
 * 3), the umeng feedback screen (8), or Live800Activity with flag 43 or 44. Other types only log
 * the event.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.ServiceAndHelp;
import com.fenrenix.m6go.ui.activity.Html5Activity;
import com.fenrenix.m6go.ui.activity.Live800Activity;
import com.fenrenix.m6go.ui.util.ViewScaler;
import com.umeng.fb.FeedbackAgent;

import java.util.ArrayList;

/**
 * 简介：客服与帮助页面
 */
public class ServiceHelpAdapter extends RecyclerView.Adapter {
    private Context                     context;
    /**
     * Adapter-owned list. setProblems copies into it, so later changes to the caller's list do not
     * show here.
     */
    private ArrayList<ServiceAndHelp.ProblemModule> problems = new ArrayList<>();
    /**
     * Position passed to the constructor, used only in the analytics label. Inside bindHolder the
     * parameter of the same name shadows it.
     */
    private int position;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only source of holders.
        bindHolder((HelpQuestionViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType) ;
    }

    public ServiceHelpAdapter(Context context, int position) {
        this.context = context;
        this.position = position;
    }

    public HelpQuestionViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_server_help_question, null);
        ViewScaler.scale(view, M6go.screenWidthScale);
        HelpQuestionViewHolder holder = new HelpQuestionViewHolder(view);
        return holder;
    }


    public void bindHolder(final HelpQuestionViewHolder holder, final int position) {
        ServiceAndHelp.ProblemModule problem = problems.get(position);
        holder.image.setImageURI(Uri.parse(problem.img));
        holder.titleText.setText(problem.modularTitle + "");
        holder.descText.setText(problem.subTitle + "");
        // A new listener is set on each bind. It looks up problems.get(position) at tap time, so
        // it acts on whatever item is at the bound position then.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With constructor position 2 and row 5, the label is "点击2-5项".
                com.umeng.analytics.MobclickAgent.onEvent(context, "SELF_customer_and_help",
                        "点击" + ServiceHelpAdapter.this.position + "-" + position + "项");
                if(problems.get(position).dataType==3){
                    Intent intent = new Intent(context, Html5Activity.class);
                    intent.putExtra("HTML5_URL", problems.get(position).dataValue);
                    context.startActivity(intent);
                }else if(problems.get(position).dataType==8){
                    //意见反馈
                    new FeedbackAgent(context).startFeedbackActivity();
                }else if(problems.get(position).dataType==43){
                    Intent intent = new Intent(context, Live800Activity.class);
                    intent.putExtra("LIVE800_POSITION_FLAG",43);
                    context.startActivity(intent);
                }else if(problems.get(position).dataType==44){
                    Intent intent = new Intent(context, Live800Activity.class);
                    intent.putExtra("LIVE800_POSITION_FLAG",44);
                    context.startActivity(intent);
                }

            }
        });
        // Only the last row hides its divider; with 4 items that is position 3. Other rows set it
        // visible again.
        if(getItemCount() == (position+1))
            holder.line.setVisibility(View.GONE);
        else
            holder.line.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return problems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position becomes its own view type, so a holder is only reused for the same
        // position.
        return position;
    }


    /**
     * Clears and then copies, so the passed list itself is not kept.
     */
    public void setProblems(ArrayList<ServiceAndHelp.ProblemModule> problems) {
        this.problems.clear();
        this.problems.addAll(problems);
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once when the holder is created.
     */
    class HelpQuestionViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout itemLayout;
        public SimpleDraweeView image;
        public TextView titleText, descText;
        public View line;

        public HelpQuestionViewHolder(View view) {
            super(view);
            itemLayout = (LinearLayout) view.findViewById(R.id.ll_item);
            image = (SimpleDraweeView) view.findViewById(R.id.img_server_help_question);
            titleText = (TextView) view.findViewById(R.id.tv_question_name);
            descText = (TextView) view.findViewById(R.id.tv_question_desc);
            line  = view.findViewById(R.id.view_line);
        }
    }

}
