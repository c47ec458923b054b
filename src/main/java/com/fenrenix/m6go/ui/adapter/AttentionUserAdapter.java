/*
 * Shows the list of users the signed-in user follows or is followed by, and lets them follow or
 * unfollow each one from a row button. getView binds each row from `users` and wires taps on the
 * avatar and name to `openUserCenter`. The follow button goes to `changeAttention`, which posts
 * one request at a time, guarded by `requesting`. A successful reply updates that user's
 * `attentionType`, tells the host `AttentionActivity` to adjust its count, and redraws the list.
 * The adapter depends on its `Context` being that activity, which supplies `userId`, `auth`,
 * `requestLogin` and `changeUserCount`.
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
import com.fenrenix.m6go.ui.activity.UserCenterActivity;
import com.fenrenix.m6go.ui.util.DialogUtil;
import com.fenrenix.m6go.ui.util.ViewScaler;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;

public class AttentionUserAdapter extends BaseAdapter{
	/**
	 * The adapter owns this list and `setData` refills it. Rows and click handlers read it by
	 * position, and the handlers read it when the tap happens, not when the row was bound.
	 */
	private ArrayList<UserHomePageModule> users = new ArrayList<>();
	private Context context;
	/**
	 * The same object as `context`, cast in the constructor, so building the adapter with any
	 * other `Context` throws `ClassCastException` there.
	 */
	private AttentionActivity activity;
	/**
	 * Set just before a request is sent and cleared in both callbacks. While it is true, follow
	 * taps in every row are dropped, so at most one change is in flight.
	 */
	private boolean requesting = false;
	/**
	 * Each `getView` call overwrites it, so it holds the user of whichever row was bound last, not
	 * a selected user.
	 */
	public UserHomePageModule currentUser;
    
    public AttentionUserAdapter(Context context){
        this.context = context;
        activity = (AttentionActivity)context;
    }
    
	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		AttentionViewHolder viewHolder = null;
		// The first time a view is used it is inflated, scaled and given its holder as a tag. A
		// recycled view gets its holder back from the tag and is not scaled again.
		if (convertView == null) {
			viewHolder = new AttentionViewHolder();
			convertView = View.inflate(context, R.layout.item_attention_user, null);
			ViewScaler.scaleView(convertView, M6go.screenWidthScale);
			viewHolder.avatar = (SimpleDraweeView)convertView.findViewById(R.id.sdv_user_photo);
			viewHolder.nameText = (TextView)convertView.findViewById(R.id.txt_user_name);
			viewHolder.contentText = (TextView)convertView.findViewById(R.id.txt_user_content);
			viewHolder.attentionText = (TextView)convertView.findViewById(R.id.tv_attention);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (AttentionViewHolder) convertView.getTag();
		}
		
		currentUser = users.get(position);
		viewHolder.avatar.setImageURI(Uri.parse(currentUser.photo));
		viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// Reads the list at tap time instead of using `currentUser`, because `currentUser`
				// has moved on to whatever row was bound after this one.
				openUserCenter(users.get(position).id);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		viewHolder.nameText.setText(currentUser.title);
		viewHolder.nameText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				openUserCenter(users.get(position).id);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		// `isEmpty` is true for both null and "". Both branches set visibility because a recycled
		// row keeps the visibility from its last bind.
		if (TextUtils.isEmpty(currentUser.cntent)) {
			viewHolder.contentText.setVisibility(View.GONE);
		}else {
			viewHolder.contentText.setVisibility(View.VISIBLE);
			viewHolder.contentText.setText(currentUser.cntent);
		}
		// The row for the signed-in user gets no follow button. When `userId` is empty no id
		// string matches, so the button shows, and a tap on it asks for login.
		if (activity.userId.equals(String.valueOf(users.get(position).id))) {
			viewHolder.attentionText.setVisibility(View.GONE);
		}else {
			viewHolder.attentionText.setVisibility(View.VISIBLE);
			// A new listener replaces the old one on every bind, so a recycled button always acts
			// on the position it now shows.
			viewHolder.attentionText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					NBSEventTraceEngine.onClickEventEnter(arg0, this);
					// With no signed-in user, the tap only starts login with request code 0 and
					// sends nothing.
					if (TextUtils.isEmpty(activity.userId)) {
						activity.requestLogin(0);
					}else {
						// A user in state 0 (not followed) is sent action 1 to follow. A user in
						// state 1 or 2 is sent action 0 to unfollow.
						if (users.get(position).attentionType == 0) {
                            changeAttention(1, users.get(position).id, position);
                        } else {
                        	changeAttention(0, users.get(position).id, position);
                        }
                    }
					NBSEventTraceEngine.onClickEventExit();
                }});
			// The label is set only in this branch, because a hidden button needs none.
			setAttentionText(viewHolder.attentionText, users.get(position).attentionType);
		}
		return convertView;
	}
	
	class AttentionViewHolder{
		public SimpleDraweeView avatar;
		public TextView nameText;
		public TextView contentText;
		public TextView attentionText;
	}
	
	public void setData(ArrayList<UserHomePageModule> users) {
		this.users.clear();
		this.users.addAll(users);
		notifyDataSetChanged();
	}
	
	/**
	 * Maps the states 0, 1 and 2 to their labels. Any other value leaves the text as the view last
	 * showed it.
	 */
	private void setAttentionText(TextView textView,int attentionType){
        if (attentionType == 0) {
            textView.setText("关注");
        } else if (attentionType == 1) {
            textView.setText("已关注");
        } else if (attentionType == 2) {
            textView.setText("互相关注");
        }
    }
	
	/**
	 * 关注、取消关注执行方法
	 */
	private void changeAttention(final int actionType, final int objectId, final int position) {
        // A tap that arrives while an earlier change is still pending is ignored outright, not
        // queued.
        if (requesting) return;
        // Without a network it shows an alert and returns before `requesting` is set, so the next
        // tap can try again.
        if (!NetWorkUtil.networkCanUse(M6go.context)) {
            DialogUtil.showSystemAlert(context, "请检查网络设置！");
            return;
        }
        // The body carries the caller's credentials, the target user id, the action (1 follows, 0
        // unfollows) and a fixed type of 1.
        JsonObject postJsonObject = new JsonObject();
        postJsonObject.addProperty("auth", activity.auth);
        postJsonObject.addProperty("userId", activity.userId);
        postJsonObject.addProperty("objectId", objectId);
        postJsonObject.addProperty("actionType", actionType);
        postJsonObject.addProperty("type", 1);
        
        requesting = true;
        // The reply updates this captured object, the one that was tapped, even if the list has
        // been refilled by the time the reply arrives.
        final UserHomePageModule user = users.get(position);
        OkHttpExecutor.queryCommunity("/user/AttentionChange", true,
                postJsonObject, new OkHttpExecutor.HttpCallback() {
                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        requesting = false;
                        // A change is applied only when `code` is "1200" and `msg.alert.status` is
                        // 2420. A 1200 reply without that status leaves `isSuccess` false, and
                        // nothing changes.
                        String flagCode = jsonObject.get("code").getAsString();
                        if (flagCode.equals("1200")) {
                            JsonObject msgObject = jsonObject.get("msg").getAsJsonObject();
                            // If `data` is absent it stays "", which counts as "not 1", so a
                            // follow then ends in state 1.
                            String data = "";
                            if (msgObject.has("data")) {
                                data = msgObject.get("data").getAsString();
                            }
                            boolean isSuccess = false;
                            if (msgObject.has("alert")) {
                                JsonObject alertObject = msgObject.get("alert").getAsJsonObject();
                                if (alertObject.has("status")) {
                                    if (2420 == alertObject.get("status").getAsInt()) {
                                        isSuccess = true;
                                    } else {
                                        isSuccess = false;
                                    }
                                }
                            }
                            if (isSuccess) {
                                // The new state is based on the requested user's state when the
                                // reply arrives. If it was 0, it becomes 2 when data is "1" and 1
                                // otherwise. If it was 1 or 2, it becomes 0.
                                if (user.attentionType == 0) {
                                    if ("1".equals(data)) {
                                        //这里要将互相关注参数设为2，因为之前状态不是互相关注
                                        user.attentionType = 2;
                                    } else {
                                    	user.attentionType = 1;
                                    }
                                    // The host's count goes up after a follow and down after an
                                    // unfollow. `notifyDataSetChanged` then redraws the row's
                                    // label from the new state.
                                    activity.changeUserCount(true);
                                } else if (user.attentionType == 1 || user.attentionType == 2) {
                                	user.attentionType = 0;
                                    activity.changeUserCount(false);
                                }
                                notifyDataSetChanged();
                            }
                        } else {
                            // Any code other than 1200 shows `msg.alert.tips` if it is present and
                            // non-empty. Otherwise the failure is silent.
                            if (jsonObject.has("msg")) {
                                JsonObject msgObject = jsonObject.get("msg").getAsJsonObject();
                                if (msgObject.has("alert")) {
                                    JsonObject alertObject = msgObject.get("alert").getAsJsonObject();
                                    if (alertObject.has("tips")) {
                                        String tips = alertObject.get("tips").getAsString();
                                        if (!TextUtils.isEmpty(tips)) {
                                            DialogUtil.showSystemAlert(context, tips);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(com.squareup.okhttp.Request call, Throwable t) {
                        // A transport failure only releases the guard. The user's state stays as
                        // it was and no message is shown.
                        requesting = false;
                    }
                });
    }
	
	/**
	 * Used by both the avatar and the name taps. The id goes in as a string under the extra key
	 * "maiId".
	 */
	public void openUserCenter(int userId){
        Intent intent = new Intent(context, UserCenterActivity.class);
        intent.putExtra("maiId", String.valueOf(userId));
        context.startActivity(intent);
    }
}
