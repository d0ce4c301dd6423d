/*
 * Binds WebViewActivity's title text, WebView and progress bar fields and routes back-button
 * clicks to back(). A missing id or a view of another type fails at bind time; unbind nulls the
 * three fields again.
 */
package com.dalvavel.map.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvavel.map.R;

/**
 * Binds WebViewActivity's title, web view, progress bar and back button.
 */
public class WebViewActivity$$ViewBinder<T extends WebViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview_title, "field 'textView_title'");
    target.textView_title = finder.castView(view, R.id.webview_title, "field 'textView_title'");
    view = finder.findRequiredView(source, R.id.webview_webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.webview_webview, "field 'webView'");
    view = finder.findRequiredView(source, R.id.webview_progress, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.webview_progress, "field 'progressBar'");
    // The back button is not stored in any field; only its debounced click listener is attached.
    view = finder.findRequiredView(source, R.id.webview_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override public void unbind(T target) {
    target.textView_title = null;
    target.webView = null;
    target.progressBar = null;
  }
}
