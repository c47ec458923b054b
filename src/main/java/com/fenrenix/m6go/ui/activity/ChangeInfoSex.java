/*
 * Lets the user pick a gender code (1, 2 or 3), shown as one checkmark among three rows. The
 * starting code comes from the "gender" extra and defaults to 3. bindListeners applies it, so it
 * must run after initViews has looked up the check images. Tapping a row selects it and at once
 * returns the code under "gender" with result code 301. The back button and the back key finish
 * with no result.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrenix.m6go.R;

public class ChangeInfoSex extends BaseActivity implements View.OnClickListener{
    private Button backButton;

    private TextView titleText;

	private RelativeLayout maleLayout;
	private ImageView maleCheck;
	private RelativeLayout femaleLayout;
	private ImageView femaleCheck;
	private RelativeLayout secretLayout;
	private ImageView secretCheck;

	private int gender;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_sex);
		gender = getIntent().getIntExtra("gender", 3);
        initViews();
        bindListeners();
	}

	@Override
	public void initData() {

	}

	@Override
	public void initViews() {

        backButton = (Button) findViewById(R.id.btn_back);
        titleText = (TextView) findViewById(R.id.tv_title);

		maleLayout = (RelativeLayout) findViewById(R.id.rl_male);
		maleCheck = (ImageView) findViewById(R.id.iv_male_check);
		femaleLayout = (RelativeLayout) findViewById(R.id.rl_female);
		femaleCheck = (ImageView) findViewById(R.id.iv_female_check);
		secretLayout = (RelativeLayout) findViewById(R.id.rl_secret);
		secretCheck = (ImageView) findViewById(R.id.iv_secret_check);
	}

	@Override
	public void bindListeners() {
		// This needs the check images from initViews. With an incoming gender of 5, for example,
		// the else branch shows the third check and stores 3.
		selectGender(gender);
        backButton.setOnClickListener(this);
		maleLayout.setOnClickListener(this);
		femaleLayout.setOnClickListener(this);
		secretLayout.setOnClickListener(this);
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
			case R.id.rl_male:
				selectGender(1);
				// returnResult sends this.gender, which selectGender has just set, so the two
				// calls must stay in this order.
				returnResult();
				break;
			case R.id.rl_female:
				selectGender(2);
				returnResult();
				break;
			case R.id.rl_secret:
				selectGender(3);
				returnResult();
				break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes without a result, so the caller keeps its previous gender. Other keys get
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

	/**
	 * 返回结果
	 */
    public void returnResult(){
	    Intent intent = new Intent();
	    intent.putExtra("gender", gender);
	    // ChangePersonInfoActivity reads the code only when request 300 comes back with this 301.
	    setResult(301, intent);
	    finish();
    }
	/**
	 * 性别选择(1:男 2:女 3:保密)
	 */
	public void selectGender(int gender){
		if(gender ==1){
			maleCheck.setVisibility(View.VISIBLE);
			femaleCheck.setVisibility(View.INVISIBLE);
			secretCheck.setVisibility(View.INVISIBLE);
			this.gender = gender;
		}else if(gender ==2){
			maleCheck.setVisibility(View.INVISIBLE);
			femaleCheck.setVisibility(View.VISIBLE);
			secretCheck.setVisibility(View.INVISIBLE);
			this.gender = gender;
		}else{
			maleCheck.setVisibility(View.INVISIBLE);
			femaleCheck.setVisibility(View.INVISIBLE);
			secretCheck.setVisibility(View.VISIBLE);
			this.gender = 3;
		}
	}
}
