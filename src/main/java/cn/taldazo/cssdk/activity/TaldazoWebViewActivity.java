/*
 * Shows one web page with JavaScript enabled. The address comes from the "url" extra of the
 * launching Intent, and a back button closes the screen.
 */
package cn.taldazo.cssdk.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;

import cn.taldazo.cssdk.customer.TaldaZo;

/**
 * Web页面的Activity
 * 
 */
public class TaldazoWebViewActivity extends TaldaZoBaseActivity {

	private WebView webView;
	private String url;
	private ImageView backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The url field is filled before initViews runs, because initViews loads it into the
		// WebView right away.
		url = getIntent().getStringExtra("url");
		setContentView(getResources().getIdentifier(
				"taldazo_activity_webview", "layout",
				TaldaZo.getAppName()));
		initViews();
	}

	private void initViews() {

		// Like the layout in onCreate, ids are resolved by name in the package from
		// TaldaZo.getAppName(); getIdentifier returns 0 for a name it cannot find.
		int resId_web = getResources().getIdentifier("taldazo_webview",
				"id", TaldaZo.getAppName());
		int resId_imageview = getResources().getIdentifier(
				"taldazo_imageview_webview_back", "id",
				TaldaZo.getAppName());
		webView = (WebView) findViewById(resId_web);
		backButton = (ImageView) findViewById(resId_imageview);

		// 设置支持JS
		webView.getSettings().setJavaScriptEnabled(true);
		// 加载URL
		webView.loadUrl(url);
		// 设置WebView的回调
		webView.setWebViewClient(new WebViewUrlClient(this));
		// 关闭Activity
		backButton.setOnClickListener(new WebViewFinishClickListener(this));

	}
}
