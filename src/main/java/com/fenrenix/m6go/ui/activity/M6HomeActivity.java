/*
 * The home shopping screen. On creation it scales and shows the layout, binds views, requests the
 * top tags (or shows the no-network layout), and consumes any push or scheme message stored in
 * preferences to open a target screen. It then registers a network receiver and checks for an
 * update. The update flow runs checkUpdate, then showUpdatePrompt, then the download dialogs and
 * startDownload, all sharing filePath, fileName and fileLength. The receiver reads the downloading
 * flag and cancels downloadTask. The offline flag and lastPauseTime decide when onResume reloads
 * the tags, and the back key is forwarded to the parent activity.
 */
package com.fenrenix.m6go.ui.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.library.library_m6go.util.NetWorkUtil;
import com.library.library_m6go.util.PreferencesUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.TopTag;
import com.fenrenix.m6go.service.UpdateDownloadIntentService;
import com.fenrenix.m6go.ui.adapter.TabPagerAdapter;
import com.fenrenix.m6go.ui.util.CacheFileUtil;
import com.fenrenix.m6go.ui.util.DateUtil;
import com.fenrenix.m6go.ui.util.StorageUtil;
import com.fenrenix.m6go.ui.util.ViewScaleUtil;
import com.fenrenix.m6go.ui.util.event.TagEvent;
import com.fenrenix.m6go.ui.widget.PagerSlidingTab;
import com.fenrenix.m6go.ui.widget.WebViewPager;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

/**
 * 购物主页面
 * 
 * @title M6HomeActivity.java
 * @package com.fenrenix.m6go.ui.activity
 */
public class M6HomeActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * Tab data read by setupTabs; its size sets both the pager's offscreen page limit and whether
	 * the tab strip is shown.
	 */
	List<TopTag>					tags					= new ArrayList<TopTag>();
	private LinearLayout			liveServiceLayout;
	private LinearLayout			searchLayout;
	private ImageView				homeLogo;
	WebViewPager					contentPager;
	PagerSlidingTab					tabStrip;
	/**
	 * Must be above zero before onEventMainThread moves the pager, so an empty pager is never
	 * touched.
	 */
	int								tagCount;
	LinearLayout					noNetworkLayout;
	private Button					retryButton;
	HashMap<String, String>			downloadHeaders;
	Dialog							updateDialog;
	File							apkFile;
	/**
	 * Handle returned by downloader.download in startDownload; it stays null until a download
	 * starts, and the receiver cancels it when Wi-Fi is disabled.
	 */
	HttpHandler						downloadTask			= null;
	/**
	 * Single downloader shared by every download this activity starts.
	 */
	private HttpUtils				downloader				= new HttpUtils(5000);

	int								retryCount				= 0;
	private NetworkConnectChangedReceiver	networkReceiver		= null;
	/**
	 * Zero means the activity has not been paused yet, so the first onResume skips the four-hour
	 * check.
	 */
	private long					lastPauseTime			= 0;
	/**
	 * Set by refreshTopTags; while true, each onResume retries the tag request.
	 */
	private boolean					offline					= false;
	private String					userId;
	private String					authToken;
	boolean							wasPaused;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 设置显示window progressBar
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		super.onCreate(savedInstanceState);
		View view = View.inflate(this, R.layout.home_main, null);
		// Scales the whole inflated tree by the screen-width factor before it is attached.
		ViewScaleUtil.scaleView(view, M6go.screenWidthScale);
		// Both values fall back to an empty string when nothing is stored.
		userId = PreferencesUtil.getPreferences("userid", "");
		authToken = PreferencesUtil.getPreferences("auth", "");
		setContentView(view);
		// Must run before refreshTopTags, which toggles noNetworkLayout and contentPager.
		bindViews();
		refreshTopTags();
		// Bad push JSON or a missing field throws, and here the error is only logged; onResume
		// also clears the stored payload when this fails.
		try {
			handlePushData();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// handleSchemeData catches only JSON syntax errors, so any other exception from it reaches
		// onCreate unhandled.
		handleSchemeData();
		// The receiver keeps a reference to this activity; it is unregistered in onDestroy.
		networkReceiver = new NetworkConnectChangedReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
		intentFilter.addAction("android.net.wifi.STATE_CHANGE");
		intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(networkReceiver, intentFilter);
		checkUpdate();
		// Registration lets onEventMainThread receive TagEvent posts; onDestroy unregisters it.
		EventBus.getDefault().register(this);
	}
	/**
	 * Only the "HomeTagFirstEvent" tag acts: it jumps to the first page without animation.
	 */
	public void onEventMainThread(final TagEvent tevent) {
		if ("HomeTagFirstEvent".equals(tevent.getTag())) {
			if (tagCount > 0) {
				contentPager.setCurrentItem(0, false);
			}
		}
	}
	/**
	 * 获取顶部标签
	 */
	private void refreshTopTags() {
		// With no usable network the pager is hidden and offline is set, so the retry button or
		// the next onResume calls this again. Otherwise the request is sent and TopTagsCallback
		// gets the result.
		if (!NetWorkUtil.networkCanUse(M6go.context)) {
			noNetworkLayout.setVisibility(View.VISIBLE);
			contentPager.setVisibility(View.GONE);
			offline = true;
		} else {
			noNetworkLayout.setVisibility(View.GONE);
			contentPager.setVisibility(View.VISIBLE);
			offline = false;
			OkHttpExecutor.query("/SystemV2/HomeTopTags.do",new TopTagsCallback(this));
		}
	}
	
	

	private void bindViews() {
		(homeLogo = (ImageView) findViewById(R.id.home_logo)).setOnClickListener(this);
		(liveServiceLayout = (LinearLayout) findViewById(R.id.home_customer_service)).setOnClickListener(this);
		(searchLayout = (LinearLayout) findViewById(R.id.home_search_layout)).setOnClickListener(this);
		contentPager = (WebViewPager) findViewById(R.id.home_content_pager);
		tabStrip = (PagerSlidingTab) findViewById(R.id.home_tab_strip);
		noNetworkLayout = (LinearLayout) findViewById(R.id.no_network_layout);
		(retryButton = (Button) findViewById(R.id.retry_button)).setOnClickListener(this);
	}

	/**
	 * With an offscreen limit equal to the tag count, every page stays alive. Fewer than two tags
	 * (zero or one) hide the strip, because there is nothing to switch between; with one tag, the
	 * pager shows a single page and no strip.
	 */
	final void setupTabs() {
		contentPager.setOffscreenPageLimit(tags.size());
		contentPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), tags));
		if (tags.size() < 2) {
			tabStrip.setVisibility(View.GONE);
		} else {
			tabStrip.setVisibility(View.VISIBLE);
			tabStrip.setViewPager(contentPager);
		}
		// The page-change listener is set even when the strip is hidden.
		tabStrip.setOnPageChangeListener(new PageChangeListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.home_customer_service:
				MobclickAgent.onEvent(this, "kefuzixun_dianji", "shouye");
				Intent live = new Intent(this, Live800Activity.class);
				// The extra passes 1 as the position flag to the customer-service screen.
				live.putExtra("LIVE800_POSITION_FLAG", 1);
				startActivity(live);
				break;
			case R.id.home_search_layout:
				MobclickAgent.onEvent(this, "SearchEnter");
				Intent intent = new Intent(this, AutoSearchActivity.class);
				startActivity(intent);
				break;
			case R.id.home_logo:
				// The logo returns to the first tab without animation.
				contentPager.setCurrentItem(0, false);
				break;
			case R.id.retry_button:
				// Runs the network check again, so a tap while still offline just keeps the
				// no-network layout.
				refreshTopTags();
				break;
			default:
				break;
		}

	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		//如果APP被退到后台超过4个小时，回来后重新更新TAB标签
		if(lastPauseTime!=0 && System.currentTimeMillis()-lastPauseTime>4*60*60*1000){
			refreshTopTags();
		}
		MobclickAgent.onResume(this);
		StatService.onResume(this);
		// If handling fails here, the stored pushData is cleared, so the same bad payload is not
		// retried on every resume.
		try {
			handlePushData();
		} catch (Exception e) {
			e.printStackTrace();
			PreferencesUtil.putPreferences("pushData", "");
		}
		// Tags are retried on every resume while the last attempt found no network.
		if (offline)
			refreshTopTags();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		StatService.onPause(this);
		wasPaused = true;
		// Read by onResume to measure how long the app was in the background.
		lastPauseTime = System.currentTimeMillis();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// wasPaused stays true only if a download is in progress when the activity stops.
		wasPaused = downloading;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes both registrations made in onCreate.
		EventBus.getDefault().unregister(this);
		if (networkReceiver != null)
			unregisterReceiver(networkReceiver);
	}

	/**
	 * Reads update metadata from preferences. The fields fileName, filePath and fileLength loaded
	 * here are later used by showUpdatePrompt and startDownload, so this must run first. Any
	 * isImportant value other than 0, including the default -1, always counts as needing an
	 * update. A prompt appears only when versionState is 1 and Wi-Fi is connected.
	 */
	private void checkUpdate() {
		int versionState = PreferencesUtil.getPreferences("versionState", -1);
		int isImportant = PreferencesUtil.getPreferences("isImportant", -1);
		String lastestVersion = PreferencesUtil.getPreferences("lastestVersion", "");
		String title = PreferencesUtil.getPreferences("updateTitle", "");
		String content = PreferencesUtil.getPreferences("updateContent", "");
		String downloadPath = PreferencesUtil.getPreferences("downloadPath", "");
		fileName = PreferencesUtil.getPreferences("fileName", "");
		filePath = PreferencesUtil.getPreferences("filePath", "");
		fileLength = PreferencesUtil.getPreferences("length", 0L);
		com.nostra13.universalimageloader.utils.L.i("M6HomeActivity", "sd卡目录" + filePath);
		boolean isNeedUpdate = false;
		if (isImportant == 0) {
			// versionTip defaults to the latest version, so on the first run nothing is reset.
			String versionTip = PreferencesUtil.getPreferences("versionTip", lastestVersion);
			// A new version resets the counter and the time, so it gets a fresh set of prompts.
			if (!versionTip.equals(lastestVersion)) {
				PreferencesUtil.putPreferences("tipCount", 0);
				PreferencesUtil.putPreferences("tipTime", 0L);
			}

			PreferencesUtil.putPreferences("versionTip", lastestVersion);
			int tipCount = PreferencesUtil.getPreferences("tipCount", 0);
			// Half a day is 0.5*24*3600*1000 = 43,200,000 ms. With tipTime 0 (never shown), the
			// gap is huge and the day differs, so a prompt is allowed if tipCount is below 3. A
			// tip shown 13 hours ago yesterday also passes, but one shown earlier today does not.
			if (tipCount < 3 && System.currentTimeMillis() - PreferencesUtil.getPreferences("tipTime", 0L) > 0.5 * 24 * 3600 * 1000
			    && !DateUtil.isSameDay(System.currentTimeMillis(), PreferencesUtil.getPreferences("tipTime", 0L))) {// 不重要就提示三次
				isNeedUpdate = true;
			}
		} else {
			isNeedUpdate = true;
		}
		if (versionState == 1 && isNeedUpdate) {
			if (NetWorkUtil.checkWifiConnection(this)) {
				showUpdatePrompt(title, content, downloadPath);
			}
		}
	}

	/**
	 * These are static, so the path and name are shared by every instance of this activity.
	 */
	static String filePath = "";
	static String fileName = "";
	/**
	 * Expected size of the update file, compared with the local file to choose between install and
	 * download.
	 */
	long fileLength;

	/**
	 * Works on the file filePath/fileName. An exact size match shows the install dialog. A missing
	 * or shorter file leads to the download confirmation, but only if external storage is mounted
	 * and has enough free space. The dialog cannot be cancelled by touch; UpdateKeyListener
	 * handles keys.
	 */
	private void showUpdatePrompt(String title, String content, String downloadPath) {
		com.nostra13.universalimageloader.utils.L.i("M6HomeActivity", "开始更新...");
		downloadHeaders = new HashMap<String, String>();
		apkFile = new File(filePath + "/" + fileName);
		com.nostra13.universalimageloader.utils.L.i("M6HomeActivity", "本地文件的长度：" + apkFile.length());
		com.nostra13.universalimageloader.utils.L.i("M6HomeActivity", "网络文件的长度:" + fileLength);
		// A local file larger than the expected size can never match, so it is deleted first.
		if (apkFile.exists() && apkFile.length() > fileLength && apkFile.isFile()) {
			apkFile.delete();
		}
		updateDialog = new Dialog(this, R.style.BaseDialogTheme);
		updateDialog.setCancelable(false);
		View view;
		if (apkFile.exists() && apkFile.length() == fileLength) {// 只有当本地文件和网络文件长度完全一致时，才提示用户安装
			com.nostra13.universalimageloader.utils.L.i("M6HomeActivity", "文件存在，直接提示用户安装！");
			view = LayoutInflater.from(this).inflate(R.layout.dialog_update_install, null);
			Button install = (Button) view.findViewById(R.id.update_confirm);
			Button later = (Button) view.findViewById(R.id.update_cancel);
			install.setOnClickListener(new InstallClickListener(this));
			later.setOnClickListener(new LaterClickListener(this));
		} else {
			com.nostra13.universalimageloader.utils.L.i("M6HomeActivity", "文件不存在，弹出下载框！");
			if (!Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
				Toast.makeText(this, "SD卡卸载或者不存在", Toast.LENGTH_LONG).show();
				// Returns without showing the dialog that was just created.
				return;
			}
			long availableSize = StorageUtil.getAvailableSize();
			com.nostra13.universalimageloader.utils.L.i("M6HomeActivity", "内存卡的容量为：" + availableSize);
			// The free space is compared directly with fileLength, so both must use the same unit.
			if (availableSize < fileLength) {
				Toast.makeText(this, "对不起，您的储存卡空间不足", Toast.LENGTH_LONG).show();
				return;
			}
			view = LayoutInflater.from(this).inflate(R.layout.dialog_update_confirm, null);
			Button confirm = (Button) view.findViewById(R.id.update_confirm);
			Button cancel = (Button) view.findViewById(R.id.update_cancel);
			TextView titleView = (TextView) view.findViewById(R.id.update_title);
			titleView.setText(title);
			TextView contentView = (TextView) view.findViewById(R.id.update_content);
			contentView.setText(content);
			confirm.setOnClickListener(new StartDownloadListener(this, downloadPath));
			cancel.setOnClickListener(new CancelUpdateListener(this));
		}
		updateDialog.setContentView(view);
		updateDialog.setOnKeyListener(new UpdateKeyListener(this));
		updateDialog.show();
	}

	/**
	 * An UpdateDownloadIntentService object only receives a listener here. The transfer itself
	 * goes through downloader into filePath/fileName, and its handle is kept in downloadTask so it
	 * can be cancelled.
	 */
	final void startDownload(String downloadPath) {
		UpdateDownloadIntentService intentService = new UpdateDownloadIntentService();
		intentService.setListener(new DownloadCallback(this));
		downloadTask = downloader.download(downloadPath, filePath + "/" + fileName, true, true,
		    new DownloadProgressCallback(this));
	}

	final void showConfirmDialog() {
		final Dialog confirmDialog = new Dialog(this, R.style.BaseDialogTheme);
		confirmDialog.setCancelable(false);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_update_download, null);
		Button confirm = (Button) view.findViewById(R.id.update_confirm);
		Button cancel = (Button) view.findViewById(R.id.update_cancel);
		// The action button is hidden, so this dialog offers only confirm and cancel.
		view.findViewById(R.id.dialog_update_btn_action).setVisibility(View.GONE);
		confirm.setOnClickListener(new ConfirmClickListener(this, confirmDialog));
		cancel.setOnClickListener(new CancelClickListener(this));
		confirmDialog.setContentView(view);
		// The key listener gets the dialog so it can dismiss it.
		confirmDialog.setOnKeyListener(new DismissKeyListener(this, confirmDialog));
		confirmDialog.show();
	}

	Dialog				progressDialog;
	TextView			progressTitle;
	ProgressBar			progressBar;
	TextView			sizeText;
	TextView			statusText;
	private Button		pauseButton;
	Button				actionButton;
	/**
	 * Read by NetworkConnectChangedReceiver, which reacts to Wi-Fi changes only while this is
	 * true.
	 */
	boolean				downloading	= false;
	PendingTask			pendingTask;
	Timer				timer;

	/**
	 * The size text starts as "0B/" plus the total. The download starts before the listeners are
	 * set and the dialog is shown. The button with the cancel id becomes the resume action and
	 * gets the same downloadPath.
	 */
	final void showDownloadDialog(String downloadPath) {
		progressDialog = new Dialog(this, R.style.BaseDialogTheme);
		progressDialog.setCancelable(false);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_update_progress, null);
		progressTitle = (TextView) view.findViewById(R.id.update_title);
		progressBar = (ProgressBar) view.findViewById(R.id.download_progress_bar);
		sizeText = (TextView) view.findViewById(R.id.download_size_text);
		sizeText.setText("0B/" + CacheFileUtil.formatSize(fileLength));
		statusText = (TextView) view.findViewById(R.id.net_stastus_text);
		pauseButton = (Button) view.findViewById(R.id.update_confirm);
		actionButton = (Button) view.findViewById(R.id.update_cancel);
		startDownload(downloadPath);
		pauseButton.setOnClickListener(new PauseDownloadListener(this));
		actionButton.setOnClickListener(new ResumeDownloadListener(this, downloadPath));
		progressDialog.setContentView(view);
		progressDialog.setOnKeyListener(new DownloadKeyListener(this));
		progressDialog.show();
	}

	/**
	 * 下载过程中WIFI断开时暂停下载
	 */
	public static class NetworkConnectChangedReceiver extends BroadcastReceiver {
		final M6HomeActivity	activity;
		public NetworkConnectChangedReceiver(M6HomeActivity a){
			super();
			activity = a;
		}
		@Override
		public void onReceive(Context context, Intent intent) {
			// The receiver is registered for three actions, but only the Wi-Fi state action is
			// handled. A missing extra defaults to 0, which is WIFI_STATE_DISABLING, not DISABLED,
			// so it is ignored.
			if (activity.downloading && WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
				int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
				switch (state) {
					case WifiManager.WIFI_STATE_DISABLED:
						Toast.makeText(activity, "WIFI网络中断，已为您暂停下载", Toast.LENGTH_SHORT).show();
						// Clears the speed text and relabels the action button so the user can
						// start again; the task is cancelled only if one was started.
						activity.statusText.setText("0B/S");
						activity.actionButton.setText("开始下载");
						if(activity.downloadTask!=null){
							activity.downloadTask.cancel();
						}
						break;
					default:
						break;
				}
			}
		}
	}

	/**
	 * An empty pushData does nothing. A parsed object without pushAction opens HomeGroupActivity,
	 * while an empty pushAction opens nothing. A non-object payload, a missing field or a
	 * non-numeric id throws out to the caller, and then the payload is not cleared here.
	 */
	private void handlePushData() {
		String pushData = PreferencesUtil.getPreferences("pushData", "");
		if (!TextUtils.isEmpty(pushData)) {
			JsonParser jsonparser = new JsonParser();
			JsonObject jobject = (JsonObject) jsonparser.parse(pushData);
			if (jobject != null && jobject.has("pushAction")) {
				String pushAction = jobject.get("pushAction").getAsString().trim().toString();
				if (!TextUtils.isEmpty(pushAction)) {
					// JsonObject.get returns null for an absent key, so a payload with no htmlUrl
					// throws here.
					if ("html".equalsIgnoreCase(pushAction) && !TextUtils.isEmpty(jobject.get("htmlUrl").getAsString())) {
						Intent intent = new Intent(this, Html5Activity.class);
						intent.putExtra("HTML5_URL", jobject.get("htmlUrl").getAsString().trim().toString());
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					} else if ("teMai".equalsIgnoreCase(pushAction)
					    && !TextUtils.isEmpty(jobject.get("teMaiId").getAsString())) {

						Intent intent = new Intent(this, SaleProductListActivity.class);
						// The id is checked as a non-empty string but read as an int, so a
						// non-numeric value throws.
						intent.putExtra("saleId", jobject.get("teMaiId").getAsInt());
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					} else if ("productDetail".equalsIgnoreCase(pushAction)
							    && !TextUtils.isEmpty(jobject.get("goodsId").getAsString())
							    && !TextUtils.isEmpty(jobject.get("skuId").getAsString())
							    && !TextUtils.isEmpty(jobject.get("goodsSourceType").getAsString())) {
							// goodsSourceType 4 opens CycleGoodsDetailsActivity, and any other
							// value opens GoodsDetailsActivity. For example,
							// {"pushAction":"productDetail","goodsId":"12","skuId":"34","goodsSourceType":"4"}
							// opens the cycle screen.
							if (4 == jobject.get("goodsSourceType").getAsInt()) {
								Intent intent = new Intent(this, CycleGoodsDetailsActivity.class);
								intent.putExtra("goodsId", jobject.get("goodsId").getAsInt());
								intent.putExtra("goodsStockDetailId", jobject.get("skuId").getAsInt());
								intent.putExtra("goodsSourceType", jobject.get("goodsSourceType").getAsInt());
								intent.putExtra("pageSource", "App_PushMessage");
								startActivity(intent);
							} else {
								Intent intent = new Intent(this, GoodsDetailsActivity.class);
								intent.putExtra("goodsId", jobject.get("goodsId").getAsInt());
								intent.putExtra("goodsStockDetailId", jobject.get("skuId").getAsInt());
								intent.putExtra("goodsSourceType", jobject.get("goodsSourceType").getAsInt());
								intent.putExtra("pageSource", "App_PushMessage");
								startActivity(intent);
							}
						} else if ("article".equalsIgnoreCase(pushAction) && !TextUtils.isEmpty(jobject.get("articleId").getAsString())) {
							// The article id is passed through preferences rather than an intent
							// extra; HomeGroupActivity gets only PAGE_ACTION.
							PreferencesUtil.putPreferences("jpushArticleId", jobject.get("articleId").getAsString());
							Intent intent = new Intent(this, HomeGroupActivity.class);
							intent.putExtra("PAGE_ACTION", "action_to_sale");
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						} else if ("tag".equalsIgnoreCase(pushAction) && !TextUtils.isEmpty(jobject.get("tagId").getAsString())) {
							PreferencesUtil.putPreferences("jpushTagId", jobject.get("tagId").getAsString());
							Intent intent = new Intent(this, HomeGroupActivity.class);
							intent.putExtra("PAGE_ACTION", "action_to_sale");
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						} else if ("homeindex".equalsIgnoreCase(pushAction)) {
							Intent intent = new Intent(this, HomeGroupActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						}
					}

				} else {
					Intent intent = new Intent(this, HomeGroupActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}

				// Reached for every payload that parsed without throwing, so each push is handled
				// only once.
				PreferencesUtil.putPreferences("pushData", "");
			}

		}
	/**
	 * An empty schemeMsg does nothing. A parsed message without action opens HomeGroupActivity,
	 * and an unknown action opens nothing. Product details from a scheme always open
	 * GoodsDetailsActivity, whatever the source type.
	 */
	private void handleSchemeData() {
		try {
			String schemeMsg = PreferencesUtil.getPreferences("schemeMsg", "");
			if (!TextUtils.isEmpty(schemeMsg)) {
				// 链接数据只处理一次（没有 action 时回首页，不清掉会反复重开首页）
				PreferencesUtil.putPreferences("schemeMsg", "");
				JsonParser jsonparser = new JsonParser();
				JsonObject jobject = (JsonObject) jsonparser.parse(schemeMsg);
				if (jobject == null) {
					Intent intent = new Intent(this, HomeGroupActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					return;
				}
				if (jobject.has("action")) {
					String pushAction = jobject.get("action").getAsString();
					if ("tozhuanti".equalsIgnoreCase(pushAction) && jobject.has("url")) {
						Intent intent = new Intent(this, Html5Activity.class);
						intent.putExtra("HTML5_URL", jobject.get("url").getAsString());
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					} else if ("totemai".equalsIgnoreCase(pushAction) && jobject.has("temaiid") && jobject.has("temaititle")) {
						Intent intent = new Intent(this, SaleProductListActivity.class);
						intent.putExtra("saleId", jobject.get("temaiid").getAsInt());
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					} else if ("toproductdetail".equalsIgnoreCase(pushAction) && jobject.has("goodsid")
				    && jobject.has("skuid") && jobject.has("goodssourcetype")) {
					Intent intent = new Intent(this, GoodsDetailsActivity.class);
					intent.putExtra("goodsId", jobject.get("goodsid").getAsInt());
					intent.putExtra("goodsStockDetailId", jobject.get("skuid").getAsInt());
					intent.putExtra("goodsSourceType", jobject.get("goodssourcetype").getAsInt());
					intent.putExtra("pageSource", "App_HTML_Scheme");
					startActivity(intent);
				} else if ("toArticle".equalsIgnoreCase(pushAction) && jobject.has("articleId")
				    && !TextUtils.isEmpty(jobject.get("articleId").getAsString())) {
					PreferencesUtil.putPreferences("jpushArticleId", jobject.get("articleId").getAsString());
					Intent intent = new Intent(this, HomeGroupActivity.class);
					intent.putExtra("PAGE_ACTION", "action_to_sale");
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				} else if ("toTag".equalsIgnoreCase(pushAction) && jobject.has("tagId") && !TextUtils.isEmpty(jobject.get("tagId").getAsString())) {
					PreferencesUtil.putPreferences("jpushTagId", jobject.get("tagId").getAsString());
					Intent intent = new Intent(this, HomeGroupActivity.class);
					intent.putExtra("PAGE_ACTION", "action_to_sale");
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				} else if ("homeindex".equalsIgnoreCase(pushAction)) {
					Intent intent = new Intent(this, HomeGroupActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}

				PreferencesUtil.putPreferences("schemeMsg", "");
			} else {
				Intent intent = new Intent(this, HomeGroupActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}

	}
	@Override
	//返回键交给父Activity处理
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
	    // This activity is hosted inside a parent activity, which handles back.
	    if(keyCode == KeyEvent.KEYCODE_BACK){
	        getParent().onKeyDown(keyCode, event);
	    }
	    // Returning true for every key means no key press reaches the default handling.
	    return true;
	}
}
