/*
 * Search screen with a text box above one list, which shows either saved search terms or live
 * place-name suggestions. Typing non-empty text sends a name search whose reply fills the
 * suggestions, and clearing the box swaps the list back to history. A search started by the
 * button, the keyboard's search key or a row tap saves the term, opens PlaceListActivity with it
 * and closes this screen. History is kept in the "search_history" preferences as a string set. The
 * list, adapter and isHistory are shared state that every switch rebuilds.
 */
package com.dalvavel.map.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnItemClick;

import com.dalvavel.map.R;
import com.dalvavel.map.model.HYTSimplePoi;
import com.dalvavel.map.model.Place;
import com.dalvavel.map.network.HttpConnector;
import com.dalvavel.map.network.NetworkListener;
import com.dalvavel.map.network.NetworkResponse;
import com.dalvavel.map.network.ResponseStringHandleClass;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class SearchActivity extends ActionBarActivity {

    @Bind(R.id.search_history_listview) ListView listView;
    @Bind(R.id.search_input_edittext) EditText editText;
    /**
     * Replaced by changeList on every switch, so it wraps whichever list is currently shown.
     */
    SearchHistoryAdapter adapter;
    /**
     * In-memory copy of the saved terms. listSearchHistory replaces the list object, so it must
     * run before an adapter wraps it.
     */
    List<String> history;
    /**
     * The clear-history row, inflated once in init and attached only while history is shown.
     */
    View footer;
    /**
     * true shows history with the clear-history footer; false shows suggestions without it.
     */
    Boolean isHistory = true;//当前显示的是否是历史记录
    List<String> suggestions = new ArrayList<>();

    public void init(){
        String from = getIntent().getStringExtra("from");

        Place start = null;

        // The "myloc" extra is read only when the caller sends "from" as NearbyActivity, in any
        // letter case.
        if(from!=null&&from.equalsIgnoreCase("NearbyActivity")){
            start = (Place)getIntent().getSerializableExtra("myloc");
        }
        // start可以用来设置临近搜索

        listSearchHistory();
        // Every change that leaves text in the box starts a new request. Empty text returns to
        // history without making one.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!s.toString().equalsIgnoreCase("")){
                    searchPlaces(s.toString());
                }else{
                    isHistory = true;
                    changeList();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        adapter = new SearchHistoryAdapter(this,history);
        listView.setAdapter(adapter);
        footer = ((LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_main_search_history_footer, null);
        listView.addFooterView(footer);
        // Tapping the footer clears all stored history.
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSearchHistory();
            }
        });
    }

    /**
     * Builds a new adapter on every switch. The footer is re-added for history (unless it is
     * still there) and removed for suggestions.
     */
    public void changeList(){
        if(isHistory){
            adapter = new SearchHistoryAdapter(this,history);
            listView.setAdapter(adapter);
            // getFooterViewsCount stops a second copy of the footer from being added, since this
            // footer is the only one ever added.
            if(listView.getFooterViewsCount()==0) listView.addFooterView(footer);
        }else{
            adapter = new SearchHistoryAdapter(this,suggestions);
            listView.setAdapter(adapter);
            listView.removeFooterView(footer);
        }
    }

    public void searchPlaces(final String name){
        // name is final so the reply handler can compare it with the box's current text.
        HttpConnector.getInstance().POISearchByName(name, 0, 5, new NetworkListener() {
            @Override
            public void onRequestStart() {

            }

            @Override
            public void onRequestSuccess(NetworkResponse response) {
                // A reply for a term no longer in the box (emptied or typed on) is dropped.
                if(!name.equals(editText.getText().toString())) return;
                String result = new String(response.getRawData());
                // The parsed result's "list" entry holds the places; only their names are kept.
                List<HYTSimplePoi> list = (List<HYTSimplePoi>)ResponseStringHandleClass.poiSearchByNameResponse(result).get("list");
                // suggestions is reused; it is emptied and refilled with the names from this
                // response.
                suggestions.clear();
                for(HYTSimplePoi poi:list){
                    suggestions.add(poi.name);
                }
                isHistory = false;
                changeList();
            }

            @Override
            public void onRequestError(NetworkResponse response) {

            }
        });
    }

    public void listSearchHistory(){
        SharedPreferences sp = getSharedPreferences("search_history",MODE_PRIVATE);
        // A missing key yields an empty set, which gives an empty history.
        HashSet<String> set = (HashSet<String>)sp.getStringSet("history",new HashSet<String>());
        //set的迭代很可能不是按照插入顺序来的，所以直接读取set，不能维持原有set的插入顺序
        history = new ArrayList<>();
        for(String item:set){
            history.add(item);
        }
    }

    /**
     * A term that is already present is moved rather than duplicated: [a, b, c] with b added
     * becomes [b, a, c]. The whole list is saved as a set, so this order is lost once it is read
     * back.
     */
    public void saveSearchHistory(String addOne){
        SharedPreferences sp = getSharedPreferences("search_history",MODE_PRIVATE);
        if(history.indexOf(addOne)>=0){
            history.remove(history.indexOf(addOne));
        }
        if(history.size()>0){
            history.add(0,addOne);
        }else{
            history.add(addOne);
        }

        SharedPreferences.Editor editor = sp.edit();
        editor.putStringSet("history",new HashSet<String>(history));
        editor.apply();
        adapter.notifyDataSetChanged();
    }

    public void clearSearchHistory(){
        SharedPreferences sp = getSharedPreferences("search_history",MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // clear removes every key in the search_history file, not just the history entry. The list
        // is emptied in place, so the adapter holding it shows no rows after notifyDataSetChanged.
        editor.clear();
        editor.apply();
        history.clear();
        adapter.notifyDataSetChanged();
        Toast.makeText(this,"清除成功",Toast.LENGTH_SHORT).show();
    }

    /**
     * Moves the view between 0 and 10 pixels on x. CycleInterpolator turns the 1000 ms run into
     * counts sine cycles, so a counts of 5 gives five 200 ms shakes.
     */
    public Animation shakeAnimation(int counts){
        Animation translateAnimation = new TranslateAnimation(0,10,0,0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    public void hideSoftKeyboard(){
        InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        // getCurrentFocus must not be null here; the only caller checks this first.
        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);

        getSupportActionBar().hide();

        init();
    }

    @OnClick(R.id.search_button_back)
    public void back(){
        super.onBackPressed();
        finish();
    }

    @OnClick(R.id.search_button)
    public void startSearch(){//点击按钮，开始搜索place列表
        // Empty text only shakes the box. Otherwise the term is saved before the box is cleared,
        // and clearing it fires the watcher, which switches the list back to history before
        // finish.
        if(editText.getText().length()==0){
            editText.startAnimation(shakeAnimation(5));
        }else{
            saveSearchHistory(editText.getText().toString());
            Intent intent = new Intent(this,PlaceListActivity.class);
            intent.putExtra("search_place",editText.getText().toString());
            startActivity(intent);
            editText.setText("");
            finish();
        }
    }

    @OnEditorAction(R.id.search_input_edittext)
    public boolean startSearchAction(TextView v,int actionId, KeyEvent event){//直接在软键盘点击搜索，开始搜索place列表
        // Any action on empty text is consumed after the shake. With text present, only the search
        // action is handled; other actions return false so default handling runs.
        if(editText.getText().length()==0){
            editText.startAnimation(shakeAnimation(5));
            return true;
        }else {
            if (actionId == EditorInfo.IME_ACTION_SEARCH){
                if(getCurrentFocus()!=null){hideSoftKeyboard();}
                startSearch();
                return true;
            }
            return false;
        }
    }

    @OnItemClick(R.id.search_history_listview)
    public void gotoHistorySearch(AdapterView<?> parent, View view, int position, long id){//listview的item被点击时的动作
        // position indexes whichever list isHistory says is shown. The text is filled in and the
        // search runs at once.
        if(isHistory){
            editText.setText(history.get(position));
        }else{
            editText.setText(suggestions.get(position));
        }

        startSearch();
    }

    /**
     * ListView适配器
     */
    class SearchHistoryAdapter extends BaseAdapter{
        private Context context;
        public List<String> list;

        public SearchHistoryAdapter(Context context,List<String> list) {
            this.list = list;
            this.context = context;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        /**
         * Every row reports id 0; gotoHistorySearch uses the position instead.
         */
        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled row keeps its holder in its tag, so inflation and view lookups happen
            // only for new rows.
            if(view==null){
                view = LayoutInflater.from(context).inflate(R.layout.item_main_search_history,null);
                ViewHolder viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            }
            ViewHolder holder = (ViewHolder)view.getTag();
            holder.textView_history.setText(list.get(i));
            // Only the last row hides its divider. The check runs on every call, because a
            // recycled row may have had its divider hidden earlier.
            if(i==list.size()-1){
                holder.divider.setVisibility(View.GONE);
            }else{
                holder.divider.setVisibility(View.VISIBLE);
            }
            return view;
        }

        class ViewHolder{
            @Bind(R.id.main_search_histroy_textview) TextView textView_history;
            @Bind(R.id.main_search_histroy_divider) View divider;
            /**
             * Binds the row's text view and divider into this holder's fields.
             */
            public ViewHolder(View view){
                ButterKnife.bind(this, view);
            }
        }
    }
}
