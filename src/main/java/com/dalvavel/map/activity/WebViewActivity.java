/*
 * Shows one web page: onCreate sets the title from the intent, enables JavaScript, installs a
 * client that hides the progress bar when a page finishes, then loads the url. The client is set
 * before loadUrl so the first page's finish event reaches it.
 */
package com.dalvavel.map.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvavel.map.R;

/**
 * Shows the page of the "url" extra under the "title" extra.
 */
public class WebViewActivity extends ActionBarActivity {
    @Bind(R.id.webview_title)
    TextView textView_title;
    @Bind(R.id.webview_webview)
    WebView webView;
    @Bind(R.id.webview_progress)
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);
        getSupportActionBar().hide();

        textView_title.setText(getIntent().getStringExtra("title"));
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links followed in the page load inside this WebView instead of
        // going to a browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The bar stays hidden; later pages loaded in the view do not show it again.
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @OnClick(R.id.webview_back)
    public void back() {
        super.onBackPressed();
        finish();
    }
}
