/*
 * Tag clicks on the publish page, by tagType. Type 2 opens the tag search page for request 190. A
 * type 3 hot tag not yet chosen adds a styled copy to the selected row and marks the hot tag. Any
 * other click, including a hot tag already chosen, removes that tag id from the selected row and
 * restores the hot tag's normal look.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fenrenix.m6go.R;

/**
 * 发布页的标签：新建(2)打开选标签页；点热门(3)选中或取消；点已选(1)取消，热门里对应的恢复
 */
class TagClickListener implements View.OnClickListener {
    private final PublishArticalActivity activity;
    private final int tagType;

    TagClickListener(PublishArticalActivity activity, int tagType) {
        this.activity = activity;
        this.tagType = tagType;
    }

    @Override
    public void onClick(View v) {
        if (tagType == 2) {
            activity.startActivityForResult(new Intent(activity, ArticleSearchLabelActivity.class), 190);
            return;
        }
        // Ids are compared as strings of the tag_view_id tag, both in selectedTagIds and in the
        // loop below.
        String tagId = String.valueOf(v.getTag(R.id.tag_view_id));
        if (tagType == 3 && !activity.selectedTagIds.contains(tagId)) {
            TextView selected = activity.createTagView(((TextView) v).getText().toString(), R.color.art_tag_select_text_color, R.drawable.drawable_selected_tag, 1);
            // The copy keeps the original id and hot-row position, so removing it can find the hot
            // tag to restore.
            selected.setTag(R.id.tag_view_id, v.getTag(R.id.tag_view_id));
            selected.setTag(R.id.tag_view_position_id, v.getTag(R.id.tag_view_position_id));
            activity.selectedTagsLayout.addView(selected);
            activity.selectedTagsLayout.setVisibility(View.VISIBLE);
            activity.selectedTagIds.add(tagId);
            v.setBackgroundResource(R.drawable.drawable_hot_tag);
            return;
        }
        // Walks backwards so removing a child does not shift the ones still to check; every
        // selected view with this id is removed.
        for (int i = activity.selectedTagsLayout.getChildCount() - 1; i >= 0; i--) {
            View child = activity.selectedTagsLayout.getChildAt(i);
            if (tagId.equals(String.valueOf(child.getTag(R.id.tag_view_id)))) {
                activity.selectedTagsLayout.removeView(child);
                Object position = child.getTag(R.id.tag_view_position_id);
                // A missing or out-of-range stored position skips the restore.
                if (position != null && (Integer) position > 0 && (Integer) position < activity.hotTagsLayout.getChildCount()) {
                    activity.hotTagsLayout.getChildAt((Integer) position).setBackgroundResource(R.drawable.drawable_normal_tag);
                }
            }
        }
        activity.selectedTagIds.remove(tagId);
        // The selected row hides once its last tag is gone.
        if (activity.selectedTagsLayout.getChildCount() == 0) {
            activity.selectedTagsLayout.setVisibility(View.GONE);
        }
    }
}
