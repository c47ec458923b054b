/*
 * Watches a comment input box on either the article screen or the comments screen. It takes the
 * box from the activity at construction, so that activity's commentInput must already be set. Only
 * afterTextChanged acts: it restores the hint once the text becomes empty.
 */
package com.fenrenix.m6go.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 评论框清空后提示恢复为“写评论”，下次发出的是对文章的评论而不是回复
 */
class CommentTextWatcher implements TextWatcher {
    private final EditText input;

    CommentTextWatcher(M6ArticleActivity activity) {
        this.input = activity.commentInput;
    }

    CommentTextWatcher(M6CommentsActivity activity) {
        this.input = activity.commentInput;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() == 0) {
            input.setHint("写评论");
        }
    }
}
