/*
 * Shows places near the user in a pull-to-refresh list whose header holds a search box, the
 * current-location label and a category grid. onCreate binds the views and runs init, which builds
 * the header before the first getNearbyData call, so a location that is already known sets myloc
 * in time for that request. Each fetch sends myloc's geometry, refills nearby_places in place and
 * notifies the animated adapter; a pull refresh, the first location fix and a place picked in
 * MylocActivity all fetch again. The activity and its inner header share myloc and located.
 */
package com.dalvavel.map.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.esri.core.geometry.Point;
import com.dalvavel.map.R;
import com.dalvavel.map.adapter.NearbyAdapter;
import com.dalvavel.map.location.AMapLocationBean;
import com.dalvavel.map.model.Place;
import com.dalvavel.map.network.HttpConnector;
import com.dalvavel.map.network.NetworkListener;
import com.dalvavel.map.network.NetworkResponse;
import com.dalvavel.map.network.ResponseStringHandleClass;
import com.dalvavel.map.widget.MyMapView;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Serves as its own pull-to-refresh handler and scroll listener; both scroll callbacks are empty,
 * so only checkCanDoRefresh and onRefreshBegin change behaviour.
 */
public class NearbyActivity extends ActionBarActivity implements PtrHandler, AbsListView.OnScrollListener {
    @Bind(R.id.nearby_listview) ListView nearby_listview;
    /**
     * Built in init rather than bound, because it inflates and binds its own layout.
     */
    NearbyListHeader nearby_listview_header;

    @Bind(R.id.ptr_frame_layout_event) PtrFrameLayout ptrFrame;

    private ArrayAdapter<String> historyAdapter;

    private SwingBottomInAnimationAdapter animationAdapter;

    /**
     * Icons and labels are paired by index and must have equal length, since getGridData reads
     * grid_names[i] for each icon.
     */
    private int[] grid_icons = {R.drawable.nearby001, R.drawable.nearby002, R.drawable.nearby003,
            R.drawable.nearby004, R.drawable.nearby005, R.drawable.nearby006, R.drawable.nearby007,
            R.drawable.nearby008};
    private String[] grid_names = {"景点", "美食", "酒店", "购物", "时尚", "门票", "公演", "更多"};

    /**
     * Handed to NearbyAdapter in init; getNearbyData clears and refills this same object rather
     * than replacing it, and gotoPlaceDetailActivity indexes into it.
     */
    private List<Place> nearby_places = new ArrayList<Place>();

    private int current_page = 0;
    private int rows = 10;
    private int currentItem = 0;
    private int currentItemCount = 0;

    /**
     * Place whose geometry goes with each fetch; it stays null until the header gets a fix inside
     * the map or MylocActivity returns a place, and until then requests carry a null point.
     */
    private Place myloc;
    /**
     * Turns true on the first location callback, which stops later callbacks from reloading the
     * list or repeating the out-of-map message.
     */
    public  boolean located = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near);
        ButterKnife.bind(this);

        getSupportActionBar().hide();

        init();
    }

    public void init() {
        nearby_listview_header = new NearbyListHeader(this);
        // Added before setAdapter; it takes list position 0, which is why row clicks subtract one.
        nearby_listview.addHeaderView(nearby_listview_header);

        ptrFrame.setPtrHandler(this);
        MaterialHeader ptrHeader = new MaterialHeader(this);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        ptrHeader.setColorSchemeColors(colors);
        ptrHeader.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // At density 2.0 this gives 30 px of top padding and 20 px of bottom padding.
        ptrHeader.setPadding(0, dp2px(15), 0, dp2px(10));
        ptrHeader.setPtrFrameLayout(ptrFrame);
        // The spinner stays at least one second even when the response is faster, and the header
        // then takes 1.5 seconds to close.
        ptrFrame.setLoadingMinTime(1000);
        ptrFrame.setDurationToCloseHeader(1500);
        // The material header is set as the visible header and also added as a UI handler, so it
        // receives pull progress and animates with it.
        ptrFrame.setHeaderView(ptrHeader);
        ptrFrame.addPtrUIHandler(ptrHeader);


        // The wrapper gets the list view before the list gets the wrapper, and the 300 ms delay is
        // set only when getViewAnimator returns an animator.
        animationAdapter = new SwingBottomInAnimationAdapter(new NearbyAdapter(this, nearby_places));
        animationAdapter.setAbsListView(nearby_listview);
        if(animationAdapter.getViewAnimator() != null) {
            animationAdapter.getViewAnimator().setInitialDelayMillis(300);
        }

        nearby_listview.setAdapter(animationAdapter);
        nearby_listview.setOnScrollListener(this);

        // First fetch; myloc is already set here if the header found a location inside the map.
        getNearbyData();
    }

    /**
     * Each entry maps key image to a drawable id and key text to its label, the keys a
     * SimpleAdapter can bind to cell views.
     */
    public List<Map<String, Object>> getGridData() {
        List<Map<String, Object>> data_list = new ArrayList<Map<String, Object>>();
        for(int i = 0; i < grid_icons.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("image", grid_icons[i]);
            map.put("text", grid_names[i]);
            data_list.add(map);
        }
        return data_list;
    }

    /**
     * Builds seven sample places in a fresh list, each with 0 to 4 stars from nextInt(5) and an
     * avatar address made distinct by a random UUID query.
     */
    public void initTestData() {
        nearby_places = new ArrayList<Place>();
        String[] place_names = {"济州岛Mirvill度假村-别墅型",
                "【济州岛】涂鸦秀HERO",
                "济州马罗岛潜水艇",
                "济州岛小人国主题乐园",
                "济州岛烤烤火炉披萨/面包",
                "雪肌精济州专柜",
                "济州香格里拉桑拿"
        };
        double[] place_distances = {1719.36, 1749.5, 1717.59, 1724.38, 1724.49, 1750.79, 1724.48};
        String[] place_types = {"酒店式公寓", "公演", "门票", "小人国", "美食", "雪肌精", "桑拿"};

        for (int i = 0; i < place_names.length; i ++) {
            Place place = new Place();
            place.name = place_names[i];
            place.distance = place_distances[i];
            place.type = place_types[i];
            place.stars = new Random().nextInt(5);
            place.avatar = "http://lorempixel.com/400/400/?" + UUID.randomUUID().toString();
            nearby_places.add(place);
        }
    }

    /**
     * Asks HttpConnector for places around myloc's geometry and, on success, rebuilds
     * nearby_places from the parsed response.
     */
    public void getNearbyData() {
        Point myGeom = null;
        if (null != myloc) {
            myGeom = myloc.getGeom();
        }

        HttpConnector.getInstance().POIFavourate(myGeom, new NetworkListener() {
            @Override
            public void onRequestStart() {

            }

            @Override
            public void onRequestSuccess(NetworkResponse data) {
                // The raw bytes are decoded with the platform default charset before parsing.
                String result = new String(data.getRawData());
                Map map = ResponseStringHandleClass.placeResponse(result);

                // Cleared only after a successful response, so a failed request leaves the
                // previous rows on screen.
                nearby_places.clear();
                List<Place> places = (List<Place>)map.get("list");
                for (Place p : places) {
                    // Places lacking latitude or longitude are dropped; a response of five places
                    // with one missing longitude shows four rows.
                    if (p.latitude != null && p.longitude != null) {
                        nearby_places.add(p);
                    }
                }

                Log.d("Test", result);
                Log.d("Test", "Size of nearby:" + nearby_places.size());

                animationAdapter.notifyDataSetChanged();
                // Both callbacks end the refresh, so the pull header closes whether or not the
                // request worked.
                ptrFrame.refreshComplete();
            }

            @Override
            public void onRequestError(NetworkResponse error) {
                Toast.makeText(NearbyActivity.this, "查询失败，请重试", Toast.LENGTH_LONG).show();
                ptrFrame.refreshComplete();
            }
        });
    }


    /**
     * Rounds to the nearest pixel: at density 1.5, 15 dp gives 22.5 + 0.5 = 23 px.
     */
    public int dp2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * List positions count the header row as 0, so data index is position - 1; the header itself
     * opens nothing.
     */
    @OnItemClick(R.id.nearby_listview)
    public void gotoPlaceDetailActivity(AdapterView<?> parent, final View view, int position, long id) {
        if (position == 0) return;
        Intent intent = new Intent(this, WebViewActivity.class);
        // Tapping position 3 opens the place at index 2 and passes its url and name as the url and
        // title extras.
        intent.putExtra("url", nearby_places.get(position - 1).url);
        intent.putExtra("title", nearby_places.get(position - 1).name);
        startActivity(intent);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * Allows a pull only when the list is scrolled to its top, so a downward drag in mid-list just
     * scrolls.
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Only the page counter is reset; the fetch still uses the current myloc.
        current_page = 0;
        getNearbyData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code is accepted, including editLocation's 0; a cancelled picker or a result
        // without a myloc extra changes nothing.
        if (resultCode == RESULT_OK) {
            myloc = (Place)data.getSerializableExtra("myloc");
            if (myloc != null) {
                nearby_listview_header.mylocTextView.setText(myloc.name);
                getNearbyData();
            }
        }
    }

    /**
     * Non-static so it can read and set the activity's myloc, call getNearbyData and start
     * activities; each constructor fills the same eight icons and labels before calling init.
     */
    public class NearbyListHeader extends LinearLayout {
        @Bind(R.id.search_input_clear_imageview) ImageView search_input_clear_imageview;
        @Bind(R.id.near_grid) GridView near_grid;
        @Bind(R.id.nearby_loc_text) public TextView mylocTextView;

        private Context context;

        private int[] grid_icons;
        private String[] grid_names;

        public NearbyListHeader(Context context) {
            super(context);
            this.grid_icons = new int[] {R.drawable.nearby001, R.drawable.nearby002, R.drawable.nearby003,
                    R.drawable.nearby004, R.drawable.nearby005, R.drawable.nearby006, R.drawable.nearby007,
                    R.drawable.nearby008};
            this.grid_names = new String[]{"景点", "美食", "酒店", "购物", "时尚", "门票", "公演", "更多"};
            init(context);
        }

        public NearbyListHeader(Context context, AttributeSet attrs) {
            super(context, attrs);
            this.grid_icons = new int[] {R.drawable.nearby001, R.drawable.nearby002, R.drawable.nearby003,
                    R.drawable.nearby004, R.drawable.nearby005, R.drawable.nearby006, R.drawable.nearby007,
                    R.drawable.nearby008};
            this.grid_names = new String[]{"景点", "美食", "酒店", "购物", "时尚", "门票", "公演", "更多"};
            init(context);
        }

        public NearbyListHeader(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            this.grid_icons = new int[] {R.drawable.nearby001, R.drawable.nearby002, R.drawable.nearby003,
                    R.drawable.nearby004, R.drawable.nearby005, R.drawable.nearby006, R.drawable.nearby007,
                    R.drawable.nearby008};
            this.grid_names = new String[]{"景点", "美食", "酒店", "购物", "时尚", "门票", "公演", "更多"};
            init(context);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public NearbyListHeader(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
            this.grid_icons = new int[] {R.drawable.nearby001, R.drawable.nearby002, R.drawable.nearby003,
                    R.drawable.nearby004, R.drawable.nearby005, R.drawable.nearby006, R.drawable.nearby007,
                    R.drawable.nearby008};
            this.grid_names = new String[]{"景点", "美食", "酒店", "购物", "时尚", "门票", "公演", "更多"};
            init(context);
        }

        /**
         * Inflates the header layout into this LinearLayout, binds its views, sets the location
         * label through one of three branches, then fills the category grid.
         */
        public void init(Context context) {
            this.context = context;

            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent and then added; ButterKnife searches this inflated view,
            // so the bound ids must be in nearby_listview_header.
            View view = inflater.inflate(R.layout.nearby_listview_header,null);
            addView(view);
            ButterKnife.bind(this, view);

            // A known fix inside the map extent is used at once: the label shows the my-location
            // text, and myloc holds the fix converted to map coordinates, passed to Place as y
            // then x.
            if (AMapLocationBean.myLocation != null && MyMapView.isMyLocInMapExtent()) {
                this.mylocTextView.setText("我的位置");
                Point locGeom = MyMapView.geoPoint2MapPoint(AMapLocationBean.myLocation);
                myloc = new Place("我的位置", locGeom.getY(), locGeom.getX());
            }
            else if (AMapLocationBean.myLocation == null) {
                 // Location later
                Toast.makeText(context, "定位中...", Toast.LENGTH_SHORT).show();
                // The listener can fire many times; each non-null fix updates the shared location,
                // and a fix inside the map also updates the label and myloc, but only the first
                // can reload the list or report being outside the map.
                new AMapLocationBean(NearbyActivity.this, new AMapLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation amapLocation) {
                        if (amapLocation != null) {
                            // Point takes x then y, so longitude goes first.
                            AMapLocationBean.myLocation = new Point(amapLocation.getLongitude(), amapLocation.getLatitude());
                            if (AMapLocationBean.myLocation != null && MyMapView.isMyLocInMapExtent()) {
                                NearbyListHeader.this.mylocTextView.setText("我的位置");
                                Point locGeom = MyMapView.geoPoint2MapPoint(AMapLocationBean.myLocation);
                                myloc = new Place("我的位置", locGeom.getY(), locGeom.getX());
                                // The first fix reloads the list around it.
                                if (!NearbyActivity.this.located) getNearbyData();
                            } else if (!NearbyActivity.this.located) {
                                Toast.makeText(NearbyActivity.this, "您的位置在地图方位外", Toast.LENGTH_SHORT).show();
                                NearbyListHeader.this.mylocTextView.setText("定位失败");
                            }
                            // Set after the check, so the first fix outside the map is reported.
                            NearbyActivity.this.located = true;
                        }
                    }
                });
            }
            else {
                // A fix exists but lies outside the map extent, so myloc is not set here and
                // fetches go out without a point.
                Toast.makeText(context, "您的位置在地图方位外", Toast.LENGTH_SHORT).show();
                mylocTextView.setText("定位失败");
            }

            // The image and text keys of each grid entry fill R.id.image and R.id.text in each
            // cell.
            near_grid.setAdapter(new SimpleAdapter(context, getGridData(), R.layout.item_nearby_grid,
                    new String[]{"image", "text"}, new int[]{R.id.image, R.id.text}));
        }

        public List<Map<String, Object>> getGridData() {
            List<Map<String, Object>> data_list = new ArrayList<Map<String, Object>>();
            for(int i = 0; i < grid_icons.length; i++) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("image", grid_icons[i]);
                map.put("text", grid_names[i]);
                data_list.add(map);
            }
            return data_list;
        }

        /**
         * Slides the view 10 px to the right and back, repeating counts times within one second; a
         * counts of 5 gives five swings of 200 ms each.
         */
        public Animation shakeAnimation(int counts){
            Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
            translateAnimation.setInterpolator(new CycleInterpolator(counts));
            translateAnimation.setDuration(1000);
            return translateAnimation;
        }

        /**
         * Requires the header's context to be an Activity with a focused view; init in the
         * activity builds the header with the activity itself.
         */
        public void hideSoftKeyboard() {
            InputMethodManager inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(((Activity)context).getCurrentFocus().getWindowToken(), 0);
        }

        @OnClick(R.id.search_input_auto_textview)
        public void gotoSearchActivity() {
            Intent intent = new Intent(NearbyActivity.this, SearchActivity.class);
            intent.putExtra("from", "NearbyActivity");
            // myloc is still null here if no location has been found or picked, so the search
            // screen may receive none.
            intent.putExtra("myloc", myloc);
            NearbyActivity.this.startActivity(intent);
        }

        @OnClick(R.id.nearby_near_edit)
        public void editLocation() {
            Intent intent = new Intent(NearbyActivity.this, MylocActivity.class);
            // Request code 0; the chosen place comes back through onActivityResult, which updates
            // the label and reloads.
            NearbyActivity.this.startActivityForResult(intent, 0);
        }

        @OnItemClick(R.id.near_grid)
        public void gotoNearbyFilterActivity(AdapterView<?> parent, final View view, int position, long id) {
            // grid_names.length - 1 is 7, so cells 0 to 6 open the filter with class_id equal to
            // the position (cell 2 gives class_id 2), and cell 7 opens the more screen.
            if (position < grid_names.length - 1) {
                Intent intent = new Intent(context, NearbyFilterActivity.class);
                intent.putExtra("myloc", myloc);
                intent.putExtra("class_id", position);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, WebViewMoreActivity.class);
                context.startActivity(intent);
            }
        }

        @OnClick(R.id.nearby_back)
        public void back() {
            NearbyActivity.this.onBackPressed();
            NearbyActivity.this.finish();
        }
    }
}
