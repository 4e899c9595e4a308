/*
 * Lets the user pick travel partners and adds them to an existing chat conversation. At startup
 * the conversation is looked up by the convid extra and its members are kept. The partner list is
 * then fetched, keeping only mates whose button status is "3" and who are not already members. On
 * confirm, a single chat is turned into a group: an existing group with the same members is reused
 * if found, otherwise a new one is created. Any other conversation gets the new members added
 * directly. Both paths end in startNewIntent, which registers the conversation, opens
 * ChattingRoomActivity and finishes this screen.
 */
package com.rallaro.rallaro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbStringHttpResponseListener;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMConversationQuery;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;
import com.avoscloud.leanchatlib.controller.ChatManager;
import com.avoscloud.leanchatlib.db.RoomsTable;
import com.avoscloud.leanchatlib.model.ConversationType;
import com.rallaro.BaseActivity;
import com.rallaro.core.config.RallaRoProtocol;
import com.rallaro.core.user.User;
import com.rallaro.core.util.SharedPreferencesUtil;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.adapter.ChooseMatesAdapter;
import com.rallaro.rallaro.model.Mate;
import com.rallaro.rallaro.model.z.Traveller;
import com.rallaro.rallaro.utils.http.Result;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseMatesActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	public static final String TRAVELLER = "traveller";
	public static final String CONVID = "convid";
	
	private ChooseMatesAdapter adapter;
	private List<Mate> travellers = new ArrayList<>();
	private AVIMConversation conversation;
	/**
	 * Member ids captured at start; used only to filter out mates already in the chat.
	 */
	private List<String> members = null;
	private User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_mates);
		user = SharedPreferencesUtil.readUser(this);
		String convid = getIntent().getStringExtra(CONVID);
		// The conversation must already be known to ChatManager, since its members are read right
		// away.
		conversation = ChatManager.getInstance().lookUpConversationById(convid);
		members = conversation.getMembers();
		initView();
		requestTraveller();
	}

	private void initView() {
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_sure).setOnClickListener(this);
		ListView listView = (ListView) findViewById(R.id.list_view);
		listView.setOnItemClickListener(this);
		adapter = new ChooseMatesAdapter(this, travellers);
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_sure:
			addChatMember();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long arg3) {
		adapter.onItemClick(position);
	}

	/**
	 * Gson target for the partner list; the status code comes from Result and the mates are in
	 * data.
	 */
	class Resp extends Result {
		private List<Mate> data;

		public List<Mate> getData() {
			return data;
		}

		public void setData(List<Mate> data) {
			this.data = data;
		}
	}

	private void requestTraveller() {
		showLoading();
		String urlString = RallaRoProtocol.getUrl(this, "partner/getlist");
		AbHttpUtil.getInstance(this).get(urlString,
				new AbStringHttpResponseListener() {

					@Override
					public void onSuccess(int statusCode, String content,
							String httpTag) {
						dismissLoading();
						Resp resp = new Gson().fromJson(content, Resp.class);
						// Loading is dismissed before parsing; only code 0 fills the list, and any
						// other code leaves it empty without a message.
						if (resp.getCode() == 0) {
							for(Mate mate : resp.getData()){
								if(mate.getButtonStatus().equals("3") && !members.contains(mate.getId())){
									travellers.add(mate);
								}
							}
							adapter.notifyDataSetChanged();
						}
					}
				});
	}

	// 添加聊天组成员
	private void addChatMember() {
		ArrayList<Traveller> choose = adapter.getSelected();
		// Confirming with nothing selected simply closes the screen.
		if (choose.size() > 0) {
			addMembers(choose);
		} else {
			finish();
		}

	}

	// 添加成员
	private void addMembers(List<Traveller> members) {
		// The "type" attribute is parsed as an int and compared with the Single value to choose
		// between creating a group and adding members.
		if ((Integer.parseInt(conversation.getAttribute("type").toString())) == ConversationType.Single
				.getValue()) {
			// 单聊,需要创建新的群聊
			List<String> ids = new ArrayList<String>();
			// The group holds the current members plus the selected ones. Its name is the selected
			// names, each followed by a comma, then the CHAT_NAME extra: picking "A" and "B" with
			// CHAT_NAME "C" gives "A,B,C".
			ids.addAll(conversation.getMembers());
			String chatName = "";
			for (Traveller t : members) {
				ids.add(t.getId());
				chatName += t.getUname() + ",";
			}
			chatName += getIntent().getStringExtra("CHAT_NAME");
			createGroupChat(ids, chatName);
		} else {
			List<String> ids = new ArrayList<String>();
			for (Traveller t : members) {
				ids.add(t.getId());
			}
			// For a group, only the new ids are sent; on error a toast is shown and the screen
			// stays open.
			conversation.addMembers(ids, new AVIMConversationCallback() {
				@Override
				public void done(AVIMException e) {
					if (e != null) {
						Toast.makeText(ChooseMatesActivity.this,
								ChooseMatesActivity.this.getResources().getString(R.string.toast_no_internet),
								Toast.LENGTH_SHORT).show();
					} else {
						startNewIntent(conversation);
					}
				}
			});
		}
	}

	private void createGroupChat(final List<String> ids, final String chatName) {
		AVIMConversationQuery query = ChatManager.getInstance().getQuery();
		// Before creating anything, it looks for a group conversation with these members; only the
		// first match is used.
		query.withMembers(ids);
		query.whereEqualTo("type", ConversationType.Group.getValue());
		query.findInBackground(new AVIMConversationQueryCallback() {

			@Override
			public void done(List<AVIMConversation> convs, AVIMException e) {
				if (e == null) {
					if (convs.size() > 0) {
						// A match whose MODIFIED attribute is "1" keeps its own name in the local
						// room record; otherwise the generated chatName is stored.
						if (convs.get(0).getAttribute("MODIFIED") != null && convs.get(0).getAttribute("MODIFIED").equals("1")) {
							RoomsTable.getCurrentUserInstance().insertRoom(
									convs.get(0).getConversationId(), "" + user.getUid(), convs.get(0).getName(), "", 1);
						} else {
							RoomsTable.getCurrentUserInstance().insertRoom(
									convs.get(0).getConversationId(), "" + user.getUid(), chatName, "", 1);
						}
						startNewIntent(convs.get(0));
					} else {
						// 不存在则新建一个
						Map<String, Object> attrs = new HashMap<String, Object>();
						attrs.put("type",
								ConversationType.Group.getValue());
						ChatManager
								.getInstance()
								.getImClient()
								.createConversation(ids, chatName, attrs,
										new AVIMConversationCreatedCallback() {

											@Override
											public void done(
													AVIMConversation conversation,
													AVIMException e) {
												if (e != null) {
													Toast.makeText(
															ChooseMatesActivity.this,
															"",
															Toast.LENGTH_SHORT)
															.show();
												} else {
													// The name is also set on the returned conversation
													// so startNewIntent passes it on as USER_NAME.
													conversation
															.setName(chatName);
													RoomsTable
															.getCurrentUserInstance()
															.insertRoom(
																	conversation
																			.getConversationId(),
																	"" + user.getUid(),
																	chatName,
																	"",
																	1);
													startNewIntent(conversation);
												}
											}
										});
					}
				}
			}
		});
	}

	/**
	 * Registers the conversation with ChatManager before ChattingRoomActivity opens, passing its
	 * id and name. Uses FLAG_ACTIVITY_CLEAR_TOP and then finishes this picker.
	 */
	private void startNewIntent(AVIMConversation conversation) {
		ChatManager.getInstance().registerConversation(conversation);
		Intent intent = new Intent(ChooseMatesActivity.this,
				ChattingRoomActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("convid",
				conversation.getConversationId());
		intent.putExtra("USER_NAME",
				conversation.getName());
		startActivityForResult(intent, 0);
		finish();
	}

}
