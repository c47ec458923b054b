/*
 * Lets the user enter a nickname after the avatar step and save it to the server. initContent
 * shows the stored avatar, focuses the nickname field, toggles the soft keyboard, and wires up a
 * NicknameWatcher and the save button. Clicking save sends the trimmed text through saveNickname,
 * while back, by button or by key, hides the keyboard before finishing.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.library.library_m6go.util.NetWorkUtil;
import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.ui.util.KeyboardUtil;
import com.fenrenix.m6go.ui.util.ToastUtil;

public class M6GuideAddUserInfoActivity2 extends BaseActivity {

    private ImageView backView;

    private SimpleDraweeView avatarView;

    EditText nicknameInput;
    Button saveButton;

    private InputMethodManager inputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m6_guide_add_user_info_activity2);

        // initExtra is not called here; it is empty, so only these two set-up steps run.
        initViews();
        initContent();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // The keyboard is hidden before finishing, since initContent opened it.
                KeyboardUtil.hideKeyboard(this);
                finish();
                break;

            // et_edit is the id of the save button, not of the text field; trimming turns "  Ann "
            // into "Ann", and all-blank input is sent as an empty name.
            case R.id.et_edit:
                saveNickname(nicknameInput.getText().toString().trim());
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            KeyboardUtil.hideKeyboard(this);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initViews() {
        backView = (ImageView) findViewById(R.id.iv_back);
        backView.setOnClickListener(this);
    }

    @Override
    protected void initExtra() {

    }

    @Override
    protected void initContent() {
        // 初始化头像
        avatarView = (SimpleDraweeView) findViewById(R.id.store_member_detail_avatar);
        // The avatar URI is read from the stored photo preference, so whatever picture was last
        // saved there is shown.
        avatarView.setImageURI(Uri.parse(PreferencesUtil.getPreferences(M6go.photoImgKey, "")));

        // 填写用户昵称
        nicknameInput = (EditText) findViewById(R.id.et_nickname);
        nicknameInput.setFocusable(true);
        nicknameInput.setFocusableInTouchMode(true);
        nicknameInput.requestFocus();

        //调用inputMethodManager的toggleSoftInput方法显示输入法
        inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips keyboard visibility; coming right after requestFocus on the field,
        // it is meant to open the keyboard.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        nicknameInput.addTextChangedListener(new NicknameWatcher(this));

        // 保存昵称
        saveButton = (Button) findViewById(R.id.et_edit);
        saveButton.setOnClickListener(this);
    }

    private void saveNickname(String nickname) {
        if (!NetWorkUtil.networkCanUse(this)) {
            ToastUtil.show(this, "请检查网络设置！");
        } else {
            JsonObject o = new JsonObject();
            o.addProperty("auth", auth);
            o.addProperty("userId", userId);
            o.addProperty("nickname", nickname);
            o.addProperty("sex", 0);

            // Reuses the avatar screen's edit endpoint, passing an empty file path where that
            // screen passes an image, and the callback receives the nickname that was sent.
            OkHttpExecutor.queryFile("/userV2/EditUserInfo.do", true, o, "", new SaveNicknameCallback(this, nickname));
        }
    }
}
