/*
 * Binds the shopping cart list. Rows with IsGroup 0 are drawn as single items and rows with
 * IsGroup 1 as bundles that list their component goods, each showing name, status badge, count and
 * line price. While binding, getView looks up the matching ShoppingCart record in the local db4o
 * store and attaches it as the tag of the row and of its plus and minus buttons. Those buttons
 * hand the tag to updateData, which writes the new count back, posts UPDATE_BYBTN to the owner's
 * Handler and sends the "send_broadcast" intent. Tapping the count posts UPDATE instead, and in
 * edit state the delete icons carry the row position for the supplied listener.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.db4o.ObjectSet;
import com.db4o.query.Query;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.dao.Db;
import com.fenrenix.m6go.entity.CheckShoppingCart;
import com.fenrenix.m6go.entity.GoodsDetail;
import com.fenrenix.m6go.entity.GroupGoodDetail;
import com.fenrenix.m6go.entity.GroupGoodDetailList;
import com.fenrenix.m6go.entity.ProductList;
import com.fenrenix.m6go.entity.ShoppingCart;
import com.fenrenix.m6go.ui.activity.GoodDetailsActivity;
import com.fenrenix.m6go.ui.util.ImageDownLoad;
import com.fenrenix.m6go.ui.util.RelayoutViewTool;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ShoppingCartList2Adapter extends BaseAdapter {

	/**
	 * Message code that updateData posts after a count has been written to the database; the
	 * message carries no payload.
	 */
	public static final int UPDATE_BYBTN = 1000;
	/**
	 * Message code posted when the count text is tapped, with obj set to the row's ProductList and
	 * arg1 to its position.
	 */
	public static final int UPDATE = 2000;

	private static final String TAG = "ShoppingCartList2Adapter";
	// 正常状态
	private static final int BUY_TYPE_OK = 0;
	// 下架状态
	private static final int BUY_TYPE_UNDERCARRIAGE = 1;
	// 不可用状态
	private static final int BUY_TYPE_UNAVAILABLE = 2;
	// 售罄
	private static final int BUY_TYPE_SOLD_OUT = 3;

	/**
	 * Compared with isShowLimitBuySingle; only this value enables the per-purchase limit check and
	 * the limit label.
	 */
	private static final int SHOW_LIMIT_BUY_SINGLE = 1;

	// 商品类型：抢购
	private static final int GOODS_SERVICE_TYPE_TIME_LIMITED = 3;
	// 兑换
	private static final int GOODS_SERVICE_TYPE_EXCHANGE = 4;

	/**
	 * Adapter rows; replaced as a whole by resetData, and read by getView, getCount and getItem.
	 */
	private List<ProductList> list = new ArrayList<ProductList>();

	private Context context;

	private View.OnClickListener deleteClickListener;

	/**
	 * Read only in getView, so a change shows only when rows are rebound.
	 */
	private boolean isEditState = false;

	private TextView money_num_text;

	private TextView shopping_favor_tips;

	/**
	 * Receives the UPDATE and UPDATE_BYBTN messages built in this adapter.
	 */
	private Handler handler;

	// 套装的list

	private LinearLayout goods_type2_every;

	/**
	 * The Handler is stored as given; the count-tap listeners and updateData call sendMessage on
	 * it.
	 */
	public ShoppingCartList2Adapter(Context _context,
			View.OnClickListener _deleteClickListener,
			TextView _money_num_text, TextView _shopping_favor_tips,
			Handler handler) {
		this.context = _context;
		this.deleteClickListener = _deleteClickListener;
		this.money_num_text = _money_num_text;
		this.shopping_favor_tips = _shopping_favor_tips;
		this.handler = handler;
	}

	/**
	 * Replaces all rows with result.productList and redraws; a null productList makes addAll throw
	 * NullPointerException before the list is redrawn, leaving it empty.
	 */
	public void resetData(CheckShoppingCart result) {
		list.clear();
		list.addAll(result.productList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * Ids are positions, so they are not stable across resetData.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Recycled views skip inflation and scaling, so every child set below must be reset on
		// each call or it keeps the previous row's state.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_shopping_cart, parent, false);
			RelayoutViewTool.relayoutViewWithScale(convertView,
					M6go.screenWidthScale);
		}
		RelativeLayout good_type1 = (RelativeLayout) convertView
				.findViewById(R.id.good_type1);
		RelativeLayout good_type2 = (RelativeLayout) convertView
				.findViewById(R.id.good_type2);
		final ProductList pl = this.list.get(position);
		Log.i(TAG, pl.toString());

		// Finds the stored cart record for this row by goods id, stock detail id and a source
		// flag. For example, serviceGoodsSourceType 3 queries with GoodsSourceType 1, while 4
		// (exchange) queries with 0.
		Query q = Db.getQuery(ShoppingCart.class);
		// 判断抢购商品
		int temGoodSourceType = 0;
		if (pl.serviceGoodsSourceType == GOODS_SERVICE_TYPE_TIME_LIMITED) {
			temGoodSourceType = 1;
		}
		q.descend("GoodsId").constrain(pl.GoodsId)
				.and(q.descend("GoodsStockDetailId").constrain(pl.GoodsStockDetailId)).and(q.descend("GoodsSourceType").constrain(temGoodSourceType));
		ObjectSet os = q.execute();
		ShoppingCart sc = null;
		// Only the first match is used; with no match sc stays null, and the plus and minus
		// buttons then change only the displayed number, because updateData returns at once on a
		// null tag.
		if (os.hasNext()) {
			sc = (ShoppingCart) os.next();
		}
		// 设置 tag
		convertView.setTag(sc);
		final int IsGroup = this.list.get(position).IsGroup;

		// 0代表单品 1代表套餐
		if (IsGroup == 0) {
			// Single item layout: the bundle part of the shared row layout is hidden.
			good_type1.setVisibility(View.VISIBLE);
			good_type2.setVisibility(View.GONE);

			final ImageView del_goods_img = (ImageView) convertView
					.findViewById(R.id.del_goods_img);
			ImageView goods_img = (ImageView) convertView
					.findViewById(R.id.goods_img);
			final ImageView goods_tag = (ImageView) convertView
					.findViewById(R.id.goods_tag);
			final LinearLayout layout = (LinearLayout) convertView
					.findViewById(R.id.goods_num_layout);
			goods_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 抢购商品为1，其他为0用判断，商品类型是否是抢购
					int goodsSourceType = 0;
					// Maps the service type to the detail screen flag: 3 gives 1, and 1, 2 or any
					// other value gives 0.
					if (pl.serviceGoodsSourceType == 1 || pl.serviceGoodsSourceType == 2) {
						goodsSourceType = 0;
					}else if (pl.serviceGoodsSourceType == GOODS_SERVICE_TYPE_TIME_LIMITED){
						goodsSourceType = 1;
					}
					Intent intent = new Intent(context,
							GoodDetailsActivity.class);
					intent.putExtra("from", "ShoppingCartActivity");
					intent.putExtra("GoodsStockDetailId", pl.GoodsStockDetailId);
					intent.putExtra("GoodsId", pl.GoodsId);
					intent.putExtra("goodsSourceType",goodsSourceType);
					System.out.println("goodsSourceType------------------>"+goodsSourceType);
					context.startActivity(intent);
				}
			});
			// Loads the default photo into the image, with d_goods as the placeholder; 150 is
			// passed through to ImageDownLoad unchanged.
			ImageDownLoad.downLoadImage(goods_img, pl.DefaultPhotoUrl,
					R.drawable.d_goods, 150);
			final TextView nameText = (TextView) convertView
					.findViewById(R.id.goods_name_text);
			nameText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 抢购商品为1，其他为0用判断，商品类型是否是抢购
					int goodsSourceType = 0;
					if (pl.serviceGoodsSourceType == 1 || pl.serviceGoodsSourceType == 2) {
						goodsSourceType = 0;
					}else if (pl.serviceGoodsSourceType == GOODS_SERVICE_TYPE_TIME_LIMITED){
						goodsSourceType = 1;
					}
					Intent intent = new Intent(context,
							GoodDetailsActivity.class);
					intent.putExtra("from", "ShoppingCartActivity");
					intent.putExtra("GoodsStockDetailId", pl.GoodsStockDetailId);
					intent.putExtra("GoodsId", pl.GoodsId);
					intent.putExtra("goodsSourceType", goodsSourceType);
					System.out.println("goodsSourceType------------------>"+goodsSourceType);
					context.startActivity(intent);
				}
			});
			// 设置商品数量
			final TextView num_input = (TextView) convertView
					.findViewById(R.id.num_input);
			// The count shown comes from ProductGoodsCount, and the minus and plus handlers below
			// read their starting value back from this text, not from the bound data.
			num_input.setText(new StringBuilder(String
					.valueOf(pl.ProductGoodsCount)).toString());
			num_input.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The count text is not edited here; the Handler receives the row and position
					// to handle the change.
					Message msg = new Message();
					msg.what = UPDATE;
					msg.obj = pl;
					msg.arg1 = position;
					handler.sendMessage(msg);
				}
			});

			final TextView goods_num_price = (TextView) convertView
					.findViewById(R.id.goods_num_price);
			// 加减号
			final ImageView num_minus = (ImageView) convertView
					.findViewById(R.id.num_minus);
			final ImageView num_plus = (ImageView) convertView
					.findViewById(R.id.num_plus);
			// Carries the looked-up cart record (possibly null) so the click handler can pass it
			// to updateData.
			num_minus.setTag(sc);// 为减号设置tag
			num_minus.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int num = Integer.parseInt(num_input.getText().toString()
							.trim());
					// Never goes below 1. Example: text "3" gives 2 and is saved; text "1" stays
					// 1.
					if (num > 1) {
						num--;
					}
					// Skips the save only when the bound count is 1 and the result is 1. If the
					// bound count is 3 but the text already shows 1, the result 1 is still written
					// and saved again.
					if (pl.ProductGoodsCount == 1
							&& num == pl.ProductGoodsCount) {

					} else {
						num_input.setText(new StringBuilder(String
								.valueOf(num)).toString());
						updateData(v.getTag(), num, IsGroup);
					}
				}
			});
			num_plus.setTag(sc);// 为加号设置tag
			num_plus.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int num = Integer.parseInt(num_input.getText().toString()
							.trim());
					// The limit check applies only to time-limited goods (type 3) with the limit
					// flag set. Example: limitBuySingle 2 and text "2" gives 3, which is over the
					// limit, so a toast is shown and nothing changes.
					num++;
					// 判断抢购商品是否限购
					if (pl.serviceGoodsSourceType == GOODS_SERVICE_TYPE_TIME_LIMITED && pl.isShowLimitBuySingle == SHOW_LIMIT_BUY_SINGLE &&
							pl.limitBuySingle < num) {
						Toast.makeText(context,	"您选择的商品超出了限购数量", Toast.LENGTH_SHORT).show();
					} else {
						num_input.setText(new StringBuilder(String
								.valueOf(num)).toString());
						updateData(v.getTag(), num, IsGroup);
					}
				}
			});

			// In edit state the delete icon's tag holds the row position as an Integer, so the
			// shared delete listener can tell which row was tapped.
			if (isEditState) {
				del_goods_img.setOnClickListener(deleteClickListener);
				del_goods_img.setVisibility(View.VISIBLE);
				del_goods_img.setTag(Integer.valueOf(position));
			} else {
				del_goods_img.setVisibility(View.GONE);
			}
			
			Log.i(TAG, "pl.ProductCanBuyType-->"+pl.ProductCanBuyType);
			// Limit label slot; setTimeLimitedData hides it first and shows it only for an
			// available time-limited item with the limit flag.
			TextView tvLimited = (TextView) convertView.findViewById(R.id.item_shopping_cart_source_type_count);
			// Each known status calls setTimeLimitedData for the name. The three unavailable
			// states then show a badge and recolour the name afterwards, so their colour overrides
			// any colour set inside that call.
			if (pl.ProductCanBuyType == BUY_TYPE_OK) {
				// 商品都可以买
				setTimeLimitedData(pl, nameText,tvLimited);
				goods_tag.setVisibility(View.GONE);
			} else if (pl.ProductCanBuyType == BUY_TYPE_UNDERCARRIAGE) {
				// 商品下架 无法购买
				goods_tag.setVisibility(View.VISIBLE);
				setTimeLimitedData(pl, nameText,tvLimited);
				goods_tag.setBackgroundResource(R.drawable.abnormaltype_1);
				nameText.setTextColor(context.getResources().getColor(
						R.color.item_content_select));
			} else if (pl.ProductCanBuyType == BUY_TYPE_UNAVAILABLE) {
				goods_tag.setVisibility(View.VISIBLE);
				setTimeLimitedData(pl, nameText,tvLimited);
				goods_tag.setBackgroundResource(R.drawable.abnormaltype_2);
				nameText.setTextColor(context.getResources().getColor(
						R.color.item_content_select));
			} else if (pl.ProductCanBuyType == BUY_TYPE_SOLD_OUT) {
				goods_tag.setVisibility(View.VISIBLE);
				setTimeLimitedData(pl, nameText, tvLimited);
				goods_tag.setBackgroundResource(R.drawable.ifsnapup_1);
				nameText.setTextColor(context.getResources().getColor(
						R.color.item_content_select));
			} else {
				// Unknown status: only the plain name is set, so the badge visibility and name
				// colour keep whatever the recycled view had.
				nameText.setText(pl.GoodsName);
			}
			// 显示每家的金额 浮点数 会出现问题
			BigDecimal b1 = new BigDecimal(Float.toString(pl.Price));
			BigDecimal b2 = new BigDecimal(Integer.toString(pl.ProductGoodsCount));
			goods_num_price.setText(new StringBuilder(String.valueOf(
					b1.multiply(b2).floatValue())).append("元").toString());
		} else if (IsGroup == 1) {
			// Bundle layout: the single item part is hidden and the bundle's own count, delete,
			// name and price views are used.
			good_type1.setVisibility(View.GONE);
			good_type2.setVisibility(View.VISIBLE);

			final LinearLayout layout = (LinearLayout) convertView
					.findViewById(R.id.goods_num_layout2);

			final ImageView del_goods_img2 = (ImageView) convertView
					.findViewById(R.id.del_goods_img2);
			// Same edit-state rule as the single item row: the tag holds the position for the
			// delete listener.
			if (isEditState) {
				del_goods_img2.setOnClickListener(deleteClickListener);
				del_goods_img2.setVisibility(View.VISIBLE);
				del_goods_img2.setTag(Integer.valueOf(position));
			} else {
				del_goods_img2.setVisibility(View.GONE);
			}
			// 设置商品数量
			final TextView num_input2 = (TextView) convertView
					.findViewById(R.id.num_input2);
			num_input2.setText(new StringBuilder(String
					.valueOf(pl.ProductGoodsCount)).toString());
			num_input2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Message msg = new Message();
					msg.what = UPDATE;
					msg.obj = pl;
					msg.arg1 = position;
					handler.sendMessage(msg);
				}
			});
			// 加减号
			ImageView num_minus2 = (ImageView) convertView
					.findViewById(R.id.num_minus2);
			ImageView num_plus2 = (ImageView) convertView
					.findViewById(R.id.num_plus2);
			// Same tag scheme as the single item buttons; the bundle count is saved through
			// updateData with IsGroup 1.
			num_minus2.setTag(sc);// 为减号设置tag
			num_minus2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int num = Integer.parseInt(num_input2.getText().toString()
							.trim());
					// Same floor of 1 and the same skip rule as the single item minus button.
					if (num > 1) {
						num--;
					}
					if (pl.ProductGoodsCount == 1
							&& num == pl.ProductGoodsCount) {

					} else {
						num_input2.setText(new StringBuilder(String.valueOf(num))
								.toString());
						updateData(v.getTag(), num, IsGroup);
					}
				}
			});
			num_plus2.setTag(sc);// 为加号设置tag
			num_plus2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Same limit check as the single item plus button.
					int num = Integer.parseInt(num_input2.getText().toString()
							.trim());
					num++;
					// 判断抢购商品是否限购
					if (pl.serviceGoodsSourceType == GOODS_SERVICE_TYPE_TIME_LIMITED && pl.isShowLimitBuySingle == SHOW_LIMIT_BUY_SINGLE &&
							pl.limitBuySingle < num) {
						Toast.makeText(context,
								"您选择的商品超出了限购数量", Toast.LENGTH_SHORT).show();
					} else {
						num_input2.setText(new StringBuilder(String.valueOf(num))
								.toString());
						updateData(v.getTag(), num, IsGroup);
					}
				}
			});
			
			final TextView good_type2_name = (TextView) convertView
					.findViewById(R.id.good_type2_name);
			TextView goods_type2_price = (TextView) convertView
					.findViewById(R.id.goods_type2_price);
			final ImageView goods_tag_group = (ImageView) convertView
					.findViewById(R.id.goods_tag_group);

			TextView tvLimited = (TextView) convertView.findViewById(R.id.item_shopping_cart_packge_source_type_count);
			// Same status handling as the single item row, applied to the bundle's name and badge.
			if (pl.ProductCanBuyType == BUY_TYPE_OK) {
				// 商品都可以买
				goods_tag_group.setVisibility(View.GONE);
				setTimeLimitedData(pl, good_type2_name,tvLimited);
			} else if (pl.ProductCanBuyType == BUY_TYPE_UNDERCARRIAGE) {
				// 商品下架 无法购买
				goods_tag_group.setVisibility(View.VISIBLE);
				setTimeLimitedData(pl, good_type2_name,tvLimited);
				goods_tag_group.setBackgroundResource(R.drawable.abnormaltype_1);
				good_type2_name.setTextColor(context.getResources().getColor(
						R.color.item_content_select));
			} else if (pl.ProductCanBuyType == BUY_TYPE_UNAVAILABLE) {
				goods_tag_group.setVisibility(View.VISIBLE);
				setTimeLimitedData(pl, good_type2_name,tvLimited);
				goods_tag_group.setBackgroundResource(R.drawable.abnormaltype_2);
				good_type2_name.setTextColor(context.getResources().getColor(
						R.color.item_content_select));
			} else if (pl.ProductCanBuyType == BUY_TYPE_SOLD_OUT) {
				goods_tag_group.setVisibility(View.VISIBLE);
				setTimeLimitedData(pl, good_type2_name,tvLimited);
				goods_tag_group.setBackgroundResource(R.drawable.ifsnapup_1);
				good_type2_name.setTextColor(context.getResources().getColor(
						R.color.item_content_select));
			} else {
				good_type2_name.setText(pl.GoodsName);
			}
			
			// Opens the bundle's details with its ids but, unlike the single item row, without a
			// goodsSourceType extra. The bundle price below multiplies Price by an exact integer
			// BigDecimal of the count.
			good_type2_name.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							GoodDetailsActivity.class);
					intent.putExtra("from", "ShoppingCartActivity");
					intent.putExtra("GoodsStockDetailId", pl.GoodsStockDetailId);
					intent.putExtra("GoodsId", pl.GoodsId);
					context.startActivity(intent);
				}
			});

			// 显示价格
			goods_type2_price.setText(new StringBuilder(String
					.valueOf(new BigDecimal(Float.toString(pl.Price)).multiply(new BigDecimal(pl.ProductGoodsCount)).floatValue())).append("元")
					.toString());

			// 逐个添加套装内的商品
			goods_type2_every = (LinearLayout) convertView
					.findViewById(R.id.goods_type2_every);
			// Shadows the adapter's list field: inside this branch, list means the bundle's
			// component goods.
			final List<GroupGoodDetailList> list = pl.GroupGoodDetailList;
			if (list != null && list.size() > 0) {
				goods_type2_every.setVisibility(View.VISIBLE);
				// Clears component views left by a recycled row before adding this bundle's items;
				// the empty case below only hides the container.
				goods_type2_every.removeAllViews();
				// 添加之
				for (int i = 0; i < list.size(); i++) {
					// One inflated, scaled child view per component; its image and name both open
					// that component's own detail screen.
					final GroupGoodDetailList ggd = list.get(i);
					View view = View.inflate(context,
							R.layout.item_shopping_cart_package_item, null);
					RelayoutViewTool.relayoutViewWithScale(view,
							M6go.screenWidthScale);
					goods_type2_every.addView(view);
					ImageView imgView = (ImageView) view
							.findViewById(R.id.goods_img2);
					imgView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context,
									GoodDetailsActivity.class);
							intent.putExtra("from", "ShoppingCartActivity");
							intent.putExtra("GoodsStockDetailId",
									ggd.DetailGoodsStockDetailId);
							intent.putExtra("GoodsId", ggd.DetailGoodsId);
							context.startActivity(intent);
						}
					});
					TextView goods_name_text2 = (TextView) view
							.findViewById(R.id.goods_name_text2);
					TextView goods_num_price2 = (TextView) view
							.findViewById(R.id.goods_num_price2);
					TextView goods_num_num2 = (TextView) view
							.findViewById(R.id.goods_num_num2);
					ImageDownLoad.downLoadImage(imgView, ggd.PhotoUrl,
							R.drawable.d_goods, 150);
					goods_name_text2.setText(ggd.DetailGoodName);
					goods_name_text2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context,
									GoodDetailsActivity.class);
							intent.putExtra("from", "ShoppingCartActivity");
							intent.putExtra("GoodsStockDetailId",
									ggd.DetailGoodsStockDetailId);
							intent.putExtra("GoodsId", ggd.DetailGoodsId);
							context.startActivity(intent);
						}
					});
					goods_num_price2.setText(new StringBuilder(String
							.valueOf(ggd.DetailPrice)).append("元").toString());
					// Shows per-bundle quantity times bundle count. Example: GoodCount 2 and
					// ProductGoodsCount 3 give "2×3".
					goods_num_num2.setText(new StringBuilder(String
							.valueOf(ggd.GoodCount)).append("×")
							.append(pl.ProductGoodsCount).toString());
				}
			} else {
				goods_type2_every.setVisibility(View.GONE);
			}
		}
		// Rows whose IsGroup is neither 0 nor 1 are returned with only the tag updated; both
		// layouts keep their previous visibility.
		return convertView;
	}

	/**
	 * 给商品名称增加红色标签
	 */
	private void addRedTag(TextView textView) {
		// Colours from the last space to the end. Example: "Tea  抢" has its last space at index 4,
		// so " 抢" becomes red. The only caller appends a two-space suffix first, so a space is
		// always present.
		String str = textView.getText().toString();
		int laststr = str.lastIndexOf(" ");
		int laststr2 = str.length();
		SpannableStringBuilder builder = new SpannableStringBuilder(str);
		ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
		builder.setSpan(redSpan, laststr, laststr2,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(builder);
	}

	private void setView(final LinearLayout layout,
			List<GroupGoodDetail> list, final GoodsDetail gd) {
		layout.removeAllViews();
		if (list == null || list.size() == 0) {
			layout.setVisibility(View.GONE);
		} else {
			layout.setVisibility(View.VISIBLE);
			for (int i = 0; i < list.size(); i++) {
				final GroupGoodDetail ggd = list.get(i);
				View view = View.inflate(context,
						R.layout.item_shopping_cart_package_item, null);
				RelayoutViewTool.relayoutViewWithScale(view,
						M6go.screenWidthScale);
				layout.addView(view);
				ImageView imgView = (ImageView) view
						.findViewById(R.id.goods_img2);
				imgView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								GoodDetailsActivity.class);
						intent.putExtra("from", "ShoppingCartActivity");
						intent.putExtra("GoodsStockDetailId",
								new StringBuilder(String
										.valueOf(gd.GoodsStockDetailId))
										.toString());
						intent.putExtra("GoodsId", new StringBuilder(String
								.valueOf(gd.GoodsId)).toString());
						context.startActivity(intent);
					}
				});
				TextView goods_name_text2 = (TextView) view
						.findViewById(R.id.goods_name_text2);
				TextView goods_num_price2 = (TextView) view
						.findViewById(R.id.goods_num_price2);
				TextView goods_num_num2 = (TextView) view
						.findViewById(R.id.goods_num_num2);
				ImageDownLoad.downLoadImage(imgView, ggd.PhotoUrl,
						R.drawable.d_goods, 150);
				goods_name_text2.setText(ggd.DetailGoodName);
				goods_num_price2.setText(new StringBuilder(String
						.valueOf(ggd.DetailPrice)).append("元").toString());
				goods_num_num2.setText(new StringBuilder(String
						.valueOf(ggd.GoodCount)).append("×").append(gd.num)
						.toString());
			}
		}
	}

	public boolean isEditState() {
		return isEditState;
	}

	/**
	 * Only stores the flag; the list does not redraw until rows are bound again.
	 */
	public void setEditState(boolean editState) {
		isEditState = editState;
	}

	/**
	 * 修改购物车中商品的数量
	 * 
	 * @param obj
	 * @param count
	 * @param isGroup
	 */
	public void updateData(Object obj, int count, int isGroup) {
		// Expects the ShoppingCart tag set in getView; a null tag (no stored record) ends the call
		// with nothing saved or sent.
		ShoppingCart sc = (ShoppingCart) obj;
		if (sc == null) {
			return;
		}
		// Re-runs the lookup with the record's own keys, using the result only as an existence
		// check; if the record is no longer stored, nothing happens.
		Query q = Db.getQuery(ShoppingCart.class);
		q.descend("GoodsId").constrain(sc.GoodsId).and(q.descend("GoodsStockDetailId").constrain(sc.GoodsStockDetailId)).and((q.descend("GoodsSourceType").constrain(sc.GoodsSourceType)));
		ObjectSet os = q.execute();
		if (os.hasNext()) {
			// The tagged object itself gets the new count and is passed to Db.update.
			sc.GoodsCount = count;
			// 修改数据库中内容
			Db.update(sc);
			// The Handler and the broadcast below are both notified only after the database write.
			Message msg = new Message();
			msg.what = UPDATE_BYBTN;
			handler.sendMessage(msg);
			// 发广播更新购物车
			Intent mIntent = new Intent("send_broadcast");
			// The broadcast carries only this boolean flag, not the new count.
			mIntent.putExtra("new_shop_cart", true);
			context.sendBroadcast(mIntent);
		}
	}

	/**
	 * 为标题设置不同的值
	 * @param pl
	 * @param nameText
	 * @param tvLimited
	 */
	public void setTimeLimitedData(ProductList pl, TextView nameText,TextView tvLimited) {
		// Hidden first so a recycled row does not keep another item's limit label.
		tvLimited.setVisibility(View.GONE);
		// 判断是不是商品抢购或兑换
		if (pl.serviceGoodsSourceType == GOODS_SERVICE_TYPE_TIME_LIMITED || pl.serviceGoodsSourceType == GOODS_SERVICE_TYPE_EXCHANGE) {
			// 判断是抢购还是兑换，设置标题是否以抢或换结尾
			if (pl.serviceGoodsSourceType == GOODS_SERVICE_TYPE_TIME_LIMITED) {
				// Time-limited names get the "  抢" suffix; String.valueOf turns a null name into
				// the text "null".
				nameText.setText(new StringBuilder(String.valueOf(pl.GoodsName)).append("  抢").toString());
			}

			// Exchange names get the "  换" suffix instead; the two checks cannot both match.
			if (pl.serviceGoodsSourceType == GOODS_SERVICE_TYPE_EXCHANGE) {
				nameText.setText(new StringBuilder(String.valueOf(pl.GoodsName)).append("  换").toString());
			}

			// 正常状态
			if (pl.ProductCanBuyType == BUY_TYPE_OK) {
				// Only available items get black text and the red suffix; callers recolour the
				// unavailable ones afterwards.
				nameText.setTextColor(context.getResources().getColor(R.color.black));
				addRedTag(nameText);
				// 判断是否显示限定提示
				if (pl.isShowLimitBuySingle == SHOW_LIMIT_BUY_SINGLE) {
					// Example: limitBuySingle 2 gives the label "限购2件".
					tvLimited.setVisibility(View.VISIBLE);
					tvLimited.setText("限购" + pl.limitBuySingle + "件");
				}
			}
		} else {
			// Other service types show the plain name with no suffix and no limit label.
			nameText.setText(pl.GoodsName);
			// Black only when available; other states take their colour from the caller.
			if (pl.ProductCanBuyType == BUY_TYPE_OK) {
				nameText.setTextColor(context.getResources().getColor(
						R.color.black));
			}
		}
	}
	
}
