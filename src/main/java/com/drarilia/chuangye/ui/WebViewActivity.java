package com.drarilia.chuangye.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drarilia.chuangye.R;

/**
 * Shows a web page (the agreement pages) given by the "url" extra under the "title" extra.
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_webview);
        initTob(getIntent().getStringExtra("title"));
        WebView webView = (WebView) findViewById(R.id.webview);
        // Links open inside this WebView instead of an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
