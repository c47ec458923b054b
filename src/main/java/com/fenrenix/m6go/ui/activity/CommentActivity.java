/*
 * Shows the page named by the "url" extra in a WebView, titled according to the "target" extra.
 * onCreate reads both extras, then builds the header, finds the view, attaches a client that shows
 * a progress indicator while each page loads, and finally loads the url.
 */
package com.fenrenix.m6go.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.library.library_m6go.util.StringUtil;
import com.fenrenix.m6go.R;

public class CommentActivity extends BaseActivity
{
	private WebView wb_comment = null;

	private String target;
	private String title;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_comment);

		// Both extras are read before initHeader, which depends on target.
		target = getIntent().getStringExtra("target");
		url = getIntent().getStringExtra("url");

		initHeader();
		initWidget();
		setWidgetState();
		initData();
	}

	@Override
	public void initHeader()
	{
		// Maps "comment", "ensure", "consult" and "details" to titles; any other value leaves
		// title as it was, null on the first call.
		if (target.equals("comment"))
		{
			title = "评价";
		}
		else if (target.equals("ensure"))
		{
			title = "正式正品";
		}
		else if (target.equals("consult"))
		{
			title = "购买咨询";
		}
		else if(target.equals("details"))
		{
			title = "详情";
		}

		showTitle(title);
		
		showLeftBackButton("", new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}

	@Override
	public void initWidget()
	{
		wb_comment = (WebView) findViewById(R.id.wb_comment);
	}

	@Override
	public void setWidgetState()
	{
		wb_comment.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// Loads the clicked link in this same WebView.
				view.loadUrl(url);
				return false;
			}
		});

		// The progress indicator opens when a page starts loading and closes when it finishes.
		wb_comment.setWebViewClient(new WebViewClient()
		{
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				super.onPageStarted(view, url, favicon);

				startProgressBar("加载数据...", new Thread(), true);
			}

			@Override
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);

				closeProgressBar();
			}
		});
	}

	@Override
	public void onClick(View v)
	{

	}

	protected void initData()
	{
		// Nothing is loaded when StringUtil.isEmpty reports the url as empty.
		if (!StringUtil.isEmpty(url))
		{
			wb_comment.loadUrl(url);
		}
	}
}
