/*
 * Fills the list of followed brands inside AttentionActivity, one row per UserHomePageModule, and
 * lets the user follow or unfollow each brand. The activity hands rows in through setData. getView
 * binds the photo, title and optional content, makes the photo and title open the brand page, and
 * wires the follow button to changeAttention. changeAttention posts one request at a time; on a
 * confirmed reply it flips the row's attentionType, tells the activity to adjust its brand count
 * and redraws. The activity's userId and auth fields are read at click and request time.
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
import com.fenrenix.m6go.ui.activity.M6BrandActivity;
import com.fenrenix.m6go.ui.util.DialogUtil;
import com.fenrenix.m6go.ui.util.ViewScaler;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;

public class AttentionBrandAdapter extends BaseAdapter {
    /**
     * Same object as context, cast once so userId, auth, requestLogin and changeBrandCount can be
     * reached; the constructor therefore throws ClassCastException for any Context that is not an
     * AttentionActivity.
     */
    private AttentionActivity activity;// 使用AttentionActivity外面的数据
    private Context context;
    /**
     * Public, and overwritten with the row being bound on every getView call, so it holds
     * whichever row was bound last, not a selected one.
     */
    public UserHomePageModule currentModule;
    /**
     * The adapter's own copy of the rows; setData replaces its contents rather than the list
     * object.
     */
    private ArrayList<UserHomePageModule> modules = new ArrayList<>();

    public AttentionBrandAdapter(Context context) {
        this.context = context;
        activity = (AttentionActivity) this.context;
    }

    @Override
    public int getCount() {
        return modules.size();
    }

    @Override
    public Object getItem(int position) {
        // No row object is exposed here; code in this adapter reads modules directly by position.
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
            convertView = View.inflate(context, R.layout.item_attention_user, null);
            // Scaling runs once, when the row view is inflated; a recycled view keeps the scale it
            // already has.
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
        // Listeners are set again on every bind because a recycled view would otherwise still
        // point at the position of the row it showed before.
        holder.photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                openBrandPage(modules.get(position).id, modules.get(position).title);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        holder.nameView.setText(currentModule.title);
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                openBrandPage(modules.get(position).id, modules.get(position).title);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        if (TextUtils.isEmpty(currentModule.cntent)) {//不显示
            // INVISIBLE rather than GONE keeps the space, so rows with and without content keep
            // the same layout.
            holder.contentView.setVisibility(View.INVISIBLE);
        } else {
            holder.contentView.setVisibility(View.VISIBLE);
            holder.contentView.setText(currentModule.cntent);
        }

        holder.attentionView.setOnClickListener(new View.OnClickListener() {// 添加关注点击事件
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        // With no userId the click asks the activity to log in and sends nothing.
                        if (TextUtils.isEmpty(activity.userId)) {
                            activity.requestLogin(2);
                            NBSEventTraceEngine.onClickEventExit();
                        } else {
                            // Any non-zero state counts as followed, so a click on state 1 or 2
                            // sends actionType 0 and a click on state 0 sends actionType 1.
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


        // Set last so the label reflects the row's current attentionType, which changeAttention
        // updates before calling notifyDataSetChanged.
        setAttentionText(holder.attentionView, modules.get(position).attentionType);
        return convertView;
    }


    /**
     * @param datas 品牌数据集合
     */
    public void setData(ArrayList<UserHomePageModule> datas) {
        // Elements are copied into modules, so later adds or removes on the caller's list do not
        // reach the adapter; datas must not be null or addAll throws.
        modules.clear();
        this.modules.addAll(datas);
        notifyDataSetChanged();
    }

    private void setAttentionText(TextView view, int i) {// 根据不同状态，设置显示内容
        // Maps 0 to follow, 1 to following and 2 to mutual follow; any other value leaves the text
        // the view already had, which on a recycled row is the previous row's label.
        if (i == 0) {
            view.setText("关注");
        } else if (i == 1) {
            view.setText("已关注");
        } else if (i == 2) {
            view.setText("互相关注");
        }

    }

    /**
     * One flag for the whole adapter: while any follow request is in flight, clicks on every row
     * are ignored; both callbacks clear it.
     */
    private boolean requesting = false;

    private void changeAttention(int type, int objectId, final int position) {
        if (requesting) {
            return;
        }
        // Without a usable network only an alert is shown and no request is made.
        if (!NetWorkUtil.networkCanUse(M6go.context)) {
            requesting = false;
            DialogUtil.showSystemAlert(context, "请检查网络设置！");
        } else {
            JsonObject data = new JsonObject();
            data.addProperty("auth", activity.auth);
            data.addProperty("userId", activity.userId);
            data.addProperty("objectId", objectId);
            data.addProperty("actionType", type);
            // Fixed value for this adapter; the label adapter sends 2 to the same endpoint.
            data.addProperty("type", 3);
            requesting = true;
            OkHttpExecutor.queryCommunity("/user/AttentionChange", true, data, new OkHttpExecutor.HttpCallback() {
                @Override
                public void onFailure(com.squareup.okhttp.Request request, Throwable throwable) {
                    requesting = false;
                }

                @Override
                public void onSuccess(JsonObject jsonObject) {
                    requesting = false;
                    // Replies with any other code fall to the else branch, which only shows the
                    // server's tips text.
                    if (jsonObject.get("code").getAsString().equals("1200")) {//操作成功
                        JsonObject msgObject = jsonObject.get("msg").getAsJsonObject();
                        String re = "";
                        // re stays empty when msg has no data, which below counts as a plain
                        // follow rather than a mutual one.
                        if (msgObject.has("data")) {
                            re = msgObject.get("data").getAsString();
                        }
                        if (msgObject.has("alert")) {
                            JsonObject alertObject = msgObject.get("alert").getAsJsonObject();
                            // Local state changes only when alert.status is 2420; a 1200 reply
                            // without it leaves the row as it was.
                            if (alertObject.has("status") && 2420 == alertObject.get("status").getAsInt()) {
                                //改变本地状态
                                if (modules.get(position).attentionType == 0) {// 0未关注
                                    // Example: a row at 0 whose reply data is "1" becomes 2 and
                                    // shows mutual follow; any other data gives 1, and either way
                                    // the brand count goes up. From 1 or 2 the row drops to 0 and
                                    // the count goes down. position is looked up again here, so
                                    // the row at that index when the reply arrives is the one
                                    // changed.
                                    if ("1".equals(re)) {
                                        modules.get(position).attentionType = 2;
                                    } else {
                                        modules.get(position).attentionType = 1;
                                    }
                                    activity.changeBrandCount(true);
                                } else if (modules.get(position).attentionType == 1 || modules.get(position).attentionType == 2) {
                                    modules.get(position).attentionType = 0;
                                    activity.changeBrandCount(false);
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

    public void openBrandPage(int brandId, String brandName) {
        // Starts the brand page from the adapter's context with brandId and brandName as the
        // extras it receives.
        Intent brandIntent = new Intent(context, M6BrandActivity.class);
        brandIntent.putExtra("brandId", brandId);
        brandIntent.putExtra("brandName", brandName);
        context.startActivity(brandIntent);
    }

    /**
     * Caches the four child views found once at inflation and stored as the row view's tag.
     */
    class ViewHolder {
        public SimpleDraweeView photoView;
        public TextView nameView;
        public TextView contentView;
        public TextView attentionView;
    }
}
