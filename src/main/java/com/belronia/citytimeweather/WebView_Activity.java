package com.belronia.citytimeweather;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the page at extra "name" in a WebView, titled with extra "anotherName" when given.
 */
public class WebView_Activity extends AppCompatActivity {

	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		if (getIntent().hasExtra("anotherName")) {
			setTitle(getIntent().getStringExtra("anotherName"));
		}
		webView.loadUrl(getIntent().getStringExtra("name"));
	}
}
