/*
 * Shows public-transit route options between two places and lets the user re-sort them. onCreate
 * binds the views, takes the start and end places from the launching intent, and attaches an
 * adapter over the routes list. A public-mode click from the header runs searchRoute, whose
 * network callback appends results to that same list. The three order buttons sort that list in
 * place and highlight the chosen button. Tapping a row opens the map screen for that route, and
 * the taxi and walk header choices hand the same extras to another screen.
 */
package com.dalvavel.map.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.dalvavel.map.R;
import com.dalvavel.map.adapter.RoutePublicAdapter;
import com.dalvavel.map.enums.PublicRouteNodeType;
import com.dalvavel.map.listeners.RouteSearchHeaderListener;
import com.dalvavel.map.model.Place;
import com.dalvavel.map.model.PublicRoute;
import com.dalvavel.map.model.PublicRouteNode;
import com.dalvavel.map.model.Route;
import com.dalvavel.map.network.HttpConnector;
import com.dalvavel.map.network.NetworkListener;
import com.dalvavel.map.network.NetworkResponse;
import com.dalvavel.map.network.ResponseStringHandleClass;
import com.dalvavel.map.widget.RouteSearchHeader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RoutePublicActivity extends ActionBarActivity implements RouteSearchHeaderListener{

    @Bind(R.id.route_public_type_header) RouteSearchHeader typeHeader;
    @Bind(R.id.route_public_listview) ListView listView;
    @Bind(R.id.route_public_type_recommended) TextView textView_recommended;
    @Bind(R.id.route_public_type_change) TextView textView_change;
    @Bind(R.id.route_public_type_time) TextView textView_time;
    @Bind(R.id.progressBar)ProgressBar progressBar;

    /**
     * The adapter and routes share one list object, so every sort or add must be followed by
     * notifyDataSetChanged for the rows to update.
     */
    RoutePublicAdapter adapter;
    List<PublicRoute> routes;
    /**
     * Read from the intent extras "start" and "end" and later passed to searchRoute for their
     * coordinates.
     */
    Place start;
    Place end;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_public);
        ButterKnife.bind(this);
        getSupportActionBar().hide();
        // The listener is registered before init and the header call, so header events reach this
        // activity, and init has created routes and adapter by the time a search can add to them.
        typeHeader.setRouteSearchHeaderListener(this);
        init();
        typeHeader.publicButtonClick();
    }

    public void init() {
        // The casts assume the launcher stored Place objects under these keys; a missing extra
        // leaves the field null.
        start = (Place)getIntent().getSerializableExtra("start");
        end = (Place)getIntent().getSerializableExtra("end");
        routes = new ArrayList<PublicRoute>();
        adapter = new RoutePublicAdapter(this, routes);
        listView.setAdapter(adapter);
    }

    /**
     * Builds four fixed sample routes from the "route" extra, with recommended ranks 0 to 3. The
     * result replaces the routes reference with a new list, which is not the list the adapter was
     * given in init.
     */
    public void initTestData() {
        Route route = (Route)getIntent().getSerializableExtra("route");
        PublicRoute public_route1 = new PublicRoute(route.start, route.end, Arrays.asList(
                new PublicRouteNode(PublicRouteNodeType.WALK, "步行", "起点", "江南区厅站"),
                new PublicRouteNode(PublicRouteNodeType.SUBWAY, "盆唐线", "江南区厅站", "宣陵站"),
                new PublicRouteNode(PublicRouteNodeType.WALK, "步行", "宣陵站", "宣陵站"),
                new PublicRouteNode(PublicRouteNodeType.SUBWAY, "首尔2号线", "宣陵站", "大林(九老厅站)"),
                new PublicRouteNode(PublicRouteNodeType.WALK, "步行", "大林(九老厅站)", "终点")
        ), 37, 17.4, 566, 0);
        PublicRoute public_route2 = new PublicRoute(route.start, route.end,
                Arrays.asList(
                    new PublicRouteNode(PublicRouteNodeType.WALK, "步行", "起点", "江南区厅站"),
                    new PublicRouteNode(PublicRouteNodeType.SUBWAY, "首尔7号线", "江南区厅站", "大林(九老厅站)"),
                    new PublicRouteNode(PublicRouteNodeType.WALK, "步行", "大林(九老厅站)", "终点")
                ), 37, 16.2, 714, 1);
        PublicRoute public_route3 = new PublicRoute(route.start, route.end,
                Arrays.asList(
                new PublicRouteNode(PublicRouteNodeType.WALK, "步行", "起点", "江南区厅站"),
                new PublicRouteNode(PublicRouteNodeType.BUS, "41路", "江南区厅站", "宣陵站"),
                new PublicRouteNode(PublicRouteNodeType.BUS, "740路", "江南区厅站", "宣陵站"),
                new PublicRouteNode(PublicRouteNodeType.WALK, "步行", "宣陵站", "宣陵站"),
                new PublicRouteNode(PublicRouteNodeType.SUBWAY, "首尔2号线", "宣陵站", "大林(九老厅站)"),
                new PublicRouteNode(PublicRouteNodeType.WALK, "步行", "大林(九老厅站)", "终点")
                ), 44, 17.6, 471, 2);
        PublicRoute public_route4 = new PublicRoute(route.start, route.end,
                Arrays.asList(
                new PublicRouteNode(PublicRouteNodeType.WALK, "步行", "起点", "江南区厅站"),
                new PublicRouteNode(PublicRouteNodeType.BUS, "3414路", "江南区厅站", "宣陵站"),
                new PublicRouteNode(PublicRouteNodeType.BUS, "6411路", "宣陵站", "大林(九老厅站)"),
                new PublicRouteNode(PublicRouteNodeType.WALK, "步行", "大林(九老厅站)", "终点")
                ), 39, 16.8, 658, 3);
        routes = Arrays.asList(public_route1, public_route2, public_route3, public_route4);
    }

    @OnItemClick(R.id.route_public_listview)
    public void gotoRoutePublicMapActivity(AdapterView<?> parent, View view, final int position, long id) {
        Intent intent = new Intent(this, RoutePublicMapActivity.class);
        // position indexes the current sorted order, and "index" is one-based: the top row is sent
        // as 1.
        intent.putExtra("route", routes.get(position));
        intent.putExtra("index", position + 1);
        startActivity(intent);
    }

    @OnClick(R.id.route_public_type_recommended)
    public void orderByRecommended() {
        // Sorts ascending by rank. Routes from searchRoute carry their response position as rank,
        // so this restores the order the server returned.
        Collections.sort(routes, new Comparator<PublicRoute>() {
            @Override
            public int compare(PublicRoute lhs, PublicRoute rhs) {
                return lhs.recommended > rhs.recommended ? 1 : (lhs.recommended < rhs.recommended ? -1 : 0);
            }
        });
        adapter.notifyDataSetChanged();
        // Exactly one of the three order buttons gets the focused colour; each order method sets
        // all three, so the highlight always matches the last sort.
        textView_recommended.setTextColor(getResources().getColor(R.color.button_focused_color));
        textView_change.setTextColor(getResources().getColor(R.color.button_normal_color));
        textView_time.setTextColor(getResources().getColor(R.color.button_normal_color));
    }

    @OnClick(R.id.route_public_type_change)
    public void orderByChange() {
        Collections.sort(routes, new Comparator<PublicRoute>() {
            @Override
            public int compare(PublicRoute lhs, PublicRoute rhs) {
                // Sorts so that routes with fewer transfers come first. Collections.sort is
                // stable, so routes with equal transfer counts keep their current relative order.
                return lhs.transfer.intValue() > rhs.transfer.intValue() ? 1 : (lhs.transfer.intValue() < rhs.transfer.intValue() ? -1 : 0);
            }
        });
        adapter.notifyDataSetChanged();
        textView_recommended.setTextColor(getResources().getColor(R.color.button_normal_color));
        textView_change.setTextColor(getResources().getColor(R.color.button_focused_color));
        textView_time.setTextColor(getResources().getColor(R.color.button_normal_color));
    }

    @OnClick(R.id.route_public_type_time)
    public void orderByTime() {
        Collections.sort(routes, new Comparator<PublicRoute>() {
            @Override
            public int compare(PublicRoute lhs, PublicRoute rhs) {
                // Sorts by time, shortest first. For example, times 37, 44 and 39 are listed as
                // 37, 39, 44.
                return lhs.time > rhs.time ? 1 : (lhs.time < rhs.time ? -1 : 0);
            }
        });
        adapter.notifyDataSetChanged();
        textView_recommended.setTextColor(getResources().getColor(R.color.button_normal_color));
        textView_change.setTextColor(getResources().getColor(R.color.button_normal_color));
        textView_time.setTextColor(getResources().getColor(R.color.button_focused_color));
    }

    @OnClick(R.id.route_public_back)
    public void back() {
        onBackPressed();
        finish();
    }

    /**
     * Positional arguments follow longitude-then-latitude order for the start point and then the
     * end point.
     */
    public void searchRoute(final Place start, final Place end){
        HttpConnector.getInstance().PublicRouteSearch(start.longitude, start.latitude, end.longitude, end.latitude, new NetworkListener() {
            @Override
            public void onRequestStart() {
                progressBar.setVisibility(View.VISIBLE);
                Log.d("Test", "onRequestStart");
            }

            @Override
            public void onRequestSuccess(NetworkResponse response) {
                // Decodes the raw bytes with the platform default charset before parsing.
                String responseString = new String(response.getRawData());
                Log.d("Test", responseString);
                List<PublicRoute> responseRoutes = ResponseStringHandleClass.publicRouteResponse(responseString,
                                                                                                    start, end);
                // the server's order is taken as the recommended order
                for(int i=0;i<responseRoutes.size();i++){
                    PublicRoute route = responseRoutes.get(i);
                    // Results are appended to the existing list rather than replacing it. Each
                    // route's rank is set to its position in this response, starting from 0.
                    route.recommended = i;
                    routes.add(route);
                }
                // Checked after appending, so the empty-result toast shows only when the list
                // holds no routes at all.
                if(routes.size()==0){
                    Toast.makeText(RoutePublicActivity.this, "查询结果为空", Toast.LENGTH_LONG).show();
                }
                adapter.notifyDataSetChanged();
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onRequestError(NetworkResponse response) {
                Log.d("Test", "onRequestError");
                // On error the list is left as it was; only the spinner is hidden and a retry
                // message is shown.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(RoutePublicActivity.this, "查询失败，请重试", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void publicClicked() {
        searchRoute(start, end);
    }

    @Override
    public void taxiClicked() {
        Intent intent = new Intent(this, RouteTaxiActivity.class);
        // Every extra, including start and end, is copied to the next screen. finish removes this
        // screen, so Back from there does not return here.
        intent.putExtras(getIntent().getExtras());
        startActivity(intent);
        finish();
    }

    @Override
    public void walkClicked() {
        Intent intent = new Intent(this, RouteWalkActivity.class);
        intent.putExtras(getIntent().getExtras());
        startActivity(intent);
        finish();
    }
}
