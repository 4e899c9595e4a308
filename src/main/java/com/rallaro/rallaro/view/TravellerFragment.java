/*
 * Lists travellers fetched from the server and opens a chat with the one tapped. Each time the
 * view is created, a GET request fills the shared list and notifies the adapter. A tap fetches the
 * chat conversation for that traveller, records it as a room, registers it with ChatManager and
 * starts ChattingRoomActivity with the conversation and user details.
 */
package com.rallaro.rallaro.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbStringHttpResponseListener;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.avoscloud.leanchatlib.controller.ChatManager;
import com.avoscloud.leanchatlib.db.RoomsTable;
import com.rallaro.core.config.RallaRoProtocol;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.activity.ChattingRoomActivity;
import com.rallaro.rallaro.adapter.TravellerAdapter;
import com.rallaro.rallaro.model.z.Traveller;
import com.rallaro.rallaro.utils.http.Result;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class TravellerFragment extends ListFragment {
	private TravellerAdapter adapter = null;
	/**
	 * The same list instance is given to the adapter, then cleared and refilled when a response
	 * arrives.
	 */
	private ArrayList<Traveller> travellers = new ArrayList<Traveller>();

	public static TravellerFragment newInstance() {
		return new TravellerFragment();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The empty view is added to the list's parent because setEmptyView only toggles
		// visibility, so the view must already be in the layout.
		TextView emptyView = (TextView) LayoutInflater.from(getActivity())
				.inflate(R.layout.message_empty, null);
		emptyView.setText(getResources().getString(
				R.string.message_travller_empty));
		((ViewGroup) getListView().getParent()).addView(emptyView,
				new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
						(int) getResources().getDimension(
								R.dimen.message_empty_height)));

		getListView().setEmptyView(emptyView);
		adapter = new TravellerAdapter(getActivity(), travellers);
		setListAdapter(adapter);

		// Requests the list every time the view is created; the response replaces the contents
		// of the shared list.
		requestTraveller();

	}

	public void initOtherChat(final Traveller t) {
		final ChatManager manager = ChatManager.getInstance();

		manager.fetchConversationWithUserId(t.getId(),
				new AVIMConversationCreatedCallback() {
					@Override
					public void done(AVIMConversation conversation,
							AVIMException e) {
						// The callback can arrive after the fragment has left its activity;
						// without this check the Toast and Intent would get a null context.
						if (getActivity() == null) {
							return;
						}
						if (e != null) {
							Toast.makeText(getActivity(), "连接失败", Toast.LENGTH_LONG)
									.show();
						} else {

							// Stores the conversation with the traveller's id, name and avatar
							// before registering it and opening the chat screen.
							RoomsTable.getCurrentUserInstance().insertRoom(
									conversation.getConversationId(),
									t.getId(), t.getUname(), t.getAvatar(), 0);
							manager.registerConversation(conversation);

							// The chat screen reads these extras by these exact keys.
							Intent intent = new Intent(getActivity(),
									ChattingRoomActivity.class);
							intent.putExtra("convid",
									conversation.getConversationId());
							intent.putExtra("USER_NAME",
									t.getUname());
							intent.putExtra("whoId", t.getId());
							intent.putExtra("topicId", t.getTopic_id());
							

							startActivityForResult(intent, 0);
						}
					}
				});
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The position indexes straight into travellers, the list backing the adapter.
		Traveller t = travellers.get(position);
		initOtherChat(t);
	}

	private void requestTraveller() {
		// Asks partner/getlist with type=1 for the list.
		String url = RallaRoProtocol.getUrl(getActivity(), "partner/getlist",
				new String[] { "type" }, new String[] { "1" });
		AbHttpUtil.getInstance(getActivity()).get(url,
				new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String content,
							String httpTag) {
						Resp resp = new Gson().fromJson(content, Resp.class);
						// Only code 0 replaces the list; any other code leaves the current
						// contents as they are.
						if (resp.getCode() == 0) {
							travellers.clear();
							travellers.addAll(resp.getData());
							adapter.notifyDataSetChanged();
						}
					}
				});
	}
	
	/**
	 * The response body parsed by Gson; data is filled from the JSON member of the same name.
	 */
	class Resp extends Result {
		private List<Traveller> data;

		public List<Traveller> getData() {
			return data;
		}

		public void setData(List<Traveller> data) {
			this.data = data;
		}
	}
}
