/*
 * Shows the places that match a search text given in the intent, as a numbered list under that
 * text as title. init wraps PlaceListAdapter in a swing-in animation adapter over the shared list
 * and starts searchPlaces, whose success handler replaces the list's contents and refreshes the
 * adapter. Tapping a row opens the map with only that place. The map button opens it with every
 * result, and each row's two buttons open route search with the place as start or end.
 */
package com.dalvavel.map.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.dalvavel.map.R;
import com.dalvavel.map.model.HYTSimplePoi;
import com.dalvavel.map.model.Place;
import com.dalvavel.map.network.HttpConnector;
import com.dalvavel.map.network.NetworkListener;
import com.dalvavel.map.network.NetworkResponse;
import com.dalvavel.map.network.ResponseStringHandleClass;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlaceListActivity extends ActionBarActivity {

    @Bind(R.id.search_place_title)
    TextView textView_title;
    @Bind(R.id.search_place_listview)
    ListView listView;

    @OnItemClick(R.id.search_place_listview)
    public void gotoPlaceMapByItem(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(PlaceListActivity.this, PlaceMapActivity.class);
        HashMap<String, Object> data = new HashMap<String, Object>();
        List<Place> tranferPlaces = new ArrayList<Place>();
        tranferPlaces.add(list.get(position));
        data.put("places", tranferPlaces);
        data.put("index", 0);
        data.put("from", PlaceListActivity.class.getSimpleName());
        intent.putExtra("places", data);
        PlaceListActivity.this.startActivity(intent);
    }


    String search_place;
    /**
     * The same list object is given to PlaceListAdapter, so changes made here show after
     * notifyDataSetChanged.
     */
    List<Place> list = new ArrayList<Place>();
    SwingBottomInAnimationAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_list);
        ButterKnife.bind(this);
        getSupportActionBar().hide();
        init();
    }

    public void init() {
        search_place = getIntent().getStringExtra("search_place");
        textView_title.setText(search_place);

        adapter = new SwingBottomInAnimationAdapter(new PlaceListAdapter(this, list));
        adapter.setAbsListView(listView);
        if (adapter.getViewAnimator() != null) {
            adapter.getViewAnimator().setInitialDelayMillis(300);
        }
        listView.setAdapter(adapter);

        searchPlaces();

        adapter.notifyDataSetChanged();
    }

    /**
     * Converts dp to pixels and adds 0.5 so the cast rounds instead of truncating: 15 dp at
     * density 1.5 gives 22.5 + 0.5, which becomes 23.
     */
    public int dpTpPx(float dp) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, dm) + 0.5);
    }

    /**
     * Appends five places that carry only a name, with no coordinates or id.
     */
    public void initTestData() {
        String[] place_names = {
                "大林站(2号线 1号出口)",
                "大林站(2号线 3号出口)",
                "大林站(2号线 4号出口)",
                "大林站(2号线 5号出口)",
                "大林站(2号线 2号出口)"
        };

        for (int i = 0; i < place_names.length; i++) {
            Place place = new Place();
            place.name = place_names[i];
            list.add(place);
        }
    }

    public void searchPlaces() {
        HttpConnector.getInstance().POISearchByName(search_place, 0, 5, new NetworkListener() {
            @Override
            public void onRequestStart() {

            }

            @Override
            public void onRequestSuccess(NetworkResponse response) {
                // Parses the body and takes its "list" entry as simple POIs, each turned into a
                // Place.
                List<HYTSimplePoi> pois = (List<HYTSimplePoi>) ResponseStringHandleClass.poiSearchByNameResponse(
                        new String(response.getRawData())).get("list");
                // Results replace the earlier contents instead of adding to them.
                list.clear();
                for (HYTSimplePoi p : pois) {
                    list.add(new Place(p));
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onRequestError(NetworkResponse response) {

            }
        });
    }

    @OnClick(R.id.search_place_back)
    public void back() {
        super.onBackPressed();
        PlaceListActivity.this.finish();
    }

    @OnClick(R.id.search_place_map)
    public void gotoPlaceMapActivity() {
        // With no results the button does nothing.
        if (list.size() != 0) {
            Intent intent = new Intent(PlaceListActivity.this, PlaceMapActivity.class);
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put("places", list);
            data.put("index", 0);
            data.put("from", PlaceListActivity.class.getSimpleName());
            intent.putExtra("places", data);
            PlaceListActivity.this.startActivity(intent);
        }

    }


    /**
     * A non-static inner class, so its ViewHolder can start activities through
     * PlaceListActivity.this.
     */
    class PlaceListAdapter extends BaseAdapter {
        private Context context;
        public List<Place> list;

        public PlaceListAdapter(Context context, List<Place> list) {
            this.list = list;
            this.context = context;
        }

        public int getCount() {
            return list.size();
        }

        public Object getItem(int position) {
            return list.get(position);
        }

        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row view is inflated and given a ViewHolder only once; recycled views get their
            // holder back from the tag.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.item_search_place_listview, null);
                ViewHolder holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();


            Place data = list.get(position);
            // The holder's place is replaced on every bind, so a recycled row's buttons act on the
            // place it now shows.
            holder.data = data;
            // position + 1 is added as numbers before the text, so row 0 shows "1. " followed by
            // the name.
            holder.textView_place_name.setText(position + 1 + ". " + data.name);

            return convertView;
        }


        class ViewHolder {
            View view;
            Place data;

            @Bind(R.id.item_search_palce_name)
            TextView textView_place_name;
            @Bind(R.id.item_search_palce_gofrom)
            View button_from;
            @Bind(R.id.item_search_palce_goto)
            View button_to;


            /**
             * Binds the fields and click methods to views found inside this row, not in the
             * activity.
             */
            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
                this.view = view;
            }

            @OnClick(R.id.item_search_palce_goto)
            void gotoSearchRouteTo() {
                Intent intent = new Intent(PlaceListActivity.this, RouteSearchActivity.class);
                // The place goes into the intent as a Serializable under "to"; gotoSearchRouteFrom
                // uses "from".
                intent.putExtra("to", data);
                PlaceListActivity.this.startActivity(intent);
            }


            @OnClick(R.id.item_search_palce_gofrom)
            void gotoSearchRouteFrom() {
                Intent intent = new Intent(PlaceListActivity.this, RouteSearchActivity.class);
                intent.putExtra("from", data);
                PlaceListActivity.this.startActivity(intent);
            }

        }

    }
}
