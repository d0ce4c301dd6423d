/*
 * Turns a TaxiRoute's node list into list rows, one per node in route order. getView reuses
 * recycled rows through a ViewHolder kept in the view's tag, then picks icon and text for each
 * node: the final node reads as arrival at route.end, and every other node joins its turn
 * description with its formatted distance and unit.
 */
package com.dalvavel.map.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvavel.map.R;
import com.dalvavel.map.model.TaxiRoute;
import com.dalvavel.map.model.TaxiRouteNode;

import java.text.DecimalFormat;

/**
 * One row per route node: its turn icon and e.g. "右转 1.1公里". The last node (distance -1) reads
 * as arriving at the route's end.
 */
public class RouteTaxiAdapter extends BaseAdapter {

    Context context;
    TaxiRoute route;

    public RouteTaxiAdapter(Context context, TaxiRoute route) {
        this.context = context;
        this.route = route;
    }

    @Override
    public int getCount() {
        return route.nodes.size();
    }

    @Override
    public Object getItem(int position) {
        return route.nodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_route_taxi_listview, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its ViewHolder in the tag, which saves the view
            // lookups.
            holder = (ViewHolder) convertView.getTag();
        }

        TaxiRouteNode data = route.nodes.get(position);
        // An unknown rotation code leaves type null; NULL has icon 0. Both show no icon.
        if (data.distance == -1 || data.type == null || data.type.icon == 0) {
            holder.imageView_icon.setImageDrawable(null);
        } else {
            holder.imageView_icon.setImageResource(data.type.icon);
        }
        // distance -1 marks the last node: no icon, and the arrival text in place of a distance.
        if (data.distance == -1) {
            holder.textView_desc.setText("到达" + route.end.name);
        } else {
            // A null type gives an empty description, and trim then drops the leading space, so
            // 200 with unit 米 reads "200米" instead of " 200米".
            String desc = data.type == null ? "" : data.type.desc;
            // 350.0 reads "350米", 1.1 reads "1.1公里".
            holder.textView_desc.setText((desc + " " + new DecimalFormat("0.#").format(data.distance) + data.unit).trim());
        }
        return convertView;
    }

    class ViewHolder {
        @Bind(R.id.item_route_taxi_icon) ImageView imageView_icon;
        @Bind(R.id.item_route_taxi_desc) TextView textView_desc;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
