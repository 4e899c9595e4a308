/*
 * Shows a scrolling list of travellers, one row each, with an avatar, a name, a tag line, a stats
 * line, a follow button and a horizontal list of that traveller's trips. getView builds or reuses
 * each row and gives its inner RecyclerView a new TravelerItemAdapter. When the inner list comes
 * to rest on its last item, the traveller's page counter in the shared list goes up. From page 2
 * on, that scroll also requests more trips and appends them to the row's item adapter.
 * Follow-button taps go to the OnItemClickListener with the row position, and setList and addList
 * change the backing list and refresh the rows.
 */
package com.rallaro.rallaro.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.chat.PersonalCenterActivity;
import com.rallaro.rallaro.inter.OnItemClickListener;
import com.rallaro.rallaro.util.GlideCircleTransform;
import com.umeng.analytics.MobclickAgent;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TravelMoreBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TravelerBean;
import com.valraren.rallaro.netlibrary.okhttp.utils.ReadPhoneInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class TravelerAdapter extends BaseAdapter {
	private Activity context;
	/**
	 * Holds the rows' data. It starts empty, setList swaps in the caller's list object, and
	 * addList appends to it. The scroll listener also writes the page field of its elements.
	 */
	private List<TravelerBean.GData> list;
	/**
	 * Receives the row index when that row's follow button is tapped.
	 */
	private OnItemClickListener listener;
	/**
	 * Keeps at most one decimal place, so a distance of 12345 divided by 1000 shows as "12.3".
	 */
	private DecimalFormat format;

	public TravelerAdapter(Activity context, OnItemClickListener listener) {
		this.context=context;
		this.listener=listener;
		list = new ArrayList<>();
		format = new DecimalFormat("#.#");
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public TravelerBean.GData getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the id, so an id names a row slot, not a particular traveller.
		return i;
	}

	@SuppressLint("StringFormatMatches")
	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_traveler, viewGroup, false);
			holder.avatar = (ImageView) view.findViewById(R.id.iv_avatar);
			holder.tvName = (TextView) view.findViewById(R.id.tv_name);
			holder.tvTag = (TextView) view.findViewById(R.id.tv_tag);
			holder.tvMain = (TextView) view.findViewById(R.id.tv_main);
			holder.btn_about = (TextView) view.findViewById(R.id.btn_about);
			holder.recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
			holder.view_top = view.findViewById(R.id.view_top);
			// These tags hold the position only from when the view was inflated. The RecyclerView
			// tag is written again on every bind below.
			holder.recyclerView.setTag(i);
			holder.btn_about.setTag(i);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		final  TravelerBean.GData data=list.get(i);
		//首条原点上边线隐藏
		if(i == 0){
			holder.view_top.setVisibility(View.GONE);
		}else{
			// The line must be turned back on because a view reused from row 0 would still have it
			// hidden.
			holder.view_top.setVisibility(View.VISIBLE);
		}

		// The avatar path is appended to the base URL, cropped to a circle, and replaced by the
		// default icon if loading fails.
		Glide.with(context)
				.load("http://a.tripapp.example/"+data.avatar)
				.error(R.mipmap.icon_avatar)
				.transform(new GlideCircleTransform(context))
				.into(holder.avatar);
		holder.tvName.setText(data.uname);
		// Tabs and newlines are removed from the title and dashes are added around it, so "a\nb"
		// shows as "-ab-".
		holder.tvTag.setText("-" + data.title.replace("\t","").replace("\n","")+"-");
		// Chinese locales fill a format string with km, days, pictures and fans. Other locales
		// build English text and use the singular for counts of 1 or less. For example, 2500, 1, 3
		// and 0 give "2.5 KM • 1day • 3pictures • 0follower".
		if (ReadPhoneInfo.isZh(context)) {
			holder.tvMain.setText(String.format(context.getString(R.string.traveler_main), format.format(data.total_distance.doubleValue() / 1000.0), data.total_day, data.pic, data.fans));
		} else {
			holder.tvMain.setText(new StringBuilder().append(format.format(data.total_distance.doubleValue() / 1000.0)).append(" KM • ")
					.append(data.total_day <= 1 ? data.total_day+"day":data.total_day+"days").append(" • ")
					.append(data.pic <= 1 ? data.pic+"picture":data.pic+"pictures").append(" • ")
					.append(data.fans <= 1 ? data.fans+"follower":data.fans+"followers")
					.toString());
		}
		
		// A new layout manager and item adapter are made on every bind. When data.trip is
		// non-empty, the adapter wraps that same list, so pages appended later stay in data.trip
		// and are shown again when the row is rebound.
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		final TravelerItemAdapter itemAdapter = new TravelerItemAdapter(context,data.trip);
		holder.recyclerView.setLayoutManager(linearLayoutManager);
		holder.recyclerView.setAdapter(itemAdapter);
		// recycled rows must not keep the listener and position of a previous item
		holder.recyclerView.clearOnScrollListeners();
		holder.recyclerView.setTag(i);
		// This reads back i. The listener captures it so it can find this row's data in the list.
		final int position = (Integer) holder.recyclerView.getTag();
		holder.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
				// The check runs only when scrolling stops, not on every scroll step.
				if (newState == recyclerView.SCROLL_STATE_IDLE) {
					// 获取最后一个完全显示的itemPosition
					int lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();
					int totalItemCount = manager.getItemCount();
					// 判断是否滚动到底部
					if (lastVisibleItem == (totalItemCount - 1)) {
						// The page count lives on the data item, so it survives rebinding. It goes
						// up on every stop at the end, whatever the request later returns. For
						// example, a page of 1 becomes 2, and page 2 is requested with 10 per
						// page.
						list.get(position).page += 1;
						//大于第一页实行加载更多
						if (list.get(position).page >= 2) {
							Map<String, String> params = new IdentityHashMap<>();
							params.put("page", String.valueOf(list.get(position).page));
							params.put("perpage", "10");
							params.put("user_id", list.get(position).user_id);
							// On success with code 0 the new trips are appended through
							// itemAdapter, which refreshes the inner list. Failures are ignored,
							// and the page count stays raised.
							GNetFactory.getInstance().jsonPostFile(context,"http://a.tripapp.example/v3/new-route/traveller-page",params, TravelMoreBean.class, new BaseRequest<TravelMoreBean>() {
								@Override
								public void requestSucceed(TravelMoreBean result) throws Exception {
									if (result != null && result.code == 0) {
										itemAdapter.addList(result.data);
									}
								}
								@Override
								public void requestFailed() {
								}
							});
						}
					}
				}
			}
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}
		});

		// The avatar and the name both open the traveller's profile, but each logs its own
		// analytics event.
		holder.avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				PersonalCenterActivity.viewProfile(context, data.user_id);
				MobclickAgent.onEvent(context,"Export_travler_avatar_click");
			}
		});
		holder.tvName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				PersonalCenterActivity.viewProfile(context, data.user_id);
				MobclickAgent.onEvent(context,"Export_travler_name_click");
			}
		});

		// A follow value of 0 gets the "follow" style. Any other value gets the "followed" text,
		// background and grey colour.
		if (data.follow == 0) {
			holder.btn_about.setText(context.getString(R.string.btn_about));
			holder.btn_about.setBackgroundResource(R.drawable.bg_btn_about);
			holder.btn_about.setTextColor(context.getResources().getColor(R.color.color_333333));
		} else {
			holder.btn_about.setText(context.getString(R.string.btn_abouted));
			holder.btn_about.setBackgroundResource(R.drawable.bg_btn_not_about);
			holder.btn_about.setTextColor(context.getResources().getColor(R.color.color_999999));
		}
		holder.btn_about.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only the row index is passed on. The listener has to act on the follow state
				// itself.
				listener.setItemClickListener(i);
			}
		});
		return view;
	}

	/**
	 * Stores the caller's list object, so a later addList also adds to that list.
	 */
	public void setList(List<TravelerBean.GData> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public void addList(List<TravelerBean.GData> data) {
		// Inserting at index size is the same as appending.
		list.addAll(list.size(), data);
		notifyDataSetChanged();
	}

	private class ViewHolder {
		private ImageView avatar;
		private TextView tvName;
		private TextView tvTag;
		private TextView tvMain;
		private TextView btn_about;
		private RecyclerView recyclerView;
		private View view_top;
	}
}
