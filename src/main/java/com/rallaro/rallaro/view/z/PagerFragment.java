/*
 * Provides one page of list content inside UserInfoActivity, whose PullToZoomScrollView wraps the
 * list. A touch listener hands vertical drags between the list and that outer scroll view, based
 * on the outer view's position and the list's own offset. Page 0 also gets an empty view whose
 * button opens the posting screen. Tapping a row opens that Topic's details through the host
 * activity.
 */
package com.rallaro.rallaro.view.z;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.activity.PostingActivity;
import com.rallaro.rallaro.activity.PostingDetailsActivity;
import com.rallaro.rallaro.activity.UserInfoActivity;
import com.rallaro.rallaro.model.Topic;

public class PagerFragment extends ListFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

	private PullToZoomScrollView rootView;


	public static PagerFragment newInstance(int index) {
		PagerFragment newFragment = new PagerFragment();

		Bundle bundle = new Bundle();
		bundle.putInt("index", index);
		newFragment.setArguments(bundle);

		return newFragment;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The host must be UserInfoActivity; otherwise this cast throws ClassCastException.
		rootView = ((UserInfoActivity) getActivity()).getRootView();
		getListView().setDivider(null);
		getListView().setOnTouchListener(onTouchListener);
		getListView().setOnItemClickListener(this);

		int index = getArguments().getInt("index");
		if(index == 0){
			View nullView = LayoutInflater.from(getActivity()).inflate(R.layout.nullview, null);
			((ViewGroup)getListView().getParent()).addView(nullView);
			getListView().setEmptyView(nullView);
			
			nullView.findViewById(R.id.posting).setOnClickListener(this);
		}

	}

	/**
	 * The list claims the gesture on touch-down when the outer view reports position 1. It hands
	 * the gesture back once the finger moves down by more than 5 px while the list is at its top.
	 * Returning false lets the list still scroll normally.
	 */
	private View.OnTouchListener onTouchListener = new View.OnTouchListener() {

		private float y;
		private boolean flag = false;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				y = event.getY();
				if (rootView.getPosition() == 1) {
					rootView.requestDisallowInterceptTouchEvent(true);
					flag = true;
				}
				break;
			case MotionEvent.ACTION_UP:
				y = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				if ((event.getY() - y) > 5 && getScrollY() <= 0 && flag) {
					rootView.requestDisallowInterceptTouchEvent(false);
					flag = false;
				}
				break;

			}

			return false;
		}
	};

	/**
	 * 获取item的高度*position值
	 */
	public int getScrollY() {
		// Estimates the list's scroll offset from the first visible row, assuming every row has
		// that row's height. For example, first position 2, height 100 and top -30 give 30 + 200 =
		// 230; an empty list gives 0.
		int scrollY = 0;
		View itemView = getListView().getChildAt(0);
		if (itemView != null) {
			int firstVisPos = getListView().getFirstVisiblePosition();
			int top = itemView.getTop();
			scrollY = -top + firstVisPos * itemView.getHeight();// Position * 单个item的高度
		}
		return scrollY;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Topic topic = (Topic)parent.getItemAtPosition(position);
		Intent intent = new Intent(getActivity(),PostingDetailsActivity.class);
		intent.putExtra("TOPIC_ID",topic.getId());
		// Launched through the activity with request code 0, so the result goes to the host
		// activity.
		getActivity().startActivityForResult(intent, 0);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(getActivity(),PostingActivity.class);
		startActivity(intent);
	}
}
