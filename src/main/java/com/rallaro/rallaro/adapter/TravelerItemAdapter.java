/*
 * Shows one traveller's trips as horizontal cards, each with an image, a name and a collect count
 * with an icon. Tapping the image posts the Trip on the default EventBus. Tapping the count runs
 * collectTrip, which sends a request to toggle the collect state and, on success, updates the
 * trip's collect flag and count in the list and refreshes. Users who are not logged in are sent to
 * the login screen instead. A user tapping a trip that belongs to them gets a notice toast.
 */
package com.rallaro.rallaro.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rallaro.rallaro.GApp;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.LoginAct;
import com.umeng.analytics.MobclickAgent;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TrackDeleteBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.Trip;
import com.valraren.rallaro.netlibrary.okhttp.log.MyToast;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedUtil;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class TravelerItemAdapter extends RecyclerView.Adapter<TravelerItemAdapter.ViewHolder> {
	private Activity context;
	private List<Trip> list;

	public TravelerItemAdapter(Activity context){
		this.context=context;
		this.list=new ArrayList<>();
	}

	/**
	 * A non-empty list is kept as the same object, so addList writes into it. A null or empty list
	 * is replaced by a new empty list, so later additions do not reach the caller's list.
	 */
	public TravelerItemAdapter(Activity context, List<Trip> list){
		this.context=context;
		if(list!=null&&list.size()>0)
		this.list=list;
		else
		this.list=new ArrayList<>();
	}

	/**
	 * Unlike the constructor, this stores whatever list is passed in.
	 */
	public void setList(List<Trip> list) {
		this.list = list;
		notifyDataSetChanged();
	}
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated against the parent for layout params but not attached; the RecyclerView
		// attaches it later.
		View view = LayoutInflater.from(context).inflate(R.layout.item_traveler_item, parent, false);
		ViewHolder holder = new ViewHolder(view);
		holder.tvCollect = (TextView) view.findViewById(R.id.tv_collect);
		holder.ivPic = (ImageView) view.findViewById(R.id.iv_pic);
		holder.tvName = (TextView) view.findViewById(R.id.tv_name);
		return holder;
	}

	@SuppressLint("NewApi")
	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		final Trip trip = list.get(position);
		holder.tvCollect.setText(String.valueOf(trip.count));
		holder.tvName.setText(trip.name);
		// Only a collect value of 1 shows the selected icon. Any other value shows the white one.
		if(trip.collect==1){
			// The icon goes on the start side: left in left-to-right layouts, right in
			// right-to-left ones.
			holder.tvCollect.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.icon_collect_selected, 0, 0, 0);
		}else{
			holder.tvCollect.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.icon_collect_white, 0, 0, 0);
		}

		// While loading, and if loading fails, the same cover image is shown.
		Glide.with(context)
				.load(trip.img_url)
				.placeholder(R.mipmap.bg_conver_none)
				.error(R.mipmap.bg_conver_none)
				.into(holder.ivPic);
		holder.ivPic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				EventBus.getDefault().post(trip);
				// The position is added to the event name, so the fourth card logs
				// "Export_choice_line3".
				MobclickAgent.onEvent(context,"Export_choice_line"+position);
			}
		});

		holder.tvCollect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				collectTrip(trip,position);
			}
		});
	}
	/**
	 * 点击收藏
     */
	private void collectTrip(final Trip trip, final int position) {
		// A non-empty stored value under this key counts as being logged in.
		if(!TextUtils.isEmpty(SharedUtil.getCommon(context,"lofin_name"))){
			// The trip's user_id string is parsed as an int. A non-numeric value throws
			// NumberFormatException.
			if(Integer.parseInt(trip.user_id)!=GApp.getUser(context).data.user.id){
				Map<String,String> param=new IdentityHashMap<String, String>();
				// trip_id is used first. id is used when trip_id is null or empty.
				param.put("trip_id", TextUtils.isEmpty(trip.trip_id)?trip.id:trip.trip_id);
				// The flag is the new state being requested: "1" to collect when collect is 0,
				// otherwise "0".
				param.put("flag", trip.collect==0 ? "1" :"0");
				param.put("auth_id", String.valueOf(trip.user_id));
				param.put("where","1");
				GNetFactory.getInstance().jsonPostFile(context,"http://a.tripapp.example/v3/new-route/add-collect",param, TrackDeleteBean.class, new BaseRequest<TrackDeleteBean>() {
					@Override
					public void requestSucceed(TrackDeleteBean result) throws Exception {
						if(result!=null){
							// The server's message is shown for any non-null result, even one
							// whose code is not 0.
							MyToast.makeText(context,result.data.info);
							if(result.code==0){
								// The captured trip decides the branch, but the change is written
								// through list.get(position). These are the same object while the
								// list is unchanged, and the count goes up or down by one.
								if(trip.collect==0){
									list.get(position).collect=1;
									list.get(position).count ++;
									MobclickAgent.onEvent(context,"Add_Collect_click");
								}else{
									list.get(position).collect=0;
									list.get(position).count--;
									MobclickAgent.onEvent(context,"Cancel_Collect_click");
								}
								notifyDataSetChanged();
							}
						}
					}
					@Override
					public void requestFailed() {

					}
				});
			}else{
				MyToast.makeText(context,context.getString(R.string.colect_notice));
			}
		}else{
			// Not logged in: opens the login screen and finishes the hosting Activity.
			Intent intent=new Intent(context, LoginAct.class);
			context.startActivity(intent);
			context.finish();
			MobclickAgent.onEvent(context,"Login_home");
		}
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		private TextView tvCollect;
		private ImageView ivPic;
		private TextView tvName;

		public ViewHolder(View itemView) {
			super(itemView);
		}
	}

	public void addList(List<Trip> data) {
		// Appends data to the held list, which may be the caller's list from the constructor or
		// setList.
		list.addAll(list.size(), data);
		notifyDataSetChanged();
	}
}
