/*
 * Wires the guide screen's start button to GuideActivity.start() through a debouncing click
 * listener. The button is found with findRequiredView, so a layout without the id fails at bind
 * time.
 */
package com.dalvavel.map.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvavel.map.R;

/**
 * Binds GuideActivity's start button. There are no fields to clear on unbind.
 */
public class GuideActivity$$ViewBinder<T extends GuideActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is only used in the error raised when the view is missing.
    view = finder.findRequiredView(source, R.id.guide_start, "method 'start'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.start();
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
