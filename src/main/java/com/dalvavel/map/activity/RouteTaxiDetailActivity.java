/*
 * Lists the steps of a taxi route passed in by RouteTaxiActivity. onCreate inflates and binds the
 * layout, then init wraps the "route" extra in a RouteTaxiAdapter for the list view; both buttons
 * leave the screen.
 */
package com.dalvavel.map.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvavel.map.R;
import com.dalvavel.map.adapter.RouteTaxiAdapter;
import com.dalvavel.map.model.TaxiRoute;

public class RouteTaxiDetailActivity extends ActionBarActivity{
    @Bind(R.id.route_taxi_detail_listview) ListView listView;
    RouteTaxiAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_taxi_detail);
        ButterKnife.bind(this);
        getSupportActionBar().hide();
        init();
    }

    public void init()
    {
        // Reads the route under the key RouteTaxiActivity writes, so the list shows the route that
        // was on the map when the footer was tapped.
        adapter = new RouteTaxiAdapter(RouteTaxiDetailActivity.this,(TaxiRoute)getIntent().getSerializableExtra("route"));
        listView.setAdapter(adapter);
    }

    @OnClick(R.id.route_taxi_detail_back)
    public void back()
    {
        onBackPressed();
        finish();
    }

    @OnClick(R.id.route_taxi_detail_map)
    public void map()
    {
        // Does the same as back: the map lives in the activity underneath, so returning to it is
        // how the map is shown again.
        onBackPressed();
        finish();
    }
}
