/*
 * Opens the tag page for the tapped hot label in M6HotLabelActivity. It uses position as an index
 * into labelInfos and passes that label's tagId and tagName; pageIndex is not used.
 */
package com.fenrenix.m6go.ui.activity;

import android.view.View;

import com.fenrenix.m6go.entity.HotLabel;
import com.fenrenix.m6go.ui.listener.OnItemPositionClickListener;
import com.fenrenix.m6go.ui.util.KeyboardUtil;

/**
 * 点热门标签进标签页
 */
class HotLabelItemClickListener implements OnItemPositionClickListener {
    private final M6HotLabelActivity activity;

    HotLabelItemClickListener(M6HotLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int pageIndex, int position) {
        // position must be inside labelInfos, or get throws.
        HotLabel.HotLabelInfo label = activity.labelInfos.get(position);
        KeyboardUtil.openTag(activity, label.tagId, label.tagName);
    }
}
