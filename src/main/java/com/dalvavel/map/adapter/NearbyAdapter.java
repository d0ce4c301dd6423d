package com.dalvavel.map.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvavel.map.R;
import com.dalvavel.map.activity.PlaceMapActivity;
import com.dalvavel.map.model.Place;
import com.dalvavel.map.utils.ImageLoaderCompat;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The list is public and read directly by getCount and getView. Replacing or changing it needs
 * notifyDataSetChanged before the list view reflects it.
 */
public class NearbyAdapter extends BaseAdapter {
    public List<Place> list;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private Context context;

    public NearbyAdapter(Context context, List<Place> list) {
        this.list = list;
        this.context = context;
        // The loader and display options are fetched once per adapter and shared by every row.
        imageLoader = ImageLoaderCompat.getInstance(context);
        options = ImageLoaderCompat.getOptions();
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
            // With a null parent, the root layout parameters declared in the row XML are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_nearby_listview, null);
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
        Place data = list.get(position);
        // Tag listener with correct data
        holder.data = data;

        holder.textView_title.setText(data.name);

        String image_url = data.avatar;
        if (image_url != null) {
            if (image_url.startsWith("drawable://")) {
                imageLoader.displayImage(image_url, holder.imageView, options);
            } else {
                imageLoader.displayImage(image_url, holder.imageView, options);
            }
        } else {
            // No avatar: the empty-address image, so a recycled row drops the picture it showed.
            imageLoader.displayImage(null, holder.imageView, options);
        }

        // intValue drops any fraction, so a stars value of 3.7 shows as 3.
        if (data.stars != null) {
            holder.ratingBar.setVisibility(View.VISIBLE);
            holder.ratingBar.setRating(data.stars.intValue());
        } else {
            holder.ratingBar.setVisibility(View.GONE);
        }

        // With a distance, the row reads like "1.5千米 | type". Without one, the distance text is
        // cleared so a recycled row does not keep an old value, and the type appears without the
        // separator.
        if (data.distance != null) {
            holder.textView_distance.setText(data.distance + "千米");
            holder.textView_type.setText(" | " + data.type);
        } else {
            holder.textView_distance.setText("");
            holder.textView_type.setText(data.type);
        }
        return convertView;
    }

    /**
     * The ViewHolder pattern captures the need to findViewById on elements of a row one time only.
     */
    static class ViewHolder {
        @Bind(R.id.nearby_listview_item_image)
        ImageView imageView;
        @Bind(R.id.nearby_listview_item_title)
        TextView textView_title;
        @Bind(R.id.nearby_listview_item_rating)
        RatingBar ratingBar;
        @Bind(R.id.nearby_listview_item_distance)
        TextView textView_distance;
        @Bind(R.id.nearby_listview_item_type)
        TextView textView_type;

        /**
         * Reassigned on every getView, so the map button opens the place the recycled row
         * currently shows.
         */
        Place data;
        View view;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
            this.view = view;
        }

        /**
         * Opens PlaceMapActivity with a one-place list at index 0. "from" carries the calling
         * context's simple class name. The map is passed as a Serializable extra, so Place must be
         * serializable for the intent to be written.
         */
        @OnClick(R.id.nearby_listview_item_map)
        public void gotoPlaceMap() {
            Intent intent = new Intent(view.getContext(), PlaceMapActivity.class);
            HashMap<String, Object> data = new HashMap<>();
            data.put("places", Arrays.asList(this.data));
            data.put("index", 0);
            data.put("from", view.getContext().getClass().getSimpleName());
            intent.putExtra("places", data);
            view.getContext().startActivity(intent);
        }
    }

}
