package com.gardanex.ingenium.yourcoaching.Activity.Introduction;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** "About" from the hamburger's drawer (no extras): the institute's site, at the root URL the app talks to. */
public class ActivityWebView extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getRootUrl());
    }
}
