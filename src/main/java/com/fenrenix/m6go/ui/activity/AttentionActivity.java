/*
 * Shows what a user follows, split into three pages (users, tags and brands) with a count for
 * each, fetched from /user/MyAttentionCount. The intent supplies the target user id ("maiId") and
 * the starting page ("fragmentType"). isSelf sets the title and decides whether the local count
 * adjustments are applied. Pull-to-refresh reloads the counts and refreshes only the fragment on
 * screen. requestLogin opens the login screen and sets needRefresh, so onRestart reads the
 * credentials again, reloads the counts and highlights the remembered page.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.library.library_m6go.util.NetWorkUtil;
import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.MyAttentionCount;
import com.fenrenix.m6go.ui.fragment.AttentionBrandFragment;
import com.fenrenix.m6go.ui.fragment.AttentionLabelFragment;
import com.fenrenix.m6go.ui.fragment.AttentionUserFragment;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.fenrenix.m6go.ui.util.ViewScaleUtil;
import com.fenrenix.m6go.ui.widget.ViewPagerNoScroll;

import java.util.ArrayList;

/**
 * 我的关注
 *
 */
public class AttentionActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
	
	/** View **/
	private LayoutInflater inflater;
	private Button backButton;
	private TextView titleText;
	public SwipeRefreshLayout refreshLayout;
	private ViewPagerNoScroll viewPager;
	
    private RelativeLayout userTab,labelTab,brandTab;
    TextView userCountText,tagCountText,brandCountText;
    private TextView userTabText,brandTabText,labelTabText;
    
    /** Data **/
	public String userId;
    public String auth;
    /**
     * User whose follows are shown, compared with userId to decide isSelf.
     */
    public String targetUserId = "";
    /**
     * Only updateTitle writes this, and it writes only true, so once set it stays set.
     */
    public boolean isSelf = false;
    /**
     * Page index matching the order of fragments: 0 users, 1 tags, 2 brands.
     */
    private int fragmentType =0;
    /**
     * Set by requestLogin so that the next onRestart reloads the screen once, then cleared.
     */
    private boolean needRefresh=false;
    /**
     * Stays null until counts arrive; the change*Count methods do nothing while it is null.
     */
    public MyAttentionCount attentionCount;
    
    /**
     * The order of this list defines the page indexes used by onClick and onRefresh.
     */
    ArrayList<Fragment> fragments;
    /**
     * Kept in the same order as the pages, so a page index selects its tab label.
     */
    private ArrayList<TextView> tabTexts;
    
    private AttentionUserFragment userFragment;
    private AttentionLabelFragment labelFragment;
    private AttentionBrandFragment brandFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		// The layout is inflated by hand so ViewScaleUtil can scale it before it is set as
		// content.
		View view = inflater.inflate(R.layout.activity_attension, null);
		ViewScaleUtil.scale(view, M6go.screenWidthScale);
		super.setContentView(view);
		
		// 第一次进入需要设置参数
		if (getIntent() != null) {
			// getStringExtra gives null when "maiId" is absent; userId.equals(null) is false, so
			// the title then reads as another user's.
			targetUserId = getIntent().getStringExtra("maiId");
			fragmentType = getIntent().getIntExtra("fragmentType", 0);
		}
		
		userId = PreferencesUtil.getPreferences("userid", "");
        auth = PreferencesUtil.getPreferences("auth", "");
		
		initView();
		initListeners();
		loadAttentionCount();
		
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads only after a login round trip; ordinary returns to this screen leave the data as
		// it was.
		if (needRefresh) {
			userId = PreferencesUtil.getPreferences("userid", "");
	        auth = PreferencesUtil.getPreferences("auth", "");
			updateTitle();
			loadAttentionCount();
			// This only changes which tab label is visible; the pager stays on its current page.
			setTabSelected(fragmentType);
			needRefresh=false;
		}
	}
	
	public void initView() {
		backButton = ((Button)findViewById(R.id.button_back));
		titleText = (TextView) findViewById(R.id.text_title);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.layout_refresh);
		refreshLayout.setColorSchemeResources(R.color.red, R.color.red_light);
		
		//Tab
		userTab = (RelativeLayout) findViewById(R.id.tab_user);
	    labelTab = (RelativeLayout) findViewById(R.id.tab_label);
	    brandTab = (RelativeLayout) findViewById(R.id.tab_brand);
	    
	    //Tab count
	    userCountText = (TextView)findViewById(R.id.text_user_count);
	    tagCountText = (TextView)findViewById(R.id.text_tag_count);
	    brandCountText = (TextView)findViewById(R.id.text_brand_count);
	    
	    //Tab text
	    userTabText = (TextView) findViewById(R.id.text_user);
	    labelTabText = (TextView) findViewById(R.id.text_tag);
	    brandTabText = (TextView) findViewById(R.id.text_brand);
	    tabTexts=new ArrayList<TextView>();
        tabTexts.add(userTabText);
        tabTexts.add(labelTabText);
        tabTexts.add(brandTabText);
        
	    //ViewPager
	    viewPager = (ViewPagerNoScroll) findViewById(R.id.view_pager);
	}
	
	public void initListeners() {
	    updateTitle();
	    initFragments();
		// A limit of 3 with three pages keeps every fragment alive when the pages are switched.
		viewPager.setOffscreenPageLimit(3);
		// The tab requested by fragmentType from the intent is shown and highlighted first.
		viewPager.setCurrentItem(fragmentType);
		// The first highlight is set directly, since the page listener is attached only after the
		// starting page is chosen.
		setTabSelected(fragmentType);
	    
		backButton.setOnClickListener(this);
	    viewPager.setOnPageChangeListener(this);
	    refreshLayout.setOnRefreshListener(this);
	    userTab.setOnClickListener(this);
	    labelTab.setOnClickListener(this);
	    brandTab.setOnClickListener(this);
	}
	
	private void initFragments() {
		fragments = new ArrayList<Fragment>();

		// Each fragment receives this activity.
		userFragment = new AttentionUserFragment(this);
		labelFragment = new AttentionLabelFragment(this);
		brandFragment = new AttentionBrandFragment(this);
		
		fragments.add(userFragment);
		fragments.add(labelFragment);
		fragments.add(brandFragment);

		viewPager.setAdapter(new AttentionPagerAdapter(this, getSupportFragmentManager()));
	}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.button_back:
				finish();
				break;
			case R.id.tab_user:
				// Tapping the tab that is already showing does nothing.
				if (viewPager.getCurrentItem() != 0) {
					viewPager.setCurrentItem(0);
				}
				break;
			case R.id.tab_label:
				if (1 != viewPager.getCurrentItem()) {
					viewPager.setCurrentItem(1);
				}
				break;
			case R.id.tab_brand:
				if (2 != viewPager.getCurrentItem()) {
					viewPager.setCurrentItem(2);
				}
				break;
			default:
				break;
			}
		}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the tab labels in step with the page, whether it changed by a tap or by
		// setCurrentItem.
		setTabSelected(position);
	}
	
	public void setTabSelected(int index) {
        // An index out of range leaves all labels unchanged. Example: index 1 shows the tag label
        // and makes the other two INVISIBLE, which keeps their layout space.
        if (index >= 0 && index < tabTexts.size()) {
            for (int i = 0; i < tabTexts.size(); i++) {
                if (i == index)
                    tabTexts.get(i).setVisibility(View.VISIBLE);
                else
                    tabTexts.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRefresh() {
		// Counts are reloaded on every pull, while only the fragment for the current page is
		// refreshed.
		loadAttentionCount();
		switch (viewPager.getCurrentItem()) {
		case 0:
			userFragment.refresh();
			break;
		case 1:
			labelFragment.refresh();
			break;
		case 2:
			brandFragment.refresh();
			break;
		default:
			break;
		}
	}
	
	private void updateTitle() {
		// userId comes from preferences with an empty default, so the call has a non-null
		// receiver.
		if (userId.equals(targetUserId))
			isSelf = true;
		if (isSelf)
			titleText.setText("我的关注");
		else
			titleText.setText("TA的关注");
	}
	
	/**
     * Call to <code>/user/MyAttentionCount</code>
     * 关注item数量查看
     */
    
    public void loadAttentionCount() {
    	// The request body is built before the network check; with no network only a toast is
    	// shown.
    	JsonObject jo = new JsonObject();
        jo.addProperty("userId", userId);
        jo.addProperty("auth", auth);
        jo.addProperty("selectId", targetUserId);
    	
        if (!NetWorkUtil.networkCanUse(M6go.context)) {
            ToastUtil.show(this, "请检查网络设置！");
        } else {
            OkHttpExecutor.queryCommunity("/user/MyAttentionCount", true,jo,new AttentionCountCallback(this));
        }
    }
    
    
    /**
     * 更新关注用户的数量
     *
     * @param increase 是否要增加
     */
    public void changeUserCount(Boolean increase) {
        // Applies only to the signed-in user's own list once counts have loaded. Example:
        // userCount 5 with increase false becomes 4 and is shown at once without a reload.
        if (attentionCount != null && isSelf) {
        	if (increase) 
                attentionCount.userCount = attentionCount.userCount + 1;
            else 
                attentionCount.userCount = attentionCount.userCount - 1;
            
            userCountText.setText("" + attentionCount.userCount);
        }
    }
    
    /**
     * 更新标签的数量
     *
     * @param increase 是否要增加
     */
    public void changeTagCount(Boolean increase) {
        // Same rule as changeUserCount, applied to the tag count.
        if (attentionCount != null && isSelf) {
        	if (increase) 
                attentionCount.tagCount = attentionCount.tagCount + 1;
            else 
                attentionCount.tagCount = attentionCount.tagCount - 1;
            
            tagCountText.setText("" + attentionCount.tagCount);
        }
    }
    
    /**
     * 更新品牌的数量
     *
     * @param increase 是否要增加
     */
    public void changeBrandCount(Boolean increase) {
        // Same rule as changeUserCount, applied to the brand count.
        if (attentionCount != null && isSelf) {
        	if (increase) 
                attentionCount.brandCount = attentionCount.brandCount + 1;
            else 
                attentionCount.brandCount = attentionCount.brandCount - 1;
            
            brandCountText.setText("" + attentionCount.brandCount);
        }
    }
	
    /**
     * 跳转到登录界面
     *
     */
    public void requestLogin(int type) {
        // The page index is stored so onRestart can highlight the same tab after login.
        needRefresh=true;
        fragmentType=type;
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("from", "MAI_ARTICLE_LIST");
        startActivity(intent);
    }
}
