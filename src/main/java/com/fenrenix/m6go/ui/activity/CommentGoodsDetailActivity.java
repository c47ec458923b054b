/*
 * Review form for a single good. onCreate reads the good, the order ids and the rules URL from the
 * intent and shows the good's image and name. It also routes each child of the star row, the rules
 * view and the submit view through onClick. Star taps set starCount and repaint the row. The image
 * adapter's add action calls onIndexChanged, which opens the gallery picker, and onActivityResult
 * appends the picked file path to imagePaths, the list shared with that adapter. submit checks the
 * text and then sends the fields and images in one upload with CommentSubmitCallback, which closes
 * the screen on success.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.CommentRulesAndGoods;
import com.fenrenix.m6go.ui.adapter.CommentImageAdapter;
import com.fenrenix.m6go.ui.listener.OnIndexChangedListener;
import com.fenrenix.m6go.ui.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 评价一件商品：打分（1-5 星）、写评价、从相册选最多 5 张图，提交后关闭。
 * 由 CommentGoodsAdapter 打开，带 good（CommmentGood）、orderId、orderDetailId、rulesUrl（评价说明）。
 */
public class CommentGoodsDetailActivity extends BaseActivity implements OnIndexChangedListener {
    /**
     * Request code for the gallery pick; onActivityResult ignores results that come back under any
     * other code.
     */
    private static final int PICK_IMAGE = 30;
    private CommentRulesAndGoods.CommmentGood good;
    private String orderId;
    private String orderDetailId;
    private String rulesUrl;
    private LinearLayout starLayout;
    private EditText contentEdit;
    /**
     * This same list instance is handed to CommentImageAdapter, so adding to it and calling
     * notifyDataSetChanged is how the thumbnails update; its order also fixes the upload file
     * names.
     */
    private ArrayList<String> imagePaths = new ArrayList<String>();
    private CommentImageAdapter imageAdapter;
    /**
     * Number of lit stars and the score sent on submit; it starts at 5, and a star tap sets it to
     * the tapped index plus one.
     */
    private int starCount = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_goods_detail);
        // The "good" extra must be present, because its image and name are read right after.
        good = (CommentRulesAndGoods.CommmentGood) getIntent().getSerializableExtra("good");
        orderId = getIntent().getStringExtra("orderId");
        orderDetailId = getIntent().getStringExtra("orderDetailId");
        rulesUrl = getIntent().getStringExtra("rulesUrl");

        showTitle("评价");
        showLeftBackButton("", this);
        ((SimpleDraweeView) findViewById(R.id.comment_detail_goods_image)).setImageURI(Uri.parse(TextUtils.isEmpty(good.goodsImg) ? "" : good.goodsImg));
        ((TextView) findViewById(R.id.comment_detail_goods_name)).setText(good.goodsName);
        contentEdit = (EditText) findViewById(R.id.comment_detail_content);
        starLayout = (LinearLayout) findViewById(R.id.comment_detail_stars);
        // Every star child gets this activity as listener, so onClick can tell the stars apart by
        // their position in the row.
        for (int i = 0; i < starLayout.getChildCount(); i++) {
            starLayout.getChildAt(i).setOnClickListener(this);
        }
        showStars();
        RecyclerView imageList = (RecyclerView) findViewById(R.id.comment_detail_images);
        imageList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        imageAdapter = new CommentImageAdapter(this, imagePaths);
        imageAdapter.setListener(this);
        imageList.setAdapter(imageAdapter);
        View rulesView = findViewById(R.id.comment_detail_rules);
        // The rules entry stays hidden when no rules URL was passed.
        rulesView.setVisibility(TextUtils.isEmpty(rulesUrl) ? View.GONE : View.VISIBLE);
        rulesView.setOnClickListener(this);
        findViewById(R.id.comment_detail_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // indexOfChild returns -1 for views outside the star row, so only star taps take this
        // branch; e.g. tapping the third star gives index 2 and starCount 3.
        int star = starLayout.indexOfChild(v);
        if (star >= 0) {
            starCount = star + 1;
            showStars();
        } else if (v.getId() == R.id.comment_detail_rules) {
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("url", rulesUrl);
            intent.putExtra("target", "comment");
            startActivity(intent);
        } else if (v.getId() == R.id.comment_detail_submit) {
            submit();
        } else {
            // Remaining clicks, such as the back button registered with this listener, close the
            // form.
            finish();
        }
    }

    /**
     * Paints the first starCount children red and the rest gray; with five stars and starCount 3,
     * indexes 0 to 2 are red and 3 and 4 are gray. Each child must be an ImageView.
     */
    private void showStars() {
        for (int i = 0; i < starLayout.getChildCount(); i++) {
            ((ImageView) starLayout.getChildAt(i)).setImageResource(i < starCount ? R.drawable.icon_product_details_star_red : R.drawable.icon_star_gray);
        }
    }

    /** 加图（CommentImageAdapter 的添加按钮） */
    @Override
    public void onIndexChanged(int index) {
        // Opens the system gallery picker; the result comes back to onActivityResult under
        // PICK_IMAGE.
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // Resolves the returned content URI to a file path through the media DATA column,
            // because the upload works on file paths.
            Cursor cursor = getContentResolver().query(data.getData(), new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                // An empty cursor or an empty path adds nothing, and the cursor is closed either
                // way.
                if (cursor.moveToFirst() && !TextUtils.isEmpty(cursor.getString(0))) {
                    imagePaths.add(cursor.getString(0));
                    imageAdapter.notifyDataSetChanged();
                }
                cursor.close();
            }
        }
    }

    private void submit() {
        String content = contentEdit.getText().toString().trim();
        // An empty or all-whitespace review stops here with a prompt, before any dialog or
        // request.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(this, "请填写评价内容");
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("auth", authToken);
        params.put("orderId", orderId);
        params.put("orderDetailId", orderDetailId);
        params.put("goodsId", String.valueOf(good.goodsId));
        params.put("goodsSkuId", String.valueOf(good.goodsSkuId));
        // The request key is spelled "startCount", and the value is the 1 to 5 star score.
        params.put("startCount", String.valueOf(starCount));
        params.put("content", content);
        ArrayList<String> fileKeys = new ArrayList<String>();
        // One file key per picked image, in the same order: with two images the keys are
        // comment0.jpg and comment1.jpg, paired by position with imagePaths.
        for (int i = 0; i < imagePaths.size(); i++) {
            fileKeys.add("comment" + i + ".jpg");
        }
        // CommentSubmitCallback closes this dialog on every outcome.
        showProgressDialog("提交中...", new Thread(), false);
        OkHttpExecutor.queryOrderComment("/OrderV2/AddGoodsComment.do", true, params, imagePaths, fileKeys, new CommentSubmitCallback(this));
    }
}
