/*
 * Fetches a per-device access token from the mall API as soon as the activity is created, keeps it
 * in interfacetoken, and then uses it to sign further JSON POST requests. When the server answers
 * code 200, the token is stored and the group-list request is fired from inside that callback, so
 * that request sees the token. Signed requests append the token to the compact JSON text of their
 * body and send its MD5 as the sign header. All calls run asynchronously through Ion and only
 * print their responses.
 */
package com.fenrenix.m6go.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.library.koushikdutta.async.future.FutureCallback;
import com.library.koushikdutta.ion.Ion;
import com.library.library_m6go.util.MD5Util;
import com.fenrenix.m6go.M6go;

/**
 * The UI hooks inherited from BaseActivity are left empty; the screen does its work through
 * network calls alone.
 */
public class MainActivity extends BaseActivity {
	/**
	 * Server-issued token, null until the token callback succeeds; each sign value in this class
	 * is built from it.
	 */
	public String interfacetoken;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts the token request; the group-list call runs later from its callback.
		getInterfacetoken();
	}
	
	@Override
	public void initHeader() {
		
	}

	@Override
	public void initWidget() {
		
	}

	@Override
	public void setWidgetState() {
		
	}

	@Override
	public void onClick(View v) {
		
	}
	
	public void getInterfacetoken() {
		JsonObject js = new JsonObject();
		js.addProperty("mobileSN", M6go.deviceId);
		
		Ion.with(this, "https://api.mall.example/AndroidApi/user/GetEquipmentAccessToken.do")
		.addHeader("User-Agent", "android").addHeader("setupChannel", "91zhushou").addHeader("version", "1.1.1")
		.setJsonObjectBody(js)
		.asJsonObject()
		 .setCallback(new FutureCallback<JsonObject>() {
		     @Override
		     public void onCompleted(Exception e, JsonObject result) {
		    	 // Ion hands a null result when the request fails, and the exception then carries
		    	 // the reason.
		    	 if(result != null){
		    		 int code = result.get("code").getAsInt();
		    		 Gson gson = new Gson();
		    		 // Only code 200 carries the token inside the msg object; any other code
		    		 // leaves interfacetoken unchanged.
		    		 if(code == 200){
		    			 JsonObject json_msg = result.get("msg").getAsJsonObject();
		    			 interfacetoken = json_msg.get("interfacetoken").getAsString();
		    			 System.out.println("token--->received");
		    			 // Called here, after the assignment, so the signature uses the real token
		    			 // rather than the text null that string concatenation would produce from
		    			 // a null field.
		    			 doGetGrouplist(); 
		    			}else{
		    				System.out.println("token--->failed, code=" + code);
		    			}
		    	 }else{
		    		 System.out.println("token--->failed: " + e);
		    	 }
		     }
		 });
	}
	
	public void doGetGrouplist(){
		JsonObject jo = new JsonObject();
		jo.addProperty("goodsId", "880");
		// Example: the body prints as {"goodsId":"880"}, so with token T the string hashed is
		// {"goodsId":"880"}T, and the same object is sent as the body below.
		String sign = jo.toString()+interfacetoken;
		System.out.println("md5====" + MD5Util.getMD5String(sign));
		Ion.with(this, "https://api.mall.example/AndroidApi/Goods/NewGetGrouplist.do")
		.addHeader("User-Agent", M6go.userAgent).addHeader("setupChannel ", "mall_anzhuo").addHeader("version", M6go.appVersionName).addHeader("mobileSN", M6go.deviceId).addHeader("sign", MD5Util.getMD5String(sign))
		.setJsonObjectBody(jo)
		.asJsonObject()
		 .setCallback(new FutureCallback<JsonObject>() {
		     @Override
		     public void onCompleted(Exception e, JsonObject result) {
		    	System.out.println("doGetGrouplist.result--->"+result); 
		     }
		 });

	}
	
	/**
	 * Requests the category list with the common headers but no body and no sign header, so it
	 * does not depend on the token.
	 */
	public void doCategory(){
		Ion.with(this, "https://api.mall.example/AndroidApi/system/category.do")
		.addHeader("User-Agent", M6go.userAgent).addHeader("setupChannel ", "mall_anzhuo").addHeader("version", M6go.appVersionName).addHeader("mobileSN", M6go.deviceId)
		.asJsonObject()
		 .setCallback(new FutureCallback<JsonObject>() {
		     @Override
		     public void onCompleted(Exception e, JsonObject result) {
		    	System.out.println("doSerchgoods.result--->"+result); 
		     }
		 });

	}
	
	public void doSerchgoods(){
		JsonObject jo = new JsonObject();
		String keyword = "奶粉";
		jo.addProperty("keyword", keyword);
		// Signed the same way as the group list, over the keyword body.
		String sign = jo.toString()+interfacetoken;
		Ion.with(this, "https://api.mall.example/AndroidApi/Goods/NewSerchgoods.do")
		.addHeader("User-Agent", M6go.userAgent).addHeader("setupChannel ", "mall_anzhuo").addHeader("version", M6go.appVersionName).addHeader("mobileSN", M6go.deviceId).addHeader("sign", MD5Util.getMD5String(sign))
		.setJsonObjectBody(jo)
		.asJsonObject()
		 .setCallback(new FutureCallback<JsonObject>() {
		     @Override
		     public void onCompleted(Exception e, JsonObject result) {
		    	System.out.println("doSerchgoods.result--->"+result); 
		     }
		 });
	}
	
	/**
	 * Posts a goods code under the GoodsCode key, signed with the token like the other body
	 * requests.
	 */
	public void doSubmitCode(String code){
		JsonObject jo = new JsonObject();
		jo.addProperty("GoodsCode", code);
		String sign = jo.toString()+interfacetoken;
		Ion.with(this, "https://api.mall.example/AndroidApi/goods/one_code.do")
		.addHeader("User-Agent", M6go.userAgent).addHeader("setupChannel ", "mall_anzhuo").addHeader("version", M6go.appVersionName).addHeader("mobileSN", M6go.deviceId).addHeader("sign", MD5Util.getMD5String(sign))
		.setJsonObjectBody(jo)
		.asJsonObject()
		 .setCallback(new FutureCallback<JsonObject>() {
		     @Override
		     public void onCompleted(Exception e, JsonObject result) {
		    	System.out.println("result--->"+result); 
		     }
		 });
	}
	
	public void getType(){
		// Skips the request entirely when no token has arrived yet, since the sign is built from
		// it.
		if(interfacetoken!=null){
			JsonObject jo = new JsonObject();
			jo.addProperty("catalogId", "7");  
			System.out.println("jo.toString--->"+jo.toString());
			Gson gson = new Gson();
			String sign = jo.toString()+interfacetoken;
			System.out.println("mobileSN===>"+MD5Util.getMD5String(sign));
			Ion.with(this, "https://api.mall.example/AndroidApi/System/CategoryParam.do")
			.addHeader("User-Agent", "android").addHeader("setupChannel ", "91zhushou").addHeader("version", "1.1.1").addHeader("mobileSN", M6go.deviceId).addHeader("sign", MD5Util.getMD5String(sign))
			.setJsonObjectBody(jo)
			.asJsonObject()
			 .setCallback(new FutureCallback<JsonObject>() {
			     @Override
			     public void onCompleted(Exception e, JsonObject result) {
			    	System.out.println("getType.result====>"+result); 
			     }
			 });
		}
	}
	
	/**
	 * Fetches the home index with headers only, with no body and no sign, so it can run before the
	 * token exists.
	 */
	public void getMainIndex(){
		Ion.with(this, "https://api.mall.example/AndroidApi/System/MainIndex.do")
		.addHeader("mobileSN", M6go.deviceId).addHeader("User-Agent","android").addHeader("setupChannel", "91zhushou")
		.addHeader("version", "1.1.1").asJsonObject().setCallback(new FutureCallback<JsonObject>() {
			
			@Override
			public void onCompleted(Exception e, JsonObject result) {
				System.out.println("getMainIndex.result---->"+result);
			}
		});
	}

}
