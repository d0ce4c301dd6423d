package com.dalvavel.map.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvavel.map.R;

import java.util.List;

/**
 * Lists the texts of one drop-down menu. The checked row shows its text in the highlight colour
 * on a tinted background; no row is checked until setCheckItem.
 */
public class ListDropDownAdapter extends BaseAdapter {

    private Context context;
    private List<String> list;
    private int checkItemPosition = -1;

    public ListDropDownAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public void setCheckItem(int position) {
        checkItemPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row layout is a single TextView, so the recycled view is the text itself.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = (TextView) LayoutInflater.from(context).inflate(R.layout.item_list_drop_down, parent, false);
        }
        textView.setText(list.get(position));
        if (position == checkItemPosition) {
            textView.setTextColor(context.getResources().getColor(R.color.drop_down_selected));
            textView.setBackgroundColor(context.getResources().getColor(R.color.drop_down_checked_background));
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.drop_down_text));
            textView.setBackgroundColor(Color.WHITE);
        }
        return textView;
    }
}
