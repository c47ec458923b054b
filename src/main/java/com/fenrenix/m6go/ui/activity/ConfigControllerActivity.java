/*
 * Builds a diagnostics screen for the running app. onCreate collects build, device, user and host
 * values from M6go and PreferencesUtil into one text view, dumps the shared-preference contents,
 * and labels four clear buttons with the current size of each storage area. It also lists the
 * databases and fills a server spinner whose starting position comes from the current API host.
 * The button and spinner actions go to listener objects built with this activity, and clearAllData
 * runs the CacheFileUtil clear calls one after another.
 */
package com.fenrenix.m6go.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.ui.util.CacheFileUtil;

import java.io.File;

public class ConfigControllerActivity extends Activity
{
	private TextView infoText;
	private TextView clearAllButton;
	//渠道
	private String channel;

	private Spinner serverSpinner;
	private ArrayAdapter<String> serverAdapter;
	/**
	 * The order here must match the index mapping in onCreate: positions 0 to 2 match specific
	 * hosts, and position 3 is the fallback for any other host.
	 */
	private String[] serverNames = new String[] { "沙盒接口", "测试接口", "29API接口", "正式接口" };
	/**
	 * Package-private and set once in onCreate before the spinner is configured; it stays 0 until
	 * then.
	 */
	int selectedServerIndex;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_config_controller);
		channel = M6go.channelName;
		clearAllButton = (TextView) findViewById(R.id.clear_deta_button);
		infoText = (TextView) findViewById(R.id.info_text);

		StringBuilder textString = new StringBuilder();
		textString.append("以下为当前环境配置信息\n\n");
		textString.append("版本号: ");
		textString.append(getVersionName()).append("\n");
		textString.append("渠道名: ");
		textString.append(channel).append("\n");
		textString.append("机型信息: ");
		textString.append(M6go.deviceModel).append("\n");
		textString.append("手机系统: ");
		textString.append(M6go.osVersion).append("\n");
		textString.append("原始UI参照: ");
		// The float literals print with a decimal point, so this line reads "720.0*1280.0".
		textString.append(720.0F).append("*");
		textString.append(1280.0F).append("\n");
		textString.append("设备UI比例: ");
		textString.append(M6go.screenWidthScale).append("*");
		textString.append(M6go.screenHeightScale).append("\n");
		textString.append("当前UserID: ");
		// If the key is absent, the default "0" is shown for the user id, and the next line shows
		// an empty string for the cid.
		textString.append(PreferencesUtil.getPreferences("userid", "0")).append("\n");
		textString.append("当前个推cid: ");
		textString.append(PreferencesUtil.getPreferences("pushCID", "")).append("\n");
		textString.append("设备deviceID: ");
		textString.append(M6go.deviceId).append("\n");
		textString.append("接口地址: ");
		textString.append(M6go.serviceApiHost);

		infoText.setText(textString.toString());

		TextView prefrenceText = (TextView) findViewById(R.id.show_shardprefrence_text);
		textString = new StringBuilder();
		textString.append("以下为当前SharedPreferences信息:\n");
		textString.append(CacheFileUtil.getSharedPreferencesInfo(this)).append("\n");
		// The path is built from the package name: for package p it reads
		// /data/data/p/shared_prefs/p_preferences.xml.
		textString.append(CacheFileUtil.readFile("/data/data/" + getPackageName() + "/shared_prefs/" + getPackageName() + "_preferences.xml"));
		prefrenceText.setText(textString.toString());

		TextView clearImageButton = (TextView) findViewById(R.id.clear_image_button);
		// Each label embeds a size measured once at creation, so these labels are not recomputed
		// anywhere in this class after a clear.
		clearImageButton.setText("清除图片缓存:" + CacheFileUtil.formatSize(CacheFileUtil.getFolderSize(getExternalCacheDir())));
		TextView clearJson = (TextView) findViewById(R.id.clear_json_button);
		clearJson.setText("清除应用内缓存:" + CacheFileUtil.formatSize(CacheFileUtil.getFolderSize(getCacheDir())));
		TextView clearPrefButton = (TextView) findViewById(R.id.clear_shared_prefrences_button);
		clearPrefButton.setText("清除配置数据:" + CacheFileUtil.formatSize(CacheFileUtil.getFolderSize(new File("/data/data/" + getPackageName() + "/shared_prefs"))));
		clearAllButton.setText("点击清除所有应用数据");
		TextView dbInfo = (TextView) findViewById(R.id.show_db_status_text);
		dbInfo.setText("应用内数据库有:" + CacheFileUtil.getDatabaseNames(this));
		// Each listener receives this activity, so it can reach the activity's state and its
		// package-private members.
		clearImageButton.setOnClickListener(new ClearImageCacheListener(this));
		clearJson.setOnClickListener(new ClearAppCacheListener(this));
		clearPrefButton.setOnClickListener(new ClearConfigDataListener(this));
		clearAllButton.setOnClickListener(new ClearAllDataListener(this));
		
		//设置spinner
		if(M6go.serviceApiHost.equals("http://sandbox.api.shop.example"))
		{
			selectedServerIndex = 0;
		}
		else if(M6go.serviceApiHost.equals("http://testbox.api.shop.example"))
		{
			selectedServerIndex = 1;
		}
		else if(M6go.serviceApiHost.equals("http://29api.shop.example"))
		{
			selectedServerIndex = 2;
		}
		else
		{
			// Any host that matches none of the three strings lands here, so the spinner always
			// gets an index that exists in serverNames.
			selectedServerIndex = 3;
		}
		
		//初始化spinner
		serverSpinner = (Spinner)findViewById(R.id.server_spinner);
		serverSpinner.setPrompt("请选择服务器接口");
		//将可选内容与ArrayAdapter连接起来
		serverAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, serverNames);
		//设置下拉列表的风格
		serverAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		//将adapter添加到spinner中
		serverSpinner.setAdapter(serverAdapter);
		//设置默认值
		serverSpinner.setVisibility(View.VISIBLE);
		// The selection is applied before the listener is attached on the next line.
		serverSpinner.setSelection(selectedServerIndex, true);
		serverSpinner.setOnItemSelectedListener(new ServerSelectListener(this));
	}

	private String getVersionName()
	{
		// If the package lookup throws, the exception is printed and the empty string is returned,
		// so the info text shows a blank version.
		String versionName = "";
		try
		{
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return versionName;
	}
	
	/**
	 * Package-private and final, so other classes in this package can call it. It runs the five
	 * clears in a fixed sequence and reports no result from any of them.
	 */
	final void clearAllData()
	{
		CacheFileUtil.clearInternalCache(this);
		CacheFileUtil.clearDatabases(this);
		CacheFileUtil.clearSharedPreferences(this);
		CacheFileUtil.clearFiles(this);
		CacheFileUtil.clearExternalCache(this);
	}
}
