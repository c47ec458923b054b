/*
 * Loads hot tags for one of two screens; the constructor used sets either community or publish. On
 * code "1200" with msg.data it parses a HotLabel. For community it stores the label, replaces
 * hotLabelItems, then notifies the adapter or initialises the list. For publish it appends one tag
 * view per tag to hotTagsLayout, with selected tags highlighted. The publish progress dialog is
 * dismissed on every outcome.
 */
package com.fenrenix.m6go.ui.activity;

import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.HotLabel;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.squareup.okhttp.Request;

/**
 * 热门标签：社区页填横向标签列表（notify 时只刷新），发布页在“新建标签”后面加标签按钮
 */
class HotTagCallback implements OkHttpExecutor.HttpCallback {
    private M6CommunityActivity community;
    private PublishArticalActivity publish;
    /**
     * Only the community constructor sets this; the publish constructor leaves it false.
     */
    private boolean notify;

    HotTagCallback(M6CommunityActivity activity, boolean notify) {
        this.community = activity;
        this.notify = notify;
    }

    HotTagCallback(PublishArticalActivity activity) {
        this.publish = activity;
    }

    @Override
    public void onSuccess(JsonObject result) {
        if (publish != null) {
            publish.dismissProgressDialog();
        }
        JsonObject msg = result.getAsJsonObject("msg");
        if (!"1200".equals(result.get("code").getAsString()) || !msg.has("data")) {
            // On errors the message is read from msg.alert.tips, and the toast uses whichever
            // activity is set.
            ToastUtil.show(community != null ? community : publish, msg.getAsJsonObject("alert").get("tips").getAsString());
            return;
        }
        HotLabel hotLabel = new Gson().fromJson(msg.get("data"), HotLabel.class);
        // A missing tagList leaves both screens unchanged.
        if (hotLabel.tagList == null) {
            return;
        }
        if (community != null) {
            community.hotLabel = hotLabel;
            community.hotLabelItems.clear();
            community.hotLabelItems.addAll(hotLabel.tagList);
            // The adapter is notified only when notify was requested and an adapter exists;
            // otherwise initHotLabelList builds the list.
            if (notify && community.hotLabelAdapter != null) {
                community.hotLabelAdapter.notifyDataSetChanged();
            } else {
                community.initHotLabelList();
            }
            return;
        }
        // 位置从 1 起，0 是“新建标签”
        for (int i = 0; i < hotLabel.tagList.size(); i++) {
            HotLabel.HotLabelInfo tag = hotLabel.tagList.get(i);
            // selectedTagIds holds ids as strings, so tagId is joined with "" before the lookup.
            // For example, tagId 15 is matched against "15".
            boolean selected = publish.selectedTagIds.contains("" + tag.tagId);
            TextView tagView = publish.createTagView(tag.tagName, R.color.art_tag_text_color,
                    selected ? R.drawable.drawable_hot_tag : R.drawable.drawable_normal_tag, 3);
            tagView.setTag(R.id.tag_view_id, tag.tagId);
            // Each view carries its tag id and a position shifted by one. For example, the third
            // tag (i = 2) gets position 3.
            tagView.setTag(R.id.tag_view_position_id, i + 1);
            publish.hotTagsLayout.addView(tagView);
        }
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        if (publish != null) {
            publish.dismissProgressDialog();
        }
        ToastUtil.show(community != null ? community : publish, "请检查手机网络！");
    }
}
