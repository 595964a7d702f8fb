package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import com.github.chrisbanes.photoview.PhotoView;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.R;
import com.squareup.picasso.provider.PicassoProvider;

/**
 * Shows one attachment (extras attachment_url, attachment_name, type): an HTML snippet in a WebView,
 * an image in a zoomable view, any other file through the docs viewer in a WebView.
 */
public class ActivityShowAttachment extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_attachment);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String attachment_url = getIntent().getStringExtra("attachment_url");
        String attachment_name = getIntent().getStringExtra("attachment_name");
        String type = getIntent().getStringExtra("type");
        getSupportActionBar().setTitle(attachment_name);

        WebView webView = findViewById(R.id.wv_attachment);
        PhotoView photoView = findViewById(R.id.iv_attachment);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());

        if (attachment_url == null) {
            attachment_url = "";
        }
        String lower = attachment_url.toLowerCase();
        if (attachment_url.trim().startsWith("<")) {
            webView.loadDataWithBaseURL(null, attachment_url, "text/html", "utf-8", null);
        } else if ("image".equalsIgnoreCase(type) || lower.endsWith(".jpg") || lower.endsWith(".jpeg")
                || lower.endsWith(".png") || lower.endsWith(".gif") || lower.endsWith(".webp")) {
            webView.setVisibility(View.GONE);
            photoView.setVisibility(View.VISIBLE);
            if (!attachment_url.isEmpty()) {
                PicassoProvider.get().load(attachment_url).into(photoView);
            }
        } else {
            webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(attachment_url, ":/"));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
