/*
 * Shows a sheet of share targets and sends the content from the launching intent to WeChat friends
 * or timeline, Weibo, QQ or Qzone, or copies the link to the clipboard. onCreate builds the view,
 * reads the intent extras into fields through initData and registers the SDK clients, so the
 * fields are filled before any click. Each click builds a request for one channel from those
 * fields, with "openType" choosing between one shared H5 link and image or separate values per
 * channel. Each share method also records a numeric type, text, link and image in shareParams;
 * after the WeChat and Weibo shares onClick saves it to preferences as JSON. reportShare later
 * adds the user id and the stored share_state to that JSON and sends it to the server.
 */
package com.fenrenix.m6go.ui.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.ui.util.LogUtil;
import com.fenrenix.m6go.ui.util.ViewScaleUtil;
import com.fenrenix.m6go.wxapi.WxInstallChecker;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

/**
 * 分享功能实现1.微信分享2.微博分享3.分享到QQ 分享完毕后有相关页面回调
 */
public class ShareActivity extends Activity implements View.OnClickListener,
		com.sina.weibo.sdk.api.share.IWeiboHandler.Response {
	/**
	 * Handles the share buttons and receives the Weibo response through onResponse(); cases 0, 1 and 2
	 * there store share_state 1, 2 and 0.
	 */
	private static final String TAG = ShareActivity.class.getSimpleName();
	private Button cancelButton;

    /** 分享到QQ好友按钮 */
    private LinearLayout qqLayout;
	/** 分享到QQ空间按钮 */
	private LinearLayout qzoneLayout;
	/** 复制此链接按钮 */
	private LinearLayout copyLinkLayout;
	
	/** 分享到微信好友按钮实例 */
	private LinearLayout wxSessionLayout;
	/** 分享到朋友圈按钮实例 */
	private LinearLayout wxTimelineLayout;
	/** 分享到新浪微博按钮实例 */
	private LinearLayout weiboLayout;
	
	/** 微信api入口对象 */
	public IWXAPI wxApi;
	/** 新浪微博api入口对象 */
	private com.sina.weibo.sdk.api.share.IWeiboShareAPI weiboApi;
	/** qq API入口对象 */
	private com.tencent.tauth.Tencent tencentApi;
	/** qq分享的标题 */
	private static String qqShareTitle;

	/** H5分享的QQ标题 */
	private String html5QqTitle = "";
	/** 微信好友分享的文字 */
	private String wxShareFont;
	/** 新浪微博分享的文字 */
	private String weiboShareFont;
	/** 朋友圈分享的文字 */
	private String friendsCircleShareFont;
	/** H5分享链接 */
	private String html5ShareLink;
	/** H5分享图片地址 */
	private String html5ShareImgUrl;

	/** 微信分享链接 */
	private String wxShareLink;
	/** 朋友圈分享链接 */
	private String friendsCircleShareLink;
	private String weiboShareLink;
	/** 打开页面的方式 */
	private String openType;
	
	/** 上报分享用到的参数 */
	JsonObject shareParams = new JsonObject();
	/** 微信好友分享图片地址 */
	private String wxShareImgUrl;
	/**
	 * Timeline image URL outside H5 mode; when it is empty, shareToWxTimeline uses wxShareImgUrl
	 * instead.
	 */
	private String friendsCircleShareImgUrl;
	private String weiboImgUrl;///微博分享图片地址
	/**
	 * Receives the message with what = 1 that onCreate posts 300 ms after setup.
	 */
	private Handler handler = new ShareHandler(this);
	/**
	 * Hidden by finishShare as the activity closes.
	 */
	ImageView closeIcon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: initViews must fill the view fields before setListeners uses them,
		// and initData must read the extras before any click can reach the share methods.
		super.onCreate(savedInstanceState);
		
		// The layout is inflated without a parent and scaled by the app's screen-width factor
		// before it becomes the content view.
		View view = getLayoutInflater().inflate(R.layout.activity_share, null);
		ViewScaleUtil.scaleView(view, M6go.screenWidthScale);
		setContentView(view);

		// 实例化QQ api入口对象
		tencentApi = com.tencent.tauth.Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		initViews();
		setListeners();
		initData();
		// 微信
		registerWeixin();
		// 微博
		registerWeibo();
		// The message is sent with a 300 ms delay, so it arrives after onCreate has returned.
		handler.sendEmptyMessageDelayed(1, 300);
		
		// Allowing everything on the thread policy lets decodeUrl open image URLs on the main
		// thread, where the share methods run, without a StrictMode network violation. The check
		// skips API levels up to and including GINGERBREAD.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

	}

	/**
	 * 初始化界面控件以及全局常量
	 */
	public void initViews() {
		/** 分享到QQ好友按钮 */
		qqLayout = (LinearLayout) findViewById(R.id.share_qq_friend_layout);
		/** 分享到QQ空间按钮 */
		qzoneLayout = (LinearLayout) findViewById(R.id.share_qq_zone_layout);
		/** 复制此链接按钮 */
		copyLinkLayout = (LinearLayout) findViewById(R.id.share_copy_link_layout);
		/** 分享到微信好友按钮实例 */
		wxSessionLayout = (LinearLayout) findViewById(R.id.share_wxin_session_layout);
		/** 分享到朋友圈按钮实例 */
		wxTimelineLayout = (LinearLayout) findViewById(R.id.share_wxin_timeline_layout);
		/** 分享到新浪微博按钮实例 */
		weiboLayout = (LinearLayout) findViewById(R.id.share_weibo_layout);
		///取消分享按钮
		cancelButton = (Button) findViewById(R.id.share_cancel_button);
		///关闭图标
		closeIcon = (ImageView) findViewById(R.id.share_close);
	}

	/**
	 * 监听
	 */
	public void setListeners() {
		// Every button and the close icon route to this activity's onClick, which dispatches on
		// the view id.
		wxSessionLayout.setOnClickListener(this);
		wxTimelineLayout.setOnClickListener(this);
		weiboLayout.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		qqLayout.setOnClickListener(this);
		qzoneLayout.setOnClickListener(this);
		copyLinkLayout.setOnClickListener(this);
		closeIcon.setOnClickListener(this);
	}

	/**
	 * 数据的设置
	 */
	private void initData() {
		// The caller must supply extras with "openType"; a missing bundle or key throws here.
		// initData, the WeChat methods and Weibo test endsWith("fromHtml5"), while QQ tests
		// equals. So an openType that only ends with it takes the H5 path only for WeChat and Weibo.
		openType = getIntent().getExtras().getString("openType");
		// In H5 mode one link and one image serve every channel. The other mode reads a separate
		// link and image for WeChat friends, the timeline and Weibo.
		if (openType.endsWith("fromHtml5")) {
			// 分享H5按钮
			html5QqTitle = getIntent().getExtras().getString("qqHtml5Title");
			wxShareFont = getIntent().getExtras().getString("mWiXinShareFont");
			friendsCircleShareFont = getIntent().getExtras().getString(
					"mPengYouQuanShareFont");
			weiboShareFont = getIntent().getExtras().getString(
					"mWeiBoShareFont");
			html5ShareLink = getIntent().getExtras().getString("mShareLink");
			html5ShareImgUrl = getIntent().getExtras().getString("mShareImgUrl");
		} else {
            // qqShareTitle is static, so when this extra is absent the title set by an earlier
            // instance of this activity is kept.
            if (getIntent().hasExtra("qqShareTitle")) {
                qqShareTitle = getIntent().getExtras().getString("qqShareTitle");
            }
            wxShareFont = getIntent().getExtras().getString("mWiXinShareFont");
            friendsCircleShareFont = getIntent().getExtras().getString(
                    "mPengYouQuanShareFont");
            weiboShareFont = getIntent().getExtras().getString(
                    "mWeiBoShareFont");

            wxShareLink = getIntent().getExtras().getString("mWiXinShareLink");
            friendsCircleShareLink = getIntent().getExtras().getString(
                    "mPengYouQuanShareLink");
            weiboShareLink = getIntent().getExtras().getString(
                    "mWeiBoShareLink");
            wxShareImgUrl = getIntent().getExtras().getString("mWiXinShareImgUrl");
            friendsCircleShareImgUrl = getIntent().getExtras().getString(
                    "mPengYouQuanShareImgUrl");
            weiboImgUrl = getIntent().getExtras().getString(
                    "mWeiBoImgUrl");

        }
    }

	/**
	 * Each share button first builds and sends its request. The WeChat and Weibo cases then save
	 * shareParams as JSON under "share_params", so the stored JSON holds the fields that share
	 * method has just added.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
            case R.id.share_qq_friend_layout:
                /** 点击分享到QQ分享按钮 */
                shareToQq();
                break;
            case R.id.share_qq_zone_layout:
                shareToQzone();
                /** 点击分享到QQ空间分享按钮 */
                break;
            // The copied text is a plain-text clip labelled "simple text"; the toast confirms the
            // copy.
            case R.id.share_copy_link_layout:
                /** 点击分享到复制此链接按钮 */
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the H5 link in H5 mode and wxShareLink otherwise.
                ClipData clip = ClipData.newPlainText("simple text",
                        openType.endsWith("fromHtml5") ? html5ShareLink : wxShareLink);
                cmb.setPrimaryClip(clip);
                Toast.makeText(this, "已复制到粘贴板", Toast.LENGTH_SHORT).show();
                break;
            case R.id.share_wxin_session_layout:
                // 点击分享到微信好友分享按钮
                PreferencesUtil.putPreferences("Wxin", "wx_share");
                shareToWxSession();
                // 上报分享要用到的参数
                PreferencesUtil.putPreferences("share_params", shareParams.toString());
                break;
            case R.id.share_wxin_timeline_layout:
                //点击分享到朋友圈分享按钮
                PreferencesUtil.putPreferences("Wxin", "wx_share");
                shareToWxTimeline();
                PreferencesUtil.putPreferences("share_params", shareParams.toString());
                break;

            // The app is registered with Weibo again on each Weibo click, before shareToWeibo
            // checks the client environment.
            case R.id.share_weibo_layout:
                //点击分享到微博分享按钮
                weiboApi.registerApp();
                shareToWeibo();
                PreferencesUtil.putPreferences("share_params", shareParams.toString());
                break;
            // Cancel and close share one path, so both end the sheet with the same exit animation.
            case R.id.share_cancel_button:
            case R.id.share_close:
                finishShare();
                break;

            default:
                break;
		}
	}

	/**
	 * 结束分享
	 */
	private void finishShare() {
		// overridePendingTransition is called right after finish, so the sheet leaves with the
		// push_bottom_out animation and no enter animation.
		finish();
		closeIcon.setVisibility(View.GONE);
		overridePendingTransition(0, R.anim.push_bottom_out);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// The Weibo client returns its result to this activity through a new intent;
		// handleWeiboResponse hands it to onResponse.
		weiboApi.handleWeiboResponse(intent, this);
		super.onNewIntent(intent);
	}

	@Override
	public void onResponse(com.sina.weibo.sdk.api.share.BaseResponse baseResponse) {
		// Each handled code stores share_state before calling reportShare, which reads that value,
		// so the report carries this result. After that the integer 1 is posted on the EventBus.
		// Codes other than 0, 1 and 2 store nothing and send no report.
		switch (baseResponse.errCode) {
		case 0:
			Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
            PreferencesUtil.putPreferences("share_state", 1);
            reportShare();
            de.greenrobot.event.EventBus.getDefault().post(1);
            break;
		case 1:
			Toast.makeText(this, "取消分享", Toast.LENGTH_LONG).show();
            PreferencesUtil.putPreferences("share_state", 2);
            reportShare();
            de.greenrobot.event.EventBus.getDefault().post(1);
            break;
		case 2:
			Toast.makeText(this,"分享失败", Toast.LENGTH_LONG).show();
            PreferencesUtil.putPreferences("share_state", 0);
            reportShare();
            de.greenrobot.event.EventBus.getDefault().post(1);
            break;

		}

	}

	/***************************************** 以下是微信支持 ****************************************/

	/**
	 * 注册 微信
	 */
	private void registerWeixin() {
		// 通过WXAPIFactory工厂,获取IWXAPI的示例
		wxApi = WXAPIFactory.createWXAPI(ShareActivity.this, "YOUR_WECHAT_APP_ID");
		// 将应用的appId注册到微信
		boolean registerApp = wxApi.registerApp("YOUR_WECHAT_APP_ID");
		// The log records the API object and whether registerApp returned true.
		LogUtil.log(TAG, "==================注册微信，发送消息" + wxApi
				+ "   " + registerApp);
	}

	/*****************************************
	 * 以下是微博支持
	 ****************************************/

	/**
	 * 注册到微博
	 */
	private void registerWeibo() {
		weiboApi = com.sina.weibo.sdk.api.share.WeiboShareSDK.createWeiboAPI(ShareActivity.this, "YOUR_WEIBO_APP_KEY");
		// The launching intent is passed in too, so a Weibo result that started this activity also
		// reaches onResponse.
		weiboApi.handleWeiboResponse(getIntent(), this);
		// The download listener is registered only when the Weibo app is not installed.
		if (!weiboApi.isWeiboAppInstalled()) {// 微博客户端环境不满足时设置监听
			weiboApi.registerWeiboDownloadListener(new WeiboAuthListener(this));
		}
	}

	/**
	 * 分享到微信好友
	 */
	private void shareToWxSession() {
		// The image is fetched and decoded from its URL, scaled to a 150 by 150 thumbnail and
		// turned into bytes before the request is built. Any exception on this path, including a
		// network failure, skips sendReq and the shareParams updates and shows the failure toast.
		try {
			if (openType.endsWith("fromHtml5")) { // H5分享
				// 初始化一个WXWebpageObject对象，填写分享的链接
				WXWebpageObject webpageObject = new WXWebpageObject();
				webpageObject.webpageUrl = html5ShareLink;

				// 用WXWebpageObject对象初始化一个WXMediaMessage对象
				WXMediaMessage msg = new WXMediaMessage(webpageObject);
				msg.title = wxShareFont;

				// 设置图片
				BitmapFactory.Options options = new BitmapFactory.Options();
				// decodeStream returns null for data that is not an image; the scaling call then
				// throws. The catch below shows a failure toast, and no request is sent.
				Bitmap bmp = decodeUrl(html5ShareImgUrl, options);
				// The thumbnail is always 150 by 150, whatever the source aspect ratio, so a 300
				// by 150 image is squeezed to half its width.
				Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
				bmp.recycle();
				// options.outMimeType is filled in by the decodeStream call inside decodeUrl, so
				// the byte conversion gets the source image's MIME type.
				msg.thumbData = WxInstallChecker.bmpToByteArray(thumbBmp,
						options.outMimeType, true);

				// 构造一个Req
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// The transaction is "webpage" followed by the current time in milliseconds.
				req.transaction = generateTransaction("webpage");
				req.message = msg;
				// WXSceneSession sends to a chat; shareToWxTimeline uses WXSceneTimeline with the
				// same message shape.
				req.scene = SendMessageToWX.Req.WXSceneSession;// 发送到好友
				wxApi.sendReq(req);

				// 上报分享需要的参数
				shareParams.addProperty("shareType", 1);// 分享类型
				shareParams.addProperty("shareFont", wxShareFont);// 分享句子
				shareParams.addProperty("shareLink", html5ShareLink);// 分享链接
				shareParams.addProperty("shareImg", html5ShareImgUrl);// 分享图片
			} else {
				WXWebpageObject webpageObject = new WXWebpageObject();
				webpageObject.webpageUrl = wxShareLink;
				// 用WXWebpageObject对象初始化一个WXMediaMessage对象
				WXMediaMessage msg = new WXMediaMessage(webpageObject);
				msg.title = wxShareFont;

				// 设置图片
				BitmapFactory.Options options = new BitmapFactory.Options();
				Bitmap bmp = decodeUrl(wxShareImgUrl, options);
				Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
				bmp.recycle();
				msg.thumbData = WxInstallChecker.bmpToByteArray(thumbBmp,
						options.outMimeType, true);
				// 构造一个Req
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = generateTransaction("webpage");
				req.message = msg;
				req.scene = SendMessageToWX.Req.WXSceneSession;// 发送到好友
				wxApi.sendReq(req);

				shareParams.addProperty("shareType", 1);// 分享类型
				shareParams.addProperty("shareFont", wxShareFont);// 分享句子
				shareParams.addProperty("shareLink", wxShareLink);// 分享链接
				shareParams.addProperty("shareImg", wxShareImgUrl);// 分享图片
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "分享失败", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * 分享到微信朋友圈
	 */
	private void shareToWxTimeline() {
		try {
			if (openType.endsWith("fromHtml5")) { // H5分享

				// 初始化一个WXWebpageObject对象，填写分享的链接
				WXWebpageObject webpageObject = new WXWebpageObject();
				webpageObject.webpageUrl = html5ShareLink;

				// 用WXWebpageObject对象初始化一个WXMediaMessage对象
				WXMediaMessage msg = new WXMediaMessage(webpageObject);
				msg.title = friendsCircleShareFont;

				// 设置图片
				BitmapFactory.Options options = new BitmapFactory.Options();
				Bitmap bmp = decodeUrl(html5ShareImgUrl, options);
				Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
				bmp.recycle();
				msg.thumbData = WxInstallChecker.bmpToByteArray(thumbBmp,
						options.outMimeType, true);

				// 构造一个Req
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = generateTransaction("webpage");
				req.message = msg;
				req.scene = SendMessageToWX.Req.WXSceneTimeline;// 发送到朋友圈
				// The boolean from sendReq is only logged; shareParams is updated whatever it
				// returns.
				boolean reCodes = wxApi.sendReq(req);
				LogUtil.log(TAG,
						"sendWXTimeLineShareMessage ===================>>>>" + reCodes);

				// 上报分享需要的参数
				shareParams.addProperty("shareType", 2);// 分享类型
				shareParams.addProperty("shareFont", friendsCircleShareFont);// 分享句子
				shareParams.addProperty("shareLink", html5ShareLink);// 分享链接
				shareParams.addProperty("shareImg", html5ShareImgUrl);// 分享图片

			} else {
				WXWebpageObject webpageObject = new WXWebpageObject();
				webpageObject.webpageUrl = friendsCircleShareLink;
				// 用WXWebpageObject对象初始化一个WXMediaMessage对象
				WXMediaMessage msg = new WXMediaMessage(webpageObject);
				msg.title = friendsCircleShareFont;

				// 设置图片
				BitmapFactory.Options options = new BitmapFactory.Options();
				// TextUtils.isEmpty treats both null and "" as empty, so either value falls back
				// to the friends image URL.
				String imgUrl = TextUtils.isEmpty(friendsCircleShareImgUrl) ? wxShareImgUrl
						: friendsCircleShareImgUrl;
				Bitmap bmp = decodeUrl(imgUrl, options);
				Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
				bmp.recycle();
				msg.thumbData = WxInstallChecker.bmpToByteArray(thumbBmp,
						options.outMimeType, true);
				// 构造一个Req
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = generateTransaction("webpage");
				req.message = msg;
				req.scene = SendMessageToWX.Req.WXSceneTimeline;// 发送到朋友圈

				boolean reCodes = wxApi.sendReq(req);
				LogUtil.log(TAG,
						"sendWXTimeLineShareMessage ===================>>>>" + reCodes);
				// 上报分享需要的参数
				shareParams.addProperty("shareType", 2);// 分享类型
				shareParams.addProperty("shareFont", friendsCircleShareFont);// 分享句子
				shareParams.addProperty("shareLink", friendsCircleShareLink);// 分享链接
				// The reported image is the URL actually used, which includes the fallback.
				shareParams.addProperty("shareImg", imgUrl);// 分享图片
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "分享失败", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * A null type gives the bare millisecond count; otherwise the type is prefixed, as in
	 * "webpage" followed by the digits.
	 */
	private String generateTransaction(String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * The stream is closed in the finally block whether decoding succeeds, returns null or throws.
	 * options may be null, as in the Weibo call; when it is given, decodeStream fills in its
	 * output fields such as outMimeType.
	 */
	private static Bitmap decodeUrl(String url, BitmapFactory.Options options) throws IOException {
		InputStream in = new URL(url).openStream();
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}

	/**
	 * 分享到微博
	 */
	private void shareToWeibo() {
		try {
			// checkEnvironment(true) either returns false, which skips the share silently, or
			// throws WeiboShareException, whose message the outer catch shows in a toast.
			if (weiboApi.checkEnvironment(true)) {// 检查微博客户端环境
				try {
					String link;
					String imageUrl;
					// Like initData, this takes the H5 fields when openType ends with "fromHtml5".
					if (openType.endsWith("fromHtml5")) {
						link = html5ShareLink;
						imageUrl = html5ShareImgUrl;
					} else {
						link = weiboShareLink;
						imageUrl = weiboImgUrl;
					}
					if (!link.startsWith("http://") && !link.startsWith("https://") && !link.isEmpty()) {
						link = "http://" + link;
					}

					ImageObject imageObject = new ImageObject();
					// When decoding gives no bitmap, the image object is still attached but holds
					// no image, and the share goes on with text only.
					Bitmap bmp = decodeUrl(imageUrl, null);
					if (bmp != null) {
						imageObject.setImageObject(Bitmap.createScaledBitmap(bmp, 150, 150, true));
					}
					com.sina.weibo.sdk.api.WeiboMultiMessage weiboMessage = new com.sina.weibo.sdk.api.WeiboMultiMessage();

					TextObject textObject = new TextObject();
					// Weibo receives the text and link together as one string, separated by a
					// single space.
					textObject.text = weiboShareFont + " " + link;
					weiboMessage.textObject = textObject;
					weiboMessage.imageObject = imageObject;
					com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest request = new com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest();
					request.multiMessage = weiboMessage;
					// Unlike the WeChat requests, the Weibo transaction is the bare millisecond
					// count.
					request.transaction = String.valueOf(System.currentTimeMillis());
					weiboApi.sendRequest(request);

					// These fields are written only after sendRequest returns without throwing, so
					// a failed fetch leaves shareParams as it was.
					shareParams.addProperty("shareType", 3);// 分享类型
					shareParams.addProperty("shareFont", weiboShareFont);// 分享句子
					shareParams.addProperty("shareLink", link);// 分享链接
					shareParams.addProperty("shareImg", imageUrl);// 分享图片
				} catch (MalformedURLException e) {
					e.printStackTrace();
					Toast.makeText(this, "分享失败", Toast.LENGTH_LONG).show();
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(this, "分享失败", Toast.LENGTH_LONG).show();
				}
			}
		} catch (com.sina.weibo.sdk.exception.WeiboShareException ex) {
			ex.printStackTrace();
			Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onBackPressed() {
		// finishShare sets the exit animation before the default back handling runs.
		finishShare();
		super.onBackPressed();
	}

	/**
	 * QQ shares use the WeChat friends text as the summary and send req_type 1. The result goes to
	 * QqShareListener, and this path does not save shareParams to preferences.
	 */
	private void shareToQq() {
		// Reports the WeChat text, link and image; the H5 branch below replaces the link and image.
		shareParams.addProperty("shareType", 4);// 分享类型
		shareParams.addProperty("shareFont", wxShareFont);// 分享句子
		shareParams.addProperty("shareLink", wxShareLink);// 分享链接
		shareParams.addProperty("shareImg", wxShareImgUrl);// 分享图片

		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("summary", wxShareFont);
		if (openType.equals("fromHtml5")) {
			params.putString("title", html5QqTitle);
			if(html5ShareLink.startsWith("http://") || html5ShareLink.startsWith("https://")){
				params.putString("targetUrl", html5ShareLink);
			}else{
				params.putString("targetUrl", "http://" + html5ShareLink);
			}
			params.putString("imageUrl", html5ShareImgUrl);
			shareParams.addProperty("shareLink", html5ShareLink);// 分享链接
			shareParams.addProperty("shareImg", html5ShareImgUrl);// 分享图片
		} else {
            params.putString("title", qqShareTitle);
            params.putString("targetUrl", wxShareLink);
            params.putString("imageUrl", wxShareImgUrl);
        }
		// The app name shown by QQ is a fixed string.
		params.putString("appName", "示例商城");
		tencentApi.shareToQQ(this, params, new QqShareListener(this));
	}

	/**
	 * Same fields as shareToQq, except the image goes in as a one-element string list and the
	 * result goes to QzoneShareListener.
	 */
	private void shareToQzone() {
		shareParams.addProperty("shareType", 5);// 分享类型
		shareParams.addProperty("shareFont", wxShareFont);// 分享句子
		shareParams.addProperty("shareLink", wxShareLink);// 分享链接
		shareParams.addProperty("shareImg", wxShareImgUrl);// 分享图片

		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("summary", wxShareFont);
		if (openType.equals("fromHtml5")) {
			params.putString("title", html5QqTitle);
			if(html5ShareLink.startsWith("http://") || html5ShareLink.startsWith("https://")){
				params.putString("targetUrl", html5ShareLink);
			}else{
				params.putString("targetUrl", "http://" + html5ShareLink);
			}
			// Qzone takes "imageUrl" as a list; here it always holds exactly one URL.
			ArrayList<String> imgList = new ArrayList<String>();
			imgList.add(html5ShareImgUrl);
			params.putStringArrayList("imageUrl",imgList);
			shareParams.addProperty("shareLink", html5ShareLink);// 分享链接
			shareParams.addProperty("shareImg", html5ShareImgUrl);// 分享图片
			
		} else {
            params.putString("title", qqShareTitle);
            params.putString("targetUrl", wxShareLink);
            ArrayList<String> imgList = new ArrayList<String>();
            imgList.add(wxShareImgUrl);
            params.putStringArrayList("imageUrl",imgList);
        }
        tencentApi.shareToQzone(this, params, new QzoneShareListener(this));
	}

	/**
	 * Runs only when "share_params" holds a non-empty string. It parses that JSON and adds userId,
	 * with an empty stored id sent as 0, and shareState, which defaults to 0. For example,
	 * {"shareType":3} with no user id and share_state 1 is sent as
	 * {"shareType":3,"userId":0,"shareState":1}. The request goes to the ReceivedShare endpoint
	 * with a ShareReportCallback.
	 */
	public static void reportShare() {
		String shareParams = PreferencesUtil.getPreferences("share_params", "");
		if (!TextUtils.isEmpty(shareParams)) {
			JsonObject params = (JsonObject) new JsonParser().parse(shareParams);
			String userId = PreferencesUtil.getPreferences("userid", "");
			params.addProperty("userId", Integer.parseInt(TextUtils.isEmpty(userId) ? "0" : userId));
			// 加入分享状态
			params.addProperty("shareState", PreferencesUtil.getPreferences("share_state", 0));		
			OkHttpExecutor.query("/SystemV2/ReceivedShare.do", true, params,
					new ShareReportCallback());
		}
	}

}
