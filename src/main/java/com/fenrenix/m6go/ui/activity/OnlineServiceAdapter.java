/*
 * Backs the online-service list, one row per CustomerService entry. Rows are inflated from
 * item_online_service and scaled by the screen-width factor. Each row shows the entry's title,
 * info and button text. Tapping the button opens Live800Activity with the entry's url and enterUrl
 * as extras.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.CustomerService;
import com.fenrenix.m6go.ui.util.ViewScaleUtil;

import java.util.ArrayList;

/**
 * 在线客服列表：每项的按钮打开对应的客服会话页面
 */
class OnlineServiceAdapter extends BaseAdapter {
	private final OnlineServiceActivity activity;
	/**
	 * Read on every call, so changes to this list appear once notifyDataSetChanged is called.
	 */
	private final ArrayList<CustomerService> services;

	OnlineServiceAdapter(OnlineServiceActivity activity, ArrayList<CustomerService> services) {
		this.activity = activity;
		this.services = services;
	}

	@Override
	public int getCount() {
		return services.size();
	}

	@Override
	public Object getItem(int position) {
		return services.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.item_online_service, null);
			// Scaling happens only on fresh inflation, because a recycled view already carries the
			// scaled sizes.
			ViewScaleUtil.scaleView(convertView, M6go.screenWidthScale);
		}
		final CustomerService service = services.get(position);
		((TextView) convertView.findViewById(R.id.online_service_title)).setText(service.title);
		((TextView) convertView.findViewById(R.id.online_service_info)).setText(service.info);
		TextView button = (TextView) convertView.findViewById(R.id.online_service_button);
		button.setText(service.titleBtn);
		// A new listener is set on every bind, so a recycled row opens the entry it now shows, not
		// the one it first held.
		button.setOnClickListener(v -> {
			Intent intent = new Intent(activity, Live800Activity.class);
			intent.putExtra("LIVE800_URL", service.url);
			intent.putExtra("LIVE800_ENTERURL", service.enterUrl);
			activity.startActivity(intent);
		});
		return convertView;
	}
}
