/*
 * Lists the steps of one public-transport route as rows: the start place first, then each route
 * node in order, then the end place. getCount and getItem map list positions onto that sequence.
 * getView fills a recycled row with an icon, an HTML-formatted step text and divider settings
 * chosen by the row's kind. All rows read the single PublicRoute passed to the constructor.
 */
package com.dalvavel.map.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvavel.map.R;
import com.dalvavel.map.enums.PublicRouteNodeType;
import com.dalvavel.map.model.PublicRoute;
import com.dalvavel.map.model.PublicRouteNode;

public class RoutePublicDetailAdapter extends BaseAdapter {

    Context context;
    PublicRoute route;

    public RoutePublicDetailAdapter(Context context, PublicRoute route) {
        this.route = route;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A route with 3 nodes gives 5 rows, positions 0 to 4. An empty node list still yields two
        // rows.
        return route.nodes.size() + 2;//起点和终点
    }

    @Override
    public Object getItem(int position) {
        // Position 0 is the start, nodes.size()+1 is the end, and any position p in between is
        // node p-1; with 3 nodes, position 2 returns nodes.get(1).
        if (position == 0) {
            return route.start;
        } else {
            if (position == route.nodes.size() + 1) {
                return route.end;
            } else {
                return route.nodes.get(position - 1);
            }
        }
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_route_public_detail_listview, null);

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


        if (position == 0) {//起点没有图标和分割线
            // Every branch sets the icon, the text and both dividers, since a recycled row may
            // still carry settings from a different kind of row.
            holder.imageView_icon.setImageDrawable(null);
            holder.textView_desc.setText(route.start.name);
            holder.view_divider.setVisibility(View.GONE);
            holder.view_icon_divider.setVisibility(View.GONE);
        } else {
            if (position == route.nodes.size() + 1) {
                holder.imageView_icon.setImageDrawable(null);
                holder.textView_desc.setText(route.end.name);
                holder.view_divider.setVisibility(View.VISIBLE);
                holder.view_icon_divider.setVisibility(View.GONE);
                //终点没有下边界线
            } else {
                holder.view_divider.setVisibility(View.VISIBLE);
                holder.view_icon_divider.setVisibility(View.VISIBLE);
                PublicRouteNode data = route.nodes.get(position - 1);
                holder.imageView_icon.setImageDrawable(context.getResources().getDrawable(data.type.icon));
                // The step number is the position itself, so the first node is numbered 1, because
                // the start row takes position 0.
                String desc = position + " ";

                String startName = data.start;
                String endName = data.end;
                // A node whose start or end name is null or empty falls back to the route's
                // overall start or end name.
                if (startName == null || startName.equalsIgnoreCase("")) {
                    startName = route.start.name;
                }
                if (endName == null || endName.equalsIgnoreCase("")) {
                    endName = route.end.name;
                }

                // Walking steps get the dashed connector and "depart from start, walk to end"
                // wording. Every other node type gets a solid colored connector and "ride the
                // line, board at start, get off at end" wording that includes the type's label.
                if (data.type == PublicRouteNodeType.WALK) {
                    holder.view_icon_divider.setBackgroundResource(R.drawable.dashline_purple);
                    desc += "从"+startName+"出发，<b>" + data.name + "</b> 至"+endName;
                } else {
                    holder.view_icon_divider.setBackgroundColor(context.getResources().getColor(R.color.button_focused_color));
                    desc += "乘坐 <b>" + data.name + "</b> " + data.type.type+"，从"+startName+"上车，至"+endName+"下车";
                }
                // Html.fromHtml turns the b tags into bold text, so the node name stands out in
                // the description.
                holder.textView_desc.setText(Html.fromHtml(desc));
            }
        }

        return convertView;
    }


    class ViewHolder {
        @Bind(R.id.item_route_public_detail_icon) ImageView imageView_icon;
        @Bind(R.id.item_route_public_detail_desc) TextView textView_desc;
        @Bind(R.id.item_route_public_detail_icon_divider) View view_icon_divider;
        @Bind(R.id.item_route_public_detail_divider) View view_divider;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

}
