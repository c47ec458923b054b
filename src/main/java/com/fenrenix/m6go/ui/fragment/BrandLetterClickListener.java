/*
 * Handles taps on the letter index. It jumps the list to that letter's group, shows the letter in
 * the overlay, and hides the overlay 800 ms after the last tap by posting itself as the Runnable.
 */
package com.fenrenix.m6go.ui.fragment;

import android.view.View;
import android.widget.TextView;

import com.fenrenix.m6go.R;
import com.fenrenix.m6go.ui.widget.BladeView;

/**
 * 字母索引：列表跳到该字母分组，并在中间短暂显示所选字母
 */
class BrandLetterClickListener implements BladeView.OnItemClickListener, Runnable {
	private final BrandFragment fragment;

	BrandLetterClickListener(BrandFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(String letter) {
		Integer position = fragment.letterPositions.get(letter);
		// A letter with no entry in letterPositions leaves the list where it is, but the overlay
		// still shows the letter.
		if (position != null) {
			fragment.listView.setSelection(position);
		}
		((TextView) fragment.overlayLayout.findViewById(R.id.overlay_letter)).setText(letter);
		fragment.overlayLayout.setVisibility(View.VISIBLE);
		// Dropping the pending hide first restarts the 800 ms delay on each tap. Otherwise an
		// earlier tap's timer could hide the overlay while the user is still tapping.
		fragment.overlayLayout.removeCallbacks(this);
		fragment.overlayLayout.postDelayed(this, 800);
	}

	/** 隐藏字母提示 */
	@Override
	public void run() {
		fragment.overlayLayout.setVisibility(View.INVISIBLE);
	}
}
