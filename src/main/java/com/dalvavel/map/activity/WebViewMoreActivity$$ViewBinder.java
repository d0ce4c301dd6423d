/*
 * Connects a WebViewMoreActivity to its layout. bind looks up the web view and the progress bar by
 * id, stores them in the activity's fields, and attaches click listeners that forward the back and
 * home buttons to the activity's back and home methods. unbind clears the two view fields.
 */
package com.dalvavel.map.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvavel.map.R;

public class WebViewMoreActivity$$ViewBinder<T extends WebViewMoreActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so the layout must
    // contain every id looked up here.
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.website_back, "method 'back'");
    // The button view is not kept in a field; only this listener holds it, through target, to the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.home, "method 'home'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.home();
      }
    });
  }

  /**
   * Only the two field references are cleared; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.webView = null;
    target.progressBar = null;
  }
}
