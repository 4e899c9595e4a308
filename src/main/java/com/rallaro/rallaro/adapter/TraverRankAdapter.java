/*
 * Shows a ranking list in which each row has a rank number, a round avatar, a name, a percentage
 * line and a distance in km. The top three rows are given set pixel widths that get smaller down
 * the ranking, and later rows share the smallest width. The chosen widths also depend on the
 * screen width. setColor tints the row and avatar backgrounds from 14 colours loaded in the
 * constructor, picked by each entry's glevel. showArea sets a flag that hides the percentage line.
 */
package com.rallaro.rallaro.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.util.GlideCircleTransform;
import com.valraren.rallaro.netlibrary.okhttp.bean.RankData;
import com.valraren.rallaro.netlibrary.okhttp.utils.ReadPhoneInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TraverRankAdapter extends BaseAdapter {
	private Context context;
	private List<RankData> list;
	/**
	 * Read once, at construction. Only widthPixels is used, to pick row widths.
	 */
	private DisplayMetrics metrics;
	/**
	 * When true, the percentage line is hidden. showArea does not refresh the list, so the change
	 * shows on the next getView.
	 */
	private boolean isShow;
	/**
	 * Colours indexed by glevel - 1. A glevel above 14 would fall outside the array.
	 */
	private int[] rgb;

	public TraverRankAdapter(Context context) {
		this.context = context;
		list = new ArrayList<>();
		metrics = ReadPhoneInfo.getScreenInfo(context);
		rgb = new int[14];
		rgb[0] = context.getResources().getColor(R.color.g_1);
		rgb[1] = context.getResources().getColor(R.color.g_2);
		rgb[2] = context.getResources().getColor(R.color.g_3);
		rgb[3] = context.getResources().getColor(R.color.g_4);
		rgb[4] = context.getResources().getColor(R.color.g_5);
		rgb[5] = context.getResources().getColor(R.color.g_6);
		rgb[6] = context.getResources().getColor(R.color.g_7);
		rgb[7] = context.getResources().getColor(R.color.g_8);
		rgb[8] = context.getResources().getColor(R.color.g_9);
		rgb[9] = context.getResources().getColor(R.color.g_10);
		rgb[10] = context.getResources().getColor(R.color.g_11);
		rgb[11] = context.getResources().getColor(R.color.g_12);
		rgb[12] = context.getResources().getColor(R.color.g_13);
		rgb[13] = context.getResources().getColor(R.color.g_14);
	}

	public void setList(List<RankData> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public void showArea(boolean isShow) {
		this.isShow = isShow;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public RankData getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		if (view == null) {
			// Inflated with no parent, so the root's layout_* attributes are not applied. The row
			// width is set in code below.
			view = LayoutInflater.from(context).inflate(R.layout.item_world_rank, null);
			holder = new ViewHolder(view);
			holder.ll_rank = (LinearLayout) view.findViewById(R.id.ll_rank);
			holder.tv_rank = (TextView) view.findViewById(R.id.tv_rank);
			holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			holder.tv_area = (TextView) view.findViewById(R.id.tv_area);
			holder.avatar = (ImageView) view.findViewById(R.id.avatar);
			holder.bg_avatar = (ImageView) view.findViewById(R.id.bg_avatar);
			holder.tv_distance = (TextView) view.findViewById(R.id.tv_distance);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		RankData data = list.get(position);
		// The avatar path is appended straight after the host. A placeholder shows while the image
		// loads.
		Glide.with(context)
				.load("http://a.tripapp.example"+data.avatar)
				.transform(new GlideCircleTransform(context))
				.placeholder(R.mipmap.icon_avatar)
				.into(holder.avatar);
		// The rank comes from the position alone: position 0 shows "1".
		holder.tv_rank.setText(String.valueOf(position + 1));
		holder.tv_name.setText(data.uname);
		holder.tv_area.setText(String.format(context.getString(R.string.distance), data.percent + "%"));
		// Text colours are set again on every bind, so reused views do not keep old colours.
		holder.tv_rank.setTextColor(context.getResources().getColor(R.color.color_333333));
		holder.tv_name.setTextColor(context.getResources().getColor(R.color.color_333333));
		holder.tv_area.setTextColor(context.getResources().getColor(R.color.color_999999));
		if (isShow) {
			holder.tv_area.setVisibility(View.GONE);
		} else {
			holder.tv_area.setVisibility(View.VISIBLE);
		}

		DecimalFormat format ;
		// Distances of 100000 or more show no decimals, and smaller ones show one. For example,
		// "123456" shows "123km" and "98765" shows "98.8km". A non-numeric string throws
		// NumberFormatException.
		if(Double.valueOf(data.total_distance)>=100000){
			format=new DecimalFormat("#");
		}else{
			format = new DecimalFormat("#.#");
		}
		holder.tv_distance.setText(format.format(Double.valueOf(data.total_distance) / 1000) + "km");
		// Widths are in pixels. Screens 720 px wide or less use 700, 660, 620, then 560. Wider
		// screens use 800, 760, 720, then 660.
		if (position == 0) {
			if (metrics.widthPixels <= 720) {
				holder.ll_rank.setLayoutParams(new LinearLayout.LayoutParams(700, LinearLayout.LayoutParams.WRAP_CONTENT));
			} else {
				holder.ll_rank.setLayoutParams(new LinearLayout.LayoutParams(800, LinearLayout.LayoutParams.WRAP_CONTENT));
			}
		} else if (position == 1) {
			if (metrics.widthPixels <= 720) {
				holder.ll_rank.setLayoutParams(new LinearLayout.LayoutParams(660, LinearLayout.LayoutParams.WRAP_CONTENT));
			} else {
				holder.ll_rank.setLayoutParams(new LinearLayout.LayoutParams(760, LinearLayout.LayoutParams.WRAP_CONTENT));
			}
		} else if (position == 2) {
			if (metrics.widthPixels <= 720) {
				holder.ll_rank.setLayoutParams(new LinearLayout.LayoutParams(620, LinearLayout.LayoutParams.WRAP_CONTENT));
			} else {
				holder.ll_rank.setLayoutParams(new LinearLayout.LayoutParams(720, LinearLayout.LayoutParams.WRAP_CONTENT));
			}
		} else {
			if (metrics.widthPixels <= 720) {
				holder.ll_rank.setLayoutParams(new LinearLayout.LayoutParams(560, LinearLayout.LayoutParams.WRAP_CONTENT));
			} else {
				holder.ll_rank.setLayoutParams(new LinearLayout.LayoutParams(660, LinearLayout.LayoutParams.WRAP_CONTENT));
			}
		}
		setColor(position, holder);

		return view;
	}

	/**
	 * Maps glevel 1 to 14 onto rgb[0] to rgb[13], and glevel below 1 onto rgb[0]. The glevel
	 * string must parse as an int.
	 */
	private void setColor(int pos, ViewHolder holder) {
		RankData data = list.get(pos);
		holder.tv_distance.setTextColor(context.getResources().getColor(R.color.color_333333));
		// The row and avatar backgrounds must be GradientDrawable shapes for these casts to work;
		// they are mutated first, so setColor changes only this view's drawable.
		GradientDrawable draw = (GradientDrawable) holder.ll_rank.getBackground().mutate();
		if (Integer.parseInt(data.glevel) >= 1) {
			draw.setColor(rgb[Integer.parseInt(data.glevel) - 1]);
		} else {
			draw.setColor(rgb[0]);
		}
		// The avatar backing is tinted with the same colour as the row.
		if (Integer.parseInt(data.glevel) >= 1) {
			GradientDrawable draws = (GradientDrawable) holder.bg_avatar.getBackground().mutate();
			draws.setColor(rgb[Integer.parseInt(data.glevel) - 1]);
		} else {
			GradientDrawable draws = (GradientDrawable) holder.bg_avatar.getBackground().mutate();
			draws.setColor(rgb[0]);
		}
	}

	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}

	public void addList(List<RankData> data) {
		// Appends to the held list, which is the caller's list object once setList has been
		// called.
		for (RankData bean : data) {
			this.list.add(bean);
		}
		notifyDataSetChanged();
	}

	/**
	 * Extends RecyclerView.ViewHolder but is only kept in the row view's tag, so the ListView can
	 * reuse the found child views.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {
		TextView tv_rank;
		TextView tv_name;
		TextView tv_area;
		ImageView avatar;
		ImageView bg_avatar;
		LinearLayout ll_rank;
		TextView tv_distance;

		public ViewHolder(View itemView) {
			super(itemView);
		}
	}
}
