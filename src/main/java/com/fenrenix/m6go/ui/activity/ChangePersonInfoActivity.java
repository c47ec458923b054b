/*
 * Edits a user profile (avatar, nickname, gender) and uploads it. Starting values come from
 * preferences (avatar URL, gender) and from the "nickName" extra. The nickname and gender are
 * changed in ChangeInfoName (request 200) and ChangeInfoSex (request 300); onActivityResult writes
 * their results back into the fields and labels. An avatar is chosen through a bottom dialog. A
 * gallery pick is cropped into photoFile, which onSaveInstanceState keeps across recreation, and
 * the resulting path becomes avatarPath. Save sends userId, auth, the nickname label's text,
 * gender and avatarPath to the edit endpoint through OkHttpExecutor.
 */
package com.fenrenix.m6go.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.library.library_m6go.util.ImageUtil;
import com.library.library_m6go.util.NetWorkUtil;
import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.fenrenix.m6go.ui.util.ViewScaleUtil;

import java.io.File;

/**
 * 修改个人信息类
 */
public class ChangePersonInfoActivity extends BaseActivity implements View.OnClickListener {
    private Button backButton;
    private Button saveButton;
    private LinearLayout avatarLayout;
    private LinearLayout nicknameLayout;
    private LinearLayout genderLayout;
    private SimpleDraweeView avatarView;
    private Bitmap avatarBitmap;
    private TextView titleText;

    TextView nicknameText;
    private TextView genderText;
    private String nickName;
    private int gender;
    /**
     * Local image file to upload. It is set by the camera result (20) or the crop result (22), and
     * is otherwise null.
     */
    private String avatarPath;
    /**
     * Crop destination. It must survive recreation because the crop result (22) reads its path.
     */
    private File photoFile;

    public String userId;
    public String auth;
    public String interfaceToken;
    public int screenWidth = 0;
    private String avatarUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_info);
        // Restores the crop target saved in onSaveInstanceState, so a crop that finishes after the
        // activity was recreated still finds its output file.
        if (savedInstanceState != null && savedInstanceState.getString("photoFile") != null) {
            photoFile = new File(savedInstanceState.getString("photoFile"));
        }
        if (getIntent() != null) {
            nickName = getIntent().getStringExtra("nickName");
        }
        avatarUrl = PreferencesUtil.getPreferences(M6go.photoImgKey, "");
        // The default of 3 selects the label used for any code other than 1 or 2.
        gender = (int) PreferencesUtil.getPreferences(M6go.genderKey, 3);
        screenWidth = M6go.mWidth;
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
        saveButton = (Button) findViewById(R.id.btn_save);
        avatarLayout = (LinearLayout) findViewById(R.id.ll_avatar);
        avatarView = (SimpleDraweeView) findViewById(R.id.iv_avatar);
        nicknameLayout = (LinearLayout) findViewById(R.id.ll_nickname);
        nicknameText = (TextView) findViewById(R.id.tv_nickname);
        genderLayout = (LinearLayout) findViewById(R.id.ll_gender);
        genderText = (TextView) findViewById(R.id.tv_gender);
    }

    @Override
    public void bindListeners() {
        // Views are filled here rather than in initViews. This must run after initViews, because
        // every view below is looked up there.
        if (!TextUtils.isEmpty(avatarUrl)) {
            avatarView.setImageURI(Uri.parse(avatarUrl));
        }
        if (!TextUtils.isEmpty(nickName)) {
            nicknameText.setText(nickName + "");
        }
        // Codes 1 and 2 get their own labels; any other value falls through to the third label.
        if (gender == 1) {
            genderText.setText("男");
        } else if (gender == 2) {
            genderText.setText("女");
        } else {
            genderText.setText("保密");
        }
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        avatarLayout.setOnClickListener(this);
        nicknameLayout.setOnClickListener(this);
        genderLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_save:
                submitUserInfo();
                break;
            case R.id.ll_avatar:
                showAvatarDialog();
                break;
            case R.id.ll_nickname:
                openNicknameEditor();
                break;
            case R.id.ll_gender:
                openGenderEditor();
                break;
            default:
                break;
        }
    }

    /**
     * Back finishes without saving, so edits that were not submitted are dropped.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 展示BottomDialog
     */
    private void showAvatarDialog() {
        // The same dialog is handed to each of the three option listeners, together with this
        // activity.
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        View rootLayout = LayoutInflater.from(this).inflate(R.layout.view_shareselect_window, null);
        ViewScaleUtil.scaleView(rootLayout, M6go.screenWidthScale);      //布局从新适配
        TextView takePhotoText = (TextView) rootLayout.findViewById(R.id.tv_take_photo);         //拍照
        TextView pickFromGalleryText = (TextView) rootLayout.findViewById(R.id.tv_pick_from_gallery);    //相册
        TextView cancelPhotoText = (TextView) rootLayout.findViewById(R.id.tv_cancel_photo);      //取消

        //拍照
        takePhotoText.setOnClickListener(new TakePhotoListener(this, dialog));
        //相册
        pickFromGalleryText.setOnClickListener(new PickFromGalleryListener(this, dialog));
        //取消
        cancelPhotoText.setOnClickListener(new CancelPhotoListener(this, dialog));

        dialog.setContentView(rootLayout);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);               // 设置布局在底部
        dialogWindow.setWindowAnimations(R.style.share_create_poster_window_anim);
        lp.x = 0;
        // Sizes are design units multiplied by screenWidthScale before toPixel. With a scale of
        // 0.5, the width passed is 344 and the height 154.
        lp.y = ViewScaleUtil.toPixel(16 * M6go.screenWidthScale);
        lp.width = ViewScaleUtil.toPixel(688 * M6go.screenWidthScale);                  //dialog宽度
        lp.height = ViewScaleUtil.toPixel(308 * M6go.screenWidthScale);                   //dialog高度
        lp.alpha = 1.0f;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With null data nothing is handled, including a crop that reported RESULT_OK.
        if (data != null) {
            // Request and result pairs: 200/201 nickname and 300/301 gender. Of the photo requests
            // 20, 21 and 22 only the crop (22) checks resultCode.
            if (requestCode == 200 && resultCode == 201) {
                nickName = data.getStringExtra("name");
                if (!TextUtils.isEmpty(nickName)) {
                    nicknameText.setText(nickName + "");
                }
            } else if (requestCode == 300 && resultCode == 301) {
                // Falling back to the current gender keeps it when the extra is missing. A value
                // outside 1 to 3 is stored but leaves the label as it was.
                gender = data.getIntExtra("gender", gender);
                if (gender == 1) {
                    genderText.setText("男");
                } else if (gender == 2) {
                    genderText.setText("女");
                } else if (gender == 3) {
                    genderText.setText("保密");
                }
            } else {
                if (requestCode == 20) {
                    //照相
                    avatarPath = data.getStringExtra("filePath");
                    if (!TextUtils.isEmpty(avatarPath)) {
                        // The camera path decodes at 130 design units square; the crop path below
                        // decodes at 80.
                        avatarBitmap = ImageUtil.decodeBitmapWithOrientationMax(avatarPath, ViewScaleUtil.toPixel(130 * M6go.screenWidthScale), ViewScaleUtil.toPixel(130 * M6go.screenWidthScale));
                        avatarView.setImageBitmap(avatarBitmap);
                    }
                }

                if (requestCode == 21) {
                    //本地相册
                    photoFile = new File(ImageUtil.getSaveFilePath(this), System.currentTimeMillis() + ".jpg");
                    //裁剪图片
                    startImageCrop(this, data.getData(), Uri.fromFile(photoFile), 600, 600, 22);
                }

                // A cancelled crop leaves avatarPath and the shown avatar unchanged.
                if (requestCode == 22 && resultCode == RESULT_OK) {
                    //裁剪
                    avatarPath = photoFile.getAbsolutePath();
                    if (!TextUtils.isEmpty(avatarPath)) {
                        avatarBitmap = ImageUtil.decodeBitmapWithOrientationMax(avatarPath, ViewScaleUtil.toPixel(80 * M6go.screenWidthScale), ViewScaleUtil.toPixel(80 * M6go.screenWidthScale));
                        avatarView.setImageBitmap(avatarBitmap);
                    }
                }
            }
        }
    }


    /**
     * Starts an external crop activity for sourceUri with a 1:1 aspect and a w by h output. It
     * asks for a JPEG written to targetUri instead of image data in the result. The result returns
     * to context's onActivityResult under the task code.
     */
    public static void startImageCrop(Activity context, Uri sourceUri, Uri targetUri, int w, int h, int task) {
        Intent crop_intent = new Intent("com.android.camera.action.CROP");
        crop_intent.setDataAndType(sourceUri, "image/*");
        crop_intent.putExtra("crop", "true");
        crop_intent.putExtra("aspectX", 1);
        crop_intent.putExtra("aspectY", 1);
        crop_intent.putExtra("outputX", w);
        crop_intent.putExtra("outputY", h);
        crop_intent.putExtra("scale", true);
        crop_intent.putExtra(MediaStore.EXTRA_OUTPUT, targetUri);
        crop_intent.putExtra("return-data", false);
        crop_intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        crop_intent.putExtra("noFaceDetection", true); // no face detection
        context.startActivityForResult(crop_intent, task);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only when set, matching the null check on the restore side in onCreate.
        if (photoFile != null) {
            outState.putString("photoFile", photoFile.getAbsolutePath());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 打开昵称编辑页
     */

    private void openNicknameEditor() {
        Intent intent = new Intent(this, ChangeInfoName.class);
        // The current label text seeds the editor; ChangeInfoName reads it as the "name" string
        // extra.
        intent.putExtra("name", nicknameText.getText());
        startActivityForResult(intent, 200);
    }

    /**
     * 打开性别编辑页
     */
    private void openGenderEditor() {
        Intent intent = new Intent(this, ChangeInfoSex.class);
        // The editor starts with the current code checked.
        intent.putExtra("gender", gender);
        startActivityForResult(intent, 300);
    }

    private void submitUserInfo() {
        // Credentials are read fresh on each save instead of being held from onCreate.
        interfaceToken = PreferencesUtil.getPreferences("interfacetoken", "");
        userId = PreferencesUtil.getPreferences("userid", "");
        auth = PreferencesUtil.getPreferences("auth", "");

        // Without a usable network, only a toast is shown and nothing is sent.
        if (!NetWorkUtil.networkCanUse(M6go.context)) {
            ToastUtil.show(this, "请检查网络设置！");
        } else {
            JsonObject para = new JsonObject();
            para.addProperty("userId", userId);
            para.addProperty("auth", auth);
            // The nickname comes from the label, which both the intent extra and the editor result
            // update.
            para.addProperty("nickname", nicknameText.getText().toString());
            para.addProperty("sex", gender);
            // avatarPath is null until a camera or crop result sets it. UploadUserInfoCallback
            // receives this activity for the response.
            OkHttpExecutor.queryFile("/userV2/EditUserInfo.do", true, para, avatarPath, new UploadUserInfoCallback(this));
        }

    }

}
