/*
 * Receives JPush broadcasts and dispatches on their action. Several actions are only logged, a
 * delivered notification is reported to the server, and an opened notification saves its extras
 * and brings up the home activity. onReceive stores the device's registration id in a field before
 * dispatching, and uploadReceivedPush reads it back, so the upload relies on that order. Nothing
 * is handled until the id is non-empty. The pushData preference is shared: opening a notification
 * writes it and a failed receipt upload clears it.
 */
package com.fenrenix.m6go.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.squareup.okhttp.Request;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.ui.activity.HomeGroupActivity;
import com.fenrenix.m6go.ui.util.LogUtils;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class JpushReceiver extends BroadcastReceiver {

	/**
	 * Refreshed on every onReceive and sent as registrationId in the receipt upload.
	 */
	private String registrationId;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.registrationId = JPushInterface.getRegistrationID(context);
		// 成功取得设备注册ID的情况下，才接收消息
		if (TextUtils.isEmpty(registrationId)) {
			return;
		}
		Bundle bundle = intent.getExtras();
		Log.d("JPush", "[MyReceiver] onReceive - " + intent.getAction()
				+ ", extras: " + formatExtras(bundle));
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			Log.d("JPush"
					,"[MyReceiver] 接收Registration Id : "
							+ bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d("JPush", 
					"[MyReceiver] 接收到推送下来的自定义消息: "
							+ bundle.getString(JPushInterface.EXTRA_MESSAGE));			
			handleCustomMessage(context, bundle);
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d("JPush", 
					"[MyReceiver] 接收到推送下来的通知");
			Log.d("JPush",
					"[MyReceiver] 接收到推送下来的通知的ID: "
							+ bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));

			// 收到通知上报
			reportNotificationReceived(context, bundle);

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d("JPush", 
					"[MyReceiver] 用户点击打开了通知");
			openHomeFromNotification(context, bundle);
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d("JPush",
					"[MyReceiver] 用户收到到RICH PUSH CALLBACK: "
							+ bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			boolean connected = intent.getBooleanExtra(
					JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w("JPush",
					"[MyReceiver]" + intent.getAction()
							+ " connected state change to " + connected);
		} else {
			Log.d("JPush", 
					"[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	/**
	 * 打开Home首页公用方法
	 * @param context
	 * @param bundle
	 */
	private void openHomeFromNotification(Context context, Bundle bundle) {
		// 保存正在推送的数据
		PreferencesUtil.putPreferences("pushData", bundle
				.getString(JPushInterface.EXTRA_EXTRA)
				.replaceAll(" ", "").toString());
		// By this point the extras, with all spaces removed, are stored under pushData, which the
		// failure callback in uploadReceivedPush also resets to empty.
		Intent i = new Intent(context, HomeGroupActivity.class);
		i.putExtra("PAGE_ACTION", "action_to_home");
		// NEW_TASK is needed because a receiver's context is not an activity. RESET_TASK_IF_NEEDED
		// resets an existing task of the app when that task is brought forward.
		i.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}

	/**
	 * 收到通知后上报
	 * @param context
	 * @param bundle
	 */
	private void reportNotificationReceived(Context context, Bundle bundle) {
		String messageId = bundle.getString(JPushInterface.EXTRA_MSG_ID);
		String extraJson = bundle.getString(JPushInterface.EXTRA_EXTRA);
		String messageTitle = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
		String messageContent = bundle.getString(JPushInterface.EXTRA_ALERT);
		// Any failure while building or sending the receipt is caught and only printed, such as a
		// non-numeric userid or extras that are not a JSON object.
		try {
			uploadReceivedPush(messageId, messageTitle, messageContent, extraJson);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 上传接收的推送消息
	 * @param messageId 消息ID(客户端收到的消息)
	 * @param messageTitle 消息标题(客户端收到的消息)
	 * @param messageContent 消息内容(客户端收到的消息)
	 * @param extraJson 附加数据(客户端收到的消息)
	 */
	private void uploadReceivedPush(String messageId, String messageTitle, String messageContent, String extraJson) throws Exception {
		String userid = PreferencesUtil.getPreferences("userid", "");
		// An empty user id is sent as 0. A non-numeric one makes parseInt throw, which
		// reportNotificationReceived catches.
		userid = TextUtils.isEmpty(userid) ? "0" : userid;

		// 将空格去掉
		extraJson = extraJson.replaceAll(" ", "");
		JsonParser parser = new JsonParser();
		// The cast throws when the extras are valid JSON but not an object, for example an array.
		JsonObject extrasObj = (JsonObject) parser.parse(extraJson);

		// pushType stays 0 when pushAction is missing, blank or unrecognized. Matching ignores
		// case after trimming, so " HTML " gives 1.
		int pushType = 0;
		// 获取消息跳转动作
		if (extrasObj.has("pushAction")) {
			String pushActionStr = extrasObj.get("pushAction")
					.getAsString().trim();
			if (!TextUtils.isEmpty(pushActionStr)) {
				if ("html".equalsIgnoreCase(pushActionStr)) {
					pushType = 1;
				} else if ("teMai".equalsIgnoreCase(pushActionStr)) {
					pushType = 2;
				} else if ("productDetail".equalsIgnoreCase(pushActionStr)) {
					pushType = 3;
				}
			}
			// 将pushAction移除，发包时只剩参数
			extrasObj.remove("pushAction");
		}

		// After pushAction is removed, only the remaining extras go out as actionData. For
		// example, {"pushAction":"teMai","id":"5"} yields pushType 2 and actionData {"id":"5"}.
		JsonObject param = new JsonObject();
		// 用户id
		param.addProperty("userId", Integer.parseInt(userid));
		// 平台ID
		param.addProperty("pushPlatform","2");
		// 推送到当前设备的registrationId
		param.addProperty("registrationId", registrationId);
		// 客户端接收到的消息ID
		param.addProperty("messageId", messageId);
		// 收到到的消息标题
		param.addProperty("pushTitle", messageTitle);
		// 客户端收到的消息内容
		param.addProperty("pushContent", messageContent);
		// 推送跳转动作
		param.addProperty("pushType", pushType);
		// 客户端收到的自定义消息动作数据
		param.add("actionData", extrasObj);

		/*
		 * pushType定义： 1,html 2,teMai 3,productDetail
		 */

		OkHttpExecutor.query("/SystemV2/ReceivedPush_241.do", true, param, new OkHttpExecutor.HttpCallback() {
			@Override
			public void onFailure(Request request, Throwable error) {
				// A failed upload blanks the saved pushData; success only logs.
				PreferencesUtil.putPreferences("pushData","");
				LogUtils.logVerbose("receivedPush 失败");
			}

			@Override
			public void onSuccess(JsonObject js) {
				LogUtils.logVerbose("receivedPush 成功");
			}
		});
	}

	// 打印所有的 intent extra 数据
	private static String formatExtras(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// Each key is read with the getter that matches its type. The notification id is read as
		// an int, the connection flag as a boolean, and the extras JSON is expanded one line per
		// field. Anything else is read as a string.
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));

			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:"
						+ bundle.getBoolean(key));

			} else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
				// Empty extras add nothing to the output and are only noted in the log.
				if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
					Log.i("JPush", "This message has no Extra data");
					continue;
				}
				// 推送附加参数处理
				try {
					JSONObject json = NBSJSONObjectInstrumentation.init(bundle.getString(JPushInterface.EXTRA_EXTRA));
					Iterator<String> it = json.keys();
					while (it.hasNext()) {
						String myKey = it.next().toString();
						sb.append("\nkey:" + key + ", value: [" + myKey
								+ " - " + json.optString(myKey) + "]");
					}
				}
				catch (JSONException e) {
					// Malformed extras JSON is logged and its fields are left out, but the other
					// keys still print.
					Log.e("JPush", "Get message extra JSON error!");
				}

			}
			else {
				sb.append("\nkey:" + key + ", value:"
						+ bundle.getString(key));
			}
		}
		return sb.toString();
	}

	/**
	 * 处理自定义消息
	 * 
	 * @param context
	 * @param bundle
	 */
	private void handleCustomMessage(Context context, Bundle bundle) {
		String title = bundle.getString(JPushInterface.EXTRA_TITLE);
		String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
		String extrasJson = bundle.getString(JPushInterface.EXTRA_EXTRA);
		String contentType = bundle.getString(JPushInterface.EXTRA_CONTENT_TYPE);
		String sound = bundle.getString(JPushInterface.EXTRA_ALERT_TYPE);
	}

}
