package com.dalvavel.map.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvavel.map.R;
import com.dalvavel.map.model.PublicRoute;

import java.util.List;

/**
 * Lists alternative public-transport routes, one row per route.
 */
public class RoutePublicAdapter extends BaseAdapter {

    Context context;
    List<PublicRoute> routes;

    public RoutePublicAdapter(Context context, List<PublicRoute> routes) {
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A ViewHolder keeps references to children views to avoid unneccessary calls
        // to findViewById() on each row.
        ViewHolder holder;

        // When convertView is not null, we can reuse it directly, there is no need
        // to re-inflate it. We only inflate a new View when the convertView supplied
        // by ListView is null.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_route_public_listview, null);

            // Creates a ViewHolder and store references to the children views
            // we want to bind data to.
            holder = new ViewHolder(convertView);

            // Bind the data efficiently with the holder.
            convertView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the TextViews.
            holder = (ViewHolder) convertView.getTag();
        }

        // 按照position设置数据

        PublicRoute route = routes.get(position);

        // A recommended value of 0 gets the "推荐" header. Any other value is labelled by its
        // 1-based position, so position 2 shows "方案3".
        if(route.recommended==0){
            holder.textView_header.setText("推荐");
            holder.textView_header.setBackgroundColor(context.getResources().
                    getColor(R.color.public_route_recommended));
        }
        else{
            holder.textView_header.setText("方案"+(position+1));
            holder.textView_header.setBackgroundColor(context.getResources().
                    getColor(R.color.public_route_unrecommended));
        }
        // Each value and its unit are joined with no space, so 25 and "分钟" give "25分钟".
        holder.textView_time.setText(route.time+route.time_unit);
        holder.textView_distance.setText(route.distance + route.distance_unit);
        holder.textView_walk_distance.setText(route.walk_distance + route.walk_distance_unit);

        // Node names are joined with "/" between them: nodes A, B and C give "A/B/C". An empty
        // node list gives an empty detail line.
        String desc = "";
        for(int i=0;i< route.nodes.size();i++){
            if(i!=0){
                desc += "/";
            }
            desc += route.nodes.get(i).name;
        }

        holder.textView_detail.setText(desc);
        return convertView;
    }


    class ViewHolder {
        @Bind(R.id.item_route_public_header) TextView textView_header;
        @Bind(R.id.item_route_public_detail) TextView textView_detail;
        @Bind(R.id.item_route_public_time) TextView textView_time;
        @Bind(R.id.item_route_public_distance) TextView textView_distance;
        @Bind(R.id.item_route_public_walk_distance) TextView textView_walk_distance;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

}
