/*
 * Lets the user pick an existing tag or create a new one, and hands the chosen tag back to the
 * calling activity. On start it requests the first page of hot tags from the community service
 * behind a loading dialog. Non-empty text of at most 20 in DialogUtil length requests matching
 * tags page by page, offset by the size of searchResults. Longer text is cut to 20 and written
 * back, and empty text shows hotTags again. A list header holds a hint and an add-tag entry;
 * tapping the entry posts the current query to the add-tag endpoint.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.library.library_m6go.util.NetWorkUtil;
import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.HotTag;
import com.fenrenix.m6go.ui.adapter.LabelAdapter;
import com.fenrenix.m6go.ui.util.DialogUtil;
import com.fenrenix.m6go.ui.util.LogUtil;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.fenrenix.m6go.ui.util.ViewScaleUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

/**
 * 文章搜索标签
 *
 */
public class ArticleSearchLabelActivity extends BaseActivity implements TextWatcher,View.OnClickListener,AbsListView.OnScrollListener {

	/* View */
	private Button backButton;
    private LinearLayout clearLayout;
    private ListView tagListView;
    EditText searchEdit;
    LinearLayout addTagLayout;
    TextView addTagText;
    private LinearLayout headerView;
    private TextView headerHintText;
    private View footerView;
    private TextView footerText;
    private ProgressBar loadingProgress;
    
	/* Data */
	LinearLayout loadingFooter;
    /**
     * Shared by hot tags and search results; onTextChanged decides which list it shows.
     */
    LabelAdapter labelAdapter;
    /**
     * Rows per request; the hot tag load always asks for one page of this size from 0.
     */
    public int pageSize = 20;

    ArrayList<HotTag> tagList;
    /**
     * Search matches gathered across pages; its size is the next start offset, and each text
     * change clears it.
     */
    ArrayList<HotTag> searchResults = new ArrayList<HotTag>();
    /**
     * The list handed to the adapter whenever the box is empty.
     */
    ArrayList<HotTag> hotTags = new ArrayList<HotTag>();
    private int lastVisibleIndex;
    private int lastFirstVisible = 0;
    private boolean scrollingDown = true;
    /**
     * Current box text; both the add-tag entry and scroll paging read this value rather than the
     * box itself.
     */
    private CharSequence query = "";
    /**
     * Set to true just before a tag search is sent; while it is true, searchTags returns without
     * sending.
     */
    boolean searching = false;
    /**
     * Set to false for empty text so that scrolling the hot tag list never runs a search, and set
     * to true on each non-empty edit.
     */
    public boolean hasMoreSearch = true;
    public boolean hasMoreHotTags = true;
    private String userId,auth;
    private Timer keyboardTimer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article_search_label);
		
		userId = PreferencesUtil.getPreferences("userid", "");
        auth = PreferencesUtil.getPreferences("auth", "");
		
		initView();
		initListener();
		// Runs after initListener so the adapter exists when results arrive.
		loadHotTags();
	}

	@Override
	public void initView() {
		backButton = (Button)findViewById(R.id.button_back);
		clearLayout = ((LinearLayout) findViewById(R.id.layout_search_clear));
		searchEdit = (EditText) findViewById(R.id.edit_search);
		searchEdit.setFocusable(true);
		searchEdit.setFocusableInTouchMode(true);
		searchEdit.requestFocus();
		showKeyboardDelayed();

		tagListView = (ListView) findViewById(R.id.list);
		
		// The header is added before initListener sets the adapter, the order that older ListView
		// versions require.
		headerView = (LinearLayout)View.inflate(this, R.layout.parts_m6go_add_label_header, null);
		ViewScaleUtil.scale(headerView, M6go.screenWidthScale);
		headerHintText = (TextView)headerView.findViewById(R.id.text_header_hint);
		addTagLayout = (LinearLayout)headerView.findViewById(R.id.layout_add_label);
        addTagText = (TextView)headerView.findViewById(R.id.text_label_content);
        tagListView.addHeaderView(headerView);
        
        footerView = View.inflate(this,R.layout.list_footer,null);
        ViewScaleUtil.scale(footerView, M6go.screenWidthScale);
        loadingFooter=(LinearLayout)footerView.findViewById(R.id.layout_loading);
        loadingProgress=(ProgressBar)footerView.findViewById(R.id.progress);
        footerText=(TextView)footerView.findViewById(R.id.texts);
        loadingFooter.setVisibility(View.GONE);
        tagListView.addFooterView(footerView);
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void initListener() {
		labelAdapter = new LabelAdapter(this);
		tagListView.setAdapter(labelAdapter);
		searchEdit.addTextChangedListener(this);
		backButton.setOnClickListener(this);
        clearLayout.setOnClickListener(this);
        tagListView.setOnScrollListener(this);
        addTagLayout.setOnClickListener(this);
	}
	
	private void showKeyboardDelayed(){
        keyboardTimer=new Timer();
        keyboardTimer.schedule(new LabelShowKeyboardTask(this), 500);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			finish();
			break;
		case R.id.layout_add_label:
			// Uses the stored query, which may be the cut 20-length text rather than what was
			// typed.
			addTag(query.toString());
			break;
		case R.id.layout_search_clear:
			searchEdit.setText("");
			break;

		default:
			break;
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
	protected void onDestroy() {
		if (keyboardTimer != null) {
			keyboardTimer.cancel();
		}
		super.onDestroy();
	}

	private void loadHotTags() {
        if (!NetWorkUtil.networkCanUse(M6go.context)) {
            ToastUtil.show(this, "请检查网络设置！");
        } else {
            JsonObject jo = new JsonObject();
            jo.addProperty("start", 0);
            jo.addProperty("rows", pageSize);
            
            LogUtil.log("jo====>" + jo);
            
            // The loading dialog is shown before the hot tag request is sent.
            showLoadingDialog("加载数据...", new Thread(), true);
            OkHttpExecutor.queryCommunity("/tag/hotTagList", true, jo, new HotTagCallback2(this));
        }
    }
	
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollingDown) {
            // Example: with 20 rows in the adapter, a stop at index 16 or later while scrolling
            // down asks for more matches for the current query.
            if (lastVisibleIndex >= labelAdapter.getCount() - 4 && scrollState == SCROLL_STATE_IDLE
                    &&hasMoreSearch) {
                searchTags(query.toString());
            }
        }
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		 lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
		 
		 if (firstVisibleItem != lastFirstVisible) {
			 if (firstVisibleItem > lastFirstVisible)
				 scrollingDown = true;
			 else
				 scrollingDown = false;
			 lastFirstVisible = firstVisibleItem;
		 }
	}

	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		hasMoreHotTags= true;
		 query = s;
		 // Clearing the results makes the next search start at offset 0.
		 searchResults.clear();
		 if (TextUtils.isEmpty(query.toString())) {
			 headerHintText.setVisibility(View.VISIBLE);
			 addTagLayout.setVisibility(View.GONE);
			 loadingFooter.setVisibility(View.GONE);
			 labelAdapter.setData(hotTags);
			 hasMoreSearch = false;
		 } else {
			 hasMoreSearch = true;
			 // Example: text of length 25 is cut to 20 and written back. Writing it back fires
			 // onTextChanged again, and that second call runs the search on the 20-length text.
			 if (20 >= DialogUtil.getLength(query.toString())) {
				 headerHintText.setVisibility(View.GONE);
				 addTagLayout.setVisibility(View.GONE);
				 searchTags(query.toString());
			 } else {
				 query = DialogUtil.cut(query.toString(), 20);
                 searchEdit.setText("" + query.toString());
                 // Rewriting the text would move the cursor, so it is set back to the end.
                 Selection.setSelection(searchEdit.getText(), searchEdit.getText().length());
			 }
		 }
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	/**
     * Call to <code>/tag/tagSearchList</code>
     * 标签查询
     * @param query
     */
    void searchTags(String query) {
        // A search still in flight makes this call a no-op, even when the query is new.
        if (searching)
            return;
        if (!NetWorkUtil.networkCanUse(M6go.context)) {
            ToastUtil.show(this, "请检查网络设置！");
        } else {
        	JsonObject jo = new JsonObject();
            jo.addProperty("keyWord", query);
            jo.addProperty("start", searchResults.size());
            jo.addProperty("rows", pageSize);

            searching = true;
            // The callback receives this activity and the text that was searched.
            OkHttpExecutor.queryCommunity("/tag/tagSearchList",true,jo, new TagSearchCallback(this, query));
        }
    }

    /**
	 * 添加标签
	 *
	 */
	private void addTag(String query) {
		// With no network only a toast is shown; the request also carries the stored user id and
		// auth token.
		if (!NetWorkUtil.networkCanUse(M6go.context)) {
			ToastUtil.show(this, "请检查网络设置！");
		} else {
			JsonObject jo = new JsonObject();
			jo.addProperty("tagName", query);
			jo.addProperty("auth", auth);
			jo.addProperty("userId", userId);
			
			LogUtil.log("jo====>" + query);
			
			OkHttpExecutor.queryCommunity("/tag/addTag",true,jo, new AddTagCallback(this, query));
		}
	}
    /**
     * 标签添加/选择之后的回传
     * @param tag
     */
    public void returnTag(HotTag tag) {
        Intent mIntent = new Intent();
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("hotTag", tag);
        mIntent.putExtras(mBundle);
        // Result code 300 tells the caller a tag came back under the "hotTag" key.
        setResult(300, mIntent);
        finish();
    }

    public boolean isNotSameTag(HotTag targetTag, String targetTagContent) {
        // Returns true when either side is null or the names differ; for a tag named "abc" checked
        // against "abc" it returns false.
        return targetTag == null || targetTagContent == null
                || !targetTagContent.equals(targetTag.tagName);
    }

    /** 友盟事件参数：一个键值对 */
    public HashMap<String, String> buildEventLabel(String key, String value) {
        // Each call builds a new map holding exactly one pair.
        HashMap<String, String> eventParams = new HashMap<String, String>();
        eventParams.put(key, value);
        return eventParams;
    }
}
