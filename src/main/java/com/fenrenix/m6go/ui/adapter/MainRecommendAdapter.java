/*
 * Shows one image per navigation entry in a RecyclerView and turns an entry's type code into a
 * screen to open. setNavigations replaces the adapter's copy of the entries and refreshes every
 * row. onCreateViewHolder inflates and scales a row. onBindViewHolder loads the entry's image and
 * attaches a click listener built with this adapter, the position and the entry. navigate is
 * public and picks the target activity by dataType, passing dataValue, listId and listType as
 * extras where each case needs them.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.Main.Navigations;
import com.fenrenix.m6go.ui.activity.FastGoodsListActivity;
import com.fenrenix.m6go.ui.activity.FlashShopActivity;
import com.fenrenix.m6go.ui.activity.GoodsDetailsActivity;
import com.fenrenix.m6go.ui.activity.Html5Activity;
import com.fenrenix.m6go.ui.activity.MobileEnjoyActivity;
import com.fenrenix.m6go.ui.activity.SaleProductListActivity;
import com.fenrenix.m6go.ui.activity.SnappingActivity;
import com.fenrenix.m6go.ui.util.LogUtil;
import com.fenrenix.m6go.ui.util.ViewScaleUtil;

import java.util.ArrayList;

public class MainRecommendAdapter extends RecyclerView.Adapter<NavigationViewHolder>{
	Context context;
	private ArrayList<Navigations> navigations = new ArrayList<Navigations>();

	public MainRecommendAdapter(Context context) {
		super();
		this.context = context;
	}
	
	public void setNavigations(ArrayList<Navigations> list) {
		navigations.clear();
		navigations.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public NavigationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View convertView = LayoutInflater.from(context).inflate(R.layout.item_main_recommend, parent , false);
		
		// Scaling happens once per created holder, and rebinding a recycled holder does not scale
		// it again.
		ViewScaleUtil.scaleView(convertView, M6go.screenWidthScale);
		
		return new NavigationViewHolder(this, convertView);
	}
	
	@Override
	public int getItemCount() {
		return this.navigations.size();
	}

	@Override
	public void onBindViewHolder(NavigationViewHolder viewHolder, final int position) {
		final Navigations navigation = navigations.get(position);
		
		// The entry's image address string is parsed into a Uri and handed to the view to load.
		viewHolder.navigationImage.setImageURI(Uri.parse(navigation.imgesUrl));
		viewHolder.navigationImage.setOnClickListener(new NavigationClickListener(this, position, navigation));
	}
	
	//点击事件将某事件分发到另一Activity
	public void navigate(int dataType, String dataValue, int listId, int listType) {
		Intent intent = null;
		LogUtil.log("GoToActivity", "dataType " + dataType + " dataValue " + dataValue);
		// Codes 1 to 7 each open one activity. Any other code only logs and opens nothing. Only
		// code 2 reads listId and listType.
		switch(dataType) {
			case 1:
				intent = new Intent(context, GoodsDetailsActivity.class);
				intent.putExtra("from", "MainActivity");
				// dataValue must be a decimal integer here and for code 5. For example "42" opens
				// the goods detail with goodsId 42, while a non-numeric value makes parseInt throw
				// NumberFormatException before any activity starts.
				intent.putExtra("goodsId", Integer.parseInt(dataValue));
				context.startActivity(intent);
				break;
			case 2:
				intent = new Intent(context, FastGoodsListActivity.class);
				intent.putExtra("FALSH_GOODS_LIST_TYPE", listType);
				intent.putExtra("FAST_GOODS_MODEL_TYPE", 1);
				intent.putExtra("FAST_GOODS_LIST_ID", listId);
				intent.putExtra("FAST_GOODS_LIST_TITLE", "精选好货");
				context.startActivity(intent);
				break;
			case 3:
				intent = new Intent(context, Html5Activity.class);
				// For code 3, dataValue is passed through unchanged as the page address.
				intent.putExtra("HTML5_URL", dataValue);
				context.startActivity(intent);
				break;
			case 4:
				intent = new Intent(context, FlashShopActivity.class);
				intent.putExtra("FLASH_SHOP_TYPE", 1);
				intent.putExtra("FLASH_SHOP_TITLE", "掌中秒");
				context.startActivity(intent);
				break;
			case 5:
				intent = new Intent(context, SaleProductListActivity.class);
				intent.putExtra("saleId", Integer.parseInt(dataValue));
				context.startActivity(intent);
				break;
			case 6:
				intent = new Intent(context, MobileEnjoyActivity.class);
				// For code 6, dataValue is used as the screen title rather than as an id.
				intent.putExtra("MOBILE_ENJOY_TITLE", dataValue);
				context.startActivity(intent);
				break;
            case 7:
                intent = new Intent(context, SnappingActivity.class);
                context.startActivity(intent);
                break;
			default:
				break;
		}
	}
}
