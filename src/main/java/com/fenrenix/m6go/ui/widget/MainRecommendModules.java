/*
 * Shows recommended goods as looping pages of four in a two-column grid, with one dot indicator
 * per page, and lets the user fetch another batch from the server. setData is the entry point: on
 * non-empty data it inflates the child views once and rebuilds the indicators and pager adapter
 * from goodsList, and on every call it rebuilds the popup holding the "change batch" and "not
 * interested" buttons. Both buttons call getGuessLike, which requests goods from startIndex and
 * passes a non-empty reply back to setData with reloading set, so the offset is kept. itemCount
 * and pageCount are refreshed only in updateIndicators and are read by the page listener and both
 * adapters.
 */
package com.fenrenix.m6go.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.Main.HomeYLikeGoodss;
import com.fenrenix.m6go.ui.activity.GoodsDetailsActivity;
import com.fenrenix.m6go.ui.listener.GridSpacingItemDecoration;
import com.fenrenix.m6go.ui.listener.OnItemPositionClickListener;
import com.fenrenix.m6go.ui.util.DateUtils;
import com.fenrenix.m6go.ui.util.ViewScaler;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * A vertical LinearLayout whose only child is the inflated module layout; it also handles clicks
 * on the "more" view and on both popup buttons.
 */
public class MainRecommendModules extends LinearLayout implements View.OnClickListener
{
	private View              contentView;
	private TextView          titleView;
	private LinearLayout      moreView;
	private ViewPager         viewPager;
	private LinearLayout      indicatorContainer;
	private ProgressLogoView  loadingView;
	private Context           context;
	private RecommendPagerAdapter pagerAdapter;
	/**
	 * Replaced as a whole by setData; the adapters read it by index page*4+slot.
	 */
	private ArrayList<HomeYLikeGoodss> goodsList;

	private PopupWindow popupWindow;
	private TextView    changeButton;
	private TextView    notLikeButton;
	/**
	 * itemCount mirrors goodsList.size(); pageCount is that count rounded up to whole pages of
	 * four, e.g. 10 goods give 3 pages.
	 */
	private int         itemCount;
	private int         pageCount;

	//向服务器请求猜你喜欢的start，初始值为第0条数据，每次操作后加上这次取回的总条数
	private int startIndex = 0;
	/**
	 * Sent as rows; the length of the server's reply, not this value, advances startIndex.
	 */
	private final int pageSize = 20;
	/**
	 * Set just before getGuessLike calls setData, so that call keeps the startIndex already
	 * advanced by the reply instead of resetting it to the list size; setData then clears it.
	 */
	private boolean reloading = false;

	public MainRecommendModules(Context context)
	{
		super(context);
		this.context = context;
		setOrientation(LinearLayout.VERTICAL);
	}

	public MainRecommendModules(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		setOrientation(LinearLayout.VERTICAL);
	}

	/**
	 * Inflates the module layout, scales it to the screen width and caches its children;
	 * removeAllViews first, so a repeated call never leaves two copies attached.
	 */
	private void initViews()
	{
		removeAllViews();
		contentView = View.inflate(context, R.layout.main_item_recommend_modules, null);
		ViewScaler.scaleView(contentView, M6go.screenWidthScale);

		titleView = (TextView)contentView.findViewById(R.id.tv_recommend_recommendTitle);
		moreView = (LinearLayout)contentView.findViewById(R.id.tv_recommend_recommendMore);
		viewPager = (ViewPager)contentView.findViewById(R.id.vp_recommend_recommendViewPager);
		indicatorContainer = (LinearLayout) contentView.findViewById(R.id.ll_recommend_recommendContainer);
		loadingView = (ProgressLogoView) contentView.findViewById(R.id.main_item_recommend_loading);

		moreView.setOnClickListener(this);
		addView(contentView);
	}

	public void setData(ArrayList<HomeYLikeGoodss> goodsList)
	{
		// Null or empty data only hides the module; the previous list, counts and adapter are left
		// as they were.
		if(goodsList == null || (goodsList != null && goodsList.size() <= 0))
		{
			//没有推荐数据不显示猜你喜欢区域
			setVisibility(GONE);
		}
		else
		{
			//有推荐数据则显示并加载数据
			setVisibility(VISIBLE);
			this.goodsList = goodsList;

			//非刷新时start设为当前数据的条数
			if(reloading)
				reloading = false;
			else
				startIndex = this.goodsList.size();

			// Views are inflated lazily, so a module that never receives goods never inflates its
			// layout.
			if(contentView == null || titleView == null || moreView == null || viewPager == null
					|| indicatorContainer == null || loadingView == null)
			{
				initViews();
			}
			//更新推荐语及时间
			titleView.setText("为您推荐 " + DateUtils.formatTime(System.currentTimeMillis()) + " 已更新");

			// Must run before the adapter is set and before setCurrentItem, because both use the
			// pageCount it computes.
			updateIndicators();
			pagerAdapter = new RecommendPagerAdapter();
			viewPager.setAdapter(pagerAdapter);
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
			{
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

				@Override
				public void onPageSelected(int position)
				{
					// The adapter reports 4,000,000 virtual pages; the position modulo pageCount
					// gives the real page, and only that page's dot is enabled.
					position = position % pageCount;
					for(int i = 0; i < pageCount; i++)
					{
						indicatorContainer.getChildAt(i).setEnabled(i == position);
					}
				}

				@Override
				public void onPageScrollStateChanged(int state) {}
			});
			// ViewPager treats a limit below one as its default of one, so the neighbouring pages
			// are still built.
			viewPager.setOffscreenPageLimit(0);//缓存页数
			// Starts near the middle of the virtual range on a multiple of pageCount, so the first
			// page shown is real page 0 and the user can swipe both ways; e.g. with 3 pages,
			// 2000000 % 3 = 2 gives item 1999998, which maps to page 0. The guard avoids a
			// division by zero.
			if(pageCount != 0)
				viewPager.setCurrentItem(2000000 - 2000000 % pageCount);
		}

		//初始化请求猜你喜欢时用的PopupWindow
		initPopupWindow();
	}

	//设置ViewPager指示器
	private void updateIndicators()
	{
		// Recomputes itemCount and pageCount from goodsList, then builds one 14x14 dot per page,
		// 16 apart, with only the first enabled to match the start page.
		itemCount = goodsList.size();
		pageCount = itemCount % 4 == 0 ? itemCount / 4 : itemCount / 4 + 1;
		indicatorContainer.removeAllViews();
		for(int i = 0; i < pageCount; i++)
		{
			View indicator = new View(context);
			indicator.setBackgroundResource(R.drawable.selector_pointer_indicator);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(14, 14);
			if(i != 0)
				params.leftMargin = 16;
			indicator.setLayoutParams(params);
			indicator.setEnabled(i == 0);
			indicatorContainer.addView(indicator);
		}
	}

	//初始化“换一批”、“不感兴趣”用的PopupWindow
	private void initPopupWindow()
	{
		// A new popup is inflated on every setData call; the transparent background together with
		// the outside-touchable flag lets a tap outside the popup dismiss it.
		View view = LayoutInflater.from(context).inflate(R.layout.guess_like_popupwindow, null);
		ViewScaler.scaleView(view, M6go.screenWidthScale);
		popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				//200ms后才能再次点击“更多”
				SystemClock.sleep(200);
				// moreView is disabled while the popup is open (see onClick) and is re-enabled
				// only here.
				moreView.setClickable(true);
			}
		});
		changeButton = (TextView) view.findViewById(R.id.change_other);
		notLikeButton = (TextView) view.findViewById(R.id.not_like);

		changeButton.setOnClickListener(this);
		notLikeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.tv_recommend_recommendMore:
				//点击更多，弹出换一批、不感兴趣按钮
				MobclickAgent.onEvent(context, "shouye_weinintuijian_gengduo_dianji");
				// Stays disabled until the popup's dismiss listener re-enables it, so the popup
				// can't be shown twice.
				moreView.setClickable(false);
				popupWindow.showAsDropDown(moreView, 0, 0);
				break;
			case R.id.change_other:
				//点击“换一批”
				MobclickAgent.onEvent(context, "shouye_weinintuijian_huanyihuan_dianji");
				popupWindow.dismiss();
				getGuessLike();
				//防止用户快速点击再次请求服务器，等请求到结果时恢复点击
				changeButton.setEnabled(false);
				break;
			case R.id.not_like:
				//点击“不感兴趣”
				MobclickAgent.onEvent(context, "shouye_weinintuijian_buganxingqu_dianji");
				Toast.makeText(context, "为您推荐一批新的商品，麦麦将努力不断改进", Toast.LENGTH_SHORT).show();
				popupWindow.dismiss();
				getGuessLike();
				//防止用户快速点击再次请求服务器，等请求到结果时恢复点击
				changeButton.setEnabled(false);
				break;
		}
	}

	private void getGuessLike()
	{
		// Shows the loading logo and posts userId ("0" when none is stored), start and rows; both
		// callbacks stop the logo and re-enable changeButton, which the click handlers disabled.
		loadingView.startLoading();
		String userId = PreferencesUtil.getPreferences("userid", "");
		JsonObject params = new JsonObject();
		params.addProperty("userId", TextUtils.isEmpty(userId) ? "0" : userId);
		params.addProperty("start", startIndex);
		params.addProperty("rows", pageSize);

		OkHttpExecutor.query("/SystemV2/HomeRecommGoodsList.do", true, params, new OkHttpExecutor.HttpCallback()
		{
			@Override
			public void onFailure(Request request, Throwable throwable)
			{
				loadingView.stopLoading();
				changeButton.setEnabled(true);
				Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(JsonObject result)
			{
				loadingView.stopLoading();
				changeButton.setEnabled(true);
				// Only code "200" is handled; any other code just ends the loading state without a
				// message.
				if(result.get("code").getAsString().equals("200"))
				{
					Gson gson = new Gson();
					JsonElement jsonElement = result.get("msg");
					// The TypeToken keeps the generic element type, so Gson builds HomeYLikeGoodss
					// objects rather than plain maps.
					Type listType = new TypeToken<List<HomeYLikeGoodss>>(){}.getType();
					ArrayList<HomeYLikeGoodss> moreGoods = gson.fromJson(jsonElement, listType);
					// A missing or empty list keeps the current goods and startIndex and only
					// shows a toast.
					if(moreGoods != null && moreGoods.size() > 0)
					{
						//取到数据后下次请求的start增加这次请求到的数据长度
						startIndex = startIndex + moreGoods.size();
						reloading = true;
						setData(moreGoods);
					}
					else
					{
						Toast.makeText(context, "没有更多商品了", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	/**
	 * Reports 4,000,000 pages so swiping appears endless; each virtual position is mapped to a
	 * real page with position % pageCount.
	 */
	public class RecommendPagerAdapter extends PagerAdapter
	{
		@Override
		public int getCount()
		{
			return 400 * 10000;
		}

		@Override
		public boolean isViewFromObject(View v, Object o)
		{
			return v == o;
		}

		@Override
		public Object instantiateItem(ViewGroup parent, int position)
		{
			// A fresh RecyclerView is built for every instantiated page and removed in
			// destroyItem, so pages are not reused; the returned view is also the page key, which
			// isViewFromObject compares by identity.
			RecyclerView recyclerView = new RecyclerView(context);
			recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
			recyclerView.setHasFixedSize(true);
			GoodsAdapter adapter = new GoodsAdapter(position % pageCount);
			adapter.setOnItemClickListener(new OnItemPositionClickListener()
			{
				@Override
				public void onItemClick(View view, int rowIndex, int columnIndex)
				{
					// rowIndex is the page number and columnIndex the slot on that page, so page
					// 2, slot 1 opens goods 9.
					HomeYLikeGoodss goods = goodsList.get(rowIndex * 4 + columnIndex);
					Intent intent = new Intent(context, GoodsDetailsActivity.class);
					intent.putExtra("goodsId", goods.goodsId);
					intent.putExtra("pageSource", "App_Home_GuessYouLike");
					context.startActivity(intent);
					MobclickAgent.onEvent(context, "shouye_weinintuijian_dianji", rowIndex + "_" + columnIndex);
				}
			});
			recyclerView.setAdapter(adapter);
			recyclerView.addItemDecoration(new GridSpacingItemDecoration(ViewScaler.scaleValue(20 * M6go.screenWidthScale), 2));
			parent.addView(recyclerView);
			return recyclerView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			container.removeView((View)object);
		}
	}

	/**
	 * Binds the goods of one page; rowIndex holds the real page number passed in by the pager
	 * adapter.
	 */
	public class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.GoodsViewHolder>
	{
		public int rowIndex;
		private OnItemPositionClickListener itemClickListener;

		public GoodsAdapter(int rowIndex)
		{
			this.rowIndex = rowIndex;
		}

		@Override
		public GoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			return createItemView(parent, viewType);
		}

		public GoodsViewHolder createItemView(ViewGroup parent, int viewType)
		{
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_hot_recommend, parent, false);
			ViewScaler.scaleView(view, M6go.screenWidthScale);
			GoodsViewHolder holder = new GoodsViewHolder(view);
			return holder;
		}

		@Override
		public void onBindViewHolder(GoodsViewHolder holder, final int position)
		{
			bindItemView(holder, position);
		}

		public void bindItemView(GoodsViewHolder holder, final int position)
		{
			holder.itemView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if(itemClickListener != null)
						itemClickListener.onItemClick(v, rowIndex, position);
				}
			});

			//最后一个“查看更多”
			if(itemCount - goodsList.size() == 1 && rowIndex == pageCount - 1 && position == itemCount - (pageCount - 1) * 4 - 1)
			{
				// The "view more" tile replaces the goods only when itemCount is one more than the
				// list size and this is the last slot of the last page; otherwise the slot is
				// filled from goodsList.
				holder.moreTipView.setVisibility(VISIBLE);
				holder.contentLayout.setVisibility(GONE);
			}
			else
			{
				// Goods index is page*4 + slot; e.g. page 1, slot 3 reads goodsList[7].
				final HomeYLikeGoodss goods = goodsList.get(this.rowIndex * 4 + position);
				holder.moreTipView.setVisibility(GONE);
				holder.contentLayout.setVisibility(VISIBLE);
				holder.photoView.setImageURI(Uri.parse(goods.photoUrl));
				holder.sellPointView.setText(goods.sellingPiont);
				holder.priceView.setText(goods.price);
				holder.marketPriceView.getPaint().setAntiAlias(true);

				//有购买数量时，购买数量和商品名称以不同颜色显示
				if(TextUtils.isEmpty(goods.skuCountStr))
				{
					holder.nameView.setText(goods.goodsName);
					holder.marketPriceView.setText(goods.marketPriceNew);
					holder.marketPriceView.setTextColor(Color.parseColor("#777777"));
				}
				else
				{
					// Html.fromHtml turns these font tags into colour spans on nameView.
					String countColor = "<font color=#ff4035>";
					String nameColor = "<font color=#333333>";
					String name = countColor + goods.skuCountStr + "</font> " + nameColor + goods.goodsName + "</font>";
					holder.nameView.setText(Html.fromHtml(name));
					//isSignalSku为true时以红色显示signalPrice
					if(goods.isSignalSku)
					{
						holder.marketPriceView.setTextColor(Color.parseColor("#ff4035"));
						holder.marketPriceView.setText(goods.signalPrice);
					}
					else
					{
						holder.marketPriceView.setTextColor(Color.parseColor("#777777"));
						holder.marketPriceView.setText(goods.marketPriceNew);
					}
				}

				// Each optional badge is set both shown and hidden because holders are recycled
				// and may still carry the previous goods' badge.
				if(!TextUtils.isEmpty(goods.activityGoodsImgUrl))
				{
					holder.activityImageView.setVisibility(VISIBLE);
					holder.activityImageView.setImageURI(goods.activityGoodsImgUrl);
				}
				else
				{
					holder.activityImageView.setVisibility(GONE);
				}

				if(goods.saleTags == HomeYLikeGoodss.SALE_TAG_NEW)
				{
					holder.saleTagView.setVisibility(VISIBLE);
					holder.saleTagView.setText("新品");
				}
				else if(goods.saleTags == HomeYLikeGoodss.SALE_TAG_PRESELL)
				{
					holder.saleTagView.setVisibility(VISIBLE);
					holder.saleTagView.setText("预售");
				}
				else
				{
					holder.saleTagView.setVisibility(GONE);
				}

				if(goods.goodsProperty == HomeYLikeGoodss.PROPERTY_ZHIYOU)
				{
					holder.propertyView.setVisibility(VISIBLE);
					holder.propertyView.setText("直邮");
				}
				else
				{
					holder.propertyView.setVisibility(GONE);
				}

				// canBuyType 2 shows the type icon; any other value hides it.
				if(goods.canBuyType == 2)
					holder.typeView.setVisibility(VISIBLE);
				else
					holder.typeView.setVisibility(GONE);
			}
		}

		@Override
		public int getItemCount()
		{
			// Every page holds four goods except the last, which holds the remainder; e.g. 10
			// goods give pages of 4, 4 and 2.
			if(rowIndex == pageCount - 1)
				return itemCount - (pageCount - 1) * 4;
			else
				return 4;
		}

		public void setOnItemClickListener(OnItemPositionClickListener itemClickListener)
		{
			this.itemClickListener = itemClickListener;
		}

		/**
		 * Looks up each child of the item layout once, so binding doesn't search the view tree
		 * again.
		 */
		public class GoodsViewHolder extends RecyclerView.ViewHolder
		{
			public SimpleDraweeView photoView;
			public TextView nameView;
			public TextView sellPointView;
			public TextView priceView;
			public TextView marketPriceView;

			public SimpleDraweeView activityImageView;
			public TextView saleTagView;
			public TextView propertyView;
			public ImageView typeView;
			//“查看更多”
			public TextView moreTipView;
			public RelativeLayout contentLayout;

			public GoodsViewHolder(View view)
			{
				super(view);
				photoView = (SimpleDraweeView) view.findViewById(R.id.sdv_home_hot_recommend_image);
				nameView = (TextView) view.findViewById(R.id.tv_home_hot_recommend_name);
				sellPointView = (TextView) view.findViewById(R.id.sellPoint);
				priceView = (TextView) view.findViewById(R.id.tv_home_hot_recommend_price);
				marketPriceView = (TextView) view.findViewById(R.id.tv_home_hot_recommend_marketPrice);
				activityImageView = (SimpleDraweeView) view.findViewById(R.id.iv_home_hot_recommend_activity);
				saleTagView = (TextView) view.findViewById(R.id.iv_home_hot_recommend_saletag);
				propertyView = (TextView) view.findViewById(R.id.iv_home_hot_recommend_property);
				typeView = (ImageView) view.findViewById(R.id.iv_home_hot_recommend_type);
				moreTipView = (TextView) view.findViewById(R.id.tv_home_hot_recommend_more);
				contentLayout = (RelativeLayout) view.findViewById(R.id.rl_home_hot_recommend_content);
			}
		}
	}
}
