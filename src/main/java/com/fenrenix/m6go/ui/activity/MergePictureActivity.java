/*
 * Editing screen for one photo: it decodes the image from a file path, shows it in a GPUImageView
 * with a selectable filter, holds stickers in a StickerView, and turns the chosen goods' brand and
 * goods names into LabelViews placed over the image. When the user finishes, updateLabelPositions
 * stores label margins as fractions of the screen width into goods. composeImage then runs on a
 * single-thread executor and draws the filtered image and stickers into a square JPEG. The file
 * path returns through handler to openPublish on the main thread. goods and filterType are saved
 * as a SaveMergePicObject and restored in initViews after the activity is recreated.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.library.library_m6go.util.ImageUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.ArticleSearchGoods;
import com.fenrenix.m6go.entity.SaveMergePicObject;
import com.fenrenix.m6go.ui.camera.FilterFactory;
import com.fenrenix.m6go.ui.camera.LabelView;
import com.fenrenix.m6go.ui.camera.StickerItem;
import com.fenrenix.m6go.ui.camera.StickerView;
import com.fenrenix.m6go.ui.camera.TagInfo;
import com.fenrenix.m6go.ui.util.LogUtil;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.fenrenix.m6go.ui.util.ViewScaleUtil;
import com.fenrenix.m6go.ui.widget.MergeBottomLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * 合并图片
 */
public class MergePictureActivity extends BaseActivity {

    PopupWindow popupWindow;

    public String getFilePath() {
        return filePath;
    }

    public StickerView getStickerView() {
        return stickerView;
    }

    private String filePath;
    private int filterType;
    /**
     * Non-null only when the activity is recreated from a saved state; initViews uses it to
     * restore the filter and labels.
     */
    private SaveMergePicObject savedObject;
    Handler handler;
    Context context;
    private GPUImageView imageView;
    private File sourceFile;
    private Bitmap sourceBitmap;

    private StickerView stickerView;

    ArticleSearchGoods goods;
    private final int maxSize = 200;

    private MergeBottomLayout bottomLayout;


    /**
     * The number of label views that removeLabels takes off the container; onActivityResult treats
     * a container with at least labelCount + 1 children as already holding labels.
     */
    private int labelCount = 2;
    private RelativeLayout labelContainer;
    LabelView brandLabel;
    private LabelView goodsLabel;

    public MergePictureActivity() {
        // Created in the constructor, which runs on the main thread, so the no-argument Handler
        // delivers messages on the main looper. That lets the composing thread hand its result to
        // openPublish safely.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case STICKER_TEXT:{
                        stickerView.replaceItem((StickerItem) msg.obj, true);
                        break;
                    }
                    case MERGE_COMPOSED_SUCCESS:{
                        // msg.obj carries the output path from composeImage, which is empty when
                        // composing failed.
                        openPublish((String) msg.obj);
                        break;
                    }

                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        Intent intent = getIntent();
        if (intent != null) {
            // Only the path and File are set here, but initViews decodes filePath, so this must
            // run before initViews.
            loadFileFromIntent(intent);
        }

        setContentView(R.layout.activity_merge_picture);

        initWindow();

        // Read before initViews because initViews restores the filter and the labels from it.
        if (savedInstanceState != null) {
            savedObject = (SaveMergePicObject) savedInstanceState.getSerializable("saveMergePicObject");
        }

        initScreen();
        initToolbar();
        initViews();
        bindListeners();
    }

    public void loadFileFromIntent(Intent intent) {
        this.filePath = intent.getStringExtra("filePath");
        this.sourceFile = new File(filePath);

        // A missing file only shows a toast; the screen carries on and decodes the path anyway.
        if(!sourceFile.exists()){
            ToastUtil.show(MergePictureActivity.this,"读取文件出错！");
        }

    }

    @Override
    public void initToolbar() {

    }

    @Override
    public void initViews() {
        labelContainer = (RelativeLayout) findViewById(R.id.labelContainer);

        imageView = (GPUImageView) findViewById(R.id.imageView);


        stickerView = (StickerView) findViewById(R.id.stickerView);

        bottomLayout = (MergeBottomLayout) findViewById(R.id.bottomLayout);

        // 读取文件图片
        sourceBitmap = ImageUtil.decodeBitmapWithOrientationMax(filePath, screenWidth, screenWidth);
        // The decode is bounded to screenWidth in both directions, which matches the square output
        // that composeImage later draws.
        imageView.setImage(sourceBitmap);

        // 恢复滤镜和商品标签
        if (savedObject != null) {
            goods = savedObject.getArticleSearchGoods();
            filterType = savedObject.getFilterType();
            // filterType is restored as well as the filter, so a later save writes the same type
            // again.
            imageView.setFilter(FilterFactory.createFilter(context, filterType));

            if (goods != null) {
                bottomLayout.setGoodsImage(goods.goodsPhoto);
                // Restored labels use the saved coordinates rather than the default positions that
                // addGoodsLabels uses.
                setupGoodsLabels();
            }
        }
    }

    @Override
    public void bindListeners() {
    }

    /**
     * 选择商品界面返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 20 is the one openGoodsSelector uses; only result code 301 that carries
        // data is handled.
        if (requestCode == 20 && 301 == resultCode && data != null) {
            // 优先展示图片
            goods = (ArticleSearchGoods) data.getSerializableExtra("articleGoods");

            if (goods != null) {
                // The height given is the space below the square image minus the status bar, for
                // example 1920 - 1080 - 72 = 768.
                bottomLayout.showGoods(goods.goodsPhoto, screenHeight - screenWidth - getStatusBarHeight(context));
                // Existing labels are removed before new ones are added, so picking goods again
                // replaces the labels instead of stacking more.
                if (labelContainer.getChildCount() >= labelCount + 1) {
                    try {
                        removeLabels();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                addGoodsLabels(goods);
            }
        }
    }

    /**
     * 首次添加标签
     *
     * @param goodsSearch
     */
    private void addGoodsLabels(ArticleSearchGoods goodsSearch) {
        // Default positions are 500 and 600 scaled units from the top and 74 from the left. The
        // margins are changed on the LayoutParams that addView assigned.
        brandLabel = new LabelView(context);
        brandLabel.setTagDescription(goodsSearch.brandName);
        labelContainer.addView(brandLabel);
        RelativeLayout.LayoutParams brandParams = (RelativeLayout.LayoutParams) brandLabel.getLayoutParams();
        brandParams.topMargin = ViewScaleUtil.toPx(500.0f * M6go.screenWidthScale);
        brandParams.leftMargin = ViewScaleUtil.toPx(M6go.screenWidthScale * 74.0f);



        goodsLabel = new LabelView(context);
        goodsLabel.setTagDescription(goodsSearch.goodsName);
        labelContainer.addView(goodsLabel);
        RelativeLayout.LayoutParams goodsWidthParams = (RelativeLayout.LayoutParams) goodsLabel.getLayoutParams();
        goodsWidthParams.topMargin = ViewScaleUtil.toPx(600.0f * M6go.screenWidthScale);
        goodsWidthParams.leftMargin = ViewScaleUtil.toPx(M6go.screenWidthScale * 74.0f);


        // post runs after the labels have been laid out, so getWidth returns their measured
        // widths.
        brandLabel.post(new Runnable() {
            @Override
            public void run() {
                // This uses integer division: with screenWidth 1080 and a label 400 wide, (1080 +
                // 400) / 2 / 1080 = 0, so the brand test is 0.3 > 0.5 and gives RIGHT_TOP. A label
                // 1080 or wider gives 1 and LEFT_TOP.
                int halfBrand = (screenWidth + brandLabel.getWidth())/2/screenWidth;
                int halfGoods = (screenWidth + goodsLabel.getWidth())/2/screenWidth;

                if(0.3f + halfBrand * 0.5f > 0.5f){
                    brandLabel.setLineGravity(LabelView.LEFT_TOP);

                } else {
                    brandLabel.setLineGravity(LabelView.RIGHT_TOP);

                }

                // 0.6 already exceeds 0.5, so the goods label always gets LEFT_TOP.
                if(0.6f + halfGoods * 0.5f > 0.5f){
                    goodsLabel.setLineGravity(LabelView.LEFT_TOP);

                } else {
                    goodsLabel.setLineGravity(LabelView.RIGHT_TOP);

                }
            }
        });

    }

    /**
     * 按保存的坐标向界面上添加品牌和商品名标签
     */
    private void setupGoodsLabels(){

        // Each label is created only when its name is non-empty. Its margins are the fractions
        // saved by updateLabelPositions, multiplied by screenWidth and passed through
        // ViewScaleUtil.toPx.
        if(!TextUtils.isEmpty(goods.brandName)){
            brandLabel = new LabelView(context);
            brandLabel.setTagDescription(goods.brandName);
            labelContainer.addView(brandLabel);
            RelativeLayout.LayoutParams brandParams = (RelativeLayout.LayoutParams) brandLabel.getLayoutParams();
            brandParams.topMargin = ViewScaleUtil.toPx(goods.brandY * screenWidth);
            brandParams.leftMargin = ViewScaleUtil.toPx(goods.brandX * screenWidth);


        }

        if(!TextUtils.isEmpty(goods.goodsName)){
            goodsLabel = new LabelView(context);
            goodsLabel.setTagDescription(goods.goodsName);
            labelContainer.addView(goodsLabel);
            RelativeLayout.LayoutParams goodsParams = (RelativeLayout.LayoutParams) goodsLabel.getLayoutParams();
            goodsParams.topMargin = ViewScaleUtil.toPx(goods.goodsNameY * screenWidth);
            goodsParams.leftMargin = ViewScaleUtil.toPx(goods.goodsNameX * screenWidth);


        }

    }

    /**
     * Takes up to labelCount views off the end of the container, but never its last remaining
     * child.
     */
    public void removeLabels() {
        for (int i = 0; i < labelCount; i++) {
            if (labelContainer.getChildCount() > 1) {
                labelContainer.removeViewAt(labelContainer.getChildCount() - 1);
            }
        }
    }

    /**
     * 打开选择商品界面
     */
    public void openGoodsSelector() {
        Intent intent = new Intent(context, GoodsSticketActivity.class);
        startActivityForResult(intent, 20);
    }

    /**
     * 合成图片并保存。
     */
    public void saveMergedPicture() {
        // 改变label的坐标
        updateLabelPositions();


        Thread thread = new Thread();
        showProgressDialog("图片合成中", thread, false);

        // Each save creates its own single-thread executor. shutdown still lets the task already
        // submitted run to completion, and then the thread ends.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                // Returns an empty string if writing the file fails.
                String path = composeImage();
                Message message = new Message();
                message.what = MERGE_COMPOSED_SUCCESS;
                message.obj = path;
                handler.sendMessage(message);
            }
        });
        executor.shutdown();

    }

    /**
     * 更新label的坐标
     */
    private void updateLabelPositions() {

        // 将label的位置存入实体对象
        if(brandLabel != null){
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) brandLabel.getLayoutParams();
            // Both axes are divided by screenWidth because the image is square: a leftMargin of
            // 216 on a 1080-wide screen is stored as 0.2.
            double x = marginLayoutParams.leftMargin / (double) screenWidth;
            double y = marginLayoutParams.topMargin / (double) screenWidth;
            goods.brandX = x;
            goods.brandY = y;
        }

        if(goodsLabel != null){
            ViewGroup.MarginLayoutParams marginLayoutParams1 = (ViewGroup.MarginLayoutParams) goodsLabel.getLayoutParams();
            double x1 = marginLayoutParams1.leftMargin / (double) screenWidth;
            double y1 = marginLayoutParams1.topMargin / (double) screenWidth;
            goods.goodsNameX = x1;
            goods.goodsNameY = y1;
        }

    }

    /**
     * 滤镜图和贴纸画到底图，并保存成文件
     *
     * @return
     */
    final String composeImage() {
        if (!sourceBitmap.isMutable()) {
            sourceBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        // The output is a screenWidth-square bitmap, and everything below is drawn into dstRect,
        // which covers all of it.
        Bitmap bitmap = Bitmap.createBitmap(screenWidth, screenWidth, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        RectF dstRect = new RectF(0, 0, screenWidth, screenWidth);

        try {
            // Draws the GPU-filtered capture; if the capture is interrupted, the unfiltered source
            // bitmap is drawn instead.
            canvas.drawBitmap(imageView.capture(), null, dstRect, null);

        } catch (InterruptedException e) {
            e.printStackTrace();
            canvas.drawBitmap(sourceBitmap, null, dstRect, null);
        }

        // 贴纸
        LinkedHashMap<Integer, StickerItem> bank = stickerView.getBank();
        // Stickers are drawn over the image in the LinkedHashMap's insertion order, each with its
        // own transform matrix.
        for (Integer id : bank.keySet()) {
            StickerItem sticker = bank.get(id);
            canvas.drawBitmap(sticker.bitmap, sticker.matrix, null);
        }

        String path = "";
        // The timestamp file name makes a clash unlikely; an existing file with that name is
        // deleted before writing.
        File file = new File(ImageUtil.getSaveFilePath(context), System.currentTimeMillis() + ".jpg");
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream out;
        try {
            out = new FileOutputStream(file);
            // JPEG quality is 70.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
            out.flush();
            out.close();

            // After a successful write, the source bitmap is recycled, so this screen cannot
            // compose again. onDestroy checks isRecycled, so it does not recycle the bitmap a
            // second time.
            if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                sourceBitmap.recycle();
            }
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }

            // path is set only after the stream is closed, so any exception leaves it empty, and
            // openPublish shows the failure toast.
            path = file.getAbsolutePath();
        } catch (Exception e) {
            LogUtil.error(e.getMessage());
        }

        return path;
    }

    /**
     * 滤镜
     *
     * @param filterOption
     */
    public void applyFilter(TagInfo filterOption) {
        // The TagInfo id is both the FilterFactory type and the value saved in
        // onSaveInstanceState.
        filterType = filterOption.getId();
        GPUImageFilter filter = FilterFactory.createFilter(context, filterType);
        imageView.setFilter(filter);
    }

    /**
     * 完成：合成图片，合成后去发布页
     */
    public void finishMerge() {
        saveMergedPicture();
    }

    /**
     * 把合成图和所选商品交给发布页；发布页已打开时回到它（onNewIntent 加图），本页关闭
     */
    private void openPublish(String path) {
        // The dialog is dismissed before the empty-path check, so it also closes when composing
        // fails.
        dismissProgressDialog();
        if (TextUtils.isEmpty(path)) {
            ToastUtil.show(context, "图片合成失败，请重试！");
            return;
        }
        Intent intent = new Intent(context, PublishArticalActivity.class);
        intent.putExtra("filePath", path);
        intent.putExtra("articleGoods", goods);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * 去掉所选商品（商品图右上角的删除）
     */
    public void clearSelectedGoods() {
        // The labels stay on the image until updateGoodsState runs.
        goods = null;
    }

    /**
     * 没有商品时去掉图上的品牌和商品名标签
     */
    public void updateGoodsState() {
        if (goods == null) {
            // Both references are cleared, so updateLabelPositions skips them and later saves no
            // longer write label coordinates.
            removeLabels();
            brandLabel = null;
            goodsLabel = null;
        }
    }

    /**
     * 拖动标签时收起提示弹窗，免得挡住标签
     */
    public void onLabelDragged() {
        dismissAllPopups();
    }

    public void dismissPopup() {
        if(popupWindow != null && popupWindow.isShowing()){
            popupWindow.dismiss();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Captures the current label positions into goods before it is serialized, so dragged
        // positions survive recreation.
        updateLabelPositions();

        SaveMergePicObject saveMergePicObject = new SaveMergePicObject();
        saveMergePicObject.setArticleSearchGoods(goods);
        saveMergePicObject.setFilterType(filterType);
        outState.putSerializable("saveMergePicObject", saveMergePicObject);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // When any of the four popups is showing, back only closes popups; the next back press
        // leaves the screen.
        if ((popupWindow != null && popupWindow.isShowing()) ||
                (bottomLayout.getGoodsPopupWindow() != null && bottomLayout.getGoodsPopupWindow().isShowing()) ||
                (bottomLayout.getStickPopupWindow() != null && bottomLayout.getStickPopupWindow().isShowing()) ||
                (bottomLayout.getFilterPopupWindow() != null && bottomLayout.getFilterPopupWindow().isShowing())) {

            dismissAllPopups();
            return;
        }

        super.onBackPressed();
    }

    /**
     * 关闭商品选择、滤镜、贴纸等弹窗
     */
    private void dismissAllPopups() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (bottomLayout.getGoodsPopupWindow() != null && bottomLayout.getGoodsPopupWindow().isShowing()) {
            bottomLayout.getGoodsPopupWindow().dismiss();
        }
        if (bottomLayout.getStickPopupWindow() != null && bottomLayout.getStickPopupWindow().isShowing()) {
            bottomLayout.getStickPopupWindow().dismiss();
        }
        if (bottomLayout.getFilterPopupWindow() != null && bottomLayout.getFilterPopupWindow().isShowing()) {
            bottomLayout.getFilterPopupWindow().dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Popups are closed whenever the activity pauses, so none remain showing over another
        // screen.
        dismissAllPopups();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
        }
        // The source bitmap is recycled only if composeImage has not already done so.
        stickerView.release();
    }
}
