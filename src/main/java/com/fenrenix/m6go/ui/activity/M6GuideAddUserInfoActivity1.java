/*
 * Lets a user pick a profile picture during a guide flow, either from a preset grid or from a
 * photo, and upload it. The grid is a three-column list whose item clicks go to
 * AvatarItemListener, and showAvatarDialog offers camera, album and cancel options. Results come
 * back through onActivityResult: a file path is uploaded at once, while an image Uri is first
 * cropped into cropFile and then uploaded when the crop returns. cropFile is shared between the
 * crop request, its callback and onPause, which deletes it.
 */
package com.fenrenix.m6go.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.library.library_m6go.util.ImageUtil;
import com.library.library_m6go.util.NetWorkUtil;
import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.ui.adapter.AvatarAdapter;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.fenrenix.m6go.ui.util.ViewScaleUtil;

import java.io.File;

public class M6GuideAddUserInfoActivity1 extends BaseActivity {

    private RecyclerView avatarList;

    private ImageView backView;

    private AvatarAdapter avatarAdapter;

    private String picturePath;

    /**
     * 裁剪完成后的新文件，用户上传并更新头像
     */
    private File cropFile;

    int[] avatarIds = new int[]{R.drawable.avatar_2, R.drawable.avatar_4, R.drawable.avatar_5, R.drawable.avatar_6, R.drawable.avatar_7, R.drawable.avatar_8, R.drawable.avatar_9, R.drawable.avatar_10, R.drawable.avatar_11, R.drawable.avatar_3};

    /**
     * 拍照和裁剪产生的图片的保存位置
     */
    private String saveDirPath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m6_guide_add_user_info_activity1);
        // The flag under M6CommunityActivity.guideKey is set to true each time this screen is
        // created, before any view is built, even if the user leaves without choosing a picture.
        PreferencesUtil.putPreferences(M6CommunityActivity.guideKey, true);

        // The order matters: initExtra configures avatarList, which initContent looks up, so
        // running initExtra first would hit a null field.
        initViews();
        initContent();
        initExtra();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 删除生成的文件
        try {
            if (cropFile != null) {
                deleteTempFile(cropFile);
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void initViews() {
        backView = (ImageView) findViewById(R.id.iv_back);
        backView.setOnClickListener(this);
    }

    /**
     * 找到滚动列表
     */
    @Override
    protected void initContent() {
        avatarList = (RecyclerView) findViewById(R.id.store_member_detail_avatar_list);
    }

    /**
     * 加载列表和适配器
     */
    @Override
    protected void initExtra() {
        avatarList.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        avatarList.setLayoutManager(layoutManager);
        avatarAdapter = new AvatarAdapter();
        // The listener is built with this activity and attached before setAdapter, so it is in
        // place before any item is bound.
        avatarAdapter.setOnItemClickListener(new AvatarItemListener(this));
        avatarList.setAdapter(avatarAdapter);
    }

    /**
     * 重写此方法，用于返回拍照或相册选择结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a null result intent stops handling here; only the crop callback also checks the
        // result code, so the other branches trust whatever data comes back.
        if (data != null) {
            // 返回文件路径，直接上传
            if (requestCode == 20) {
                // Code 20 delivers a ready file under the "filePath" extra, so it skips cropping;
                // a missing extra gives a null path, which is passed straight to the upload.
                picturePath = data.getStringExtra("filePath");
                uploadAvatar(picturePath);
            }

            // 返回图片 Uri，先裁剪
            if (requestCode == 21) {
                // A new timestamp-named target is made for each crop, so a clock value of 123456
                // gives 123456.jpg in the save folder; the crop result comes back under code 22.
                createCropFile();
                cropImage(this, data.getData(), Uri.fromFile(cropFile), 600, 600, 22);
                // picturePath points at the crop target before the crop has written anything; the
                // upload itself only happens in the code 22 branch.
                picturePath = cropFile.getPath();
            }

            // 裁剪回调
            if (requestCode == 22 && resultCode == RESULT_OK) {
                // The cropped image is read from cropFile rather than from data, because cropImage
                // asks the crop screen to write to that file instead of returning a bitmap.
                picturePath = cropFile.getAbsolutePath();
                uploadAvatar(picturePath);
            }
        }
    }

    /**
     * 裁剪图片
     *
     * @param sourceUri
     * @param destUri
     * @param width
     * @param height
     * @param requestCode
     */
    public static void cropImage(Activity context, Uri sourceUri, Uri destUri, int width, int height, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(sourceUri, "image/*");
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("scale", false);

        // With "output" set and "return-data" false, the crop screen writes the JPEG to destUri
        // and the result intent carries no bitmap.
        intent.putExtra("output", destUri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        // The result arrives in the caller's onActivityResult under requestCode, which this
        // activity passes as 22.
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 获取存放文件的文件夹的路径
     */
    private void createCropFile() {
        try {
            // If this throws, the exception is only printed and cropFile keeps whatever value it
            // had before.
            saveDirPath = ImageUtil.getSaveFilePath(this);
            cropFile = new File(saveDirPath, System.currentTimeMillis() + ".jpg");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传头像
     *
     * @param filePath
     */
    void uploadAvatar(final String filePath) {
        // Without a usable network only a toast is shown and nothing is sent, so the user has to
        // pick the picture again.
        if (!NetWorkUtil.networkCanUse(this)) {
            ToastUtil.show(this, "请检查网络设置！");
        } else {
            // Uses the same edit endpoint as the nickname screen, sending an empty nickname and
            // sex 0 alongside the file; auth and userId come from the base class, not from this
            // one.
            JsonObject o = new JsonObject();
            o.addProperty("auth", auth);
            o.addProperty("userId", userId);
            o.addProperty("nickname", "");
            o.addProperty("sex", 0);

            // The request runs through OkHttpExecutor, and its outcome is handled in
            // UploadCallback, which is given this activity, rather than here.
            OkHttpExecutor.queryFile("/userV2/EditUserInfo.do", true, o, filePath, new UploadCallback(this));
        }
    }

    public void showAvatarDialog() {
        final Dialog dialogWindow = new Dialog(this, R.style.dialog2);

        LayoutInflater inflater = LayoutInflater.from(this);

        View layout = inflater.inflate(R.layout.dialog_member_avatar, null);

        // 缩放
        ViewScaleUtil.scaleViews(layout, M6go.screenWidthScale);

        TextView cameraTV = (TextView) layout.findViewById(R.id.store_member_pick_camera);
        TextView albumTV = (TextView) layout.findViewById(R.id.store_member_pick_album);
        TextView cancelTV = (TextView) layout.findViewById(R.id.store_member_pick_cancel);

        cameraTV.setOnClickListener(new PickCameraListener(this, dialogWindow));
        albumTV.setOnClickListener(new PickAlbumListener(this, dialogWindow));
        cancelTV.setOnClickListener(new CancelDialogListener(this, dialogWindow));

        dialogWindow.setContentView(layout);

        Window dialogWindowWindow = dialogWindow.getWindow();
        WindowManager.LayoutParams lp = dialogWindowWindow.getAttributes();
        // With bottom gravity, lp.y is an offset up from the bottom of the screen, so the sheet
        // sits 16 scaled units above the edge.
        dialogWindowWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dialogWindowWindow.setWindowAnimations(R.style.anim_menu_bottombar);

        lp.x = 0; // 新位置X坐标
        lp.y = ViewScaleUtil.toPixel(16 * M6go.screenWidthScale); // 新位置Y坐标
        // Sizes are design units multiplied by the screen-width scale and then converted by
        // toPixel; for example, a scale of 1.5 gives 1032 by 462 before conversion.
        lp.width = ViewScaleUtil.toPixel(688 * M6go.screenWidthScale); // 宽度
        lp.height = ViewScaleUtil.toPixel(308 * M6go.screenWidthScale); // 高度
        lp.alpha = 1.0f; // 透明度

        dialogWindowWindow.setAttributes(lp);

        dialogWindow.show();
    }

}
