/*
 * Closes the delete-baby dialog without deleting anything; the listener keeps no state.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.DialogInterface;

/**
 * 删除宝宝对话框：取消
 */
class CancelListener implements DialogInterface.OnClickListener
{
	CancelListener(AddBabyInfoActivity activity)
	{
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
