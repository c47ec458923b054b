/*
 * Deletes the m6go/picture cache folder under external storage whenever a broadcast reaches this
 * receiver. Any exception is swallowed.
 */
package com.fenrenix.m6go.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.fenrenix.m6go.ui.util.CacheUtils;

import java.io.File;

public class BootShutdowmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// 图片缓存目录
			String pictures_path = Environment.getExternalStorageDirectory() + "/m6go/picture";
			File file = new File(pictures_path);
			CacheUtils.deleteFile(file);
		} catch (Exception e) {
		}
	}

}
