/*
 * Shows a web page in an in-app WebView, taking the address from the launching intent, with a
 * progress bar that hides once loading reaches 100. onCreate binds the views before initData
 * configures the WebView, installs the clients and starts the load. Links tapped in the page load
 * in the same view, so the Back key walks back through that history before it leaves the screen.
 */
package com.jalvemex.zhhy.activity;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.utils.LogUtils;

public class MyCardDetailsActivity extends BaseActivity {

	@Bind(R.id.activity_my_card_details_layout_web_view)
	WebView activityMyCardDetailsLayoutWebView;
	@Bind(R.id.activity_my_card_details_layout_par)
	ProgressBar activityMyCardDetailsLayoutPar;

	private String shortUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.activity_my_card_details_layout);
		ButterKnife.bind(this);
		shortUrl = getIntent().getStringExtra("URL");
		initData();
	}

	private void initData() {
		WebSettings webSettings = activityMyCardDetailsLayoutWebView.getSettings();

		webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//设置js可以直接打开窗口，如window.open()，默认为false
		webSettings.setAppCacheEnabled(true);
		// No-cache mode sends each load to the network, even though app cache is switched on
		// above.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setSupportZoom(true);//设置此属性，可任意比例缩放。
		//当该属性设置为false时，会按照一定的比例适应屏幕，如果设置为true，视页面的内容自适应屏幕。
		webSettings.setUseWideViewPort(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setDisplayZoomControls(true);//显示原生的缩放控件
		webSettings.setDefaultFontSize(12);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// setMixedContentMode exists only from API 21, hence the version check. Below that the
			// platform default applies.
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		activityMyCardDetailsLayoutWebView.setWebViewClient(new android.webkit.WebViewClient(){
			// Every link loads in this same WebView. Returning true keeps the system from handing
			// the link elsewhere, and that builds the history the Back key handling below uses.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				LogUtils.e("load url",url);
				activityMyCardDetailsLayoutWebView.loadUrl(url);
				return true;
			}
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// The default WebViewClient cancels the load on an SSL error, so such a page does
				// not show and the error is only logged.
				super.onReceivedSslError(view, handler, error);
				LogUtils.d("onReceivedSslError", "onReceivedSslError");
			}
		});
		activityMyCardDetailsLayoutWebView.loadUrl(shortUrl);
		activityMyCardDetailsLayoutWebView.setWebChromeClient(new WebChromeClient(){
			// 进度
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar is hidden, and nothing here shows it again for later pages.
				if (newProgress == 100) {
					activityMyCardDetailsLayoutPar.setVisibility(View.GONE);
				} else {
					activityMyCardDetailsLayoutPar.setProgress(newProgress);
				}
			}

		});
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the WebView history while an earlier page exists. Otherwise the key
		// goes to the activity's default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && activityMyCardDetailsLayoutWebView.canGoBack()) {
			activityMyCardDetailsLayoutWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
