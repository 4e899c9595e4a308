/*
 * Shows a city search list in which some entries are section headers rather than cities. A name
 * found in the tags list marks the entry as a header, which uses its own layout and cannot be
 * clicked. Any other entry shows a flag icon picked by the city's flag value, along with its name
 * and parent region.
 */
package com.rallaro.rallaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.model.City;

import java.util.List;

public class GroupCityAdapter extends ArrayAdapter<City> {
    /**
     * City names that stand for headers; matching is by exact string in both isEnabled and
     * getView.
     */
    private List<String> tags;
	private Context mContext;

    public GroupCityAdapter(Context context, List<City> citys, List<String> tags) {
        super(context, 0,citys );
        this.tags = tags;
		mContext = context;
    }

	@Override
	public boolean isEnabled(int position) {
		// Header rows are never clickable; other rows fall back to the ArrayAdapter default.
		return tags.contains(getItem(position).getName())?false:super.isEnabled(position);
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // A new view is inflated on every call and convertView is ignored, since a recycled view
        // could have either of the two layouts.
        if(tags.contains(getItem(position).getName())) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_search_city_tag,null);
            TextView nameView = (TextView) view.findViewById(R.id.name);
            nameView.setText(getItem(position).getName());

        } else{
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_search_city, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.img_city_flag);
            // Flag 0, 1 and 2 pick the current, nearby and hot markers; any other value keeps
            // whatever image the layout declares.
            switch (getItem(position).getFlag()) {
                case 0:
                    imageView.setImageResource(R.drawable.current_point);
                    break;
                case 1:
                    imageView.setImageResource(R.drawable.nearby_point);
                    break;
                case 2:
                    imageView.setImageResource(R.drawable.hot_point);
                    break;

            }
            TextView nameView = (TextView) view.findViewById(R.id.name);
            nameView.setText(getItem(position).getName());
            TextView parentView = (TextView) view.findViewById(R.id.parent);
            parentView.setText(getItem(position).getParent());
        }

        return view;
    }

}
