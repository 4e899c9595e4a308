/*
 * Lists recent chat rooms and opens the chat screen for a tapped room. The list is rebuilt from
 * the chat manager's recent rooms whenever the view is created and on each resume. Each shown
 * conversation is registered with the chat manager first. A tap fetches that conversation's info
 * in the background. Only on success does it register the conversation, set the user's avatar, and
 * start the chat activity on the main looper.
 */
package com.rallaro.rallaro.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avoscloud.leanchatlib.controller.ChatManager;
import com.avoscloud.leanchatlib.model.Room;
import com.rallaro.core.util.SharedPreferencesUtil;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.activity.ChattingRoomActivity;
import com.rallaro.rallaro.adapter.RoomAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomFragment extends ListFragment {
	private RoomAdapter mAdapter;
	/**
	 * Shared by reference with the adapter, so it is changed in place and never replaced.
	 */
	private List<Room> rooms = new ArrayList<Room>();

	public static ChatRoomFragment newInstance() {
		ChatRoomFragment fragment = new ChatRoomFragment();
		return fragment;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs before the adapter is set, so the list has its empty placeholder from the start.
		initEmptyView();
		mAdapter = new RoomAdapter(getActivity(), rooms);

		setListAdapter(mAdapter);
		// Also runs again in onResume, so a first display loads the history twice; each load
		// clears the list first, so nothing is duplicated.
		loadHistory();
	}

	private void initEmptyView() {
		TextView emptyView = (TextView) LayoutInflater.from(getActivity())
				.inflate(R.layout.message_empty, null);
		emptyView.setText(getResources().getString(
				R.string.message_travller_empty));
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(
						R.dimen.message_empty_height));
		((ViewGroup) getListView().getParent()).addView(emptyView, params);
		getListView().setEmptyView(emptyView);

	}

	@Override
	public void onResume() {
		super.onResume();
		loadHistory();
	}

	/**
	 * Must run after onViewCreated, because it notifies mAdapter, which is null until then.
	 */
	public void loadHistory() {
		final ChatManager chatManager = ChatManager.getInstance();
		// Clears first, so each call replaces the rooms rather than appending to them.
		rooms.clear();
		List<Room> historyRooms = chatManager.findRecentRooms();
		for (Room room : historyRooms) {
			AVIMConversation conv = chatManager.getImClient().getConversation(
					room.getConvid());
			// Registers every recent conversation with the chat manager before the rooms are
			// shown.
			chatManager.registerConversation(conv);
		}
		rooms.addAll(historyRooms);
		mAdapter.notifyDataSetChanged();
	}

	private void initWithRoom(final Room room) {
		final ChatManager chatManager = ChatManager.getInstance();
		final AVIMConversation conversation = chatManager.getImClient()
				.getConversation(room.getConvid());
		conversation.fetchInfoInBackground(new AVIMConversationCallback() {
			@Override
			public void done(AVIMException e) {
				// On a fetch error, or once the user has left this list, nothing happens, so the
				// tap opens no chat room.
				if (null == e && getActivity() != null) {
					chatManager.registerConversation(conversation);
					chatManager.setAvatar(SharedPreferencesUtil.readUser(
							getActivity()).avatar);
					// The fetch callback's thread is not fixed, so the activity is started through
					// a Handler on the activity's main looper.
					new Handler(getActivity().getMainLooper())
							.post(new Runnable() {
								@Override
								public void run() {
									Intent intent = new Intent(getActivity(),
											ChattingRoomActivity.class);
									intent.putExtra(
											"convid",
											room.getConvid());

									intent.putExtra(
											"USER_NAME",
											room.getUserName());
									// Started for a result with request code 0.
									startActivityForResult(intent, 0);
								}
							});
				}
			}
		});
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The position indexes rooms directly, which matches the adapter because both share the
		// same list.
		initWithRoom(rooms.get(position));
	}

}
