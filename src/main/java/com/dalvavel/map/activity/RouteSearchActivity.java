/*
 * Lets the user choose a start and an end place and a travel mode, then opens the matching route
 * screen with both places. Places come from typed text searched on the server as it changes, from
 * a map picker screen, from the device location, or from saved place and route histories kept as
 * SharedPreferences string sets. One TextWatcher serves both edit texts and uses after_search and
 * lastInput to tell user typing from text the code set itself. editing_place, set by touching a
 * field, decides which end each pick fills. The three adapters wrap the very lists the activity
 * mutates before it calls notifyDataSetChanged.
 */
package com.dalvavel.map.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnTouch;

import com.esri.core.geometry.Point;
import com.dalvavel.map.R;
import com.dalvavel.map.enums.RouteType;
import com.dalvavel.map.location.AMapLocationBean;
import com.dalvavel.map.model.HYTSimplePoi;
import com.dalvavel.map.model.Place;
import com.dalvavel.map.model.Route;
import com.dalvavel.map.network.HttpConnector;
import com.dalvavel.map.network.NetworkListener;
import com.dalvavel.map.network.NetworkResponse;
import com.dalvavel.map.network.ResponseStringHandleClass;
import com.dalvavel.map.utils.CommonUtils;
import com.dalvavel.map.widget.MyMapView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * 导航搜索
 */
public class RouteSearchActivity extends ActionBarActivity {
    /**
     * The six mode icon and text views are restyled together by the three mode button handlers, so
     * that one mode at a time looks focused.
     */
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
    @Bind(R.id.route_search_edittext_start)
    EditText route_search_start_edittext;
    @Bind(R.id.route_search_edittext_end)
    EditText route_search_end_edittext;
    /**
     * Panel holding the route history list. It and search_places_view, the place panel, are shown
     * and hidden in turn by field touches, picks and the footer close icon.
     */
    @Bind(R.id.route_search_history)
    View search_history_view;
    @Bind(R.id.route_search_place_history)
    View search_places_view;
    @Bind(R.id.route_search_history_listview)
    ListView search_history_listview;
    @Bind(R.id.route_search_place_history_listview)
    ListView search_places_listview;
    /**
     * Shows server search results. Inside the place panel it swaps visibility with
     * search_places_listview.
     */
    @Bind(R.id.route_search_place_temp_listview)
    ListView route_search_place_temp_listview;
    /**
     * Footer rows added in init. Each sits at position getCount() of its list, which the item
     * click handlers skip through their size checks.
     */
    View search_history_listview_footer;
    View search_places_listview_footer;

    RouteHistroyAdapter routeHistroyAdapter;
    RoutePlaceHistroyAdapter routePlaceHistroyAdapter;
    RoutePlaceTempAdapter routePlaceTempAdapter;
    /**
     * init hands these list objects to the adapters, so they must be changed in place and never
     * reassigned, or the lists on screen stop following them.
     */
    List<Route> historyRoutes = new ArrayList<>();
    List<Place> historyPlaces = new ArrayList<>();
    List<Place> networkTempPlaces = new ArrayList<>();
    /**
     * Picks which screen startSearchRoute opens; the mode buttons change it.
     */
    RouteType current_route_type = RouteType.PUBLIC;
    /**
     * Route being assembled. start and end stay null until chosen and go back to null through the
     * clear icons; startSearchRoute will not proceed while either is null.
     */
    Route route = new Route();
    int editing_place = 0;//编辑地点 0:起点 1:终点
    /**
     * Created after init; selectMyloc reads the static AMapLocationBean.myLocation rather than
     * this instance.
     */
    AMapLocationBean locationBean;
    /**
     * Set before the code itself fills an edit text, so the text change that follows does not
     * launch a place search. The watcher clears it again.
     */
    boolean after_search = false;
    String lastInput = ""; //上一次的输入框内容

    /**
     * Order matters: the layout must be set before ButterKnife.bind can find views, and init uses
     * the bound fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_search);
        ButterKnife.bind(this);
        getSupportActionBar().hide();
        init();
        locationBean = new AMapLocationBean(this);
    }

    /**
     * Fills the fields from the intent, connects adapters, the shared watcher and the footers,
     * then loads saved history.
     */
    public void init() {
        //传入的起点和终点
        if (getIntent().getSerializableExtra("from") != null) {
            route.start = (Place) getIntent().getSerializableExtra("from");
            route_search_start_edittext.setText(route.start.name);
        }
        if (getIntent().getSerializableExtra("to") != null) {
            route.end = (Place) getIntent().getSerializableExtra("to");
            route_search_end_edittext.setText(route.end.name);
        }
        routeHistroyAdapter = new RouteHistroyAdapter(this, historyRoutes);
        search_history_listview.setAdapter(routeHistroyAdapter);
        routePlaceHistroyAdapter = new RoutePlaceHistroyAdapter(this, historyPlaces);
        search_places_listview.setAdapter(routePlaceHistroyAdapter);
        routePlaceTempAdapter = new RoutePlaceTempAdapter(this, networkTempPlaces);
        route_search_place_temp_listview.setAdapter(routePlaceTempAdapter);

        //addTextChanged监听函数
        TextWatcher textWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // These are the fixed names this class writes for map-picked points and the user's
                // location, so they must not query the server. This return also skips the
                // lastInput update. Both returns use up after_search, as the branch below does.
                if (s.toString().equalsIgnoreCase("起点") || s.toString().equalsIgnoreCase("终点") || s.toString().equalsIgnoreCase("我的位置")) {
                    after_search = false;
                    return;
                }
                // Text equal to the last handled text, ignoring case, does nothing more. For
                // example, lastInput "park" and new text "Park" returns here.
                if (lastInput.equalsIgnoreCase(s.toString())) {
                    after_search = false;
                    return;
                }
                // Emptying a field brings back the place history list and hides search results,
                // without a request.
                if (s.toString().equalsIgnoreCase("")) {
                    search_places_listview.setVisibility(View.VISIBLE);
                    route_search_place_temp_listview.setVisibility(View.GONE);
                } else {
                    // A flag set just before setText is used up here, so the next real keystroke
                    // searches again.
                    if (!after_search) {//输入框内容有变化时实时搜索
                        searchPlaces(s.toString());
                    } else {
                        after_search = false;
                    }
                }
                // Stored for whichever field changed, so switching fields compares against the
                // other field's last text.
                lastInput = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        route_search_end_edittext.addTextChangedListener(textWatcher);
        route_search_start_edittext.addTextChangedListener(textWatcher);

        //历史搜索列表添加footer
        search_history_listview_footer = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_route_search_history_footer, null);
        search_history_listview.addFooterView(search_history_listview_footer);
        search_history_listview_footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This footer clears only the route history, both saved and in memory.
                clearSearchHistory(true);
            }
        });

        //历史地点列表添加footer
        search_places_listview_footer = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_route_search_place_history_footer, null);
        search_places_listview.addFooterView(search_places_listview_footer);
        // The close icon only swaps back to the route history panel; it clears nothing.
        search_places_listview_footer.findViewById(R.id.route_search_place_history_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_history_view.setVisibility(View.VISIBLE);
                search_places_view.setVisibility(View.GONE);
            }
        });

        //找出所有搜索历史记录，并展示
        listSearchHistory();
    }

    /**
     * Sends one request per call, and nothing cancels an earlier one, so whichever success
     * response is handled last fills the result list.
     */
    public void searchPlaces(String searchText) {
        HttpConnector.getInstance().POISearchByName(searchText, 0, 5, new NetworkListener() {
            @Override
            public void onRequestStart() {

            }

            @Override
            public void onRequestSuccess(NetworkResponse response) {
                // The raw bytes become a String in the platform default charset, and the parsed
                // map's "list" entry must hold HYTSimplePoi items.
                List<HYTSimplePoi> pois = (List<HYTSimplePoi>) ResponseStringHandleClass.poiSearchByNameResponse(new String(response.getRawData())).get("list");
                // Old results are cleared only once a response succeeds, so they stay visible
                // until then.
                networkTempPlaces.clear();
                for (HYTSimplePoi poi : pois) {
                    networkTempPlaces.add(new Place(poi));
                }
                routePlaceTempAdapter.notifyDataSetChanged();
                route_search_place_temp_listview.setVisibility(View.VISIBLE);
                search_places_listview.setVisibility(View.GONE);
            }

            // On error nothing changes, and the previous results remain shown.
            @Override
            public void onRequestError(NetworkResponse response) {

            }
        });
    }

    /**
     * 查找搜索历史
     */
    public void listSearchHistory() {
        // Appends to the lists without clearing them first, so it is meant to run once, as init
        // does. The entries come in the HashSet's iteration order.
        SharedPreferences sp = getSharedPreferences("route_place_history", Context.MODE_PRIVATE);
        HashSet<String> set = (HashSet<String>) sp.getStringSet("history", new HashSet<String>());
        Iterator<String> iterator = set.iterator();
        while (iterator.hasNext()) {
            String entry = iterator.next();
            historyPlaces.add(new Place(entry));
        }

        sp = getSharedPreferences("route_history", Context.MODE_PRIVATE);
        set = (HashSet<String>) sp.getStringSet("history", new HashSet<String>());
        iterator = set.iterator();
        while (iterator.hasNext()) {
            String entry = iterator.next();
            historyRoutes.add(new Route(entry));
        }
    }

    /**
     * 将一条新的历史记录保存到本地
     */
    public void saveSearchHistory(Route route) {
        // Moves the route and its places to the front of their lists and rewrites both stored sets
        // in full. startSearchRoute calls it before launching, with both ends non-null.
        SharedPreferences sp = getSharedPreferences("route_history", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // A route is recorded only when neither end has one of the fixed names, so routes from map
        // picks or the user's location are never saved.
        if (!route.start.name.equalsIgnoreCase("起点") && !route.start.name.equalsIgnoreCase("我的位置") && !route.end.name.equalsIgnoreCase("终点") && !route.end.name.equalsIgnoreCase("我的位置")) {
            // indexOf relies on Route.equals to find an existing entry; a match is removed so that
            // the route appears only once.
            if (historyRoutes.indexOf(route) >= 0) {
                historyRoutes.remove(historyRoutes.indexOf(route));
            }
            // The history keeps a copy: the screen's own route changes as the fields are edited.
            Route entry = new Route();
            entry.start = route.start;
            entry.end = route.end;
            if (historyRoutes.size() > 0) {
                historyRoutes.add(0, entry);
            } else {
                historyRoutes.add(entry);
            }
            // The whole list is rewritten into a new set on every save. listSearchHistory rebuilds
            // each entry with new Route(String), so toString must produce a form that constructor
            // reads back.
            HashSet<String> routeStrings = new HashSet<>();
            for (Route ro : historyRoutes) {
                routeStrings.add(ro.toString());
            }
            editor.putStringSet("history", routeStrings);
            editor.apply();

            routeHistroyAdapter.notifyDataSetChanged();
        }

        // Places are saved separately, so a route with one fixed-name end still records its other,
        // named end.
        sp = getSharedPreferences("route_place_history", Context.MODE_PRIVATE);
        if (!route.start.name.equalsIgnoreCase("起点") && !route.start.name.equalsIgnoreCase("我的位置")) {
            if (historyPlaces.indexOf(route.start) >= 0) {
                historyPlaces.remove(historyPlaces.indexOf(route.start));
            }
            if (historyPlaces.size() > 0) {
                historyPlaces.add(0, route.start);
            } else {
                historyPlaces.add(route.start);
            }
        }
        // The end is moved to the front after the start, so it ends up first. Example: [X] with
        // start A and end B becomes [B, A, X].
        if (!route.end.name.equalsIgnoreCase("终点") && !route.end.name.equalsIgnoreCase("我的位置")) {
            if (historyPlaces.indexOf(route.end) >= 0) {
                historyPlaces.remove(historyPlaces.indexOf(route.end));
            }
            if (historyPlaces.size() > 0) {
                historyPlaces.add(0, route.end);
            } else {
                historyPlaces.add(route.end);
            }
        }
        editor = sp.edit();
        HashSet<String> placeStrings = new HashSet<>();
        for (Place pl : historyPlaces) {
            placeStrings.add(pl.toString());
        }
        editor.putStringSet("history", placeStrings);
        editor.apply();
        routePlaceHistroyAdapter.notifyDataSetChanged();
    }

    /**
     * isRoute is unboxed, so it must not be null; true clears the route history, false clears the
     * place history.
     */
    public void clearSearchHistory(Boolean isRoute) {
        if (isRoute) {
            SharedPreferences sp = getSharedPreferences("route_history", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.clear();
            editor.apply();
            historyRoutes.clear();
            routeHistroyAdapter.notifyDataSetChanged();
        } else {
            SharedPreferences sp = getSharedPreferences("route_place_history", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.clear();
            editor.apply();
            historyPlaces.clear();
            routePlaceHistroyAdapter.notifyDataSetChanged();
        }
        Toast.makeText(this, "清除成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * Fills the end chosen by editing_place with the user's location, converted to a map point,
     * but only when that location lies inside the map extent.
     */
    @OnClick(R.id.route_search_button_my_location)
    public void selectMyloc() {
        if (AMapLocationBean.myLocation != null && MyMapView.isMyLocInMapExtent()) {//使用定位点时，需要判断用户定位点是否在地图之内
            Point locGeom = MyMapView.geoPoint2MapPoint(AMapLocationBean.myLocation);
            // Set before setText; the watcher meets the fixed name 我的位置, resets the flag and
            // searches nothing.
            after_search = true;
            if (editing_place == 0) {
                // Place receives the map point's Y first, then X, as onActivityResult also passes
                // them.
                route.start = new Place("我的位置", locGeom.getY(), locGeom.getX());
                route_search_start_edittext.setText(route.start.name);
            } else {
                route.end = new Place("我的位置", locGeom.getY(), locGeom.getX());
                route_search_end_edittext.setText(route.end.name);
            }
            search_history_view.setVisibility(View.GONE);
            search_places_view.setVisibility(View.GONE);
        } else if (AMapLocationBean.myLocation == null) {
            Toast.makeText(this, "定位失败，请重试", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "您的位置在地图方位外", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 地点选择，点击后跳转的地图选择界面
     */
    @OnClick(R.id.route_search_button_select_position)
    public void selectPositon() {
        // Tells the picker, through the "start" extra, which end is being chosen; the result
        // arrives in onActivityResult.
        Intent intent = new Intent(this, ChoosePointActivity.class);
        //传进去一个表明起点还是终点的标识
        if (editing_place == 0) {
            intent.putExtra("start", true);
        } else {
            intent.putExtra("start", false);
        }
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked. The returned "point" replaces whichever end
        // editing_place selects, under the fixed name 起点 or 终点, which the watcher and
        // saveSearchHistory both skip.
        if (resultCode == ChoosePointActivity.RESULT_OK) {
            Point point = (Point) data.getSerializableExtra("point");
            after_search = true;
            if (editing_place == 0) {
                route.start = new Place("起点", point.getY(), point.getX());
                route_search_start_edittext.setText(route.start.name);
            } else {
                route.end = new Place("终点", point.getY(), point.getX());
                route_search_end_edittext.setText(route.end.name);
            }
            search_history_view.setVisibility(View.GONE);
            search_places_view.setVisibility(View.GONE);
        }
    }

    /**
     * 测试假数据
     */
    public void initTestData() {
        // Adds sample entries to the in-memory lists only; nothing is written to
        // SharedPreferences.
        Place start = new Place();
        start.name = "清潭3期E舒适的世界";
        Place end = new Place();
        end.name = "大林站(2号线1出口)";
        historyPlaces.add(start);
        historyPlaces.add(end);
        Route route = new Route();
        route.start = start;
        route.end = end;
        historyRoutes.add(route);
        routeHistroyAdapter.notifyDataSetChanged();
        routePlaceHistroyAdapter.notifyDataSetChanged();
    }

    /**
     * The size check skips the footer row, whose position equals the list size. Both setText calls
     * go through the watcher with after_search false, so a name that differs from lastInput starts
     * a search.
     */
    @OnItemClick(R.id.route_search_history_listview)
    public void onRouteHistoryItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < historyRoutes.size()) {
            // A copy, so editing the fields afterwards leaves the history entry as it was.
            route = new Route();
            route.start = historyRoutes.get(position).start;
            route.end = historyRoutes.get(position).end;
            route_search_start_edittext.setText(route.start.name);
            route_search_end_edittext.setText(route.end.name);
        }
    }

    @OnItemClick(R.id.route_search_place_temp_listview)
    public void onRoutePlaceNetoworkTempItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Picks a server result for the end chosen by editing_place. The same-place check compares
        // names only, so two places sharing a name are rejected.
        if (position < networkTempPlaces.size()) {
            if (editing_place == 0) {
                if (route.end != null && route.end.name.equals(networkTempPlaces.get(position).name)) {
                    Toast.makeText(this, "起点与终点不能相同", Toast.LENGTH_SHORT).show();
                } else {
                    // Choosing a start leaves after_search false, so unless the name equals
                    // lastInput, the watcher searches for the chosen name and the results stay
                    // visible.
                    route.start = networkTempPlaces.get(position);
                    route_search_start_edittext.setText(route.start.name);
                }
            } else {
                if (route.start != null && route.start.name.equals(networkTempPlaces.get(position).name)) {
                    Toast.makeText(this, "起点与终点不能相同", Toast.LENGTH_SHORT).show();
                } else {
                    route.end = networkTempPlaces.get(position);
                    // Only choosing an end point hides the results and marks the text change that
                    // setText makes as already handled.
                    after_search = true;
                    route_search_end_edittext.setText(route.end.name);
                    route_search_place_temp_listview.setVisibility(View.GONE);
                    search_places_listview.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @OnItemClick(R.id.route_search_place_history_listview)
    public void onRoutePlaceHistoryItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Same rules as the server-result handler, applied to the saved place list; the size check
        // skips the footer row.
        if (position < historyPlaces.size()) {
            if (editing_place == 0) {
                if (route.end != null && route.end.name.equals(historyPlaces.get(position).name)) {
                    Toast.makeText(this, "起点与终点不能相同", Toast.LENGTH_SHORT).show();
                } else {
                    route.start = historyPlaces.get(position);
                    route_search_start_edittext.setText(route.start.name);
                }
            } else {
                if (route.start != null && route.start.name.equals(historyPlaces.get(position).name)) {
                    Toast.makeText(this, "起点与终点不能相同", Toast.LENGTH_SHORT).show();
                } else {
                    route.end = historyPlaces.get(position);
                    route_search_end_edittext.setText(route.end.name);
                }
            }
        }
    }

    /**
     * 点击开始搜索
     */
    @OnClick(R.id.route_search_button)
    public void startSearchRoute() {
        // Shakes the first empty field, start before end. Only with both ends set does it save
        // history and open a route screen.
        if (route.start == null) {
            route_search_start_edittext.startAnimation(CommonUtils.shakeAnimation(5));
        } else if (route.end == null) {
            route_search_end_edittext.startAnimation(CommonUtils.shakeAnimation(5));
        } else {
            //保存搜索记录
            saveSearchHistory(route);
            Class<?> to_class;
            // Any mode other than the three listed falls back to the public transport screen.
            if (current_route_type == RouteType.PUBLIC) {
                to_class = RoutePublicActivity.class;
            } else if (current_route_type == RouteType.TAXI) {
                to_class = RouteTaxiActivity.class;
            } else if (current_route_type == RouteType.WALK) {
                to_class = RouteWalkActivity.class;
            } else {
                to_class = RoutePublicActivity.class;
            }
            if (to_class != null) {//利用intent传递数据
                Intent intent = new Intent(this, to_class);
                // Both places travel as Serializable extras named "start" and "end".
                intent.putExtra("start", route.start);
                intent.putExtra("end", route.end);
                startActivity(intent);
            }
        }
    }

    /**
     * Opens the place panel for the start field. Returning false leaves the touch unconsumed, so
     * the edit text still takes focus.
     */
    @OnTouch(R.id.route_search_edittext_start)
    public boolean onSearchStartEditTextTouch() {
        search_history_view.setVisibility(View.GONE);
        search_places_view.setVisibility(View.VISIBLE);
        editing_place = 0;
        route_search_place_temp_listview.setVisibility(View.GONE);
        search_places_listview.setVisibility(View.VISIBLE);
        routePlaceHistroyAdapter.notifyDataSetChanged();
        return false;
    }

    /**
     * Same as the start handler, but sets editing_place to 1 so later picks fill the end.
     */
    @OnTouch(R.id.route_search_edittext_end)
    public boolean onSearchEndEditTextTouch() {
        search_history_view.setVisibility(View.GONE);
        search_places_view.setVisibility(View.VISIBLE);
        editing_place = 1;
        route_search_place_temp_listview.setVisibility(View.GONE);
        search_places_listview.setVisibility(View.VISIBLE);
        routePlaceHistroyAdapter.notifyDataSetChanged();
        return false;
    }

    /**
     * The watcher sees empty text and shows the place history list; lastInput becomes "".
     */
    @OnClick(R.id.route_search_start_clear_icon)
    public void clearStart() {
        route.start = null;
        route_search_start_edittext.setText("");
    }

    @OnClick(R.id.route_search_end_clear_icon)
    public void clearEnd() {
        route.end = null;
        route_search_end_edittext.setText("");
    }

    /**
     * Swaps the ends, moving a lone end to the other side. Example: start A and end null become
     * start null and end A, with the fields "" and "A". These setText calls pass through the
     * watcher, so a non-empty name that differs from lastInput starts a search.
     */
    @OnClick(R.id.route_search_button_switch)
    public void switchStartAndEnd() {
        if (route.start != null || route.end != null) {
            if (route.start == null) {
                route.start = route.end;
                route.end = null;
            } else if (route.end == null) {
                route.end = route.start;
                route.start = null;
            } else {
                Place place = route.start;
                route.start = route.end;
                route.end = place;
            }
            if (route.start != null) {
                route_search_start_edittext.setText(route.start.name);
            } else {
                route_search_start_edittext.setText("");
            }
            if (route.end != null) {
                route_search_end_edittext.setText(route.end.name);
            } else {
                route_search_end_edittext.setText("");
            }
        }
    }

    /**
     * Runs the standard back handling, then finish.
     */
    @OnClick(R.id.route_search_back)
    public void back() {
        super.onBackPressed();
        finish();
    }

    /**
     * Each mode handler sets its own icon and text to the focused style, the other two to normal,
     * and then the mode.
     */
    @OnClick(R.id.route_search_button_public_trans)
    public void publicButtonClick() {
        route_search_button_public_trans_icon.setImageDrawable(getResources().getDrawable(R.drawable.public_trans_focused));
        route_search_button_public_trans_text.setTextColor(getResources().getColor(R.color.button_focused_color));
        route_search_button_taxi_icon.setImageDrawable(getResources().getDrawable(R.drawable.taxi));
        route_search_button_taxi_text.setTextColor(getResources().getColor(R.color.button_normal_color));
        route_search_button_walk_icon.setImageDrawable(getResources().getDrawable(R.drawable.walk));
        route_search_button_walk_text.setTextColor(getResources().getColor(R.color.button_normal_color));
        current_route_type = RouteType.PUBLIC;
    }

    @OnClick(R.id.route_search_button_taxi)
    public void taxiButtonClick() {
        route_search_button_public_trans_icon.setImageDrawable(getResources().getDrawable(R.drawable.public_trans));
        route_search_button_public_trans_text.setTextColor(getResources().getColor(R.color.button_normal_color));
        route_search_button_taxi_icon.setImageDrawable(getResources().getDrawable(R.drawable.taxi_focused));
        route_search_button_taxi_text.setTextColor(getResources().getColor(R.color.button_focused_color));
        route_search_button_walk_icon.setImageDrawable(getResources().getDrawable(R.drawable.walk));
        route_search_button_walk_text.setTextColor(getResources().getColor(R.color.button_normal_color));
        current_route_type = RouteType.TAXI;
    }

    @OnClick(R.id.route_search_button_walk)
    public void walkButtonClick() {
        route_search_button_public_trans_icon.setImageDrawable(getResources().getDrawable(R.drawable.public_trans));
        route_search_button_public_trans_text.setTextColor(getResources().getColor(R.color.button_normal_color));
        route_search_button_taxi_icon.setImageDrawable(getResources().getDrawable(R.drawable.taxi));
        route_search_button_taxi_text.setTextColor(getResources().getColor(R.color.button_normal_color));
        route_search_button_walk_icon.setImageDrawable(getResources().getDrawable(R.drawable.walk_focused));
        route_search_button_walk_text.setTextColor(getResources().getColor(R.color.button_focused_color));
        current_route_type = RouteType.WALK;
    }

    /**
     * Shows each saved route as its start and end names joined by an arrow; routes is the
     * activity's historyRoutes list itself.
     */
    class RouteHistroyAdapter extends BaseAdapter {
        Context context;
        List<Route> routes;

        public RouteHistroyAdapter(Context context, List<Route> routes) {
            this.context = context;
            this.routes = routes;
        }

        @Override
        public int getCount() {
            return routes.size();
        }

        @Override
        public Object getItem(int position) {
            return routes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * A new row gets a holder stored as its tag; a recycled row reuses that tag, so every row
         * view carries a holder.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_route_search_history, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            holder = (ViewHolder) convertView.getTag();
            Route route = routes.get(position);
            holder.textView.setText(route.start.name + " → " + route.end.name);
            return convertView;
        }

        class ViewHolder {
            @Bind(R.id.route_search_histroy_textview)
            TextView textView;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    class RoutePlaceHistroyAdapter extends BaseAdapter {
        Context context;
        List<Place> places;

        public RoutePlaceHistroyAdapter(Context context, List<Place> places) {
            this.context = context;
            this.places = places;
        }

        @Override
        public int getCount() {
            return places.size();
        }

        @Override
        public Object getItem(int position) {
            return places.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_route_search_place_history, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            holder = (ViewHolder) convertView.getTag();
            Place place = places.get(position);
            holder.textView.setText(place.name);
            return convertView;
        }

        class ViewHolder {
            @Bind(R.id.route_search_place_histroy_textview)
            TextView textView;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * Shows server search results from networkTempPlaces, inflating the same row layout as the
     * place history adapter.
     */
    class RoutePlaceTempAdapter extends BaseAdapter {
        Context context;
        List<Place> places;

        public RoutePlaceTempAdapter(Context context, List<Place> places) {
            this.context = context;
            this.places = places;
        }

        @Override
        public int getCount() {
            return places.size();
        }

        @Override
        public Object getItem(int position) {
            return places.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_route_search_place_history, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            holder = (ViewHolder) convertView.getTag();
            Place place = places.get(position);
            holder.textView.setText(place.name);
            return convertView;
        }

        class ViewHolder {
            @Bind(R.id.route_search_place_histroy_textview)
            TextView textView;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

}
