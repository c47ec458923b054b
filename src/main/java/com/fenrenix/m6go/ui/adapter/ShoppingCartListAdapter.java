/*
 * Binds the shopping cart list, drawing each GoodsDetail row either as a single product or as a
 * package with its member items listed beneath it, depending on IsGroup. The plus and minus
 * buttons go through updateData, which saves the new count to the local database and then tells
 * the owning screen through the shared Handler (UPDATE_BYBTN) and a broadcast. Tapping the count
 * itself sends UPDATE with the item and its position. Edit state decides whether delete icons are
 * shown, and each icon carries its row position for the caller's delete listener. refreshFavorTips
 * posts the whole cart to a server check, shows a dialog for each abnormal item it finds in the
 * local store, and puts the returned promotion text in the tips view.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.db4o.ObjectSet;
import com.db4o.query.Constraint;
import com.db4o.query.Query;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.library.koushikdutta.async.future.FutureCallback;
import com.library.koushikdutta.ion.Ion;
import com.library.library_m6go.util.MD5Util;
import com.library.library_m6go.util.PreferencesUtil;
import com.library.library_m6go.util.StringUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.dao.Db;
import com.fenrenix.m6go.entity.AbnormalProductList;
import com.fenrenix.m6go.entity.CheckShoppingCart;
import com.fenrenix.m6go.entity.GoodsDetail;
import com.fenrenix.m6go.entity.GroupGoodDetail;
import com.fenrenix.m6go.entity.ShoppingCart;
import com.fenrenix.m6go.ui.activity.GoodDetailsActivity;
import com.fenrenix.m6go.ui.util.ImageDownLoad;
import com.fenrenix.m6go.ui.util.RelayoutViewTool;
import com.fenrenix.m6go.ui.util.UiHelper;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCartListAdapter extends BaseAdapter
{
	/**
	 * Handler message code sent by updateData once a plus/minus change has been saved; the message
	 * carries no object or arguments.
	 */
	public static final int UPDATE_BYBTN    = 1000;
	/**
	 * Handler message code sent when a count field is tapped; obj is the row's GoodsDetail and
	 * arg1 is its list position.
	 */
	public static final int UPDATE          = 2000;

	private Context               context;
	private View.OnClickListener  deleteClickListener;
	/**
	 * Rows shown by the adapter. resetData refills this list from the caller's list rather than
	 * keeping the caller's list itself.
	 */
	private List<GoodsDetail>     list         = new ArrayList<GoodsDetail>();
	private boolean               isEditState  = false;
	private TextView              money_num_text, shopping_favor_tips;
	/**
	 * Holds the member container of the package row bound most recently; each package bind
	 * overwrites it.
	 */
	private LinearLayout          goods_type2_every;
	/**
	 * Receives UPDATE and UPDATE_BYBTN messages. sendMessage queues them on the handler's thread,
	 * so the screen reacts after the click handler has returned.
	 */
	private Handler               handler;

	/**
	 * Replaces all rows and redraws. result must not be null, or addAll throws; an empty list
	 * empties the cart view.
	 */
	public void resetData(List<GoodsDetail> result)
	{
		list.clear();
		list.addAll(result);
		notifyDataSetChanged();
	}

	/**
	 * deleteClickListener is attached to the delete icons in edit state. handler must be non-null
	 * before any count tap or quantity change, because those paths call sendMessage on it.
	 */
	public ShoppingCartListAdapter(Context context, View.OnClickListener deleteClickListener, TextView money_num, TextView tips, Handler handler)
	{
		this.context = context;
		this.deleteClickListener = deleteClickListener;
		money_num_text = money_num;
		shopping_favor_tips = tips;
		this.handler = handler;
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position doubles as the id, so an id names a different item after resetData reorders
		// the rows.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent)
	{
		// Views are inflated and scaled to the screen width only when they are new. Recycled rows
		// keep their scaled layout and are rebound below.
		if (view == null)
		{
			view = LayoutInflater.from(context).inflate(R.layout.item_shopping_cart, parent, false);

			RelayoutViewTool.relayoutViewWithScale(view, M6go.screenWidthScale);
		}

		RelativeLayout good_type1 = (RelativeLayout) view.findViewById(R.id.good_type1);
		RelativeLayout good_type2 = (RelativeLayout) view.findViewById(R.id.good_type2);
		final GoodsDetail gd = list.get(position);
		// The row tag is the item itself, so code that handles the list view can get the
		// GoodsDetail back from a clicked row.
		view.setTag(gd);
		int IsGroup = gd.IsGroup;
		// IsGroup 0 binds the single-product layout and 1 binds the package layout. Any other
		// value returns a recycled view unchanged, still showing whatever it was last bound to.
		if (IsGroup == 0)// 普通商品
		{
			good_type1.setVisibility(View.VISIBLE);
			good_type2.setVisibility(View.GONE);
			ImageView del_goods_img = (ImageView) view.findViewById(R.id.del_goods_img);
			ImageView goods_img = (ImageView) view.findViewById(R.id.goods_img);
			LinearLayout layout = (LinearLayout) view.findViewById(R.id.goods_num_layout);
			// 商品图片点击事件
			goods_img.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The image and the name both open the detail screen, passing the stock-detail
					// id and the goods id as strings.
					Intent intent = new Intent(context, GoodDetailsActivity.class);
					intent.putExtra("from", "ShoppingCartActivity");
					intent.putExtra("GoodsStockDetailId", gd.GoodsStockDetailId + "");
					intent.putExtra("GoodsId", gd.GoodsId + "");
					context.startActivity(intent);
				}
			});
			// Only the first large photo is shown; LargePhotos must hold at least one entry, or
			// get(0) throws.
			ImageDownLoad.downLoadImage(goods_img, gd.LargePhotos.get(0), R.drawable.d_goods, 150);
			TextView nameText = (TextView) view.findViewById(R.id.goods_name_text);
			// 商品名称点击事件
			nameText.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(context, GoodDetailsActivity.class);
					intent.putExtra("from", "ShoppingCartActivity");
					intent.putExtra("GoodsStockDetailId", gd.GoodsStockDetailId + "");
					intent.putExtra("GoodsId", gd.GoodsId + "");
					context.startActivity(intent);
				}
			});

			final TextView num_input = (TextView) view.findViewById(R.id.num_input);
			// gd.num is the stored quantity. The minus and plus handlers read their starting value
			// back from this text, not from gd.num.
			num_input.setText(gd.num + "");
			num_input.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// A new Message is built for each tap. The handler's owner receives the item
					// and its position and does the count editing itself.
					Message msg = new Message();
					msg.what = UPDATE;
					msg.obj = gd;
					msg.arg1 = position;
					handler.sendMessage(msg);
				}
			});
			TextView goods_num_price = (TextView) view.findViewById(R.id.goods_num_price);
			ImageView num_minus = (ImageView) view.findViewById(R.id.num_minus);
			ImageView num_plus = (ImageView) view.findViewById(R.id.num_plus);
			// Tagging the button with the item lets updateData get it back from v.getTag().
			num_minus.setTag(gd);
			num_minus.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The count is read from the text field, so it includes earlier taps even
					// before the list is rebound. parseInt throws if the text is not a number.
					int num = Integer.parseInt(num_input.getText().toString().trim());
					if (num > 1)// 大于1时才能减1
					{
						num--;
					}
					// The save is skipped only when the count was 1 and stays 1. Example: with
					// stored 3 and text 3, num becomes 2, so the text and the database are
					// updated; with stored 1 and text 1, num stays 1 and nothing happens. The
					// count therefore never drops below 1.
					if (gd.num != 1 || num != gd.num) // 不为1或不等于原数时
					{
						// 添加购物车里（更新）
						num_input.setText(num + "");
						updateData(v.getTag(), num, IsGroup);
					}
				}
			});
			num_plus.setTag(gd);
			num_plus.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					int num = Integer.parseInt(num_input.getText().toString().trim());
					// No upper limit is checked here; each tap adds one and saves at once.
					num++;
					// 添加购物车里（更新）
					num_input.setText(num + "");
					updateData(v.getTag(), num, IsGroup);
				}
			});
			// The delete icon appears only in edit state. Its tag is the row position, so the
			// shared deleteClickListener can read which row was tapped.
			if (isEditState)
			{
				del_goods_img.setOnClickListener(deleteClickListener);// 删除事件
				del_goods_img.setVisibility(View.VISIBLE);
				del_goods_img.setTag(position);
			}
			else
			{
				del_goods_img.setVisibility(View.GONE);
			}
			// 是否可购买
			if (gd.CanBuyType == 0)
			{
				// CanBuyType 0 shows the plain name in black. 1 and 2 append an off-sale or
				// out-of-stock marker in the item_content_select colour. Any other value leaves
				// the name text and colour from the recycled view.
				nameText.setText(gd.GoodsName);
				nameText.setTextColor(context.getResources().getColor(R.color.black));
			}
			else if (gd.CanBuyType == 1)
			{
				nameText.setText(gd.GoodsName + "(" + "下架" + ")");
				nameText.setTextColor(context.getResources().getColor(R.color.item_content_select));
			}
			else if (gd.CanBuyType == 2)
			{
				nameText.setText(gd.GoodsName + "(" + "无货" + ")");
				nameText.setTextColor(context.getResources().getColor(R.color.item_content_select));
			}
			// This is the unit price with a yuan suffix; it is not multiplied by the count.
			goods_num_price.setText(gd.Price + "元");
		}
		else if (IsGroup == 1)// 套餐商品
		{
			// Package rows hide the single-product layout; the same view may have been used for
			// either kind before.
			good_type1.setVisibility(View.GONE);
			good_type2.setVisibility(View.VISIBLE);
			LinearLayout layout = (LinearLayout) view.findViewById(R.id.goods_num_layout2);
			ImageView del_goods_img2 = (ImageView) view.findViewById(R.id.del_goods_img2);
			if (isEditState)
			{
				del_goods_img2.setOnClickListener(deleteClickListener);// 删除事件
				del_goods_img2.setVisibility(View.VISIBLE);
				del_goods_img2.setTag(position);
			}
			else
			{
				del_goods_img2.setVisibility(View.GONE);
			}
			final TextView num_input2 = (TextView) view.findViewById(R.id.num_input2);
			num_input2.setText(gd.num + "");
			num_input2.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Message msg = new Message();
					msg.what = UPDATE;
					msg.obj = gd;
					msg.arg1 = position;
					handler.sendMessage(msg);
				}
			});
			ImageView num_minus2 = (ImageView) view.findViewById(R.id.num_minus2);
			ImageView num_plus2 = (ImageView) view.findViewById(R.id.num_plus2);
			num_minus2.setTag(gd);
			num_minus2.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The package count field follows the same rules as the single-product row: it
					// never goes below 1 and each change is saved through updateData.
					int num = Integer.parseInt(num_input2.getText().toString().trim());
					if (num > 1)// 大于1时才能减1
					{
						num--;
					}
					if (gd.num != 1 || num != gd.num) // 不为1或不等于原数时
					{
						// 添加购物车里（更新）
						num_input2.setText(num + "");
						updateData(v.getTag(), num, IsGroup);
					}
				}
			});
			num_plus2.setTag(gd);
			num_plus2.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					int num = Integer.parseInt(num_input2.getText().toString().trim());
					num++;
					// 添加购物车里（更新）
					num_input2.setText(num + "");
					updateData(v.getTag(), num, IsGroup);
				}
			});
			final TextView good_type2_name = (TextView) view.findViewById(R.id.good_type2_name);
			TextView goods_type2_price = (TextView) view.findViewById(R.id.goods_type2_price);
			// 是否可购买
			if (gd.CanBuyType == 0)
			{
				good_type2_name.setText(gd.GoodsName);
				good_type2_name.setTextColor(context.getResources().getColor(R.color.black));
			}
			else if (gd.CanBuyType == 1)
			{
				good_type2_name.setText(gd.GoodsName + "(" + "下架" + ")");
				good_type2_name.setTextColor(context.getResources().getColor(R.color.item_content_select));
			}
			else if (gd.CanBuyType == 2)
			{
				good_type2_name.setText(gd.GoodsName + "(" + "无货" + ")");
				good_type2_name.setTextColor(context.getResources().getColor(R.color.item_content_select));
			}
			// 套餐点击事件
			good_type2_name.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(context, GoodDetailsActivity.class);
					intent.putExtra("from", "ShoppingCartActivity");
					intent.putExtra("GoodsStockDetailId", gd.GoodsStockDetailId + "");
					intent.putExtra("GoodsId", gd.GoodsId + "");
					context.startActivity(intent);
				}
			});

			goods_type2_price.setText(gd.Price + "元");
			// 添加套餐详情
			goods_type2_every = (LinearLayout) view.findViewById(R.id.goods_type2_every);

			// This local list hides the adapter's row list for the rest of the package branch.
			List<GroupGoodDetail> list = gd.GroupGoodDetailList;
			if (list != null && list.size() > 0)
			{
				goods_type2_every.setVisibility(View.VISIBLE);

				// The old member views are cleared before new ones are added, because a recycled
				// row still holds the previous package's items.
				goods_type2_every.removeAllViews();
				for (int i = 0; i < list.size(); i++)
				{
					final GroupGoodDetail ggd = list.get(i);
					View view2 = View.inflate(context, R.layout.item_shopping_cart_package_item, null);
					RelayoutViewTool.relayoutViewWithScale(view2, M6go.screenWidthScale);
					goods_type2_every.addView(view2);
					ImageView imgView = (ImageView) view2.findViewById(R.id.goods_img2);
					imgView.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							Intent intent = new Intent(context, GoodDetailsActivity.class);
							intent.putExtra("from", "ShoppingCartActivity");
							// Tapping a member image opens the whole package's detail, using the
							// outer item's ids rather than the member's.
							intent.putExtra("GoodsStockDetailId", gd.GoodsStockDetailId + "");
							intent.putExtra("GoodsId", gd.GoodsId + "");
							context.startActivity(intent);
						}
					});

					TextView goods_name_text2 = (TextView) view2.findViewById(R.id.goods_name_text2);
					TextView goods_num_price2 = (TextView) view2.findViewById(R.id.goods_num_price2);
					TextView goods_num_num2 = (TextView) view2.findViewById(R.id.goods_num_num2);
					ImageDownLoad.downLoadImage(imgView, ggd.PhotoUrl, R.drawable.d_goods, 150);
					goods_name_text2.setText(ggd.DetailGoodName);
					goods_num_price2.setText(ggd.DetailPrice + "元");
					// Shows the member count times the package count. For example, two units per
					// package and three packages show as 2×3.
					goods_num_num2.setText(ggd.GoodCount + "×" + gd.num);
				}
			}
			else
			{
				// An empty or null member list hides the container, so a recycled row does not
				// show another package's members.
				goods_type2_every.setVisibility(View.GONE);
			}
		}
		return view;
	}

	/**
	 * Fills layout with one scaled member view per package entry, with the same content and click
	 * target as the member loop in getView. A null or empty list hides the layout after it has
	 * been cleared.
	 */
	private void setView(LinearLayout layout, List<GroupGoodDetail> list, final GoodsDetail gd)
	{
		layout.removeAllViews();
		if (list == null || list.size() == 0)
		{
			layout.setVisibility(View.GONE);
			return;
		}
		layout.setVisibility(View.VISIBLE);

		for (int i = 0; i < list.size(); i++)
		{
			final GroupGoodDetail ggd = list.get(i);
			View view = View.inflate(context, R.layout.item_shopping_cart_package_item, null);
			RelayoutViewTool.relayoutViewWithScale(view, M6go.screenWidthScale);
			layout.addView(view);
			ImageView imgView = (ImageView) view.findViewById(R.id.goods_img2);
			imgView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(context, GoodDetailsActivity.class);
					intent.putExtra("from", "ShoppingCartActivity");
					intent.putExtra("GoodsStockDetailId", gd.GoodsStockDetailId + "");
					intent.putExtra("GoodsId", gd.GoodsId + "");
					context.startActivity(intent);
				}
			});

			TextView goods_name_text2 = (TextView) view.findViewById(R.id.goods_name_text2);
			TextView goods_num_price2 = (TextView) view.findViewById(R.id.goods_num_price2);
			TextView goods_num_num2 = (TextView) view.findViewById(R.id.goods_num_num2);
			ImageDownLoad.downLoadImage(imgView, ggd.PhotoUrl, R.drawable.d_goods, 150);
			goods_name_text2.setText(ggd.DetailGoodName);
			goods_num_price2.setText(ggd.DetailPrice + "元");
			goods_num_num2.setText(ggd.GoodCount + "×" + gd.num);
		}
	}

	public boolean isEditState()
	{
		return isEditState;
	}

	/**
	 * Does not redraw by itself; call notifyDataSetChanged afterwards so the delete icons appear
	 * or disappear.
	 */
	public void setEditState(boolean editState)
	{
		this.isEditState = editState;
	}

	/**
	 * 更新商品数量并保存，通知界面刷新
	 */
	public void updateData(Object obj, int count, int isGroup)
	{
		// obj must be a GoodsDetail, or the cast throws. The count is written to the object held
		// in list, so the row shows the new count on the next redraw even without a reload.
		GoodsDetail gd = (GoodsDetail) obj;
		gd.num = count;
		// 更新
		Db.update(gd);

		// The screen is told only after the database write, so any reload it does sees the new
		// count.
		Message msg = new Message();
		msg.what = UPDATE_BYBTN;
		handler.sendMessage(msg);

		// A broadcast with action send_broadcast and new_shop_cart set to true announces the cart
		// change to any registered receiver.
		Intent mIntent = new Intent("send_broadcast");
		mIntent.putExtra("new_shop_cart", true);
		context.sendBroadcast(mIntent);
	}

	/**
	 * Sends each row's goods id, group flag, count, stock-detail id and price to the server's cart
	 * check. The answer is applied later, in the asynchronous callback.
	 */
	private void refreshFavorTips()
	{
		JsonObject jo = new JsonObject();
		JsonArray product = new JsonArray();

		for (GoodsDetail gd : list)
		{
			JsonObject jot = new JsonObject();
			jot.addProperty("GoodsId", gd.GoodsId);
			jot.addProperty("IsGroup", gd.IsGroup);
			jot.addProperty("GoodsCount", gd.num);
			jot.addProperty("GoodsStockDetailId", gd.GoodsStockDetailId);
			jot.addProperty("Price", gd.Price);

			product.add(jot);
		}
		jo.add("product", product);

		// The sign header is the MD5 of this JSON text followed by the stored interfacetoken
		// preference, and the same jo is sent as the body.
		String sign = jo.toString() + PreferencesUtil.getPreferences("interfacetoken", "");
		
		Ion.with(context, "https://api.store.example/AndroidApi/Order/CheckShoppingCart.do").addHeader("mobileSN", M6go.deviceId).addHeader("version", M6go.appVersionName).addHeader("User-Agent", M6go.userAgent)
				.addHeader("setupChannel ", "m6go_anzhuo").addHeader("sign", MD5Util.getMD5String(sign)).setJsonObjectBody(jo).asJsonObject().setCallback(new FutureCallback<JsonObject>()
		{
			@Override
			public void onCompleted(Exception e, JsonObject result)
			{
				System.out.println("result:" + result);

				// A null result, as when the request fails, or any code other than "200" leaves
				// the tips view and the dialogs untouched.
				if (result != null && result.get("code").getAsString().equals("200"))
				{
					Gson gson = new Gson();
					JsonElement je = result.get("msg");

					CheckShoppingCart csc = gson.fromJson(je, CheckShoppingCart.class);

					String str = csc.returnCashValue_Text + csc.cutValue_Text;

					System.out.println("数量为：：：：" + csc.AbnormalProductList.size());
					
					if(csc.AbnormalProductList.size()>0)
					{
						for(AbnormalProductList ap : csc.AbnormalProductList)
						{
							// Each abnormal item is looked up in the local store by matching both
							// its stock-detail id and its goods id.
							Query q = Db.getQuery(ShoppingCart.class);
							Constraint con = q.descend("GoodsStockDetailId").constrain(ap.GoodsStockDetailId);
							q.descend("GoodsId").constrain(ap.AbnormalGoodsId).and(con);
							
							ObjectSet os = q.execute();
							
							while (os.hasNext())
							{
								GoodsDetail g = (GoodsDetail) os.next();
								// CanBuyType 1 and 2 each raise a system dialog naming the product
								// as off sale or out of stock. One dialog is raised for each
								// matching stored entry.
								if(ap.CanBuyType == 1)
								{
									String msg = g.GoodsName + "已下架";
									
									UiHelper.showSystemDialog(context, msg);
								}
								else if(ap.CanBuyType == 2)
								{
									String msg = g.GoodsName + "现无货";
									
									UiHelper.showSystemDialog(context, msg);
								}
							}
						}
					}
					// The tips view is shown only when the combined return-cash and cut text is
					// non-empty; otherwise it is hidden.
					if (!StringUtil.isEmpty(str))
					{
						shopping_favor_tips.setVisibility(View.VISIBLE);
						shopping_favor_tips.setText(str);
					}
					else
					{
						shopping_favor_tips.setVisibility(View.GONE);
					}
				}
			}
		});
	}
}
