/*
 * Shows a pull-to-refresh, paged list of places near a given location, filtered by category,
 * distance and sort order chosen from a three-tab drop-down menu. init reads the category and the
 * location from the intent, builds the three popup lists, sets up the refresh header and the list
 * adapter, hands them to the drop-down menu, and then runs the first search. Every filter change,
 * pull-down refresh and scroll to the end of the list goes through searchNearbyData. Its listener
 * clears, fills or rolls back the shared nearby_places list and the start offset. Tapping a row
 * opens a web page, and the map button passes the current list to the map screen.
 */
package com.dalvavel.map.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.esri.core.geometry.Point;
import com.dalvavel.map.R;
import com.dalvavel.map.adapter.ListDropDownAdapter;
import com.dalvavel.map.adapter.NearbyAdapter;
import com.dalvavel.map.enums.PlaceType;
import com.dalvavel.map.model.Place;
import com.dalvavel.map.network.HttpConnector;
import com.dalvavel.map.network.NetworkListener;
import com.dalvavel.map.network.NetworkResponse;
import com.dalvavel.map.network.ResponseStringHandleClass;
import com.dalvavel.map.widget.DropDownMenu;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NearbyFilterActivity extends ActionBarActivity implements PtrHandler, AbsListView.OnScrollListener {

    @Bind(R.id.nearby_filter_dropDownMenu)
    DropDownMenu dropDownMenu;
    @Bind(R.id.progressBar)
    ProgressBar progressBar;

    //views
    private ListView nearby_filter_listview;
    /**
     * Inflated with no parent in onCreate; setDropDownMenu places it as the content under the menu
     * tabs.
     */
    private PtrFrameLayout ptrFrame;
    private SwingBottomInAnimationAdapter animationAdapter;
    @Bind(R.id.nearby_filter_title)
    TextView textView_title;

    //dropdown item
    private String headers[] = {"分类", "距离", "排序"};

    /**
     * Holds the three popup lists in the same order as headers, so tab i opens popupViews[i].
     */
    private List<View> popupViews = new ArrayList<>();

    private ListDropDownAdapter classAdapter;
    private ListDropDownAdapter distanceAdapter;
    private ListDropDownAdapter sortAdapter;

    /**
     * Index into classes. It is turned into a server category through PlaceType.getPlaceType
     * before each search.
     */
    private int classid;
    private String classes[] = {"景点", "美食", "酒店", "购物", "时尚", "门票", "公演"};
    private String distances[] = {"全部范围", "1000米", "3000米", "5000米"};
    /**
     * Parallel to distances: choosing the label at position 2 sets currentDistance to 3000. The
     * first entry, 0, goes with the first label.
     */
    private int distances_[] = {0, 1000, 3000, 5000};
    /**
     * Stays 0 until a distance is chosen, and is sent unchanged as the distance argument of every
     * request.
     */
    private int currentDistance = 0;
    /**
     * Position 0 sets asc to true and position 1 sets it to false.
     */
    private String sorts[] = {"由近及远", "由远及近"};

    //list and grid data

    private int grid_icons[] = {
            R.drawable.nearby001,
            R.drawable.nearby002,
            R.drawable.nearby003,
            R.drawable.nearby004,
            R.drawable.nearby005,
            R.drawable.nearby006,
            R.drawable.nearby007,
            R.drawable.nearby008
    };
    /**
     * Parallel to grid_icons. getGridData reads both arrays by the same index, so this array must
     * be at least as long as grid_icons.
     */
    private String[] grid_names = {"景点", "美食", "酒店", "购物", "时尚", "门票", "公演", "更多"};




    /**
     * Offset of the page to request. A scroll to the end adds rows, a refresh resets it to 0, and
     * each successful reply overwrites it with the server's start value.
     */
    private int start = 0;
    public int total;
    private Boolean asc = true;
    private List<Place> nearby_places = new ArrayList<Place>();

    private int current_page = 0;
    /**
     * Step added to start for each next page.
     */
    private int rows = 10;

    private int currentItem = 0;
    /**
     * Last value of firstVisibleItem + visibleItemCount seen by onScroll, kept so a page is
     * requested only when that sum changes.
     */
    private int currentItemCount = 0;

    Place myloc = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_filter);
        ButterKnife.bind(this);
        getSupportActionBar().hide();

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        // The frame is not attached to the window yet, so its list is looked up inside the frame
        // rather than through the activity.
        ptrFrame = (PtrFrameLayout) inflater.inflate(R.layout.nearby_listview_filter, null);

        nearby_filter_listview = (ListView) ptrFrame.findViewById(R.id.nearby_listview_filter);
        // Must run after ButterKnife.bind, because init uses dropDownMenu and textView_title.
        init();
    }

    public void init() {

        classid = this.getIntent().getIntExtra("class_id", 0);
        // May be null; searchNearbyData then sends a null geometry.
        myloc = (Place) this.getIntent().getSerializableExtra("myloc");

        //dropdown item
        //init dropdown list
        final ListView classView = new ListView(this);
        classView.setDividerHeight(1);
        classAdapter = new ListDropDownAdapter(this, Arrays.asList(classes));
        classView.setAdapter(classAdapter);
        classView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                classAdapter.setCheckItem(position);
                dropDownMenu.closeMenu();
                textView_title.setText("附近" + classes[position]);
                // classid is set before the search so the request uses the newly chosen category.
                classid = position;
                searchNearbyData(true);
            }
        });


        final ListView distanceView = new ListView(this);
        distanceView.setDividerHeight(1);
        distanceAdapter = new ListDropDownAdapter(this, Arrays.asList(distances));
        distanceView.setAdapter(distanceAdapter);
        distanceView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                distanceAdapter.setCheckItem(position);

                currentDistance = distances_[position];
                dropDownMenu.closeMenu();
                searchNearbyData(true);
            }
        });

        final ListView sortView = new ListView(this);
        sortView.setDividerHeight(1);
        sortAdapter = new ListDropDownAdapter(this, Arrays.asList(sorts));
        sortView.setAdapter(sortAdapter);
        sortView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sortAdapter.setCheckItem(position);

                if (position == 0) asc = true;
                else asc = false;
                dropDownMenu.closeMenu();
                searchNearbyData(true);
            }
        });

        popupViews.addAll(Arrays.asList(classView, distanceView, sortView));

        ptrFrame.setPtrHandler(this);
        final MaterialHeader ptrHeader = new MaterialHeader(this);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        ptrHeader.setColorSchemeColors(colors);
        ptrHeader.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Adds 15 dp of space above and below the refresh indicator, converted to pixels by the
        // menu's helper.
        ptrHeader.setPadding(0, dropDownMenu.dpTpPx(15), 0, dropDownMenu.dpTpPx(15));
        ptrHeader.setPtrFrameLayout(ptrFrame);
        // The indicator stays at least 1000 ms even for fast replies, and the header then takes
        // 1500 ms to close.
        ptrFrame.setLoadingMinTime(1000);
        ptrFrame.setDurationToCloseHeader(1500);
        ptrFrame.setHeaderView(ptrHeader);
        ptrFrame.addPtrUIHandler(ptrHeader);

        // NearbyAdapter holds the nearby_places list itself, so the search callbacks change that
        // list in place and only need notifyDataSetChanged.
        animationAdapter = new SwingBottomInAnimationAdapter(new NearbyAdapter(this, nearby_places));
        animationAdapter.setAbsListView(nearby_filter_listview);
        if (animationAdapter.getViewAnimator() != null) {
            animationAdapter.getViewAnimator().setInitialDelayMillis(300);
        }
        nearby_filter_listview.setAdapter(animationAdapter);
        nearby_filter_listview.setOnScrollListener(this);
        nearby_filter_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(NearbyFilterActivity.this, WebViewActivity.class);
                // position indexes nearby_places directly, because the list view has no header
                // rows.
                intent.putExtra("url", nearby_places.get(position).url);
                intent.putExtra("title", nearby_places.get(position).name);
                startActivity(intent);
            }
        });
        // Builds the tabs from headers and attaches the popups and the refresh frame as the menu's
        // content.
        dropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, ptrFrame);

        // class_id must be from 0 to 6, or indexing classes throws.
        textView_title.setText("附近" + classes[getIntent().getIntExtra("class_id",0)] );
        // The labels in classes are all different, so indexOf returns class_id itself and the
        // popup checks the starting category.
        classAdapter.setCheckItem(Arrays.asList(classes).indexOf(classes[getIntent().getIntExtra("class_id",0)]));
        // Loads once the list adapter exists, since onRequestStart runs at once and notifies it.
        searchNearbyData(true);

    }



    /**
     * Returns one map per icon, with the drawable id under "image" and the label under "text", in
     * array order.
     */
    public List<Map<String, Object>> getGridData() {
        List<Map<String, Object>> data_list = new ArrayList<Map<String, Object>>();

        for (int i = 0; i < grid_icons.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("image", grid_icons[i]);
            map.put("text", grid_names[i]);
            data_list.add(map);
        }
        return data_list;
    }


    @OnClick(R.id.nearby_filter_back)
    public void back() {
        // Runs the normal back handling; the explicit finish then also ends the activity.
        super.onBackPressed();
        NearbyFilterActivity.this.finish();
    }

    @OnClick(R.id.nearby_filter_button_map)
    public void showMap() {
        Intent intent = new Intent(NearbyFilterActivity.this, PlaceMapActivity.class);
        HashMap<String, Object> data = new HashMap<String, Object>();
        // Passes the live nearby_places list, with index 0 and this class's simple name. The whole
        // map goes into the intent as a Serializable, so Place must remain serializable.
        data.put("places", nearby_places);
        data.put("index", 0);
        data.put("from", getClass().getSimpleName());

        intent.putExtra("places", data);
        NearbyFilterActivity.this.startActivity(intent);
    }

    /**
     * With refresh true the first page replaces the list; with false the page at start is appended
     * for paging. If myloc is null, a null geometry is sent.
     */
    public void searchNearbyData(final boolean refresh) {
        // A refresh always asks for the first page, whatever offset scrolling had reached.
        if (refresh) start = 0;
        Point myGeom = null;
        if (myloc != null) {
            myGeom = myloc.getGeom();
        }
        // The sort flag, offset and distance are sent in this order: asc, start, currentDistance.
        HttpConnector.getInstance().POINearby(
                myGeom,
                PlaceType.getPlaceType(classid).searchId,
                asc,
                start,
                currentDistance,
                new NetworkListener() {
                    @Override
                    public void onRequestStart() {
                        // Emptying the list as the request starts also keeps onScroll from paging
                        // while the refresh runs.
                        if (refresh) {
                            nearby_places.clear();
                            animationAdapter.notifyDataSetChanged();
                        }
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onRequestSuccess(NetworkResponse response) {
                        // The raw bytes are decoded with the platform default charset.
                        String result = new String(response.getRawData());
                        Map<String, Object> map = ResponseStringHandleClass.placeResponse(result);
                        Log.d("Test", result);
                        // These casts unbox the parsed values and throw if the reply has no total
                        // or start.
                        total = (int) map.get("total");
                        // The server's offset replaces the local one, so the next scroll steps
                        // from what was actually returned.
                        start = (int) map.get("start");
                        List<Place> places = (List<Place>) map.get("list");
                        // Clearing again drops any rows appended between the start of this refresh
                        // and its reply.
                        if (refresh) nearby_places.clear();
                        for (Place p : places){
                            // Places without both coordinates are skipped, so a page can add fewer
                            // than rows items.
                            if (p.latitude != null && p.longitude != null){
                                nearby_places.add(p);
                            }
                        }
                        animationAdapter.notifyDataSetChanged();
                        progressBar.setVisibility(View.GONE);
                        ptrFrame.refreshComplete();
                    }

                    @Override
                    public void onRequestError(NetworkResponse response) {
                        // A failed page gives its step back, so the next scroll to the end asks
                        // for that page again.
                        if (!refresh) start -= rows;
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(NearbyFilterActivity.this, "查询失败，请重试", Toast.LENGTH_LONG).show();
                        ptrFrame.refreshComplete();
                    }
                }
        );
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // An empty list (as a refresh leaves it while loading) sends no request.
        if (currentItemCount != firstVisibleItem + visibleItemCount) {
            // The sum is stored before the check, so later callbacks at the same position do not
            // ask for the same page again. Example: with 10 rows, first 6 and 4 visible gives 10,
            // which equals the total, so start goes from 0 to 10 and page 10 is requested once.
            currentItemCount = firstVisibleItem + visibleItemCount;
            if (totalItemCount > 0 && currentItemCount == totalItemCount) {
                start += rows;
                searchNearbyData(false);
            }
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Allows pulling only when the list cannot scroll further up, that is, when it is at its
        // top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        current_page = 0;
        // Reloads from the first page with the current category, distance and sort.
        searchNearbyData(true);
    }
}
