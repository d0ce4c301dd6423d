/*
 * Lets the user pick a place by name: each change to the input sends a name search, the server's
 * reply fills the list, and tapping a row returns the matching Place. The places list and the
 * adapter's strings are kept in the same order, so a row position indexes straight into places;
 * both are cleared and refilled together on each reply. Only the first ten matches are requested.
 */
package com.dalvavel.map.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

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

import java.util.ArrayList;
import java.util.List;

/**
 * 选择我的位置: searches places by name and returns the tapped one under "myloc".
 */
public class MylocActivity extends ActionBarActivity {
    @Bind(R.id.myloc_input)
    EditText editText;
    @Bind(R.id.myloc_listview)
    ListView listView;

    /**
     * Kept parallel to the adapter rows: places.get(i) is the Place whose name shows at row i.
     */
    List<Place> places = new ArrayList<>();
    ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myloc);
        ButterKnife.bind(this);
        getSupportActionBar().hide();

        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An emptied input sends no request, so the list keeps the last results.
                if (!s.toString().equalsIgnoreCase("")) {
                    // Each keystroke sends its own request, and whichever reply arrives last fills
                    // the list.
                    searchPlaces(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Each reply replaces the list; an error leaves the previous results.
     */
    public void searchPlaces(String searchText) {
        // Asks for rows 0 to 9, the first ten matches.
        HttpConnector.getInstance().POISearchByName(searchText, 0, 10, new NetworkListener() {
            @Override
            public void onRequestStart() {

            }

            @Override
            public void onRequestSuccess(NetworkResponse response) {
                // The body is turned into text with the platform default charset before parsing;
                // the "list" entry is cast to HYTSimplePoi items.
                List<HYTSimplePoi> pois = (List<HYTSimplePoi>) ResponseStringHandleClass.poiSearchByNameResponse(new String(response.getRawData())).get("list");
                // Both lists are emptied before refilling so their positions stay aligned.
                places.clear();
                adapter.clear();
                for (HYTSimplePoi poi : pois) {
                    places.add(new Place(poi));
                    adapter.add(poi.name);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onRequestError(NetworkResponse response) {

            }
        });
    }

    @OnItemClick(R.id.myloc_listview)
    public void choosePlace(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // position follows the same row order as places, so the returned Place is the one whose
        // name was tapped.
        intent.putExtra("myloc", places.get(position));
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick(R.id.myloc_back)
    public void back() {
        // No result is set, so the caller receives RESULT_CANCELED.
        super.onBackPressed();
        finish();
    }
}
