/*
 * On a package-added broadcast, deletes the file whose folder and name are saved in preferences
 * under filePath and fileName. It overrides BootReceiver's onReceive without calling it, so no
 * reminders are rebuilt here.
 */
package com.fenrenix.m6go.receiver;

import android.content.Context;
import android.content.Intent;

import com.library.library_m6go.util.PreferencesUtil;

import java.io.File;

/**
 * 安装app广播
 * 
 */
public class InstalledReceiver extends BootReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
			File filePath  = new File(PreferencesUtil.getPreferences("filePath", "")+"/"+PreferencesUtil.getPreferences("fileName", ""));
			if(filePath.exists()&&filePath.isFile())
					filePath.delete();
		}
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
			
		}
	}

}
