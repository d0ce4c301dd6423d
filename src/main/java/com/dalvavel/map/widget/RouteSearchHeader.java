/*
 * Shows a three-way travel mode selector (public transport, taxi, walk) inflated from
 * route_search_header, and reports the chosen mode to a RouteSearchHeaderListener. Every
 * constructor runs init, which inflates the layout and adds it as a child. init then lets
 * ButterKnife fill the six view fields and route button clicks to the three click methods. Each
 * click method repaints all three icon and label pairs so that only the clicked mode shows its
 * focused drawable and colour, then calls the listener.
 */
package com.dalvavel.map.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvavel.map.R;
import com.dalvavel.map.listeners.RouteSearchHeaderListener;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class RouteSearchHeader extends LinearLayout {

    @Bind(R.id.route_search_button_public_trans_text)
    TextView route_search_button_public_trans_text;
    @Bind(R.id.route_search_button_public_trans_icon)
    ImageView route_search_button_public_trans_icon;
    @Bind(R.id.route_search_button_taxi_text)
    TextView route_search_button_taxi_text;
    @Bind(R.id.route_search_button_taxi_icon)
    ImageView route_search_button_taxi_icon;
    @Bind(R.id.route_search_button_walk_text)
    TextView route_search_button_walk_text;
    @Bind(R.id.route_search_button_walk_icon)
    ImageView route_search_button_walk_icon;
    /**
     * Receives one callback per click and stays null until setRouteSearchHeaderListener is called;
     * a click before then throws a NullPointerException when the handler reaches the listener
     * call.
     */
    RouteSearchHeaderListener listener;

    public RouteSearchHeader(Context context) {
        super(context);
        init();
    }

    public RouteSearchHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RouteSearchHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null root discards the layout params written on the layout's root
        // element, which is why match-parent params are set explicitly before the view is added.
        View view = inflater.inflate(R.layout.route_search_header, null);
        view.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(view);
        // The six fields stay null until this runs, and ids are searched inside the inflated view
        // rather than across the whole window.
        ButterKnife.bind(this, view);
    }

    public void setRouteSearchHeaderListener(RouteSearchHeaderListener listener) {
        this.listener = listener;
    }

    /**
     * Example: tapping public transport gives its pair public_trans_focused and the focused
     * colour, and resets taxi and walk to their plain drawables and the normal colour. It then
     * calls publicClicked. Tapping it again repeats the same work and the same callback.
     */
    @OnClick(R.id.route_search_button_public_trans)
    public void publicButtonClick() {
        route_search_button_public_trans_icon.setImageDrawable(getResources().getDrawable(R.drawable.public_trans_focused));
        route_search_button_public_trans_text.setTextColor(getResources().getColor(R.color.button_focused_color));
        route_search_button_taxi_icon.setImageDrawable(getResources().getDrawable(R.drawable.taxi));
        route_search_button_taxi_text.setTextColor(getResources().getColor(R.color.button_normal_color));
        route_search_button_walk_icon.setImageDrawable(getResources().getDrawable(R.drawable.walk));
        route_search_button_walk_text.setTextColor(getResources().getColor(R.color.button_normal_color));
        listener.publicClicked();
    }

    /**
     * Same pattern with taxi as the focused pair; the other two are reset even if already normal,
     * so the result never depends on the previous selection.
     */
    @OnClick(R.id.route_search_button_taxi)
    public void taxiButtonClick() {
        route_search_button_public_trans_icon.setImageDrawable(getResources().getDrawable(R.drawable.public_trans));
        route_search_button_public_trans_text.setTextColor(getResources().getColor(R.color.button_normal_color));
        route_search_button_taxi_icon.setImageDrawable(getResources().getDrawable(R.drawable.taxi_focused));
        route_search_button_taxi_text.setTextColor(getResources().getColor(R.color.button_focused_color));
        route_search_button_walk_icon.setImageDrawable(getResources().getDrawable(R.drawable.walk));
        route_search_button_walk_text.setTextColor(getResources().getColor(R.color.button_normal_color));
        listener.taxiClicked();
    }

    /**
     * Walk variant; being public, it can also be called from code to select walk, which fires
     * walkClicked exactly as a tap would.
     */
    @OnClick(R.id.route_search_button_walk)
    public void walkButtonClick() {
        route_search_button_public_trans_icon.setImageDrawable(getResources().getDrawable(R.drawable.public_trans));
        route_search_button_public_trans_text.setTextColor(getResources().getColor(R.color.button_normal_color));
        route_search_button_taxi_icon.setImageDrawable(getResources().getDrawable(R.drawable.taxi));
        route_search_button_taxi_text.setTextColor(getResources().getColor(R.color.button_normal_color));
        route_search_button_walk_icon.setImageDrawable(getResources().getDrawable(R.drawable.walk_focused));
        route_search_button_walk_text.setTextColor(getResources().getColor(R.color.button_focused_color));
        listener.walkClicked();
    }

}
