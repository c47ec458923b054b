/*
 * Rechecks the nickname after every edit and enables the activity's save button only while the
 * field holds at least one character.
 */
package com.fenrenix.m6go.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 昵称为空时保存按钮不可点
 */
class NicknameWatcher implements TextWatcher {
    private final M6GuideAddUserInfoActivity2 activity;

    NicknameWatcher(M6GuideAddUserInfoActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Edits made while saveButton is still null change nothing.
        if (activity.saveButton != null) {
            activity.saveButton.setEnabled(s.length() > 0);
        }
    }
}
