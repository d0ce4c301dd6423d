/*
 * Shows a full-screen web page inside the app. onCreate inflates the layout, binds the views,
 * hides the action bar, enables JavaScript and loads a fixed page. It hides the progress bar once
 * that page finishes loading. The back and home buttons both leave the screen the same way.
 */
package com.dalvavel.map.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvavel.map.R;

public class WebViewMoreActivity extends ActionBarActivity{
    @Bind(R.id.webView)
    WebView webView;
    @Bind(R.id.progressBar)
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_website_more);
        // bind must follow setContentView, because the views it looks up exist only after
        // inflation; until then webView and progressBar are null.
        ButterKnife.bind(this);
        getSupportActionBar().hide();

        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("http://map.example/wap/#/more");
        // Nothing here makes the progress bar visible again, so after the first finished page it
        // stays hidden for any later navigation inside the web view.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @OnClick(R.id.website_back)
    public void back(){
        super.onBackPressed();
        finish();
    }

    @OnClick(R.id.home)
    public void home(){
        super.onBackPressed();
        finish();
    }

}
