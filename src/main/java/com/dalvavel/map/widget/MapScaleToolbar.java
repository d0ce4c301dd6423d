/*
 * A horizontal layout that holds zoom-in and zoom-out buttons and a scale label for a map view.
 * Construction inflates the toolbar layout and binds its views, and bindMap then supplies the map.
 * Each zoom click changes the map's zoom, then rewrites the label with the level that the map's
 * layer reports for the new resolution.
 */
package com.dalvavel.map.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvavel.map.R;

public class MapScaleToolbar extends LinearLayout {
    /**
     * Set only by bindMap; while it is null, zoom clicks do nothing.
     */
    MyMapView mapView;

    @Bind(R.id.maptoolbar_button_zoomin)
    public ImageButton button_zoomIn;

    @Bind(R.id.maptoolbar_button_zoomout)
    public ImageButton button_zoomOut;

    @Bind(R.id.maptoolbar_scale_text)
    public TextView scaleText;


    public MapScaleToolbar(Context context) {
        super(context);
        init();
    }

    public MapScaleToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MapScaleToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    public void init()
    {
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the layout root's own layout_ attributes are not applied;
        // the view is added as a child afterwards.
        View view = inflater.inflate(R.layout.toolbar_scale, null);
        this.addView(view);

        ButterKnife.bind(this, view);

        // The label stays hidden until the first refreshText call shows it.
        scaleText.setVisibility(INVISIBLE);
    }

    public void bindMap(MyMapView map) {
        mapView = map;
    }


    @OnClick(R.id.maptoolbar_button_zoomin) void ZoomIn() {
        if (mapView != null) {
            mapView.zoomin();
            refreshText();
        }
    }

    public void refreshText() {
            Log.d("level", "resolution" + mapView.getResolution());
            // The level comes from the map layer's mapping of the current resolution, and the
            // label shows that number followed by a fixed suffix character.
            int level = mapView.hytMapLayer.getCurrentLevel(mapView.getResolution());
            Log.d("level", "level" + level);
            scaleText.setText(level + "级");
            scaleText.setVisibility(VISIBLE);
    }

    @OnClick(R.id.maptoolbar_button_zoomout) void ZoomOut() {
        if (mapView != null) {
            mapView.zoomout();
            refreshText();
        }
    }
}
