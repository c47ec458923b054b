/*
 * Backs a list of followers or followed users for FansActivity: each row shows avatar, name,
 * optional bio and a follow button whose label follows the user's attentionType. Tapping the
 * avatar or name opens that user's center. Tapping the follow button opens login if the activity
 * has no userId, and otherwise posts a follow or unfollow request built from the activity's auth
 * and userId. A matching reply changes attentionType in place and redraws the list, and a single
 * requesting flag lets only one request run at a time.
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
import com.fenrenix.m6go.ui.activity.FansActivity;
import com.fenrenix.m6go.ui.activity.UserCenterActivity;
import com.fenrenix.m6go.ui.util.DialogUtil;
import com.fenrenix.m6go.ui.util.ViewScaler;
import com.squareup.okhttp.Request;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;

/**
 * 粉丝、关注列表adapter
 */
public class FansAdapter extends BaseAdapter {

    //用户列表
    private ArrayList<UserHomePageModule> users = new ArrayList<>();
    //当前用户
    public UserHomePageModule currentUser;

    private Context context;
    /**
     * Same object as context; its userId, auth and openLogin drive the follow button, so the
     * context must be a FansActivity.
     */
    private FansActivity activity;

    //是否在请求
    private boolean requesting = false;

    public FansAdapter(Context context) {
        this.context = context;
        activity = (FansActivity) context;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        FansViewHolder holder = null;
        // Rows are recycled: a new row is inflated with its views cached in a holder stored as the
        // tag, and a reused row gets its holder back from that tag.
        if (convertView == null) {
            holder = new FansViewHolder();
            convertView = View.inflate(context, R.layout.item_attention_user, null);
            //视图适应比例
            ViewScaler.scale(convertView, M6go.screenWidthScale);

            holder.avatarImage = (SimpleDraweeView) convertView.findViewById(R.id.sdv_user_photo);

            holder.nameView = (TextView) convertView.findViewById(R.id.txt_user_name);

            holder.contentView = (TextView) convertView.findViewById(R.id.txt_user_content);

            holder.attentionView = (TextView) convertView.findViewById(R.id.tv_attention);

            convertView.setTag(holder);
        } else {
            holder = (FansViewHolder) convertView.getTag();
        }

        //当前用户
        currentUser = users.get(position);

        //用户头像
        holder.avatarImage.setImageURI(Uri.parse(TextUtils.isEmpty(currentUser.photo) ? "" : currentUser.photo));
        // Listeners read users by position at tap time, so they act on whichever user sits at that
        // slot when tapped.
        holder.avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                //打开用户中心页面
                openUserCenter(String.valueOf(users.get(position).id));
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        //用户名字
        if (!TextUtils.isEmpty(currentUser.title)) {
            holder.nameView.setText(currentUser.title);
        } else {
            // The name is reset to empty rather than left alone, so a recycled row doesn't keep
            // the previous user's name.
            holder.nameView.setText("");
        }

        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                //打开用户中心页面
                openUserCenter(String.valueOf(users.get(position).id));
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        //用户简介
        if (TextUtils.isEmpty(currentUser.cntent)) {
            // An empty bio hides the view with GONE, so the row takes no space for it.
            holder.contentView.setVisibility(View.GONE);
        } else {
            holder.contentView.setVisibility(View.VISIBLE);
            holder.contentView.setText(currentUser.cntent);
        }

        // The user id is compared as a string with the activity's userId; on a match the follow
        // button is hidden, while its listener is still set below.
        if (String.valueOf(currentUser.id).equals(activity.userId)) {
            //当前用户等于登陆用户,则不给关注
            holder.attentionView.setVisibility(View.GONE);
        } else {
            holder.attentionView.setVisibility(View.VISIBLE);
        }

        //关注
        holder.attentionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                //未登陆
                if (TextUtils.isEmpty(activity.userId)) {
                    // With no logged-in user the tap only asks the activity to open login and
                    // sends no request.
                    activity.openLogin();
                } else {
                    //关注用户
                    if (users.get(position).attentionType == 0) {
                        // attentionType 0 sends actionType 1 to follow; 1, 2 or any other value
                        // sends 0 to unfollow.
                        changeAttention(1, users.get(position).id, position);
                    } else {
                        changeAttention(0, users.get(position).id, position);
                    }
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        //更新关注状态
        updateAttentionText(holder.attentionView, users.get(position).attentionType);

        return convertView;
    }

    /**
     * Caches one row's views so getView skips findViewById on reused rows.
     */
    class FansViewHolder {

        //头像
        public SimpleDraweeView avatarImage;
        //用户名字
        public TextView nameView;
        //用户简介
        public TextView contentView;
        //关注
        public TextView attentionView;
    }

    /**
     * Copies the new users in and redraws; the adapter keeps its own list.
     */
    public void setData(ArrayList<UserHomePageModule> attentionUsers) {
        users.clear();
        users.addAll(attentionUsers);
        notifyDataSetChanged();
    }

    /**
     * 改变关注状态
     *
     * @param actionType 1关注，0取关
     * @param objectId   被关注
     * @param position   位置
     */
    private void changeAttention(final int actionType, final int objectId, final int position) {

        // While one request is in flight, further taps on any row are dropped; both callbacks
        // reset the flag.
        if (requesting) {
            return;
        }

        //检查网络是否正常
        if (!NetWorkUtil.networkCanUse(M6go.context)) {
            DialogUtil.showSystemAlert(context, "请检查网络设置！");
            return;
        }

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("auth", activity.auth);
        jsonObject.addProperty("userId", activity.userId);
        jsonObject.addProperty("objectId", objectId);
        jsonObject.addProperty("actionType", actionType);
        // type is always sent as 1 from this adapter.
        jsonObject.addProperty("type", 1);
        requesting = true;
        OkHttpExecutor.queryCommunity("/user/AttentionChange", true, jsonObject, new OkHttpExecutor.HttpCallback() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                requesting = false;
                String code = jsonObject.get("code").getAsString();

                // Success is code 1200; any other code only shows the server's tip, if one is
                // present.
                if (code.equals("1200")) {

                    JsonObject msg = jsonObject.get("msg").getAsJsonObject();
                    String data = msg.has("data") ? msg.get("data").getAsString() : "";

                    //是否需要弹出提示
                    if (msg.has("alert")) {
                        JsonObject alert = msg.get("alert").getAsJsonObject();

                        // Local state changes only when the alert carries status 2420, so a 1200
                        // reply without it leaves the row as it was. From 0, data "1" gives 2 and
                        // anything else gives 1; from 1 or 2 it goes back to 0. Example:
                        // attentionType 0 with data "1" turns the label from 关注 to 互相关注.
                        if (alert.has("status") && 2420 == alert.get("status").getAsInt()) {
                            if (users.get(position).attentionType == 0) {
                                if ("1".equals(data)) {
                                    users.get(position).attentionType = 2;
                                } else {
                                    users.get(position).attentionType = 1;
                                }
                            } else if (users.get(position).attentionType == 1
                                    || users.get(position).attentionType == 2) {
                                users.get(position).attentionType = 0;
                            }
                            // Redraws every row so the button label picks up the new
                            // attentionType.
                            notifyDataSetChanged();
                        }
                    }
                    //不是成功码,需要提示
                } else if (jsonObject.has("msg")) {
                    // The tip is shown only when msg, alert and tips are all present and tips is
                    // non-empty.
                    JsonObject msgObject = jsonObject.get("msg").getAsJsonObject();
                    if (msgObject.has("alert")) {
                        JsonObject alertObject = msgObject.get("alert").getAsJsonObject();
                        if (alertObject.has("tips")) {
                            String message = alertObject.get("tips").getAsString();
                            if (!TextUtils.isEmpty(message)) {
                                DialogUtil.showSystemAlert(context, message);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Request request, Throwable throwable) {
                // A failed request only clears the flag; the row keeps its old state and no
                // message is shown.
                requesting = false;
            }
        });
    }

    /**
     * 更新关注状态
     */
    private void updateAttentionText(TextView attentionView, int attentionType) {
        // Values other than 0, 1 and 2 leave the label unchanged, which on a recycled row is the
        // previous user's text.
        if (attentionType == 0) {
            attentionView.setText("关注");
        } else if (attentionType == 1) {
            attentionView.setText("已关注");
        } else if (attentionType == 2) {
            attentionView.setText("互相关注");
        }
    }

    /**
     * 打开用户中心
     */
    public void openUserCenter(String maiId) {
        // Callers pass String.valueOf of an int id, which is never empty, so this check always
        // passes for them.
        if (!TextUtils.isEmpty(maiId)) {
            Intent intent = new Intent(context, UserCenterActivity.class);
            intent.putExtra("maiId", maiId);
            context.startActivity(intent);
        }
    }
}
