/*
 * Runs the community feed screen: a header with a banner carousel, an unread-message badge and a
 * horizontal row of hot tags, above a paged list of articles. loadData starts the banner,
 * message-prompt, hot-tag and article requests, each answered by its own callback. refreshData
 * sends the same requests after emptying the article list, without the full-screen loader. The
 * publish button lets a logged-in user pick an image, which is cropped to a square file and handed
 * to MergePictureActivity through request codes 21 and 22. onResume also acts on values left in
 * preferences: a pending article or tag to open, a finished publish, and whether to fetch the
 * profile for the add-info guide.
 */
package com.fenrenix.m6go.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.library.library_m6go.util.ImageUtil;
import com.library.library_m6go.util.NetWorkUtil;
import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.ADBanner;
import com.fenrenix.m6go.entity.Article;
import com.fenrenix.m6go.entity.HotLabel;
import com.fenrenix.m6go.entity.UserInfo;
import com.fenrenix.m6go.ui.adapter.ArticleAdapter2;
import com.fenrenix.m6go.ui.adapter.HotLabelAdapter;
import com.fenrenix.m6go.ui.util.KeyboardUtil;
import com.fenrenix.m6go.ui.util.LogUtil;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.fenrenix.m6go.ui.util.ViewScaleUtil;
import com.fenrenix.m6go.ui.widget.CarouselListener;
import com.fenrenix.m6go.ui.widget.CarouselView;
import com.fenrenix.m6go.ui.widget.M6RecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class M6CommunityActivity extends BaseActivity{

    private FrameLayout loadingView;
    private LinearLayout errorView;
    View noDataView;
    private ImageView loadingIcon;
    private Button retryButton;
    private RotateAnimation loadingAnimation;
    private ImageView publishButton;
    /**
     * Target file of the crop started from request 21; the request 22 branch reads it back, so it
     * has to stay set between the two results.
     */
    private File cropFile;

    private View headerView;
    private CarouselView bannerView;
    TextView messageBadge;
    RecyclerView hotLabelList;
    M6RecyclerView articleList;
    ImageView backToTopButton;
    /**
     * Preference key for the add-info guide, rebuilt from the current userId on every onResume.
     */
    public static String guideKey;
    PopupWindow guidePopup;
    HotLabelAdapter hotLabelAdapter;
    ArticleAdapter2 articleAdapter;

    int type;
    UserInfo userInfo;
    ADBanner banner;
    HotLabel hotLabel;
    List<Article> articleRefs;

    Gson gson=new Gson();

    List<ADBanner.ADBannerInfo> bannerList=new ArrayList<>();
    List<HotLabel.HotLabelInfo> hotLabelItems=new ArrayList<>();
    List<Article> articleItems=new ArrayList<>();

    private CarouselListener bannerListener=new BannerCarouselListener(this);

    /**
     * Reused list of banner image URLs, rebuilt by updateBanner.
     */
    private ArrayList<String> bannerUrls=new ArrayList<>();

    /**
     * Set by initArticleList; refreshData checks it because articleAdapter stays null until then.
     */
    boolean initialized;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m6go_fragment_community);
        initBase();
        initTitleBar();
        initViews();
        loadData();
        // The article list is set up by a runnable queued on noDataView, so it runs after onCreate
        // has returned rather than inside it.
        noDataView.post(new InitArticlesRunnable(this));
    }

    /**
     * Type 1 opens goods with dataValue as given. Type 2 needs dataValue to be a decimal tag id,
     * because Integer.parseInt throws NumberFormatException otherwise; for example, "12" opens tag
     * 12. Any other type does nothing.
     */
    public void jumpByDataType(int type, String dataValue) {
        LogUtil.debug("GoToActivity", "dataType: " + type + " dataValue: " + dataValue);
        switch (type) {
            case 1:
                KeyboardUtil.openGoods(M6CommunityActivity.this, dataValue);
                break;
            case 2:
                KeyboardUtil.openTag(M6CommunityActivity.this, Integer.parseInt(dataValue), "");
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handed to the parent activity. Other keys fall through to the default
        // handling here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            getParent().onKeyDown(keyCode, event);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //判断弹出引导

        guideKey = "showedGuideAddUserInfo" + userId;
        // The profile is fetched only for a logged-in user whose nickname and avatar are both
        // empty, and only while the flag stored under guideKey is still false.
        if(!TextUtils.isEmpty(userId)&&TextUtils.isEmpty(userNickName)&&TextUtils.isEmpty(userAvatar)) {
            if (!PreferencesUtil.getPreferences(guideKey, false)) {
                this.fetchUserInfo();
            }
        }

        // Restarts the carousel that onPause stops.
        bannerView.setIsCarouseAutoPlay(true);
        bannerView.startCarousel();

        // Each stored id is opened once and then reset to "", so later resumes do not open it
        // again; a non-numeric value would make parseInt throw.
        String targetArticleId = PreferencesUtil.getPreferences("jpushArticleId", "");
        if(!TextUtils.isEmpty(targetArticleId) ){
            KeyboardUtil.openArticle(this,Integer.parseInt(targetArticleId));
            PreferencesUtil.putPreferences("jpushArticleId", "");
        }

        String targetTagId = PreferencesUtil.getPreferences("jpushTagId", "");
        if(!TextUtils.isEmpty(targetTagId) ){
            KeyboardUtil.openTag(this,Integer.parseInt(targetTagId),"");
            PreferencesUtil.putPreferences("jpushTagId", "");
        }

        // The flag is cleared after the toast and refresh, so one publish leads to a single
        // refresh.
        if(PreferencesUtil.getPreferences("publishSuccess",false)){
            showToast("发布成功！",1);
            refreshData();
            PreferencesUtil.putPreferences("publishSuccess", false);
        }
    }

    /**
     * Needs the network, then sends the stored user id, auth and password to the user info
     * endpoint and leaves the answer to UserInfoCallback.
     */
    private void fetchUserInfo() {
        if (!NetWorkUtil.networkCanUse(M6go.context)) {
            ToastUtil.show(this, "请检查网络设置！");
            return;
        }
        JsonObject jsonObj = new JsonObject();
        jsonObj.addProperty("userId", userId);
        jsonObj.addProperty("auth", auth);
        jsonObj.addProperty("password", password);
        OkHttpExecutor.query("/user/user_info.do", true, jsonObj, new UserInfoCallback(this));
    }

    @Override
    protected void onPause() {
        // The popup is dismissed only when it exists and is showing; the carousel is stopped
        // before super.onPause and restarted in onResume.
        if(null!=guidePopup&&guidePopup.isShowing()){
            guidePopup.dismiss();
        }
        bannerView.stopCarousel();
        super.onPause();
    }

    @Override
    public void initTitleBar() {
        publishButton= (ImageView) findViewById(R.id.btn_publish);
        publishButton.setOnClickListener(this);

    }

    @Override
    public void initViews() {
        // The article list and no-data view start hidden until showLoading, showContent or
        // showError changes them.
        articleList= (M6RecyclerView) findViewById(R.id.articleList);
        articleList.setVisibility(View.GONE);
        noDataView=findViewById(R.id.noDataView);
        noDataView.setVisibility(View.GONE);
        backToTopButton= (ImageView) findViewById(R.id.backToTopButton);
        backToTopButton.setOnClickListener(this);
        loadingView= (FrameLayout) findViewById(R.id.loadingView);
        loadingIcon= (ImageView) findViewById(R.id.loadingIcon);
        retryButton= (Button) findViewById(R.id.btn_retry);
        retryButton.setOnClickListener(this);
        errorView= (LinearLayout) findViewById(R.id.errorView);
        errorView.setOnClickListener(this);

        articleList.addOnScrollListener(new BackToTopScrollListener(this));

        // The header is inflated with no parent because initArticleList later adds it to the
        // article list as a header view. The banner, badge, tag buttons and hot tag list are
        // looked up in the header rather than in the activity.
        headerView= LayoutInflater.from(this).inflate(R.layout.m6go_fragment_community_head, null);
        bannerView= (CarouselView) headerView.findViewById(R.id.bannerView);
        bannerView.setHighLightPointer(R.drawable.m6go_dot_focus);

        messageBadge= (TextView) headerView.findViewById(R.id.tv_badge);
        messageBadge.setOnClickListener(this);
        headerView.findViewById(R.id.btn_createTag).setOnClickListener(this);
        headerView.findViewById(R.id.btn_more).setOnClickListener(this);
        hotLabelList= (RecyclerView) headerView.findViewById(R.id.hotLabelList);
    }

    @Override
    public void initList() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_retry:
            case R.id.errorView:
                loadData();
                break;
            case R.id.backToTopButton:
                articleList.scrollToPosition(0);
                break;
            case R.id.tv_badge:
                MobclickAgent.onEvent(M6CommunityActivity.this, "MQ_message");
                KeyboardUtil.openMessages(this);
                // The badge is hidden as soon as messages are opened, without waiting for a new
                // prompt.
                messageBadge.setVisibility(View.GONE);
                break;
            case R.id.btn_publish:
                // Publishing needs a logged-in user; otherwise the login screen opens and no
                // dialog is shown.
                if (TextUtils.isEmpty(userId)){
                    KeyboardUtil.openLogin(M6CommunityActivity.this);
                    return;
                }
                showPublishDialog();
                break;
            case R.id.btn_createTag:
            case R.id.btn_more:
                MobclickAgent.onEvent(M6CommunityActivity.this, "MQ_carechoose_hot_label", "点击更多按钮");
                KeyboardUtil.openHotLabels(this);
                break;
        }
    }

    /**
     * Hides the article list, no-data view and error panel behind the loader; the spin animation
     * is built once and restarted on later calls.
     */
    private void showLoading(){
        loadingView.setVisibility(View.VISIBLE);
        if(null==loadingAnimation){
            loadingAnimation=new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            loadingAnimation.setRepeatCount(Animation.INFINITE);
            loadingAnimation.setDuration(1000);
            loadingIcon.setAnimation(loadingAnimation);
        }
        loadingAnimation.start();
        articleList.setVisibility(View.INVISIBLE);
        noDataView.setVisibility(View.INVISIBLE);
        errorView.setVisibility(View.INVISIBLE);
    }

    /**
     * Makes both the article list and the no-data view visible.
     */
    final void showContent(){
        if(null!=loadingAnimation){
            loadingAnimation.cancel();
        }
        loadingView.setVisibility(View.INVISIBLE);
        articleList.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.INVISIBLE);
    }

    final void showError(){
        if(null!=loadingAnimation){
            loadingAnimation.cancel();
        }
        loadingView.setVisibility(View.INVISIBLE);
        articleList.setVisibility(View.INVISIBLE);
        noDataView.setVisibility(View.INVISIBLE);
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * Sizes are design units multiplied by screenWidthScale and passed to toPixel. The dialog is
     * 688 by 308 units, sits 16 units above the bottom edge and is centred horizontally; with a
     * scale of 0.5, the width becomes toPixel(344). Each of the three option listeners is given
     * the dialog.
     */
    private void showPublishDialog() {
        Dialog dialog = new Dialog(this, R.style.dialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.m6go_popup_publish, null);
        ViewScaleUtil.scaleView(view, M6go.screenWidthScale);
        TextView btnTakePhoto = (TextView) view.findViewById(R.id.camera);
        TextView btnSelectPhoto = (TextView) view.findViewById(R.id.gallery);
        TextView btnCancel = (TextView) view.findViewById(R.id.cancel);
        btnTakePhoto.setOnClickListener(new FirstOptionListener(this, dialog));
        btnSelectPhoto.setOnClickListener(new SecondOptionListener(this, dialog));
        btnCancel.setOnClickListener(new ThirdOptionListener(this, dialog));
        dialog.setContentView(view);
        Window mWindow = dialog.getWindow();
        WindowManager.LayoutParams params = mWindow.getAttributes();
        mWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        mWindow.setWindowAnimations(R.style.fade);
        params.x = 0;
        params.y = ViewScaleUtil.toPixel(M6go.screenWidthScale * 16);
        params.width = ViewScaleUtil.toPixel(M6go.screenWidthScale * 688);
        params.height = ViewScaleUtil.toPixel(M6go.screenWidthScale * 308);
        params.alpha = 1.0f;
        mWindow.setAttributes(params);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 21 only continues on RESULT_OK, so a cancelled pick is ignored silently; an OK
        // result with no intent or no Uri shows an error toast.
        if (requestCode == 21) {// 相册
            if (RESULT_OK == resultCode) {
                if (data == null) {
                    ToastUtil.show(M6CommunityActivity.this, "图片发生错误!");
                    return;
                }
                Uri uri = data.getData();
                if(null!=uri){
                    try {
                        // The file name is the current time in milliseconds, so each crop writes a
                        // new file in the image save directory.
                        cropFile = new File(ImageUtil.getSaveFilePath(M6CommunityActivity.this), System.currentTimeMillis() + ".jpg");
                        // Asks the system crop activity for a 1:1 crop written to cropFile as
                        // JPEG; with return-data false, the image comes back through the file, not
                        // through the result intent.
                        Intent intent = new Intent("com.android.camera.action.CROP");
                        intent.setDataAndType(uri, "image/*");
                        intent.putExtra("crop", "true");
                        intent.putExtra("aspectX", 1);
                        intent.putExtra("aspectY", 1);
                        intent.putExtra("noFaceDetection", true);
                        intent.putExtra("scale", true);
                        intent.putExtra("return-data", false);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
                        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                        startActivityForResult(intent, 22);
                    }catch (Exception e){
                        ToastUtil.show(M6CommunityActivity.this, "图片裁剪发生错误!");
                        return;
                    }
                }else{
                    ToastUtil.show(M6CommunityActivity.this, "图片发生错误!");
                    return;
                }
            }
        }else if(requestCode==22){//拼接
            // The result code is not checked here; the crop counts as done only if cropFile
            // exists, so a crop that wrote no file stops here.
            if (null == cropFile || !cropFile.exists()) {
                return;
            }
            Intent intent = new Intent(M6CommunityActivity.this, MergePictureActivity.class);
            intent.putExtra("filePath", cropFile.getAbsolutePath());
            startActivity(intent);
        }
    }

    /**
     * Used for the first load and for retry; unlike refreshData, it keeps the current articles and
     * shows the full-screen loader.
     */
    private void loadData(){
        loadBanners();
        if(!TextUtils.isEmpty(userId)){
            loadMessagePrompt();
        }else{
            messageBadge.setVisibility(View.GONE);
        }
        loadHotLabels(false);
        loadArticles(0,false);
    }

    private void loadBanners(){
        // The banner request is sent with no body.
        OkHttpExecutor.queryCommunity("/article/CommunityLunBos", true, null, new BannerCallback(this));
    }

    private void loadMessagePrompt(){
        JsonObject jsonObj=new JsonObject();
        jsonObj.addProperty("auth", auth);
        jsonObj.addProperty("userId", userId);
        OkHttpExecutor.queryCommunity("/Message/MyMessagePrompt", true, jsonObj, new MessagePromptCallback(this));
    }

    private void loadHotLabels(boolean notify){
        JsonObject jsonObj=new JsonObject();
        jsonObj.addProperty("start", 0);
        // Only the first 7 hot tags are requested, and notify is passed on to the callback.
        jsonObj.addProperty("rows", 7);
        OkHttpExecutor.queryCommunity("/tag/hotTagList", true, jsonObj, new HotTagCallback(this, notify));
    }

    /**
     * start is the article offset and flag marks a refresh. Offline with start 0, it shows the
     * error panel and also ends the refresh when flag is set; with start above 0, it only ends the
     * load-more spinner.
     */
    void loadArticles(int start,boolean flag){
        if(!NetWorkUtil.networkCanUse(this)){
            if(0==start){
                showError();
            }
            if(flag&&0==start){
                articleList.refreshComplete();
            }
            if(start>0){
                articleList.loadMoreComplete();//加载更多出错
            }
            return;
        }
        if(!flag){
            showLoading();
        }
        JsonObject jsonObj=new JsonObject();
        // A user who is not logged in is sent as "0"; brand, tag, goods and centre-user ids are 0
        // and both booleans false, and each page holds 10 articles.
        jsonObj.addProperty("userId", TextUtils.isEmpty(userId)?"0":userId);
        jsonObj.addProperty("brandId",0);
        jsonObj.addProperty("tagId",0);
        jsonObj.addProperty("goodsId", 0);
        jsonObj.addProperty("isPraise", false);
        jsonObj.addProperty("isUserCenter", false);
        jsonObj.addProperty("centerUserId",0);
        jsonObj.addProperty("start",start);
        jsonObj.addProperty("rows",10);
        OkHttpExecutor.queryCommunity("/article/ArticleList", true, jsonObj, new ArticleListCallback(this, start, flag));
    }

    final void updateBanner(){
        // Clearing first keeps repeated banner loads from appending duplicates; URLs follow the
        // order of bannerList.
        bannerUrls.clear();
        for(ADBanner.ADBannerInfo bannerItem:bannerList){
            bannerUrls.add(bannerItem.imgesUrl);
        }
        bannerView.setImageUrls(bannerUrls, bannerListener, R.drawable.m6go_dot_focus);
        bannerView.setEnabled(true);
    }

    /**
     * Lays the hot tags out in a horizontal row over hotLabelItems.
     */
    final void initHotLabelList(){
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        hotLabelList.setLayoutManager(layoutManager);
        hotLabelList.setHasFixedSize(true);
        hotLabelAdapter=new HotLabelAdapter(hotLabelItems,0);
        hotLabelList.setAdapter(hotLabelAdapter);

        hotLabelAdapter.setOnItemClickListener(new HotLabelItemListener(this));
    }

    final void initArticleList(){
        initialized=true;
        articleList.setHasFixedSize(true);
        articleList.setLayoutManager(new LinearLayoutManager(this));
        // Puts the header with the banner and hot tags above the articles, in the same list.
        articleList.addHeaderView(headerView);
        articleAdapter=new ArticleAdapter2(this, true, 0, articleItems);
        articleList.setAdapter(articleAdapter);

        articleList.setLoadingListener(new ArticleLoadMoreListener(this));
    }

    final void refreshData(){
        // articleItems is emptied (and the list told) before any reload starts. Hot labels and articles then load with
        // the refresh flag, so the full-screen loader is not shown.
        articleItems.clear();
        if(initialized){
            articleAdapter.notifyDataSetChanged();
        }
        loadBanners();
        if(!TextUtils.isEmpty(userId)){
            loadMessagePrompt();
        }else{
            messageBadge.setVisibility(View.GONE);
        }
        loadHotLabels(true);
        loadArticles(0, true);
    }
}
