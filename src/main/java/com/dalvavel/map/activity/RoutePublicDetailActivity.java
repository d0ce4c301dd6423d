/*
 * Shows one public route passed in the launching intent. init reads the route, fills the title,
 * time, distance and walking-distance labels, joins the node names into a summary, and gives the
 * route to a list adapter. The back and map buttons both leave the screen.
 */
package com.dalvavel.map.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvavel.map.R;
import com.dalvavel.map.adapter.RoutePublicDetailAdapter;
import com.dalvavel.map.model.PublicRoute;

public class RoutePublicDetailActivity extends ActionBarActivity {

    @Bind(R.id.route_public_detail_title) TextView textView_name;
    @Bind(R.id.route_public_detail_desc) TextView textView_detail;
    @Bind(R.id.route_public_detail_time) TextView textView_time;
    @Bind(R.id.route_public_detail_distance) TextView textView_distance;
    @Bind(R.id.route_public_detail_walk_distance) TextView textView_walk_distance;
    @Bind(R.id.route_public_detail_listview) ListView listView;

    RoutePublicDetailAdapter adapter;
    PublicRoute route;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_public_detail);
        ButterKnife.bind(this);
        getSupportActionBar().hide();
        init();
    }

    public void init() {
        route = (PublicRoute)getIntent().getSerializableExtra("route");

        // "index" is one-based, as sent by the list screen; if it is absent, the title uses 1.
        textView_name.setText("方案" + getIntent().getIntExtra("index", 1) + "路线");
        // Each label is the number with its unit string appended directly, with no space inserted.
        textView_time.setText(route.time + route.time_unit);
        textView_distance.setText(route.distance + route.distance_unit);
        textView_walk_distance.setText(route.walk_distance + route.walk_distance_unit);
        String desc = "";
        // Names are joined with "/" only between entries: nodes "A", "B", "C" give "A/B/C". An
        // empty node list leaves the summary empty.
        for(int i=0;i<route.nodes.size();i++) {
            if(i != 0) {
                desc += "/";
            }
            desc += route.nodes.get(i).name;
        }
        textView_detail.setText(desc);

        // The adapter receives the whole route, so the list rows come from the same object as the
        // labels above.
        adapter = new RoutePublicDetailAdapter(this, route);
        listView.setAdapter(adapter);
    }

    @OnClick(R.id.route_public_detail_back)
    public void back() {
        onBackPressed();
        finish();
    }

    @OnClick(R.id.route_public_detail_map)
    public void gotoMap() {
        // Calls the same two steps as back, so it only closes this screen.
        onBackPressed();
        finish();
    }

}
