/*
 * Binds one row of the nearby-places list to a NearbyAdapter.ViewHolder. bind finds the image,
 * title, rating bar, distance text and type text by id in the row view and stores each in the
 * holder. It then makes the row's map button call the holder's gotoPlaceMap. NearbyAdapter builds
 * the holder only when it inflates a new row and later reads it back from the row's tag, so these
 * lookups run once per inflated row, not on every getView.
 */
package com.dalvavel.map.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvavel.map.R;

public class NearbyAdapter$ViewHolder$$ViewBinder<T extends NearbyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nearby_listview_item_image, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.nearby_listview_item_image, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.nearby_listview_item_title, "field 'textView_title'");
    target.textView_title = finder.castView(view, R.id.nearby_listview_item_title, "field 'textView_title'");
    view = finder.findRequiredView(source, R.id.nearby_listview_item_rating, "field 'ratingBar'");
    target.ratingBar = finder.castView(view, R.id.nearby_listview_item_rating, "field 'ratingBar'");
    view = finder.findRequiredView(source, R.id.nearby_listview_item_distance, "field 'textView_distance'");
    target.textView_distance = finder.castView(view, R.id.nearby_listview_item_distance, "field 'textView_distance'");
    view = finder.findRequiredView(source, R.id.nearby_listview_item_type, "field 'textView_type'");
    target.textView_type = finder.castView(view, R.id.nearby_listview_item_type, "field 'textView_type'");
    // The map button is found but not stored. Its listener calls through target, the holder whose
    // data field getView replaces on each reuse, so a click acts on the place currently shown in
    // the row.
    view = finder.findRequiredView(source, R.id.nearby_listview_item_map, "method 'gotoPlaceMap'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.gotoPlaceMap();
      }
    });
  }

  /**
   * The map button's listener is left in place; unbind only drops the five view fields.
   */
  @Override public void unbind(T target) {
    target.imageView = null;
    target.textView_title = null;
    target.ratingBar = null;
    target.textView_distance = null;
    target.textView_type = null;
  }
}
