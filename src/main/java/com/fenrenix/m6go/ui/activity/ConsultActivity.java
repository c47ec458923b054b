/*
 * Shows the page named by the "url" extra in a WebView under a fixed title. onCreate reads the
 * extra, builds the header with a back button, finds the view, attaches a client that shows a
 * progress indicator while each page loads, then loads the url.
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

public class ConsultActivity extends BaseActivity
{
	private WebView wb_consult = null;
	
	private String url;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_consult);
		
		// Read before initData, which loads it.
		url = getIntent().getStringExtra("url");
		
		initHeader();
		initWidget();
		setWidgetState();
		initData();
	}

	@Override
	public void initHeader()
	{
		showTitle("购买咨询");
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
		wb_consult = (WebView) findViewById(R.id.wb_consult);
	}

	@Override
	public void setWidgetState()
	{
		wb_consult.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// Loads the clicked link in this same WebView.
				view.loadUrl(url);
				return false;
			}
		});
		
		// Opens the progress indicator when a page starts loading and closes it when the page
		// finishes.
		wb_consult.setWebViewClient(new WebViewClient()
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
		// Loading is skipped when StringUtil.isEmpty reports the url as empty, leaving the view
		// blank.
		if(!StringUtil.isEmpty(url))
		{
			wb_consult.loadUrl(url);
		}
	}
}
