/*
 * Lists the tags the user follows inside AttentionActivity and handles following or unfollowing
 * each tag from its row. setData loads the rows; getView binds image, title and optional content,
 * routes image and title taps to openLabelPage, and routes the follow button through
 * changeAttention. changeAttention sends one request at a time to the same endpoint as the brand
 * list with a type of 2, then on a confirmed reply updates the row's attentionType, asks the
 * activity to change its tag count and refreshes the list. Login state and credentials come from
 * the activity's userId and auth fields.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.library.library_m6go.util.NetWorkUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.UserHomePageModule;
import com.fenrenix.m6go.ui.activity.AttentionActivity;
import com.fenrenix.m6go.ui.activity.M6LabelActivity;
import com.fenrenix.m6go.ui.util.DialogUtil;
import com.fenrenix.m6go.ui.util.ViewScaler;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;

public class AttentionLabelAdapter extends BaseAdapter {
    /**
     * Cast from the constructor's Context, so this adapter must be created with an
     * AttentionActivity; it supplies userId, auth, requestLogin and changeTagCount.
     */
    private AttentionActivity activity;//使用了数据
    private Context context;
    /**
     * Reassigned to the row being bound on each getView call, so it points at the last row drawn.
     */
    public UserHomePageModule currentModule;
    private ArrayList<UserHomePageModule> modules = new ArrayList<>();

    public AttentionLabelAdapter(Context context) {
        this.context = context;
        activity = (AttentionActivity) this.context;
    }

    @Override
    public int getCount() {
        return modules.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; rows are only read through modules.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflates item_attention, a different layout from the brand list, but looked up by
            // the same child ids.
            convertView = View.inflate(context, R.layout.item_attention, null);
            ViewScaler.applyScale(convertView, M6go.screenWidthScale);
            holder.photoView = (SimpleDraweeView) convertView.findViewById(R.id.sdv_user_photo);
            holder.nameView = (TextView) convertView.findViewById(R.id.txt_user_name);
            holder.contentView = (TextView) convertView.findViewById(R.id.txt_user_content);
            holder.attentionView = (TextView) convertView.findViewById(R.id.tv_attention);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        currentModule = modules.get(position);
        holder.photoView.setImageURI(Uri.parse(currentModule.photo));
        // Both the image and the title open the tag page; listeners are rebuilt on each bind so a
        // reused view opens the tag now at this position.
        holder.photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                openLabelPage(modules.get(position).id, modules.get(position).title);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        holder.nameView.setText(currentModule.title);
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                openLabelPage(modules.get(position).id, modules.get(position).title);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // Empty or null content hides the text but keeps its space in the row.
        if (TextUtils.isEmpty(currentModule.cntent)) {//不显示
            holder.contentView.setVisibility(View.INVISIBLE);
        } else {
            holder.contentView.setVisibility(View.VISIBLE);
            holder.contentView.setText(currentModule.cntent);
        }

        holder.attentionView.setOnClickListener(new View.OnClickListener() {// 添加关注点击事件
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        // Not logged in: requestLogin(1) is called and no request goes out.
                        if (TextUtils.isEmpty(activity.userId)) {
                            activity.requestLogin(1);
                            NBSEventTraceEngine.onClickEventExit();
                        } else {
                            // State 0 sends actionType 1; states 1 and 2 both send actionType 0.
                            if (modules.get(position).attentionType == 0) {//0未关注
                                changeAttention(1, modules.get(position).id, position);
                            } else {
                                changeAttention(0, modules.get(position).id, position);
                            }
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    }
                }
        );
        // Reflects attentionType after any update from changeAttention, since that update ends in
        // notifyDataSetChanged and a rebind.
        setAttentionText(holder.attentionView, modules.get(position).attentionType);
        return convertView;
    }

    public void setData(ArrayList<UserHomePageModule> datas) {
        // Clears then copies, so the adapter keeps its own list and notifyDataSetChanged redraws
        // every row.
        modules.clear();
        this.modules.addAll(datas);
        notifyDataSetChanged();
    }

    private void setAttentionText(TextView view, int i) {// 根据不同状态，设置显示内容
        // 0 reads follow, 1 following, 2 mutual follow; other values change nothing on the view.
        if (i == 0) {
            view.setText("关注");
        } else if (i == 1) {
            view.setText("已关注");
        } else if (i == 2) {
            view.setText("互相关注");
        }

    }

    /**
     * Shared by all rows: a second tap anywhere while a request is pending does nothing until
     * onFailure or onSuccess clears it.
     */
    private boolean requesting = false;

    private void changeAttention(int type, int objectId, final int position) {
        if (requesting) {
            return;
        }
        // No network: the user sees an alert and no request is sent.
        if (!NetWorkUtil.networkCanUse(M6go.context)) {
            DialogUtil.showSystemAlert(context, "请检查网络设置！");
        } else {
            JsonObject data = new JsonObject();
            data.addProperty("auth", activity.auth);
            data.addProperty("userId", activity.userId);
            data.addProperty("objectId", objectId);
            data.addProperty("actionType", type);
            data.addProperty("type", 2);
            requesting = true;
            OkHttpExecutor.queryCommunity("/user/AttentionChange", true, data, new OkHttpExecutor.HttpCallback() {
                @Override
                public void onFailure(com.squareup.okhttp.Request request, Throwable throwable) {
                    // A failed call only releases the flag; the row keeps its state and no message
                    // is shown.
                    requesting = false;
                }

                @Override
                public void onSuccess(JsonObject jsonObject) {
                    requesting = false;
                    // Only code 1200 can change state; any other code shows msg.alert.tips when
                    // the server sent non-empty tips.
                    if (jsonObject.get("code").getAsString().equals("1200")) {//操作成功
                        JsonObject msgObject = jsonObject.get("msg").getAsJsonObject();
                        String re = "";
                        if (msgObject.has("data")) {
                            re = msgObject.get("data").getAsString();
                        }
                        if (msgObject.has("alert")) {
                            JsonObject alertObject = msgObject.get("alert").getAsJsonObject();
                            // Status 2420 is required before the row is touched.
                            if (alertObject.has("status") && 2420 == alertObject.get("status").getAsInt()) {
                                //改变本地状态
                                if (modules.get(position).attentionType == 0) {// 0未关注
                                    // Example: an unfollowed tag whose reply data is "1" becomes
                                    // 2, otherwise 1, and the tag count rises; a followed tag at 1
                                    // or 2 becomes 0 and the count falls. The index captured at
                                    // bind time is used, so whatever row sits there when the reply
                                    // lands is the one changed.
                                    if ("1".equals(re)) {
                                        modules.get(position).attentionType = 2;
                                    } else {
                                        modules.get(position).attentionType = 1;
                                    }
                                    activity.changeTagCount(true);
                                } else if (modules.get(position).attentionType == 1 || modules.get(position).attentionType == 2) {
                                    modules.get(position).attentionType = 0;
                                    activity.changeTagCount(false);
                                }
                                notifyDataSetChanged();
                            }
                        }
                    } else {
                        if (jsonObject.has("msg")) {
                            JsonObject msgObject = jsonObject.get("msg").getAsJsonObject();
                            if (msgObject.has("alert")) {
                                JsonObject alertObject = msgObject.get("alert").getAsJsonObject();
                                if (alertObject.has("tips")) {
                                    String tips = alertObject.get("tips").getAsString();
                                    if (!TextUtils.isEmpty(tips)) {
                                        //提示用户
                                        DialogUtil.showSystemAlert(context, tips);
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    public void openLabelPage(int tagId, String tagName) {
        // M6LabelActivity receives the tag through the tagId and tagName extras.
        Intent labelIntent = new Intent(context, M6LabelActivity.class);
        labelIntent.putExtra("tagId", tagId);
        labelIntent.putExtra("tagName", tagName);
        context.startActivity(labelIntent);
    }

    /**
     * Holds the row's child views so recycled rows skip the findViewById lookups.
     */
    class ViewHolder {
        public SimpleDraweeView photoView;
        public TextView nameView;
        public TextView contentView;
        public TextView attentionView;
    }
}
