/*
 * Keeps the app's local shopping cart and several related lists on the device. Cart rows go
 * through the content resolver at ShopCartContract.SHOP_CART_URI and are keyed by goods id, stock
 * detail id and source type. toContentValues and cursorToCart map ShoppingCart fields to columns
 * and back, and the cart lookups load the whole list and filter it in memory. Purchase reminders,
 * exchange goods, invalid products and live reminders are read and written directly on tables
 * through a DBOpenHelper that each method creates and closes itself, so calls share no connection
 * and need no set order.
 */
package com.fenrenix.m6go.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenrenix.m6go.entity.AlarmLive;
import com.fenrenix.m6go.entity.AlarmQiangGou;
import com.fenrenix.m6go.entity.ShopCartActivityGoodsList;
import com.fenrenix.m6go.entity.ShopCartInvalidProductList;
import com.fenrenix.m6go.entity.ShoppingCart;
import com.fenrenix.m6go.ui.util.LogUtils;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class CartDao {
    
	/**
	 * Sums GoodsCount over every stored row rather than counting rows. For example, rows with
	 * counts 2 and 3 give 5. A null context makes getShopCartList return null, and the result is
	 * then 0.
	 */
	public static int getShopCartTotalCount(Context $context) throws Exception {
		int _count = 0;
		ArrayList<ShoppingCart> _list = getShopCartList($context);
		if(_list!=null){
			for(ShoppingCart _cart:_list) {
				_count += _cart.GoodsCount;
			}
		}
		LogUtils.logDebug("getShopCartTotalCount->"+_count);
		return _count;
	}
	
	/**
	 * Returns null only when the context is null. With a context it returns a list, which is empty
	 * when the query yields no cursor or no rows. The query has no projection, selection or sort
	 * order, so it reads all columns of all rows in the provider's default order.
	 */
	public static ArrayList<ShoppingCart> getShopCartList(Context $context) throws Exception {
		ArrayList<ShoppingCart> _list = null;
		Cursor cursor = null;
		if($context!=null){
			cursor = $context.getContentResolver().query(ShopCartContract.SHOP_CART_URI,null,null,null,null);
			_list = new ArrayList<ShoppingCart>(); 
			// moveToFirst is false on an empty cursor, so the do-while body never runs on a
			// missing row.
			if(cursor!=null && cursor.moveToFirst()) {
				do{
					_list.add(cursorToCart(cursor));
				}while(cursor.moveToNext());
			}
			// The cursor is closed only after every row has been copied out, because each
			// cursorToCart call reads from the cursor's current position.
			if(cursor!=null) {
				cursor.close();
			}
		}
		return _list;
	}
	
	/**
	 * Looks up the stored row that has the same three key fields as $cart and returns that row's
	 * copy, so its count and selection state come from storage and not from $cart. Returns null
	 * when the context or $cart is null, or when no row matches.
	 */
	public static ShoppingCart findCart(Context $context,ShoppingCart $cart) throws Exception {
		ShoppingCart _ret = null;
		if($context!=null && $cart!=null){
			ArrayList<ShoppingCart> _list = getShopCartList($context);
			if(_list!=null){
				for(ShoppingCart _cart:_list) {
					// The match needs all three of goods id, stock detail id and source type. The
					// same goods with another source type counts as a different cart row, and the
					// first match in list order wins.
					if(_cart.GoodsId == $cart.GoodsId 
							&& _cart.GoodsStockDetailId == $cart.GoodsStockDetailId 
							&& _cart.GoodsSourceType == $cart.GoodsSourceType) {
						_ret = _cart;
						break;
					}
				}
			}
		}
		return _ret;
	}
	
	/**
	 * Same lookup as the ShoppingCart overload, but the three keys are passed directly. For
	 * example, (12, 40, 1) finds the row with goods_id 12, stock_detail_id 40 and source_type 1.
	 */
	public static ShoppingCart findCart(Context $context,int $goodsid,int $stockid,int $sourcetype) throws Exception {
		ShoppingCart _ret = null;
		if($context!=null){
			ArrayList<ShoppingCart> _list = getShopCartList($context);
			if(_list!=null){
				for(ShoppingCart _cart:_list) {
					if(_cart.GoodsId== $goodsid 
							&& _cart.GoodsStockDetailId == $stockid 
							&& _cart.GoodsSourceType == $sourcetype) {
						_ret = _cart;
						break;
					}
				}
			}
		}
		return _ret;
	}
	
	/**
	 * Overwrites every mapped column of the rows keyed by $oldcart with the values of $newcart, so
	 * the keys themselves can change. Returns true only if the provider reports at least one
	 * updated row.
	 */
	public static boolean updateCart(Context $context,ShoppingCart $newcart,ShoppingCart $oldcart) throws Exception {
		boolean _ret = false;
		int _num = 0;
		if($context!=null && $newcart!=null && $oldcart!=null){
			ContentValues _values = toContentValues($newcart);
    		// The key values are int fields joined straight into the where clause, for example
    		// "goods_id=12 and source_type=1 and stock_detail_id=40", so no selection arguments
    		// are passed.
    		String _where = "goods_id="+$oldcart.GoodsId+" and source_type="+$oldcart.GoodsSourceType+" and stock_detail_id="+$oldcart.GoodsStockDetailId;
    		_num = $context.getContentResolver().update(ShopCartContract.SHOP_CART_URI, _values, _where, null);
		}
		if(_num>0) _ret = true;
		return _ret;
	}
	
	/**
	 * Same full-row overwrite as the other updateCart, but the row to change is named by raw ids
	 * instead of an old cart object.
	 */
	public static boolean updateCart(Context $context,ShoppingCart $newcart,int $goodsid,int $stockid,int $sourcetype) throws Exception {
		boolean _ret = false;
		int _num = 0;
		
		if($context!=null && $newcart!=null){
			ContentValues _values = toContentValues($newcart);
    		String _where = "goods_id="+$goodsid+" and source_type="+$sourcetype+" and stock_detail_id="+$stockid;
    		_num = $context.getContentResolver().update(ShopCartContract.SHOP_CART_URI, _values, _where, null);
		}
		if(_num>0) _ret = true;
		return _ret;
	}
	
	/**
	 * A null where clause makes the update apply to every cart row, so this ticks or unticks the
	 * whole cart at once. It returns false when the cart is empty, because no row changes.
	 */
	public static boolean updateAllSelected(Context $context,boolean $checked) throws Exception {
		boolean _ret = false;
		int _num = 0;
		if($context!=null){
			ContentValues _values = new ContentValues();
			_values.put("isChecked", $checked?"1":"0");
			_num = $context.getContentResolver().update(ShopCartContract.SHOP_CART_URI, _values, null, null);
		}
		if(_num>0) _ret = true;
		return _ret;
	}
	
	public static boolean deleteCartByIds(Context $context,int $goodsid,int $stockid,int $sourcetype) throws Exception {
		boolean _ret = false;
		int _num = 0;
		if($context!=null){
			// The ids go in as selection arguments and are turned into strings, for example 12
			// becomes "12". All three keys must match for a row to be deleted.
			_num = $context.getContentResolver().delete(ShopCartContract.SHOP_CART_URI, "goods_id = ? and stock_detail_id = ? and source_type = ?" , new String[]{$goodsid+"",$stockid+"",$sourcetype+""});
		}
		if(_num>0) _ret = true;
		return _ret;
	}
	
	/**
	 * Removes the rows of one goods SKU whatever their source type.
	 */
	public static boolean deleteCartGoods(Context $context,int $goodsid,int $stockid) throws Exception {
		return $context!=null && $context.getContentResolver().delete(ShopCartContract.SHOP_CART_URI, "goods_id = ? and stock_detail_id = ?" , new String[]{$goodsid+"",$stockid+""})>0;
	}
	
	/**
	 * Writes only the count column from $cart.GoodsCount and leaves every other column as it is.
	 * The row is found by $cart's three keys.
	 */
	public static boolean updateCartCount(Context $context,ShoppingCart $cart) throws Exception {
		boolean _ret = false;
		int _num = 0;
		
		if($context!=null && $cart!=null){
    		String _where = "goods_id="+$cart.GoodsId+" and source_type="+$cart.GoodsSourceType+" and stock_detail_id="+$cart.GoodsStockDetailId;
    		ContentValues _values = new ContentValues();
    		_values.put("count", $cart.GoodsCount);
    		_num = $context.getContentResolver().update(ShopCartContract.SHOP_CART_URI, _values, _where, null);
		}
		if(_num>0) _ret = true;
		return _ret;
	}
	
	/**
	 * Returns true as soon as the insert is issued, whatever the resolver returns. It returns
	 * false only for a null context or cart. No existence check is made, so callers that want one
	 * row per key use findCart first.
	 */
	public static boolean insertCart(Context $context,ShoppingCart $cart) throws Exception {
		boolean _ret = false;
		if($context!=null && $cart!=null){
			ContentValues _values = toContentValues($cart);
			$context.getContentResolver().insert(ShopCartContract.SHOP_CART_URI, _values);
			_ret = true;
		}
		return _ret;
	}
	
	/**
	 * Passes each element to insertCart one at a time. Null elements are skipped by insertCart's
	 * own null check, and a null list or context does nothing.
	 */
	public static void insertCartList(Context $context,List<ShoppingCart> $list) throws Exception {
		if($context!=null && $list!=null){
			for(ShoppingCart _scart:$list) {
				insertCart($context, _scart);
			}
		}
	}
	
	/**
	 * Deletes every cart row, since the selection is null. Returns false when the cart was already
	 * empty.
	 */
	public static boolean clearCartGoods(Context $context) throws Exception {
		boolean _ret = false;
		int _num = 0;
		if($context!=null){
			_num = $context.getContentResolver().delete(ShopCartContract.SHOP_CART_URI, null, null);
		}
		if(_num>0) _ret = true;
		return _ret;
	}
	
	/**
	 * Removes only the rows whose isChecked equals "1", as written by updateAllSelected.
	 */
	public static boolean deleteCheckedCarts(Context $context) throws Exception {
		boolean _ret = false;
		int _num = 0;
		if($context!=null){
			_num = $context.getContentResolver().delete(ShopCartContract.SHOP_CART_URI, "isChecked = ?" , new String[]{"1"});
		}
		if(_num>0) _ret = true;
		return _ret;
	}
	
	/**
	 * Deletes the rows matching $cart's three keys. Only the context is checked for null, so $cart
	 * must not be null because its fields are read unconditionally.
	 */
	public static boolean removeCart(Context $context,ShoppingCart $cart) throws Exception {
		boolean _ret = false;
		int _num = 0;
		if($context!=null){
			String _where = "goods_id="+$cart.GoodsId+" and source_type="+$cart.GoodsSourceType+" and stock_detail_id="+$cart.GoodsStockDetailId;
			_num = $context.getContentResolver().delete(ShopCartContract.SHOP_CART_URI, _where , null);
		}
		if(_num>0) _ret = true;
		return _ret;
	}
	
	/**
	 * Unlike updateAllSelected, this stores $checked as an int.
	 */
	public static boolean updateCartCheckedByIds(Context $contex,int $goodsid,int $stockid,int $sourcetype,int $checked) throws Exception {
		boolean _ret = false;
		int _num = 0;
		if($contex!=null){
			ContentValues _values = new ContentValues();
			_values.put("isChecked",$checked);
			String _where = "goods_id="+$goodsid+" and source_type="+$sourcetype+" and stock_detail_id="+$stockid;
			_num = $contex.getContentResolver().update(ShopCartContract.SHOP_CART_URI, _values, _where, null);
		}
		if(_num>0) _ret = true;
		return _ret;
	}
	
    /**
     * The column keys written here must match the ones cursorToCart reads. The cart's isSelected
     * field goes into the isChecked column and addTime goes into add_time.
     */
    private static ContentValues toContentValues(ShoppingCart $shoppingcart) throws Exception {
    	ContentValues _values = new ContentValues();
    	_values.put("count", $shoppingcart.GoodsCount);
    	_values.put("goods_id", $shoppingcart.GoodsId);
    	_values.put("is_group", $shoppingcart.IsGroup);
    	_values.put("source_type", $shoppingcart.GoodsSourceType);
    	_values.put("stock_detail_id", $shoppingcart.GoodsStockDetailId);
    	_values.put("saleId", $shoppingcart.saleId);
    	_values.put("isChecked", $shoppingcart.isSelected);
    	_values.put("add_time", $shoppingcart.addTime);
    	_values.put("pageResource", $shoppingcart.pageResource);
        return _values;
    }
    
    /**
     * Copies the cursor's current row into a new ShoppingCart without moving the cursor, so the
     * caller controls the iteration. Every column it reads must be in the provider's result, since
     * getColumnIndex gives -1 for a missing name.
     */
    private static ShoppingCart cursorToCart(Cursor $cursor) throws Exception {
    	ShoppingCart _cart = null;
        if($cursor!=null){
        	_cart = new ShoppingCart();
        	_cart.GoodsCount   		= $cursor.getInt($cursor.getColumnIndex("count"));
        	_cart.GoodsId        	= $cursor.getInt($cursor.getColumnIndex("goods_id"));
        	_cart.GoodsSourceType  	= $cursor.getInt($cursor.getColumnIndex("source_type"));
        	_cart.GoodsStockDetailId= $cursor.getInt($cursor.getColumnIndex("stock_detail_id"));
        	_cart.GoodsCount       	= $cursor.getInt($cursor.getColumnIndex("count"));
        	
        	_cart.IsGroup          	= $cursor.getInt($cursor.getColumnIndex("is_group"));
        	_cart.saleId           	= $cursor.getInt($cursor.getColumnIndex("saleId"));
        	_cart.isSelected        	= $cursor.getInt($cursor.getColumnIndex("isChecked"));
        	
        	// pageResource and add_time are the only text columns read; every other column is read
        	// as an int.
        	_cart.pageResource  	= $cursor.getString($cursor.getColumnIndex("pageResource"));
        	_cart.addTime        	= $cursor.getString($cursor.getColumnIndex("add_time"));
        }
        return _cart;
    }

	//下单提醒-------------------------------------------------------------------------------------------------------
    public static long insertSnappingGoods(Context context, int snappingId, int goodsId, String goodsName, long remindTime, int sourceId, int skuId, int totalNumber) throws Exception{
    	// Inserts one reminder row into snapping_goods and returns the row id from the insert.
    	// "not_null" is passed as the null-column-hack argument, and no check for an existing
    	// reminder is made here; hasSnappingGoods answers that.
    	DBOpenHelper openHelper = new DBOpenHelper(context);
		SQLiteDatabase sqLiteDatabase = openHelper.getWritableDatabase();
		
		ContentValues values=new ContentValues();
		values.put("snapping_id",snappingId);
		values.put("goods_id",goodsId);
		values.put("goods_name",goodsName);
		values.put("remind_time",remindTime);
		values.put("source_id",sourceId);
		values.put("sku_id",skuId);
		values.put("totol_number",totalNumber);
		// The helper is closed right after the insert because each method opens its own helper
		// instead of keeping a shared one.
		long id = NBSSQLiteInstrumentation.insert(sqLiteDatabase, "snapping_goods", "not_null", values);				
		openHelper.close();
		
		return id;
    }
	
	/**
	 * Removes the reminders for one snapping id and goods id pair and returns how many rows went.
	 */
	public static int deleteSnappingGoods(Context context, int snappingId, int goodsId) throws Exception{
		DBOpenHelper openHelper = new DBOpenHelper(context);
		SQLiteDatabase sqLiteDatabase = openHelper.getWritableDatabase();		
		String[] args = {"" + snappingId, "" + goodsId};		
		int num = NBSSQLiteInstrumentation.delete(sqLiteDatabase, "snapping_goods", "snapping_id = ? and goods_id = ? ", args);				
		openHelper.close();			
		return num;
	}
	
	/**
	 * Returns true when at least one row has this snapping id and goods id pair, because
	 * moveToFirst fails only on an empty result.
	 */
	public static boolean hasSnappingGoods(Context context, int snappingId, int goodsId) throws Exception{
		DBOpenHelper openHelper = new DBOpenHelper(context);
		SQLiteDatabase sqLiteDatabase = openHelper.getWritableDatabase();
		String sql = "select * from snapping_goods where snapping_id = ? and goods_id = ?";
		String[] args = {"" + snappingId, "" + goodsId};		
		
		Cursor cursor = NBSSQLiteInstrumentation.rawQuery(sqLiteDatabase, sql, args);
		Boolean result = cursor.moveToFirst();
		cursor.close();
		openHelper.close();
		
		return result;
	}
	
	/**
	 * Builds one AlarmQiangGou per row, in the table's natural order. The list is empty, never
	 * null, when no reminders are stored.
	 */
	public static ArrayList<AlarmQiangGou> getAlarmQiangGous(Context context) throws Exception{
		ArrayList<AlarmQiangGou> arr = new ArrayList<AlarmQiangGou>();
		DBOpenHelper openHelper = new DBOpenHelper(context);
		SQLiteDatabase sqLiteDatabase = openHelper.getWritableDatabase();
		
		// All stored reminders, expired ones too: the boot receiver deletes those.
		String sql = "select * from snapping_goods";
		Cursor cursor = NBSSQLiteInstrumentation.rawQuery(sqLiteDatabase, sql, null);
		
		AlarmQiangGou alarm;
		// moveToNext starts from before the first row, so the first call lands on row one and the
		// loop ends on an empty table without reading.
		while (cursor.moveToNext()) {
			alarm = new AlarmQiangGou();			
			alarm.goodsId = cursor.getInt(cursor.getColumnIndex("goods_id"));			
			alarm.goodsName = cursor.getString(cursor.getColumnIndex("goods_name"));
			alarm.snappingId = cursor.getInt(cursor.getColumnIndex("snapping_id"));
			alarm.remindTime = cursor.getLong(cursor.getColumnIndex("remind_time"));
			alarm.sourceId = cursor.getInt(cursor.getColumnIndex("source_id"));			
			alarm.skuId = cursor.getInt(cursor.getColumnIndex("sku_id"));			
			alarm.totolNumber = cursor.getInt(cursor.getColumnIndex("totol_number"));	
			arr.add(alarm);
		}
		
		cursor.close();
		openHelper.close();
		
		return arr;
	}
	
    /**
     * Matches on remind time alone, so every reminder set for that exact time is removed, whatever
     * its goods. The long is passed as text, for example 5000 becomes "5000".
     */
    public static int deleteAlarmQiangGou(Context context,long remindTime) throws Exception{
    	DBOpenHelper openHelper = new DBOpenHelper(context);
		SQLiteDatabase sqLiteDatabase = openHelper.getWritableDatabase();		
		String[] args = {"" + remindTime};		
		int num = NBSSQLiteInstrumentation.delete(sqLiteDatabase, "snapping_goods", "remind_time = ? ", args);
		openHelper.close();			
		return num;
    }
    
    //赠品与兑换---------------------------------------------------------------------------
    public static long insertExchangeGood(Context $context,int goodsId, int exchangesrcGoodId, int activitytId,int activityType,int activityRuleId,int isSeleted) throws Exception {
    	// exchangesrcGoodId is stored in the goodsSkuId column, which getExchangeGoodsList reads
    	// back as aGoodsSkuId. Each call adds a new row with no duplicate check.
    	DBOpenHelper openHelper = new DBOpenHelper($context);
		SQLiteDatabase sqLiteDatabase = openHelper.getWritableDatabase();
		
		ContentValues values=new ContentValues();
		values.put("goodsId",goodsId);
		values.put("goodsSkuId",exchangesrcGoodId);
		values.put("isSelected",isSeleted);
		values.put("activityId", activitytId);
		values.put("activityType", activityType);
		values.put("activityRuleId", activityRuleId);
		long num = NBSSQLiteInstrumentation.insert(sqLiteDatabase, "exchange_good", "not_null", values);				
		openHelper.close();
		
		return num;
    }
    
    /**
     * Empties the exchange_good table and returns the number of rows removed.
     */
    public static int clearExchangeGoods(Context context) throws Exception{
    	DBOpenHelper openHelper = new DBOpenHelper(context);
		SQLiteDatabase sqLiteDatabase = openHelper.getWritableDatabase();		
		int num = NBSSQLiteInstrumentation.delete(sqLiteDatabase, "exchange_good", null, null);
		openHelper.close();			
		return num;
    }
    
    /**
     * Removes the rows of one activity; both the activity id and the activity type must match.
     */
    public static int deleteExchangeGoodsByActivity(Context $context,int activityId,int activtyType) throws Exception{
    	DBOpenHelper openHelper = new DBOpenHelper($context);
		SQLiteDatabase sqLiteDatabase = openHelper.getWritableDatabase();		
		String[] args = {activityId+"",activtyType+""};
		int num = NBSSQLiteInstrumentation.delete(sqLiteDatabase, "exchange_good","activityId = ? and activityType = ?", args);
		openHelper.close();			
		return num;
    }
    
    /**
     * Rows are chosen by goodsId and goodsSkuId only, so the flag changes on each matching row
     * across activities. Returns true when at least one row changed.
     */
    public static boolean updateExchangeGoodSelected(Context $context,int goodsId, int exchangesrcGoodId,int activityRuleId,int isSelected) throws Exception{
    	boolean result = false;
    	DBOpenHelper openHelper = new DBOpenHelper($context);
		SQLiteDatabase sqLiteDatabase = openHelper.getWritableDatabase();		
		
		ContentValues values=new ContentValues();
		values.put("isSelected",isSelected);
		String[] args = {goodsId+"",exchangesrcGoodId+""};
		int num = NBSSQLiteInstrumentation.update(sqLiteDatabase, "exchange_good",values,
				"goodsId = ? and goodsSkuId = ?", args);
		openHelper.close();			
		if(num>0){
			result = true;
		}
		return result;
    }
	
	/**
	 * Reads every exchange_good row into a new ShopCartActivityGoodsList. The result is empty, not
	 * null, on an empty table.
	 */
	public static ArrayList<ShopCartActivityGoodsList> getExchangeGoodsList(Context $context) throws Exception{
		ArrayList<ShopCartActivityGoodsList> arr = new ArrayList<ShopCartActivityGoodsList>();
		DBOpenHelper openHelper = new DBOpenHelper($context);
		SQLiteDatabase sqLiteDatabase = openHelper.getWritableDatabase();
		
		String sql = "select * from exchange_good";
		Cursor cursor = NBSSQLiteInstrumentation.rawQuery(sqLiteDatabase, sql, null);
		ShopCartActivityGoodsList goods = null;
		while (cursor.moveToNext()) {
			goods = new ShopCartActivityGoodsList();
			goods.aGoodsId = cursor.getInt(cursor.getColumnIndex("goodsId"));			
			goods.aGoodsSkuId = cursor.getInt(cursor.getColumnIndex("goodsSkuId"));
			goods.activityId = cursor.getInt(cursor.getColumnIndex("activityId"));
			goods.activityType = cursor.getInt(cursor.getColumnIndex("activityType"));
			goods.activityRuleId = cursor.getInt(cursor.getColumnIndex("activityRuleId"));
			goods.aIsSelected = cursor.getInt(cursor.getColumnIndex("isSelected"));			
			arr.add(goods);
		}
		cursor.close();
		openHelper.close();
		return arr;
	}
	
	//失效商品
	public static long saveInvalidProduct(Context $context,ShopCartInvalidProductList goods) throws Exception {
    	DBOpenHelper openHelper = new DBOpenHelper($context);
		SQLiteDatabase sqLiteDatabase = openHelper.getWritableDatabase();
		
		ContentValues values=new ContentValues();
		values.put("invalid_Id",goods.invalidGoodsId);
		values.put("invalid_SkuId",goods.invalidGoodsSkuId);
		values.put("invalid_name",goods.invalidGoodsName);
		values.put("invalid_count",goods.invalidGoodsCount);
		values.put("invalid_photo_url",goods.invalidGoodsPhotoUrl);
		values.put("invalid_reason",goods.invalidReason);
		values.put("invalid_cataglog_id",goods.catalogId);
		values.put("invalid_cataglog_name",goods.catalogName);
		long num = NBSSQLiteInstrumentation.insert(sqLiteDatabase, "invalid_good", "not_null", values);				
		openHelper.close();
		
		return num;
    }
	
	//添加商品数量
	public static boolean addInvalidGoodCount(Context $context,int goodId,int skuId,int count) throws Exception {
		boolean result = false;
		DBOpenHelper openHelper = new DBOpenHelper($context);
		SQLiteDatabase sqLiteDatabase = openHelper.getWritableDatabase();
		
		String[] strArr = { goodId+"" , skuId+""};
		
		Cursor cursor = NBSSQLiteInstrumentation.query(sqLiteDatabase,"invalid_good",null,
				"invalid_Id = ? and invalid_SkuId = ?",strArr,null,null,null);
		if(cursor.moveToNext()) {
			ContentValues values=new ContentValues();
			// The old count comes from the first matching row only, and the cursor is closed
			// before the update so it is not held open during the write.
			int oldCount = cursor.getInt(cursor.getColumnIndex("invalid_count"));
			cursor.close();
			values.put("invalid_count",oldCount+count);
			String where = "invalid_Id = ? and invalid_SkuId = ?";
			String[] args = {""+goodId,""+skuId};
			// The update uses the same where clause as the query, so every row with this pair gets
			// the new total.
			NBSSQLiteInstrumentation.update(sqLiteDatabase, "invalid_good", values, where, args);				
			result = true;
			sqLiteDatabase.close();		
			openHelper.close();
		} else {
			cursor.close();
			openHelper.close();
		}
		return result;
	}
	
	/**
	 * True when a row with this goods id, SKU id and count is stored.
	 */
	public static boolean hasInvalidProduct(Context $context,int goodId,int skuId,int count) throws Exception {
		DBOpenHelper openHelper = new DBOpenHelper($context);
		SQLiteDatabase sqLiteDatabase = openHelper.getWritableDatabase();
		String[] args = {goodId+"", skuId+"", count+""};
		Cursor cursor = NBSSQLiteInstrumentation.rawQuery(sqLiteDatabase, "select * from invalid_good where invalid_Id = ? and invalid_SkuId = ? and invalid_count = ?", args);
		// moveToFirst is true when at least one row matches all three values, count included.
		boolean result = cursor.moveToFirst();
		cursor.close();
		openHelper.close();
		return result;
	}
	
	/**
	 * Maps each invalid_good row to a ShopCartInvalidProductList, with the same column names
	 * saveInvalidProduct writes. The result is empty, not null, on an empty table.
	 */
	public static ArrayList<ShopCartInvalidProductList> getInvalidProducts(Context $context) throws Exception{
		ArrayList<ShopCartInvalidProductList> arr = new ArrayList<ShopCartInvalidProductList>();
		DBOpenHelper openHelper = new DBOpenHelper($context);
		SQLiteDatabase sqLiteDatabase = openHelper.getWritableDatabase();
		
		String sql = "select * from invalid_good";
		Cursor cursor = NBSSQLiteInstrumentation.rawQuery(sqLiteDatabase, sql, null);
		ShopCartInvalidProductList goods = null;
		while (cursor.moveToNext()) {
			goods = new ShopCartInvalidProductList();
			goods.invalidGoodsId = cursor.getInt(cursor.getColumnIndex("invalid_Id"));			
			goods.invalidGoodsSkuId = cursor.getInt(cursor.getColumnIndex("invalid_SkuId"));
			goods.invalidGoodsName = cursor.getString(cursor.getColumnIndex("invalid_name"));
			goods.invalidGoodsCount = cursor.getInt(cursor.getColumnIndex("invalid_count"));
			goods.invalidGoodsPhotoUrl = cursor.getString(cursor.getColumnIndex("invalid_photo_url"));
			goods.invalidReason = cursor.getString(cursor.getColumnIndex("invalid_reason"));
			goods.catalogId = cursor.getInt(cursor.getColumnIndex("invalid_cataglog_id"));			
			goods.catalogName = cursor.getString(cursor.getColumnIndex("invalid_cataglog_name"));		
			arr.add(goods);
		}
		cursor.close();
		openHelper.close();
		return arr;
	}
	
	/**
	 * Empties invalid_good and returns how many rows were removed.
	 */
	public static int clearInvalidProducts(Context context) throws Exception{
    	DBOpenHelper openHelper = new DBOpenHelper(context);
		SQLiteDatabase sqLiteDatabase = openHelper.getWritableDatabase();		
		int num = NBSSQLiteInstrumentation.delete(sqLiteDatabase, "invalid_good", null, null);
		openHelper.close();			
		return num;
    }

	//Live-------------------------------------------------------------------------------------------------------
    public static long insertLive(Context context, int liveId, String liveName, String liveH5ActivityUrl, long remindTime) throws Exception{
    	DBOpenHelper openHelper = new DBOpenHelper(context);
		SQLiteDatabase sqLiteDatabase = openHelper.getWritableDatabase();
		
		ContentValues values=new ContentValues();
		values.put("live_Id",liveId);
		values.put("live_RemindTime",remindTime);
		values.put("live_name",liveName);
		values.put("live_activity_url",liveH5ActivityUrl);
		long id = NBSSQLiteInstrumentation.insert(sqLiteDatabase, "live", "not_null", values);				
		openHelper.close();
		
		return id;
    }
	
	/**
	 * SQLite column names ignore case, so "live_id" here refers to the live_Id column written by
	 * insertLive. Returns the number of deleted rows.
	 */
	public static int deleteLive(Context context, int liveId) throws Exception{
		DBOpenHelper openHelper = new DBOpenHelper(context);
		SQLiteDatabase sqLiteDatabase = openHelper.getWritableDatabase();		
		String[] args = {"" + liveId};		
		int num = NBSSQLiteInstrumentation.delete(sqLiteDatabase, "live", "live_id = ? ", args);				
		openHelper.close();			
		return num;
	}
	
	/**
	 * Returns true when a row with this live id exists, since moveToFirst fails only on an empty
	 * result.
	 */
	public static boolean hasLive(Context context, int liveId) throws Exception{
		DBOpenHelper openHelper = new DBOpenHelper(context);
		SQLiteDatabase sqLiteDatabase = openHelper.getWritableDatabase();
		String sql = "select * from live where live_Id = ?";
		String[] args = {"" + liveId};		
		
		Cursor cursor = NBSSQLiteInstrumentation.rawQuery(sqLiteDatabase, sql, args);
		Boolean result = cursor.moveToFirst();
		cursor.close();
		openHelper.close();
		
		return result;
	}
	
	/**
	 * Builds one AlarmLive per row of the live table, and gives an empty list when there are none.
	 */
	public static ArrayList<AlarmLive> getAlarmLives(Context context) throws Exception{
		ArrayList<AlarmLive> arr = new ArrayList<AlarmLive>();
		DBOpenHelper openHelper = new DBOpenHelper(context);
		SQLiteDatabase sqLiteDatabase = openHelper.getWritableDatabase();
		
		// All stored live reminders, expired ones too: the boot receiver deletes those.
		String sql = "select * from live";
		Cursor cursor = NBSSQLiteInstrumentation.rawQuery(sqLiteDatabase, sql, null);
		
		AlarmLive alarm;
		while (cursor.moveToNext()) {
			alarm = new AlarmLive();			
			alarm.liveId = cursor.getInt(cursor.getColumnIndex("live_Id"));			
			alarm.remindTime = cursor.getLong(cursor.getColumnIndex("live_RemindTime"));
			alarm.liveName = cursor.getString(cursor.getColumnIndex("live_name"));
			alarm.liveH5ActivityUrl = cursor.getString(cursor.getColumnIndex("live_activity_url"));
			arr.add(alarm);
		}
		
		cursor.close();
		openHelper.close();
		
		return arr;
	}
	
    /**
     * Removes every live reminder set for exactly this time, whichever live it belongs to, and
     * returns the count removed.
     */
    public static int deleteAlarmLive(Context context,long remindTime) throws Exception{
    	DBOpenHelper openHelper = new DBOpenHelper(context);
		SQLiteDatabase sqLiteDatabase = openHelper.getWritableDatabase();		
		String[] args = {"" + remindTime};		
		int num = NBSSQLiteInstrumentation.delete(sqLiteDatabase, "live", "live_RemindTime = ? ", args);
		openHelper.close();			
		return num;
    }
}
