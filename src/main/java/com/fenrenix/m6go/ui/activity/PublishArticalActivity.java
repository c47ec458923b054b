/*
 * Lets the user compose and publish a post made of images, text and tags, keeping the draft across
 * activity recreation. Image paths arrive through the launching intent or onNewIntent, and new
 * ones come from a picker, then a square crop, then MergePictureActivity. Tags come from a hot-tag
 * list loaded from the server or from the tag screen's result, and are kept both as views in
 * selectedTagsLayout and as ids in selectedTagIds. Publishing sends the paths, per-image goods
 * positions from articleGoodsMap, the content text and the comma-joined tag ids in one multipart
 * call. onSaveInstanceState packs the lists, the map and the crop file path, and onCreate's
 * restoreState unpacks them before any views are built.
 */
package com.fenrenix.m6go.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.library.library_m6go.util.ImageUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.ArticleSearchGoods;
import com.fenrenix.m6go.entity.HotTag;
import com.fenrenix.m6go.entity.SavePbArtObject;
import com.fenrenix.m6go.entity.SaveSticketObject;
import com.fenrenix.m6go.ui.adapter.ImageGridAdapter;
import com.fenrenix.m6go.ui.listener.ImageItemListener;
import com.fenrenix.m6go.ui.util.ColumnLayoutManager;
import com.fenrenix.m6go.ui.util.DialogUtil;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.fenrenix.m6go.ui.util.ViewScaleUtil;
import com.fenrenix.m6go.ui.widget.FlowLayout;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 发表帖子
 */
public class PublishArticalActivity extends BaseActivity implements ImageItemListener{

    Context context;
    FlowLayout selectedTagsLayout, hotTagsLayout;//已选的和热门的
    private RelativeLayout cancelLayout, addImageLayout, publishLayout;//取消按钮,添加图片按钮,发布按钮
    private EditText contentEdit;//内容的输入框
    private RecyclerView imageRecycler;
    /**
     * Ids of the chosen tags, held as strings; used to reject a tag that is already chosen and
     * joined into the tagIds request parameter.
     */
    List<String> selectedTagIds = new ArrayList<>();
    /**
     * Filled only while saving state and read back only in restoreState, so showSelectedTags can
     * recreate the selected tag views after recreation.
     */
    private List<SaveSticketObject> sticketObjects = new ArrayList<>();//标签.
    /**
     * Passed to TagClickListener through createTagView so one listener class can tell a chosen
     * tag, the new-tag entry and a hot tag apart.
     */
    private final int tagTypeSelected = 1, tagTypeNew = 2, tagTypeHot = 3;//类型是已选的或者热门的或者新建标签
    /**
     * Sent as the rows parameter of the hot tag request.
     */
    private final int hotTagRowCount = 7;//显示多少个标签
    private ImageGridAdapter imageAdapter;
    private List<String> filePaths = new ArrayList<>();
    /**
     * Keyed by image path exactly as stored in filePaths; publishArticle looks each path up to
     * build that image's fix array.
     */
    private HashMap<String, ArticleSearchGoods> articleGoodsMap = new HashMap<>();//裁剪后的图片路径映射找到拼过图的源数据(处理状态)
    /**
     * Path from the most recent intent's filePath extra; only used to add that path and key its
     * goods entry.
     */
    private String currentFilePath;
    /**
     * Kept in a field and in saved state because the crop app writes here while this activity may
     * be destroyed; the crop result branch only checks that this file exists.
     */
    private File cropOutputFile;
    /**
     * Separate codes let onActivityResult tell the tag screen, the image picker and the crop app
     * apart.
     */
    private final int requestCodeTag = 190, requestCodeImage = 191, requestCodeCrop = 192;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // readIntent runs before restoreState, so when saved state holds a non-empty path list it
        // replaces the list readIntent just built; initViews then runs after both so the adapter
        // and tag views are built from the final lists.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_artical);
        context=this;
        readIntent();
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }
        initData();
        initViews();
        bindClickListeners();
    }

    private void restoreState(Bundle savedInstanceState) {
        // Read separately from the bundled object because onSaveInstanceState stores the crop path
        // under its own key, and only when a crop was started.
        String cropOutputPath = savedInstanceState.getString("cropOutputFile");
        if (cropOutputPath != null) {
            cropOutputFile = new File(cropOutputPath);
        }
        SavePbArtObject savePbArtObject = (SavePbArtObject) savedInstanceState.getSerializable("savePbArtObject");
        // Each saved collection replaces the live one only when it is non-empty, so an empty saved
        // list leaves whatever readIntent already put there.
        if (savePbArtObject != null) {
            List<String> filePathList = savePbArtObject.getFilePathList();
            if (filePathList != null && filePathList.size() > 0) {
                filePaths.clear();
                filePaths.addAll(filePathList);
            }
            List<String> selectTagList = savePbArtObject.getSelectTagList();
            if (selectTagList != null && selectTagList.size() > 0) {
                selectedTagIds.clear();
                selectedTagIds.addAll(selectTagList);
            }
            List<SaveSticketObject> sticketObjectList = savePbArtObject.getSticketObjectList();
            if (sticketObjectList != null && sticketObjectList.size() > 0) {
                sticketObjects.clear();
                sticketObjects.addAll(sticketObjectList);
            }
            HashMap<String, ArticleSearchGoods> articleGoodsMaps = savePbArtObject.getArticleGoodsMaps();
            if (articleGoodsMaps != null && articleGoodsMaps.size() > 0) {
                articleGoodsMap.clear();
                articleGoodsMap.putAll(articleGoodsMaps);
            }
        }
    }

    /**
     * 读取传入的图片路径和商品信息
     */
    private void readIntent() {
        if (getIntent() != null) {
            Intent intent = getIntent();
            currentFilePath = intent.getStringExtra("filePath");
            // The same path is never added twice, and goods data is stored only together with a
            // newly added path; a repeat intent for a known path changes nothing.
            if (!filePaths.contains(currentFilePath)) {
                filePaths.add(currentFilePath);
                ArticleSearchGoods serializableExtra = (ArticleSearchGoods) intent.getSerializableExtra("articleGoods");
                if (serializableExtra != null) {
                    articleGoodsMap.put(currentFilePath, serializableExtra);
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            currentFilePath = intent.getStringExtra("filePath");
            if (!filePaths.contains(currentFilePath)) {
                filePaths.add(currentFilePath);
                imageAdapter.notifyDataSetChanged();
                ArticleSearchGoods serializableExtra = (ArticleSearchGoods) intent.getSerializableExtra("articleGoods");
                if (serializableExtra != null) {
                    articleGoodsMap.put(currentFilePath, serializableExtra);
                }
            }
        }
    }

    @Override
    public void initViews() {
        cancelLayout = (RelativeLayout) findViewById(R.id.public_art_back_layout);
        addImageLayout = (RelativeLayout) findViewById(R.id.public_art_image_add);
        publishLayout = (RelativeLayout) findViewById(R.id.public_art_publish_layout);
        contentEdit = (EditText) findViewById(R.id.et_content);
        selectedTagsLayout = (FlowLayout) findViewById(R.id.sticket_selected_layout);
        hotTagsLayout = (FlowLayout) findViewById(R.id.sticket_hots_layout);
        imageRecycler = (RecyclerView) findViewById(R.id.public_art_image_recycler);
        // Must run after all findViewById calls, because these helpers use the layouts and create
        // imageAdapter, which onNewIntent relies on.
        setupEditText(contentEdit);
        setupImageList();
        showSelectedTags();
        loadHotTags();
    }

    /**
     * 显示已选的标签
     */
    private void showSelectedTags() {
        // Rebuilt from scratch so repeated calls don't duplicate views; when the list is empty the
        // layout's visibility is left unchanged.
        selectedTagsLayout.removeAllViews();
        if (sticketObjects != null && sticketObjects.size() > 0) {
            selectedTagsLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < sticketObjects.size(); i++) {
                SaveSticketObject stickerObject = sticketObjects.get(i);
                TextView selectedTag = createTagView(stickerObject.getSticketText(), R.color.art_tag_select_text_color, R.drawable.drawable_selected_tag, tagTypeSelected);
                // Both tags are read back by onSaveInstanceState, so the id and hot-tag index
                // survive a recreation.
                selectedTag.setTag(R.id.tag_view_id, stickerObject.getSticketId());//标签的id
                selectedTag.setTag(R.id.tag_view_position_id, stickerObject.getPosition());//在热门标签中的位置
                selectedTagsLayout.addView(selectedTag);
            }
        }
    }

    /**
     * 加载热门的标签.
     */
    private void loadHotTags() {
        hotTagsLayout.removeAllViews();
        // The new-tag entry is always child 0 with id 0 and position 0; hot tags added later start
        // at index 1, which is why the lookup in onActivityResult starts its loop at 1.
        TextView newTag = createTagView("新建标签", R.color.art_tag_select_text_color, R.drawable.drawable_selected_tag, tagTypeNew);
        newTag.setTag(R.id.tag_view_position_id, 0);
        newTag.setTag(R.id.tag_view_id, 0);
        hotTagsLayout.addView(newTag);
        // Requests the first page, start 0 with rows 7, with both numbers sent as strings.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("start", "0");
        jsonObject.addProperty("rows", "" + hotTagRowCount);
        // The progress dialog is shown before the request; HotTagCallback receives this activity
        // and handles the response.
        this.showProgressDialog("正在加载标签", new Thread(), false);
        OkHttpExecutor.queryCommunity("/tag/hotTagList", true, jsonObject, new HotTagCallback(PublishArticalActivity.this));
    }

    final TextView createTagView(String text, int textColorResId, int backgroundResId, int tagType) {
        TextView textView = new TextView(this);
        textView.setText(text);
        textView.setTextColor(ContextCompat.getColor(this, textColorResId));
        // Text size and padding are multiples of M6go.screenWidthScale passed through
        // ViewScaleUtil.toPx: 24 for text, 24 horizontal and 10 vertical padding, all times the
        // scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewScaleUtil.toPx(M6go.screenWidthScale * 24));
        textView.setBackgroundResource(backgroundResId);
        textView.setPadding(ViewScaleUtil.toPx(M6go.screenWidthScale * 24), ViewScaleUtil.toPx(M6go.screenWidthScale *10),

                ViewScaleUtil.toPx(M6go.screenWidthScale *24), ViewScaleUtil.toPx(M6go.screenWidthScale *10));
        textView.setOnClickListener(new TagClickListener(this, tagType));// 点击事件
        return textView;
    }

    @Override
    public void initData() {
    }

    @Override
    public void bindClickListeners() {
        cancelLayout.setOnClickListener(this);
        addImageLayout.setOnClickListener(this);
        publishLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.public_art_back_layout://返回按钮
                // Cancelling only shows the confirm dialog; what happens on the answer is up to
                // CancelDialogCallback.
                DialogUtil.showConfirmDialog(this, "真的要取消发布吗？", "是的", "点错了", null, new CancelDialogCallback(this));
                break;
            case R.id.public_art_publish_layout://点击发布帖子
                if (filePaths.size() > 0) {
                    // Names are positional and 1-based: three paths give img1, img2, img3. The
                    // same list is used as the imgName values and as the upload part names, so
                    // index i links filePaths.get(i) to its JSON entry.
                    List<String> fileNames = new ArrayList<String>();
                    for (int i = 0; i < filePaths.size(); i++) {
                        fileNames.add("img" + (i + 1));
                    }
                    publishArticle(fileNames);
                } else {
                    showToast("添加一张图片吧", 0);
                }
                break;
        }
    }

    /*发表文章*/
    private void publishArticle(List<String> fileNames) {
        // Builds one entry per image in filePaths order, each with its name and a fix array
        // holding at most one goods object.
        JsonArray imgListJsonArray = new JsonArray();
        for (int i = 0; i < filePaths.size(); i++) {
            JsonObject imgJsonObject = new JsonObject();
            imgJsonObject.addProperty("imgName", fileNames.get(i));
            JsonArray fixJsonArray = new JsonArray();
            // Images with no entry in articleGoodsMap still get an empty fix array rather than no
            // fix key.
            if (articleGoodsMap.size() > 0) {
                ArticleSearchGoods articleSearchGoods = articleGoodsMap.get(filePaths.get(i));
                if (articleSearchGoods != null) {
                    JsonObject fixJsonObject = new JsonObject();
                    fixJsonObject.addProperty("goodsId", articleSearchGoods.goodsId);
                    fixJsonObject.addProperty("brandId", articleSearchGoods.brandId);
                    fixJsonObject.addProperty("brandX", articleSearchGoods.brandX);
                    fixJsonObject.addProperty("brandY", articleSearchGoods.brandY);
                    fixJsonObject.addProperty("goodsNameX", articleSearchGoods.goodsNameX);
                    fixJsonObject.addProperty("goodsNameY", articleSearchGoods.goodsNameY);
                    fixJsonArray.add(fixJsonObject);
                }
            }
            imgJsonObject.add("fix", fixJsonArray);
            imgListJsonArray.add(imgJsonObject);
        }
        HashMap<String, String> mapParams = new HashMap<String, String>();
        // Credentials come from the app's shared preferences and default to empty strings when
        // missing.
        mapParams.put("auth", M6go.preferences.getString("auth", ""));
        mapParams.put("userId", M6go.preferences.getString("userid", ""));
        mapParams.put("content", contentEdit.getText().toString().trim());
        mapParams.put("imgList", imgListJsonArray.toString());

        // Joins the ids with commas and no trailing comma: ids 5 and 9 give "5,9", and no selected
        // tags give an empty string.
        StringBuilder tagBuilder = new StringBuilder();
        for(int i=0;i<selectedTagIds.size();i++){
            if(i==selectedTagIds.size()-1){
                tagBuilder.append(selectedTagIds.get(i));
            }else{
                tagBuilder.append(selectedTagIds.get(i) + ",");
            }
        }
        mapParams.put("tagIds", tagBuilder.toString());
        showProgressDialog("正在发布中",new Thread(),false);
        // filePaths and fileNames are passed together and must stay the same length and order.
        OkHttpExecutor.queryArtical("/article/AddArticle", true, mapParams, filePaths, fileNames, new PublishCallback(this));
    }

    /**
     * 设置图片列表
     */
    private void setupImageList() {
        // The adapter is handed filePaths itself, so any later change to that list shows up after
        // a notifyDataSetChanged call.
        ColumnLayoutManager columnLayoutManager = new ColumnLayoutManager(context, 4);
        imageRecycler.setLayoutManager(columnLayoutManager);
        imageAdapter = new ImageGridAdapter(this, filePaths);//设置数据集合
        imageRecycler.setAdapter(imageAdapter);
        imageAdapter.setImageItemListener(this);
    }

    @Override
    public void onImageAction(int pos) {
        // The grid adapter reports 11 for the add-image cell, as the existing case comment says;
        // every other value is ignored.
        switch (pos) {
            case 11://点击添加图片.
                MobclickAgent.onEvent(context, "MQ_publish_finaledit", "点击添加图片按钮");
                showPhotoDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCodeTag == requestCode) {
            // The tag screen reports a chosen tag with result code 300 and a hotTag extra; other
            // results, and ids already in selectedTagIds, are ignored.
            if (data != null && 300 == resultCode) {//新建标签设置标签
                HotTag tag = (HotTag) data.getSerializableExtra("hotTag");
                if (tag != null && !selectedTagIds.contains("" + tag.tagId)) {
                    TextView selectedTag = createTagView(tag.tagName, R.color.art_tag_select_text_color, R.drawable.drawable_selected_tag, tagTypeSelected);
                    int position = 0;//选中view的位置.在热门标签中的位置.0是没有选中过
                    // A hot tag counts as the same only when both its id and its text match; the
                    // match is marked with the hot-tag background and its index is kept.
                    for (int i = 1; i < hotTagsLayout.getChildCount(); i++) {//根据ID
                        TextView textView = (TextView) hotTagsLayout.getChildAt(i);
                        if (TextUtils.equals(((Integer) textView.getTag(R.id.tag_view_id)).toString(), "" + tag.tagId) && TextUtils.equals(textView.getText().toString(), tag.tagName)) {
                            textView.setBackgroundResource(R.drawable.drawable_hot_tag);
                            position = i;
                            break;
                        }
                    }
                    // Position stays 0 when no hot tag matched, and then no position tag is set,
                    // so onSaveInstanceState saves no position for this view.
                    if (position != 0) {
                        selectedTag.setTag(R.id.tag_view_position_id, position);
                    }
                    selectedTag.setTag(R.id.tag_view_id, tag.tagId);
                    selectedTagsLayout.setVisibility(View.VISIBLE);
                    selectedTagsLayout.addView(selectedTag);
                    selectedTagIds.add("" + tag.tagId);
                }
            }
        } else if (requestCode == requestCodeImage) {
            // Only RESULT_OK is handled; a cancelled pick does nothing.
            if (Activity.RESULT_OK == resultCode) {//resultCode==-1
                if (data == null) {
                    ToastUtil.show(this, "图片发生错误!");
                } else {
                    Uri imgUri = data.getData();
                    if (imgUri != null) {
                        try {
                            // Each crop gets a new file named from the current time in
                            // milliseconds, under the directory from ImageUtil.getSaveFilePath.
                            cropOutputFile = new File(ImageUtil.getSaveFilePath(this), System.currentTimeMillis() + ".jpg");
                            Intent intent = new Intent("com.android.camera.action.CROP");
                            intent.setDataAndType(imgUri, "image/*");
                            intent.putExtra("crop", "true");
                            // aspectX and aspectY both 1 ask the crop activity for a square;
                            // return-data false with an output Uri has the result written to
                            // cropOutputFile instead of returned in the intent.
                            intent.putExtra("aspectX", 1);// aspectX aspectY 是宽高的比例
                            intent.putExtra("aspectY", 1);
                            intent.putExtra("return-data", false);
                            intent.putExtra("noFaceDetection", true);
                            intent.putExtra("scale", true);// 设置是否保留比例
                            intent.putExtra("output", Uri.fromFile(cropOutputFile));
                            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                            startActivityForResult(intent, requestCodeCrop);
                        } catch (Exception e) {
                            ToastUtil.show(this, "图片裁剪发生错误!");
                        }
                    } else {
                        ToastUtil.show(this, "图片发生错误!");
                    }
                }
            }
        }else if(requestCodeCrop==requestCode){
            // The result code is not checked; the step goes on only when the crop file exists, and
            // the path goes to MergePictureActivity under the same filePath key that readIntent
            // and onNewIntent read.
            if(cropOutputFile!=null&&cropOutputFile.exists()){
                Intent intent =new Intent(this, MergePictureActivity.class);
                intent.putExtra("filePath", cropOutputFile.getAbsolutePath());
                startActivity(intent);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the screen directly; it shows the same confirm dialog as the cancel
        // button, handled by BackPressCancelCallback.
        DialogUtil.showConfirmDialog(this, "真的要取消发布吗？", "是的", "点错了", null, new BackPressCancelCallback(this));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //保存标签
        if (sticketObjects == null) {
            sticketObjects = new ArrayList<>();
        } else {
            // The saved tag list is rebuilt from the live selected tag views, so tags added after
            // creation are included; a missing id tag is saved as 0.
            sticketObjects.clear();
        }
        for (int i = 0; i < selectedTagsLayout.getChildCount(); i++) {
            View childView = selectedTagsLayout.getChildAt(i);
            SaveSticketObject stickerObject = new SaveSticketObject();
            stickerObject.setSticketId((childView.getTag(R.id.tag_view_id) == null) ? 0 : (int) childView.getTag(R.id.tag_view_id));
            stickerObject.setSticketText(((TextView) childView).getText().toString().trim());
            if (childView.getTag(R.id.tag_view_position_id) != null) {
                stickerObject.setPosition((Integer) childView.getTag(R.id.tag_view_position_id));
            }
            sticketObjects.add(stickerObject);
        }
        SavePbArtObject savePbArtObject = new SavePbArtObject();
        savePbArtObject.setFilePathList(filePaths);
        savePbArtObject.setSelectTagList(selectedTagIds);
        savePbArtObject.setArticleGoodsMaps(articleGoodsMap);
        savePbArtObject.setSticketObjectList(sticketObjects);
        // The lists and the map are stored under one key, which restoreState reads back.
        outState.putSerializable("savePbArtObject", savePbArtObject);
        // The crop path is saved apart from the bundled object and only when a crop was started,
        // so restoreState checks it for null.
        if (cropOutputFile != null) {
            outState.putString("cropOutputFile", cropOutputFile.getAbsolutePath());
        }
    }

    /**
     * Restoration already happens in onCreate through restoreState, so this override only calls
     * the base class.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    private void showPhotoDialog() {
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_take_photo, null);
        ViewScaleUtil.scaleView(view, M6go.screenWidthScale);
        TextView takePhoto = (TextView) view.findViewById(R.id.tv_take_photo);
        TextView pickAlbum = (TextView) view.findViewById(R.id.tv_pick_album);
        TextView cancelPhoto = (TextView) view.findViewById(R.id.tv_cancle_photo);
        // Each of the three listeners is given the dialog instance together with this activity.
        takePhoto.setOnClickListener(new TakePhotoListener2(this, dialog));
        pickAlbum.setOnClickListener(new PickAlbumListener2(this, dialog));
        cancelPhoto.setOnClickListener(new CancelPhotoListener2(this, dialog));
        // 将布局设置给Dialog
        dialog.setContentView(view);
        // 获取Dialog所在的窗体
        Window dialogWindow = dialog.getWindow();
        // 获取窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 设置窗口的大小及透明度
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER);
        // Anchored to the bottom center, offset up by 16 and sized 688 by 308, each times
        // M6go.screenWidthScale through ViewScaleUtil.toPx, fully opaque.
        dialogWindow.setWindowAnimations(R.style.dialogBottomAnim);
        lp.x = 0; // 新位置X坐标
        lp.y = ViewScaleUtil.toPx(16 * M6go.screenWidthScale); // 新位置Y坐标
        lp.width = ViewScaleUtil.toPx(688 * M6go.screenWidthScale);
        lp.height = ViewScaleUtil.toPx(308 * M6go.screenWidthScale);
        lp.alpha = 1.0f; // 透明度

        // 将属性设置给窗体
        dialogWindow.setAttributes(lp);
        dialog.show();// 显示对话框
    }

}
