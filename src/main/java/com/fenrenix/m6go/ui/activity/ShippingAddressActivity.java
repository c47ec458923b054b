/*
 * Lists the user's shipping addresses, loaded from the addr_list endpoint. When opened from
 * PersonalCenterActivity the list lets the user manage the addresses; from any other caller it
 * returns the tapped address to that caller. Each request signs the body's JSON text plus a stored
 * interface token with MD5 and sends the result in a sign header. The shared data list is filled
 * by initData, changed by selection and deletion, and handed to the adapter through resetData
 * after each change. A preference flag, refresh_user_addr, decides whether onResume reloads, and a
 * successful load clears it.
 */
package com.fenrenix.m6go.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.library.koushikdutta.async.future.FutureCallback;
import com.library.koushikdutta.ion.Ion;
import com.library.library_m6go.util.MD5Util;
import com.library.library_m6go.util.NetWorkUtil;
import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.Addr;
import com.fenrenix.m6go.ui.adapter.AddressListAdapter;
import com.fenrenix.m6go.ui.util.RelayoutViewTool;
import com.fenrenix.m6go.ui.util.UiHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** 
* @description: 收货地址
*/
public class ShippingAddressActivity extends BaseActivity{

    private ListView address_list_view;
    private Button shopping_address_add;
    private AddressListAdapter addressListAdapter;

    private List<Addr> data = new ArrayList<Addr>();

    private Dialog del_dialog;

    /**
     * Address preselected by the caller; loaded rows with the same AddressId are marked selected,
     * and a tap in pick mode replaces it.
     */
    private Addr addr = null;
    /**
     * Caller tag; onCreate turns a missing extra into an empty string, so the equals checks below
     * never meet null.
     */
    private String from = "";
    
    /**
     * Credentials read in onCreate and put into every request body; the interface token never goes
     * into the body, only into the text that is hashed for the signature.
     */
    String auth;
    String userId;
    String interfacetoken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping_address);
        this.auth=M6go.preferences.getString("auth", "");
        this.userId=M6go.preferences.getString("userid", "");
        this.interfacetoken=PreferencesUtil.getPreferences("interfacetoken", "");
        this.addr = (Addr)getIntent().getSerializableExtra("select_addr");
        this.from = getIntent().getStringExtra("from");
        if(from == null)from = "";
        initHeader();
        initWidget();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag defaults to true when it was never stored, so an unknown state leads to a
        // reload.
        boolean refresh_user_addr = PreferencesUtil.getPreferences("refresh_user_addr",true);
        // An empty list always loads; a filled list reloads only while the flag is still set.
        if(data.size() == 0){
        	initData();
        }else{
        	if(refresh_user_addr)
        	initData();
        }
    }

    @Override
    public void initHeader() {
        showTitle("选择收货人地址");
        showLeftBackButton("", new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        //判断是从个人中心界面来
        if(from.equals("PersonalCenterActivity")){
        	showRightChooseButton("管理", new View.OnClickListener() {
        		public void onClick(View v) {
        			// The current row views are dropped before the edit state flips, so the rows
        			// are rebuilt for the new state.
        			address_list_view.removeAllViewsInLayout();
        			if(addressListAdapter.isEditState()){
        				addressListAdapter.setEditState(false);
        				addressListAdapter.notifyDataSetChanged();
        			}else{
        				addressListAdapter.setEditState(true);
        				addressListAdapter.notifyDataSetChanged();
        			}
        		}
        		
        	});
        }
        
    }

    @Override
    public void initWidget() {
        address_list_view = (ListView) findViewById(R.id.address_list_view);
        // The add button sits in a footer view, and the footer is added before setAdapter, which
        // older ListView versions require.
        View footer = View.inflate(this, R.layout.activity_address_footer, null);
        RelayoutViewTool.relayoutViewWithScale(footer, M6go.screenWidthScale);
        address_list_view.addFooterView(footer);
        shopping_address_add = (Button) footer.findViewById(R.id.shopping_address_add);
        shopping_address_add.setOnClickListener(this);
        // The adapter gets two listeners: edit taps, whose view tag is an Addr, and delete taps,
        // whose tag is an Integer row index.
        addressListAdapter = new AddressListAdapter(this,new ToEditClickListener(),new ToDeleteClickListener());
        address_list_view.setAdapter(addressListAdapter);
    }

    @SuppressWarnings("deprecation")
	protected void initData(){
        // data is emptied before the request; if the load fails it stays empty, so the next
        // onResume reloads whatever the flag says.
        data.clear();
        
        JsonObject jo = new JsonObject();
        jo.addProperty("auth", auth);
        jo.addProperty("userId", userId);
        // The signature input is the exact JSON text of the body followed by the token, for
        // example {"auth":"a","userId":"u"} plus the token, and it is MD5-hashed into the sign
        // header.
        String sign = jo.toString()+interfacetoken;
        if (!NetWorkUtil.networkCanUse(M6go.context)) {  
            String msg = "请检查网络设置！";  
            UiHelper.showSystemDialog(this, msg);
        } else {
            startProgressBar("加载数据...", new Thread(),true);
            Ion.with(this,"https://api.shop.example/AndroidApi/user/addr_list.do")
                    .addHeader("mobileSN",M6go.deviceId)
                    .addHeader("version",M6go.appVersionName)
                    .addHeader("User-Agent",M6go.userAgent)
                    .addHeader("setupChannel ","m6go_anzhuo")
                    .addHeader("sign",MD5Util.getMD5String(sign))
                    .setJsonObjectBody(jo).asJsonObject()
                    .setCallback(new FutureCallback<JsonObject>() {
                @Override
                public void onCompleted(Exception e,JsonObject result) {
                	System.out.println("result:"+result);
                	closeProgressBar();
                    // A null result covers both network and parse failures; the exception e is not
                    // read.
                    if(result!=null){
                    	 String code = result.get("code").getAsString();
                     	if(code.equals("200")){
                     		 // Clearing the flag stops onResume from reloading until something
                     		 // sets the flag again.
                     		 PreferencesUtil.putPreferences("refresh_user_addr",false);
                     		JsonElement je_msg = result.get("msg");
                     		// msg must be an array of address objects; any other shape leaves data
                     		// empty.
                     		if(je_msg.isJsonArray()){
                                JsonArray array = je_msg.getAsJsonArray();
                                Iterator<JsonElement> iterator = array.iterator();
                                while (iterator.hasNext()){
                                    JsonElement element = iterator.next();
                                    Addr ar = gson.fromJson(element,Addr.class);
                                    // Each loaded row is marked selected only if it matches the
                                    // caller's address, so the selection survives reloads.
                                    if(addr != null && addr.AddressId == ar.AddressId){
                                        ar.Select = true;
                                    }else{
                                        ar.Select = false;
                                    }
                                    data.add(ar);
                                }
                                addressListAdapter.resetData(data);
                            }else{
                                //数据格式不对
                            }
                     	}else {
                     		//下载失败
                     	}
                    }else{
                        //服务器无数据返回
                    }
                }
       	 	});
        }
    }

    @Override
    public void setWidgetState() {

    }

    @Override
    public void onClick(View v) {
        // Only the footer's add button is registered here; it opens EditAddressActivity with no
        // address extra.
        switch (v.getId()){
            case R.id.shopping_address_add:
                Intent to = new Intent(this,EditAddressActivity.class);
                startActivity(to);
                break;
        }
    }

    class ToEditClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
        	// Outside the personal-center flow a row tap picks that address: it marks only that
        	// row selected, returns it as select_addr with RESULT_OK and closes.
        	if(!from.equals("PersonalCenterActivity")){
        		Addr add = (Addr) v.getTag();
                addr = add;
                for (Addr ar:data){
                    if(ar.AddressId == addr.AddressId){
                        ar.Select = true;
                    }else{
                        ar.Select = false;
                    }
                }
                addressListAdapter.resetData(data);
                Intent intent = new Intent();
                intent.putExtra("select_addr", addr);
                ShippingAddressActivity.this.setResult(Activity.RESULT_OK,intent);
                ShippingAddressActivity.this.finish();
            	return;
        	}
            // In the personal-center flow the tapped Addr is passed to EditAddressActivity under
            // the addr key for editing.
            Addr addr = (Addr) v.getTag();
            Intent to = new Intent(ShippingAddressActivity.this,EditAddressActivity.class);
            System.out.println("sa.addr.isD===>"+addr.IsDefault);
             to.putExtra("addr",addr);
            ShippingAddressActivity.this.startActivity(to);
        }
    }

   /**
    * Reads the row index from the view's tag into position, then shows a confirm dialog;
    * deleteAddress runs only if the user confirms.
    */
   class ToDeleteClickListener implements View.OnClickListener {  
    @Override  
    public void onClick(View v) {  
        //position记录要删除的item的位置  
        position = ((Integer) v.getTag()).intValue();
        Log.d("0.0", "view = " + position);
     	String msg = "确定要删除这个收货人地址吗？";
     	DialogInterface.OnClickListener sureListener = new DialogInterface.OnClickListener() {
     		@Override
     		public void onClick(DialogInterface dialog, int which) {
     			deleteAddress();
     			dialog.dismiss();
     		}
     	};
     	DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
     		@Override
     		public void onClick(DialogInterface dialog, int which) {
     			dialog.dismiss();
     		}
     	};
     	UiHelper.showAlertDialog(ShippingAddressActivity.this, "系统提示", msg, "确定", "取消", sureListener,cancelListener);
    }  
}
    /**
     * Index into data of the row being deleted; it is set before deleteAddress runs and read again
     * when the reply arrives.
     */
    private int position;  
    
   
    /**
     * Posts the AddressId of the row at position to addr_delete, signed like the list request, and
     * on code 200 removes the row locally instead of reloading.
     */
    private void deleteAddress(){
    	 //删除收货地址需要用post请求来请求
        JsonObject jo = new JsonObject();
        jo.addProperty("auth", auth);
        jo.addProperty("userId", userId);
        jo.addProperty("AddressId", data.get(position).AddressId);
        String sign = jo.toString()+interfacetoken;
        if (!NetWorkUtil.networkCanUse(M6go.context)) {  
            String msg = "请检查网络设置！";  
            UiHelper.showSystemDialog(this, msg);  
        } else {  
            startProgressBar("加载数据...", new Thread(),true);
            Ion.with(this,"https://api.shop.example/AndroidApi/user/addr_delete.do")
 				   .addHeader("mobileSN",M6go.deviceId)
 				   .addHeader("version",M6go.appVersionName)
 				   .addHeader("User-Agent",M6go.userAgent)
 				   .addHeader("setupChannel ","m6go_anzhuo")
 				   .addHeader("sign",MD5Util.getMD5String(sign))
 				   .setJsonObjectBody(jo)
                    .asJsonObject()
                    .setCallback(new FutureCallback<JsonObject>() {
                @Override
                public void onCompleted(Exception e,JsonObject result) {
                	System.out.println("result:"+result);
                	closeProgressBar();
                	if(result!=null){
                		 String code= result.get("code").getAsString();
                     	if(code.equals("200")){
                     		 // The row is removed by the stored index, not by id, so data and
                     		 // position must still point at the same row when the reply comes.
                     		 data.remove(position);
                             addressListAdapter.resetData(data);
                     	}else{
                     		//操作失败
                     	}
                		
                	}else{
                		//请检查网络或者服务器异常
                	}
                   
                }
            });
        }
    }

    /**
     * Deletes by index without the confirm dialog, by setting position and then running the same
     * request.
     */
    public void deleteAddress(int position){
        this.position = position;
        deleteAddress();
    }

    /** 设为默认地址：用修改地址接口提交 IsDefault=1，成功后重新加载列表 */
    public void setDefaultAddress(String addressId){
        JsonObject jo = new JsonObject();
        jo.addProperty("auth", auth);
        jo.addProperty("userId", userId);
        // Copies the fields of the row whose AddressId, as text, equals addressId into an addr
        // object with IsDefault forced to 1; with no such row the request is sent without addr.
        for (Addr ar : data){
            if(String.valueOf(ar.AddressId).equals(addressId)){
                JsonObject obj = new JsonObject();
                obj.addProperty("AddressId", ar.AddressId);
                obj.addProperty("IsDefault", 1);
                obj.addProperty("Province", ar.Province);
                obj.addProperty("City", ar.City);
                obj.addProperty("Zone", ar.Zone);
                obj.addProperty("DetailAddress", ar.DetailAddress);
                obj.addProperty("HandPhone", ar.HandPhone);
                obj.addProperty("LinkPhone", ar.LinkPhone);
                obj.addProperty("TrueName", ar.TrueName);
                jo.add("addr", obj);
            }
        }
        String sign = jo.toString()+interfacetoken;
        if (!NetWorkUtil.networkCanUse(M6go.context)) {
            UiHelper.showSystemDialog(this, "请检查网络设置！");
        } else {
            startProgressBar("加载数据...", new Thread(),true);
            Ion.with(this,"https://api.shop.example/AndroidApi/user/addr_update.do")
                    .addHeader("mobileSN",M6go.deviceId)
                    .addHeader("version",M6go.appVersionName)
                    .addHeader("User-Agent",M6go.userAgent)
                    .addHeader("setupChannel ","m6go_anzhuo")
                    .addHeader("sign",MD5Util.getMD5String(sign))
                    .setJsonObjectBody(jo)
                    .asJsonObject()
                    .setCallback(new FutureCallback<JsonObject>() {
                @Override
                public void onCompleted(Exception e,JsonObject result) {
                    closeProgressBar();
                    // On success the whole list is reloaded, so the default marks come from the
                    // server.
                    if(result!=null && "200".equals(result.get("code").getAsString())){
                        initData();
                    }
                }
            });
        }
    }
}
