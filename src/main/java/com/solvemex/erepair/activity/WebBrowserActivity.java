package com.solvemex.erepair.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solvemex.erepair.R;

/**
 * Shows the page at the "url" extra in a WebView, under the "title" extra. Links open in the same
 * view.
 */
public class WebBrowserActivity extends BaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_web_browser);
    setTitleHasBack(getIntent().getStringExtra("title"));
    WebView webView = (WebView) findViewById(R.id.webview);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.setWebViewClient(new WebViewClient());
    webView.loadUrl(getIntent().getStringExtra("url"));
  }
}
