/*
 * Lets the user find a goods item by typing into a search box, and hands the chosen item back to
 * the calling activity. Each edit shows the suggestion list and, for non-empty text, posts the
 * text to a suggestion endpoint. The search button clears paging state and requests the first page
 * of goods from a keyword search endpoint. Scrolling the goods list down to near its end requests
 * the next page, using the size of goodsList as the offset. Two request flags keep calls of each
 * kind from overlapping, and a timer raises the keyboard half a second after the views are built.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.library.library_m6go.util.NetWorkUtil;
import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.ArticleSearchGoods;
import com.fenrenix.m6go.entity.KeywordSearchGoods;
import com.fenrenix.m6go.ui.adapter.GoodsKeyWordsAdapter;
import com.fenrenix.m6go.ui.adapter.GoodsSticketSearchAdapter;
import com.fenrenix.m6go.ui.util.LogUtil;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.fenrenix.m6go.ui.util.ViewScaleUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 文章搜索货品
 *
 */
public class ArticleSearchGoodsActivity extends BaseActivity implements TextWatcher,View.OnClickListener,AbsListView.OnScrollListener{

    /* View */
	private Button backButton;
    private LinearLayout clearLayout;
    EditText searchEdit;
    private TextView searchButton;
    private ListView keywordListView;
    private ListView goodsListView;

    /* Data */
    GoodsKeyWordsAdapter keyWordsAdapter;
    /**
     * Adapter for the goods results list; search() hands it the emptied goodsList before the first
     * page is requested.
     */
    GoodsSticketSearchAdapter stickerSearchAdapter;
    ArrayList<KeywordSearchGoods> keywordGoods;
    List<String> historyKeywords;
    InputMethodManager inputMethodManager;
    /**
     * Rows asked for per request, sent as "rows"; with 20 goods already held, the next page is
     * requested with start 20.
     */
    public int pageSize = 20;
    /**
     * Set to true just before a suggestion request is sent; while it is true, loadKeywords returns
     * without sending.
     */
    Boolean keywordRequesting = false;
    Boolean goodsRequesting = false;
    /**
     * Goods gathered across pages; its size is the start offset for the next page, and search()
     * clears it so a new term starts again at 0.
     */
    ArrayList<KeywordSearchGoods> goodsList = new ArrayList<KeywordSearchGoods>();
    private String auth, userId;
    /**
     * Position of the last visible row in the goods list, kept by onScroll for the paging check in
     * onScrollStateChanged.
     */
    private int lastVisibleIndex;
    private int lastFirstVisible = 0;
    /**
     * True when the first visible row last moved down; only a downward scroll may load another
     * page.
     */
    private boolean scrollingDown = true;
    /**
     * Reset to true by each search; while it is false, scrolling requests no further pages.
     */
    public boolean hasMoreGoods = true;
    /**
     * Term used when paging; set by the search button and by setSearchText, not by ordinary
     * typing.
     */
    private String keyword = "";
    List<String> keyWordList = new ArrayList<String>();
    CharSequence currentQuery = "";
    public boolean hasMoreKeywords = true;
	
	//footer
    private View footerView;
    private TextView footerText;
    public LinearLayout loadingFooter;
    /**
     * Kept in a field so onDestroy can cancel the keyboard task if it is still pending.
     */
    private Timer keyboardTimer;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The stored user id and auth token default to empty strings and are read before any
		// request, since loadGoods sends both.
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_article_search_goods);
		userId = PreferencesUtil.getPreferences("userid", "");
        auth = PreferencesUtil.getPreferences("auth", "");
		
		initView();
        initListener();
	}

    @Override
	public void initView() {
		backButton = (Button)findViewById(R.id.button_back);
		clearLayout = ((LinearLayout) findViewById(R.id.layout_search_clear));
		searchEdit = (EditText)findViewById(R.id.edit_search);
		searchButton = ((TextView) findViewById(R.id.text_search));
		searchEdit.setHint("请输入商品名称检索");
		
		// Focus goes to the box first so the keyboard shown later by the timer task types into it.
		searchEdit.setFocusable(true);
		searchEdit.setFocusableInTouchMode(true);
		searchEdit.requestFocus();

		showKeyboardDelayed();
		keywordListView = (ListView)findViewById(R.id.list);
		goodsListView = (ListView)findViewById(R.id.list_search_goods);
		
		// The footer holds a loading row that starts hidden; search() hides it again for each new
		// term.
		footerView = View.inflate(this,R.layout.list_footer,null);
        ViewScaleUtil.scale(footerView, M6go.screenWidthScale);
        loadingFooter=(LinearLayout)footerView.findViewById(R.id.layout_loading);
        loadingProgress=(ProgressBar)footerView.findViewById(R.id.progress);
        footerText=(TextView)footerView.findViewById(R.id.texts);
        loadingFooter.setVisibility(View.GONE);

        // The footer is added here, before initListener sets the adapter, because older ListView
        // versions accept footers only before an adapter is attached.
        goodsListView.addFooterView(footerView);
        
        
	}

	@Override
	public void initData() {

	}

	@Override
	public void initListener() {
		// Must run after initView, since every view it wires is found there.
		searchEdit.addTextChangedListener(this);
		backButton.setOnClickListener(this);
        clearLayout.setOnClickListener(this);

        keyWordsAdapter = new GoodsKeyWordsAdapter(this);
        keywordListView.setAdapter(keyWordsAdapter);
        stickerSearchAdapter = new GoodsSticketSearchAdapter(this);
        goodsListView.setAdapter(stickerSearchAdapter);
        goodsListView.setOnScrollListener(this);
        searchButton.setOnClickListener(this);
        
        goodsListView.setOnItemClickListener(new GoodsItemClickListener(this));
	}

	/**
	 * Shows the keyboard after a 500 ms delay, once the window can take input focus.
	 */
	private void showKeyboardDelayed(){
        keyboardTimer = new Timer();
        keyboardTimer.schedule(new GoodsShowKeyboardTask(this), 500);
    }

    public void hideKeyboard() {
        // The input service is fetched on first use and then reused.
        if (inputMethodManager == null)
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			finish();
			break;
        case R.id.text_search:
            // An empty box makes the search button do nothing.
            keyword = searchEdit.getText().toString();
            if (!TextUtils.isEmpty(keyword))
                search(keyword);
            break;
		case R.id.layout_search_clear:
			// Clearing the text fires onTextChanged with empty text, which empties the suggestion
			// list.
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
		// Cancelling the timer drops the keyboard task if it has not run before the activity is
		// destroyed.
		if (keyboardTimer != null) {
			keyboardTimer.cancel();
		}
		super.onDestroy();
	}
	
	/**
	 * s is the start offset of the page. The goods list is made visible even when the call is
	 * skipped because a request is already pending. With no network a toast is shown, no request
	 * is sent and goodsRequesting stays unchanged.
	 */
	public void loadGoods(int s,String goodsKey) {
		keywordListView.setVisibility(View.GONE);
        goodsListView.setVisibility(View.VISIBLE);
        if (goodsRequesting)
            return;
        if (!NetWorkUtil.networkCanUse(M6go.context)) {
            ToastUtil.show(ArticleSearchGoodsActivity.this,"请检查网络设置！");
        } else {
            JsonObject jo = new JsonObject();
            jo.addProperty("keyword", goodsKey);
            jo.addProperty("searchtype", 1);
            jo.addProperty("auth", auth);
            jo.addProperty("userId", userId);
            jo.addProperty("orderby ", "sortorder_asc");
            jo.addProperty("start", s);
            jo.addProperty("rows", pageSize);

            LogUtil.log("keysearchgoods====>" + goodsKey);
            // The flag is set only once a request is actually sent.
            goodsRequesting = true;
            OkHttpExecutor.query("/GoodsV2/KeywordSearchForCommunity.do",true,jo,new GoodsSearchCallback(this));
        }
    }

    /**
     * Resets both more flags, hides the footer and empties the list before asking for page 0, so
     * old results never mix with the new term.
     */
    public void search(String keyword) {
        hideKeyboard();
        hasMoreGoods = true;
        hasMoreKeywords = true;
        loadingFooter.setVisibility(View.GONE);
        goodsList.clear();
        stickerSearchAdapter.setData(goodsList);
        loadGoods(0, keyword);
    }

	private void loadKeywords(String keyword) {
		// A suggestion request still pending makes this call a no-op, so keystrokes typed in the
		// meantime send no request.
		if (keywordRequesting)
			return;
		if (!NetWorkUtil.networkCanUse(M6go.context)) {
			Toast.makeText(M6go.context, "请检查网络设置！", Toast.LENGTH_SHORT).show();
		} else {
			keywordRequesting = true;
			JsonObject jo = new JsonObject();
			jo.addProperty("keyword", keyword);
			OkHttpExecutor.query("/System/GetSearchKey.do",true,jo,new KeywordSuggestCallback(this));
		}
	}

    /**
     * Setting the text fires the TextWatcher, so the suggestion list is shown again and a
     * suggestion request is made for s.
     */
    public void setSearchText(String s) {
        keyword = s;
        searchEdit.setText(s);
    }
	
    private ProgressBar loadingProgress;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollingDown) {
            // Example: with 20 rows in the adapter, a stop at lastVisibleIndex 16 or later (20 -
            // 4) while scrolling down loads the next page from goodsList.size().
            if (lastVisibleIndex >= stickerSearchAdapter.getCount() - 4 && scrollState == SCROLL_STATE_IDLE&&hasMoreGoods) {
                loadGoods(goodsList.size(), keyword);
            }
        }
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Example: first row 10 with 7 rows visible gives a last visible index of 16.
		lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
		
		// Direction changes only when the first visible row changes; small scrolls that keep the
		// same first row leave the earlier direction in place.
		if (firstVisibleItem != lastFirstVisible) {
            if (firstVisibleItem > lastFirstVisible)
                scrollingDown = true;
            else
                scrollingDown = false;
            lastFirstVisible = firstVisibleItem;
        }
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// Any edit switches back from the goods results to the suggestion list.
		keywordListView.setVisibility(View.VISIBLE);
		goodsListView.setVisibility(View.GONE);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		currentQuery = s;
        // An empty query gives the adapter this cleared list, which blanks the suggestions.
        keyWordList.clear();
		if (!TextUtils.isEmpty(currentQuery)) {
			loadKeywords(currentQuery.toString());
		} else {
			keyWordsAdapter.setData(keyWordList);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		 // Keeps the cursor at the end of the text, including after setSearchText replaces it.
		 searchEdit.setSelection(s.length());
	}

    /**
     * Packs the chosen item under "articleGoods" with result code 401 for the caller, then closes.
     */
    public void returnGoods(ArticleSearchGoods goods) {
        Intent mIntent = new Intent();
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("articleGoods", goods);
        mIntent.putExtras(mBundle);
        setResult(401, mIntent);
        finish();
    }
}
