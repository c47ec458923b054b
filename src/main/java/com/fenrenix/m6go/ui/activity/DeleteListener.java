/*
 * Confirm handler for the delete dialog. It copies the adapter's current items into a new list,
 * removes the entry at the stored index, gives the list back to the adapter and resizes the list
 * view.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.DialogInterface;

import com.fenrenix.m6go.entity.BabyInfo;

import java.util.ArrayList;

/**
 * 删除宝宝对话框：确定后从列表中移除该宝宝
 */
class DeleteListener implements DialogInterface.OnClickListener
{
	private final AddBabyInfoActivity activity;
	private final int index;

	DeleteListener(AddBabyInfoActivity activity, int index)
	{
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.babyInfoListTemp = new ArrayList<BabyInfo>();
		for (int i = 0; i < activity.adapter.getCount(); i++)
		{
			activity.babyInfoListTemp.add((BabyInfo) activity.adapter.getItem(i));
		}
		activity.babyInfoListTemp.remove(index);
		activity.adapter.setBabyInfos(activity.babyInfoListTemp);
		// The list view's height is recalculated because the number of rows has just changed.
		AddBabyInfoActivity.setListViewHeight(activity.babyList);
		dialog.dismiss();
	}
}
