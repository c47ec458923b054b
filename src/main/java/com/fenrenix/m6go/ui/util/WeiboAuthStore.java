/*
 * Writes a Weibo access token's uid, token string and expiry time into the "com_weibo_sdk_android"
 * shared preferences. It silently does nothing if the context or the token is null.
 */
package com.fenrenix.m6go.ui.util;

import android.content.Context;
import android.content.SharedPreferences;

public class WeiboAuthStore
{
	/**
	 * 保存Token对象到 SharedPreferences。
	 * 
	 * @param context 应用程序上下文环境
	 * @param auth    Token 对象
	 */
	public static void saveAuth(Context context, com.sina.weibo.sdk.auth.Oauth2AccessToken auth)
	{
		if (context == null || auth == null)
		{
			return;
		}
		
		SharedPreferences pref = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("uid", auth.getUid());
		editor.putString("access_token", auth.getToken());
		editor.putLong("expires_in", auth.getExpiresTime());
		// commit writes synchronously and blocks until the preferences are saved.
		editor.commit();
	}

}
