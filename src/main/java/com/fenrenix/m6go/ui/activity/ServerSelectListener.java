/*
 * Spinner handler that switches the API server at runtime. It rewrites M6go's host and API root,
 * saves the host to preferences under serviceUrlConfigKey and reports the switch in a toast.
 */
package com.fenrenix.m6go.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.ui.util.ToastUtil;

/**
 * 切换服务器接口：下标与 serverNames 的顺序一致，最后一项为正式接口
 */
class ServerSelectListener implements AdapterView.OnItemSelectedListener
{
	/**
	 * Indexed by spinner position, so its order and length must match the spinner's items; a
	 * position past the end would throw.
	 */
	private static final String[] HOSTS = { "http://sandbox.api.shop.example", "http://testbox.api.shop.example",
			"http://29api.shop.example", "https://appserviceapi.shop.example" };

	private final ConfigControllerActivity activity;

	ServerSelectListener(ConfigControllerActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		// 布局时 Spinner 会回报当前选中项，与当前接口相同则不切换
		if (position == activity.selectedServerIndex)
		{
			return;
		}
		activity.selectedServerIndex = position;
		M6go.serviceApiHost = HOSTS[position];
		// Rebuilt from the new host each time, so the root URL and the host always agree.
		M6go.apiRootUrl = M6go.serviceApiHost + "/AndroidApi";
		PreferencesUtil.putPreferences(M6go.serviceUrlConfigKey, M6go.serviceApiHost);
		ToastUtil.show(activity, "已切换到" + parent.getItemAtPosition(position) + ": " + M6go.serviceApiHost);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
		// 没有选中项时保持当前接口
	}
}
