/*
 * Shows a web page in a WebView, taking its url and optional toolbar title from the Intent extras
 * "url" and "title". setEvent binds the views, applies the settings and installs both clients
 * before loadUrl, so the first page already runs under them. The WebViewClient handles each
 * navigation: share links open the WeChat share popup through the static wxhelp fields,
 * "&fromt=app" links open the merchant detail screen, and any other link loads in place. The
 * WebChromeClient fills in the title, shows JavaScript alerts as dialogs and drives the progress
 * bar. The back key walks the page history before leaving.
 */
package com.garlanor.cancanwan.Activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnelio.cancanwan.R;
import com.pelnelio.cancanwan.wxapi.wxhelp;
import com.garlanor.cancanwan.Utils.BitmapUtils;
import com.garlanor.cancanwan.Utils.StatusBarUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinkActivity extends BaseActivity {
	public WebView webView;
	private ProgressBar progressBar;
	private TextView toolbat_tv;
	/**
	 * Title from the "title" extra. It is null when that extra is absent, and onReceivedTitle then
	 * shows the page's own title instead.
	 */
	private String titlee;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_link);
		StatusBarUtils.setWindowStatusBarColor(this);
		titlee = getIntent().getStringExtra("title");
		setEvent();
	}

	@Override
	public void initview() {

	}

	@Override
	public void initData() {

	}

	@Override
	public void setEvent() {
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		toolbat_tv = (TextView) findViewById(R.id.line_tv);
		webView = (WebView) findViewById(R.id.webview);

		toolbat_tv.setText(titlee);
		initWebViewSettings();
		initWebViewEvent();
		// The url extra is loaded as given. Every later link the page follows passes through
		// shouldOverrideUrlLoading below.
		String str =getIntent().getStringExtra("url");
		webView.loadUrl(str);

		findViewById(R.id.line_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initWebViewEvent() {

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView arg0, String arg1) {

			}




			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i("initWebViewEvent", "shouldOverrideUrlLoading: " + url);

				// The share test must come first, because "&fromt=appShare" also contains
				// "&fromt=app" and would otherwise open the merchant screen.
				if(url.contains("&fromt=appShare")){
					wxhelp.bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.ic_launcher);
					wxhelp.content="我发布了一条砍价信息，快来帮我砍价吧！";
					wxhelp.title="云集砍价";
					wxhelp.url = url;
					// The launcher icon is scaled to a 100 by 70 thumbnail, and the popup is
					// attached to the WebView's parent view.
					wxhelp.bitmap = BitmapUtils.getImageThumbnail(wxhelp.bitmap, 100, 70);
					wxhelp.showPopFormBottom((ViewGroup)view.getParent());
				}else if(url.contains("&fromt=app")){
					Pattern p = Pattern.compile("\\d+(?=&fromt=app)");//匹配的模式：紧挨在 &fromt=app 前的商家id
					Matcher m = p.matcher(url);
					if(m.find()){
						if(!"".equals(m.group())){
							Intent intent =new Intent(LinkActivity.this, ShangJiaXiangQingActivity.class);
							// For a url ending in "sid=123&fromt=app", the lookahead matches 123,
							// so the detail screen receives "id=123" as its data_0 extra.
							intent.putExtra("data_0", "id="+m.group());
							startActivity(intent);
							Log.i("initWebViewEvent", "shouldOverrideUrlLoading: " + m.group());
						}
					}

				}else{
					view.loadUrl(url);
				}



				// Returning true stops the WebView from following the link itself. Only the last
				// branch loads it, so in the share and merchant cases the current page stays on
				// screen.
				return true;
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);


			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// A title passed in the Intent always wins over the page title.
				if (titlee == null) {
					toolbat_tv.setText(title);
				}
			}

			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

				TextView titleview = new TextView(LinkActivity.this);
				titleview.setPadding(10, 10, 10, 10);
				titleview.setGravity(Gravity.CENTER);
				titleview.setText("\n" + "提示");
				titleview.setTextColor(Color.BLACK);
				titleview.setTextSize(19f);


				AlertDialog.Builder builder = new AlertDialog.Builder(LinkActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
						.setCustomTitle(titleview);


				TextView textView = new TextView(LinkActivity.this);
				textView.setText("\n" + message + "\n");
				textView.setPadding(10, 10, 10, 10);
				textView.setGravity(Gravity.CENTER);
				textView.setTextSize(17f);
				textView.setTextColor(Color.BLACK);
				builder.setView(textView)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								result.confirm();
							}
						});
				// The dialog cannot be cancelled, so the OK button is the only way to close it,
				// and that button confirms the result.
				builder.setCancelable(false);
				builder.create();
				builder.show();

				return true;
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar is hidden rather than drawn full.
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
				} else {
					progressBar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);

			}

		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back press with page history steps back inside the WebView and is consumed. Otherwise
		// the default key handling applies.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (webView.canGoBack()) {
					webView.goBack();
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		webView.destroy();
	}


	public void initWebViewSettings() {
		WebSettings settings = webView.getSettings();
		// JavaScript must be enabled for the page's scripts, including the alerts handled in
		// onJsAlert.
		settings.setJavaScriptEnabled(true);
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setLoadsImagesAutomatically(true);
		settings.setDefaultTextEncodingName("utf-8");
		settings.setAllowFileAccess(false);
		// The two file-URL setters only exist from Jelly Bean on, hence the version check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			settings.setAllowFileAccessFromFileURLs(false);
			settings.setAllowUniversalAccessFromFileURLs(false);
		}
		settings.setDatabaseEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);

		settings.setAppCacheEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setGeolocationEnabled(true);

	}

}
