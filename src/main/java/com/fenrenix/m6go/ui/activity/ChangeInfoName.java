/*
 * Lets the user edit a nickname. The starting value comes from the "name" intent extra. The input
 * is focused and a keyboard task is scheduled 500 ms later on a Timer, which onDestroy cancels.
 * Save validates the text and, on success, returns it under "name" with result code 201. The back
 * button and the back key finish with no result.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrenix.m6go.R;
import com.fenrenix.m6go.ui.util.DialogUtil;
import com.fenrenix.m6go.ui.util.KeyboardUtil;

import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangeInfoName extends BaseActivity implements View.OnClickListener{
    private Button backButton;
    private Button saveButton;

    private TextView titleText;
	private String name;
	private Timer keyboardTimer;
	EditText nameInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_name);
		name = getIntent().getStringExtra("name");
        initViews();
        bindListeners();
	}

	@Override
	public void initData() {

	}

	@Override
	public void initViews() {
		// 修改昵称
        backButton = (Button) findViewById(R.id.btn_back);
        titleText = (TextView) findViewById(R.id.tv_title);
		saveButton = (Button) findViewById(R.id.btn_save);
		nameInput = (EditText) findViewById(R.id.et_nickname);
		nameInput.setText(name);

        nameInput.setFocusable(true);
        nameInput.setFocusableInTouchMode(true);
        nameInput.requestFocus();

        showKeyboard();
	}

	@Override
	public void bindListeners() {
        backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_save:
                saveName();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes without setting a result. Other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void saveName(){
		Intent intent = new Intent();
			name = nameInput.getText().toString();
             // Both checks must pass. The regex allows 2 to 32 letters, digits, underscores or CJK
             // characters, and DialogUtil.getTextLength must also fall between 4 and 32. A failure
             // only shows a message and keeps the screen open.
             if(isValidName(name)&& DialogUtil.getTextLength(name)>=4 &&DialogUtil.getTextLength(name)<=32){
                 intent.putExtra("name", name);
		         // ChangePersonInfoActivity accepts the name only when request code 200 comes back
		         // with this 201.
		         setResult(201, intent);
		         finish();
              }else{
		         KeyboardUtil.showMessage((Context) this, "昵称格式不正确");
              }
	}
    /**
     * 校验昵称是否合法
     */
	private boolean isValidName(String nickname) {
		// The match is anchored to the whole string, so "Tom_01" passes while "Tom 01" fails on
		// the space.
		Pattern p = Pattern.compile("^[A-Za-z0-9\\u4e00-\\u9fa5_]{2,32}$");
        Matcher m = p.matcher(nickname);
        return m.matches();
	}
	private void showKeyboard(){
		keyboardTimer = new Timer();
		// The task runs once, 500 ms later, on the Timer's background thread rather than the UI
		// thread; it receives this activity.
		keyboardTimer.schedule(new ShowKeyboardTask(ChangeInfoName.this), 500);
	}

	@Override
	protected void onDestroy() {
		// Cancelling discards the pending task so it cannot run after this activity is destroyed.
		// The null check covers destruction before initViews ran.
		if (keyboardTimer != null) {
			keyboardTimer.cancel();
		}
		super.onDestroy();
	}

}
