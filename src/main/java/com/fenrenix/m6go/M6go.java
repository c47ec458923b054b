/*
 * Android Application subclass that, on creation, fills a set of static fields with device,
 * network, version and user data, starts the push, chat, image-loading and HTTP libraries, and
 * binds a reminder service. Other code reads these statics directly or reaches the running object
 * through getInstance, which returns null until onCreate has run. The static context field has to
 * be assigned before the loaders that use it, so onCreate sets it ahead of initIfMainProcess,
 * loadChannel and loadNetworkType. Cart count, login origin, push token and alias live on the
 * instance, and the region list is parsed once from a raw JSON resource.
 */
package com.fenrenix.m6go;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.support.multidex.MultiDex;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.library.library_m6go.Library;
import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.service.SnappingRemindService;
import com.fenrenix.m6go.entity.MArea;
import com.fenrenix.m6go.ui.util.ChatClient;
import com.fenrenix.m6go.ui.util.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class M6go extends Library
{
	/**
	 * Assigned at the start of onCreate, so getInstance and currentContext return null only before
	 * the application object has been created.
	 */
	private static M6go instance = null;

    public static M6go getInstance()
    {
        return instance;
    }
    public static Context currentContext()
    {
        return (Context) getInstance();
    }

	/**
	 * -1 marks the count as not yet read; any value of zero or below makes getShopGoodsCount
	 * consult preferences again.
	 */
	private int shopGoodsCount = -1;
	public static String deviceModel;
	public static String osVersion;
	public static String userAgent;
	public static String appVersionName;
	public static String deviceId;
	public static String simOperator;
	public static String channelName;
	public static String macAddress;
	public static String androidId;
	public static int networkType;
	public static String userId;
	public static String authToken;
	public static String ipAddress;
	
    private String token;
    private String alias;
    private String extra;

	/**
	 * The URL strings below are concatenated from these hosts once, when the class loads;
	 * assigning a new host later does not change apiRootUrl, alipayLoginUrl or the other derived
	 * values.
	 */
	public static String serviceApiHost = "https://appserviceapi.shop.example";

	//社区web服务接口地址
	public static String communityHost = "https://appservice-community.shop.example";

	//WEB服务地址
	public static String webHost = "https://appweb.shop.example";

	//接口根路径
	public static String apiRootUrl = serviceApiHost + "/AndroidApi";

	//社区根路径
	public static String communityApiRootUrl = communityHost + "/api/android";

	public static String photoImgKey = "photoimg";
	public static String nicknameKey = "nickname";
	public static String genderKey = "gender";
	public static String weixinServiceKey = "weixinservice";
	public static String weixinServiceVipCodeKey = "weixinservicevipcode";

	//支付宝登陆/注册url
	public static final String alipayLoginUrl = serviceApiHost + "/AndroidApi/user/logintoAlipay.do";
	public static final String alipayLoginUrlV2 = serviceApiHost + "/AndroidApi/userV2/logintoAlipay.do";

	//品质
	public static final String qualityUrl = webHost + "/home/quality.do";

	//关于我们
	public static final String aboutUsUrl = webHost + "/home/aboutus.do";

	//跨境交易
	public static final String dealUrl = webHost + "/home/deal.do";
	
	//用户服务条约
	public static final String userTosUrl = webHost + "/UserCenter/UserTOSContent.do";
	
	//清关说明
	public static final String customsInstructionsUrl = webHost + "/home/customsInstructions.do";
	//---------------------------------------------- switch -------------------------
	public static String serviceUrlConfigKey = "service_url_config";
	public static boolean isSwitchOn = false;
	public static boolean isAltSwitchOn = false;
	//-------------------------------------------------------------------------------

	public String loadMacAddress(){
	    // 获取WifiManager  
	    WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);  
	    // 获取wifi信息  
	    WifiInfo info = wifi.getConnectionInfo();
	    macAddress = info.getMacAddress();//MAC地址
	    
	    // WifiInfo reports the IPv4 address as an int, which is stored here as its decimal digits
	    // rather than in dotted form; zero means Wi-Fi has no address, so the first non-loopback
	    // interface address is used instead.
	    if (info.getIpAddress() != 0) 
	    	ipAddress = String.valueOf(info.getIpAddress());
	    else 
	    	ipAddress = getLocalIpAddress();//本机IP地址

	    LogUtils.logVerboseWithTag("M6go","--- DVB Mac Address : "+macAddress);
	    return macAddress;
	}
	 
	/**
	 * Walks every network interface and returns the first non-loopback address found, which may be
	 * IPv6; returns null when there is none or when enumeration throws SocketException.
	 */
	public String getLocalIpAddress(){
        try {  
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {  
                NetworkInterface intf = en.nextElement();  
                for (Enumeration<InetAddress> enumIpAddr = intf  
                        .getInetAddresses(); enumIpAddr.hasMoreElements();) {  
                    InetAddress inetAddress = enumIpAddr.nextElement();  
                    if (!inetAddress.isLoopbackAddress()) {  
                        return inetAddress.getHostAddress();  
                    }  
                }  
            }  
        } catch (SocketException ex) {  
            ex.printStackTrace();  
        }  
        return null;  
    }  
	
	 /**
	  * Reads UMENG_CHANNEL from the application meta-data through the static context, so it only
	  * works after onCreate has set context; if the package lookup fails or there is no meta-data,
	  * channelName keeps its previous value, null at first.
	  */
	 public static String loadChannel(){
		 ApplicationInfo info = null;
			try {
				info = context.getPackageManager()
				        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			}
			catch (PackageManager.NameNotFoundException e) {
			    e.printStackTrace();
			}

			if (info != null) {
			    Bundle metaData = info.metaData;
			    if (metaData != null) {
			        channelName = metaData.getString("UMENG_CHANNEL");
			    }
			}

	     return channelName;
	 }
	 
	 public void loadAndroidId(){
		 androidId = Settings.System.getString(M6go.this.getContentResolver(), Settings.Secure.ANDROID_ID);
	 }
	 
	 public void loadNetworkType(){
		 ConnectivityManager connectManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		 NetworkInfo networkInfo = connectManager.getActiveNetworkInfo();

		 if (networkInfo != null){
			 // Wi-Fi maps to 1 and mobile to 2, and no active network maps to 0; any other
			 // connection type leaves networkType as it was.
			 if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
				 networkType = 1;
			 else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
				 networkType = 2;
		 }
		 else
	         networkType = 0;
	 }

	@Override
	public void onCreate()
	{
		// Set before super.onCreate so that code run during the superclass setup can already reach
		// this instance.
		instance = this;

		super.onCreate();

		MultiDex.install(M6go.this);

		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

		// Uses the telephony device ID unless it is empty or equals the rejected constant, in
		// which case ANDROID_ID is stored instead.
		if(!TextUtils.isEmpty(tm.getDeviceId()) && !tm.getDeviceId().equals("000000000000000"))
			deviceId = tm.getDeviceId();
		else
			deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

		simOperator = tm.getSimOperator();

		// Must come before the calls below, because initIfMainProcess, initImageLoader,
		// loadChannel, loadNetworkType and the service intent all go through context.
		context = getApplicationContext();

		initPush();

		initIfMainProcess();

		loadVersionInfo();

		initImageLoader();
		
		loadChannel();

		loadMacAddress();

		loadAndroidId();

		loadNetworkType();

		userId = PreferencesUtil.getPreferences("userid", "");

		authToken = PreferencesUtil.getPreferences("auth", "");

		Intent intent = new Intent(context, SnappingRemindService.class);

		// BIND_AUTO_CREATE starts the reminder service if it is not already running, for as long
		// as the binding lasts.
		bindService(intent, snappingServiceConnection, Context.BIND_AUTO_CREATE);

		Fresco.initialize(context);

		LogUtils.logInfo("application ----------------onCreate---------------------------------------------");

		x.Ext.init(this);
	}
	
	  private void initIfMainProcess() {
	            // The chat client is set up only in the process whose name equals the package
	            // name; any other process of the app, or a null name from getProcessName, skips
	            // it.
	            String processName = getProcessName(android.os.Process.myPid());
	            if (processName != null && processName.equalsIgnoreCase(M6go.this.getPackageName())) {
	                LogUtils.logInfo("em=======init=================");
	                ChatClient.getInstance().init(context);
	            } else {
	                LogUtils.logInfo("enter the service process!");

	            }
	    }
	  
	  /**
	   * Scans the running app processes for the given pid and returns the first match's name, or
	   * null when no entry matches.
	   */
	  private String getProcessName(int pid) {
	        String processName = null;
	        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
	        Iterator<ActivityManager.RunningAppProcessInfo> it = am.getRunningAppProcesses().iterator();
	        this.getPackageManager();
	        while (it.hasNext()) {
	            ActivityManager.RunningAppProcessInfo info = it.next();
	            try {
	                if (info.pid == pid) {
	                    processName = info.processName;
	                    return processName;
	                }
	            } catch (Exception e) {
	                // skip this process entry
	            }
	        }
	        return processName;
	    }

	private void initPush() {
		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);
	}

	private void initImageLoader() {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).build();

		ImageLoader.getInstance().init(config);
	}

	private void loadDeviceModel() {
		// Build.MODEL is used unless it is empty, in which case a fixed default string is kept;
		// loadOsVersion applies the same rule to the release version.
		if (!TextUtils.isEmpty(Build.MODEL))
			deviceModel = Build.MODEL;
		else
			deviceModel = "GT-I9168";
	}

	public void loadOsVersion() {
		String version = Build.VERSION.RELEASE;

		if (!TextUtils.isEmpty(version))
			osVersion = version;
		else
			osVersion = "2.2.3";
	}

	public void loadVersionInfo() {
		loadDeviceModel();
		loadOsVersion();

		// Depends on loadDeviceModel having run first; with version name 3.1 and model X the agent
		// is "M6go 3.1 (X)". getAppVersionName yields an empty string if the package lookup
		// throws.
		userAgent = "M6go " + getAppVersionName() + " (" + deviceModel + ")";

		appVersionName = getAppVersionName();
	}

	public String getAppVersionName() {
		String versionName = "";
		try {
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0); //getPackageName()是当前类的包名，0代表是获取版本信息

			versionName = pi.versionName;
		}
		catch(Exception e) {
			e.printStackTrace();
		}

		return versionName;
	}

	public int getShopGoodsCount() {
		// Returns the cached count when it is positive and otherwise rereads the stored value,
		// defaulting to -1. After setShopGoodsCount(3), later calls return 3 without a read, while
		// after setShopGoodsCount(0) every call reads preferences again.
		if (shopGoodsCount <= 0)
			shopGoodsCount = PreferencesUtil.getPreferences("m6go_shop_goods_count", -1);

		return shopGoodsCount;
	}

	public void setShopGoodsCount(int shopGoodsCount) {
		this.shopGoodsCount = shopGoodsCount;

		PreferencesUtil.putPreferences("m6go_shop_goods_count", shopGoodsCount);
	}

	/**
	 * Cart count and shop goods count are the same value, sharing one cache field and one
	 * preference key.
	 */
	public int getCartCount() { return getShopGoodsCount(); }

	public void setCartCount(int count) { setShopGoodsCount(count); }

	// 记录从哪个页面发起的登录，登录返回后该页面据此刷新
	private String loginFrom;

	public String getLoginFrom() { return loginFrom; }

	public void setLoginFrom(String from) { loginFrom = from; }

	/**
	 * markLoginFlag and setHtml5LoginFlag both just write loginFrom, exactly as setLoginFrom does.
	 */
	public void markLoginFlag(String from) { setLoginFrom(from); }

	public void setHtml5LoginFlag(String from) { setLoginFrom(from); }

	public void setUserId(String id) { userId = id; }

	public String getCurrentUserId() { return userId; }

	// 省市区列表（选择地址用），首次使用时从 res/raw/areas.json 读入
	private static List<MArea> areas = new ArrayList<MArea>();

	public static List<MArea> getData() {
		// Parses the raw areas resource with Gson into the static list on the first call and
		// afterwards returns that same shared list; if the resource yields no entries, the list
		// stays empty and the file is read again on the next call. The reader is closed in finally
		// even when parsing throws.
		if (areas.isEmpty()) {
			java.io.Reader reader = new java.io.InputStreamReader(
					context.getResources().openRawResource(R.raw.areas), java.nio.charset.StandardCharsets.UTF_8);
			try {
				areas.addAll(java.util.Arrays.asList(new com.google.gson.Gson().fromJson(reader, MArea[].class)));
			} finally {
				try {
					reader.close();
				} catch (java.io.IOException e) {
					e.printStackTrace();
				}
			}
		}
		return areas;
	}

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Both callbacks only log, so the binder handed to onServiceConnected is not kept anywhere.
     */
    private ServiceConnection snappingServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.logVerboseWithTag("M6go", "onServiceDisconnected()");
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtils.logVerboseWithTag("M6go", "onServiceConnected()");
        }
    };
}
