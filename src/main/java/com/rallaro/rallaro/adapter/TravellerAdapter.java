/*
 * Shows one row per traveller with an avatar, a name and controls that depend on the traveller's
 * button status: "1" shows a waiting-validation view, "2" an agree button, "3" the talk/phone
 * toolbar. The adapter is the click listener for every clickable view in a row. getView tags each
 * of those views with {position, holder}, and onClick uses that tag to find the row's traveller.
 * Agreeing sends a GET to partner/agree, and a zero result code flips the status to "3" and
 * rebinds the list. Talking fetches a conversation through ChatManager, records a room and opens
 * the chat screen. Tapping the avatar opens a profile screen keyed by phone.
 */
package com.rallaro.rallaro.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
import com.rallaro.rallaro.activity.PersonalInfoMiniActivity;
import com.rallaro.rallaro.model.z.Traveller;
import com.rallaro.rallaro.utils.ImageLoaderHelper;
import com.rallaro.rallaro.utils.PhoneUtil;
import com.rallaro.rallaro.utils.http.Result;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class TravellerAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * Held by reference, and submitAgree changes items in it in place; getCount treats a null list
	 * as empty, but the other methods index it directly.
	 */
	private List<Traveller> travellers;
	private Context mContext;
	private LayoutInflater mInflater;

	public TravellerAdapter(Context context, List<Traveller> data) {
		this.travellers = data;
		this.mContext = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return travellers == null ? 0 : travellers.size();
	}

	public Object getItem(int position) {
		return travellers.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Only status "3" rows react to list-item clicks, so rows still awaiting validation or
	 * agreement stay inert; a null or unknown status also yields false.
	 */
	public boolean isEnabled(int position) {
		return "3".equals(travellers.get(position).getButtonStatus());
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh holder is made on each call but is replaced by the tagged one when a recycled
		// view is passed in.
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.traveller_item, parent, false);
			
			holder.itemsIcon = (ImageView) convertView.findViewById(R.id.iv_img);
			holder.itemsIcon.setOnClickListener(this);
			holder.itemsName = (TextView) convertView.findViewById(R.id.txt_title);
			
			holder.talkBtn = convertView.findViewById(R.id.talk);
			holder.talkBtn.setOnClickListener(this);							
			holder.phoneBtn = convertView.findViewById(R.id.phone);
			holder.phoneBtn.setOnClickListener(this);
			holder.toolView = convertView.findViewById(R.id.tool);
			
			holder.waitingValidateView = convertView.findViewById(R.id.waiting_validate);
			
			holder.agreeView = convertView.findViewById(R.id.btn_agree);
			holder.agreeView.setOnClickListener(this);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Tags are reset on every bind, not only at inflation, because a recycled row may now
		// stand for a different position; onClick reads index 0 as the position and index 1 as the
		// holder.
		holder.itemsIcon.setTag(new Object[]{position, holder});
		holder.talkBtn.setTag(new Object[]{position, holder});
		holder.phoneBtn.setTag(new Object[]{position, holder});
		holder.agreeView.setTag(new Object[]{position, holder});
		bindData(holder, travellers.get(position));
		
		return convertView;
	}

	private void bindData(ViewHolder holder, Traveller traverller) {
		// The default image goes in first so a recycled row does not keep the previous traveller's
		// avatar when this traveller has none.
		holder.itemsIcon.setImageResource(R.drawable.head_img_default);
		if (traverller.getAvatar() != null && !traverller.getAvatar().equals("")) {			
			ImageLoader.getInstance().displayImage(traverller.getAvatar(),
					holder.itemsIcon, ImageLoaderHelper.getDisplayImageOptions());
		}
		
		holder.itemsName.setText(traverller.getUname());
		
		// A status outside "1" to "3" changes no visibility, so the row keeps whatever state the
		// layout or its previous binding left.
		if("1".equals(traverller.getButtonStatus())) {
			holder.toolView.setVisibility(View.GONE);
			holder.agreeView.setVisibility(View.GONE);
			holder.waitingValidateView.setVisibility(View.VISIBLE);
		}else if("2".equals(traverller.getButtonStatus())) {
			holder.toolView.setVisibility(View.GONE);
			holder.agreeView.setVisibility(View.VISIBLE);
			holder.waitingValidateView.setVisibility(View.GONE);
		}else if("3".equals(traverller.getButtonStatus())) {
			holder.toolView.setVisibility(View.VISIBLE);
			holder.agreeView.setVisibility(View.GONE);
			holder.waitingValidateView.setVisibility(View.GONE);
		}

	}

	class ViewHolder {
		ImageView itemsIcon;
		TextView itemsName;
		View talkBtn;
		View phoneBtn;
		View toolView;
		View waitingValidateView;
		View agreeView;
	}

	@Override
	public void onClick(View v) {
		// Precondition: v carries the {position, holder} tag set in getView, or the cast and
		// unboxing fail.
		Object[] objs = (Object[]) v.getTag();
		int position = (Integer) objs[0];
		ViewHolder holder = (ViewHolder) objs[1];
		Traveller traveller = travellers.get(position);
		Intent intent;
		
		switch (v.getId()) {
		case R.id.iv_img:
			intent = new Intent(mContext, PersonalInfoMiniActivity.class);
			intent.putExtra("PHONE", traveller.getPhone());
			mContext.startActivity(intent);			
			break;
		case R.id.talk:
			initOtherChat(traveller.getId(), traveller.getUname(), traveller.getAvatar());
			MobclickAgent.onEvent(mContext, "Messages_Traveller_Talk");
			break;
		case R.id.phone:
			PhoneUtil.call(mContext, traveller.getPhone());
			MobclickAgent.onEvent(mContext, "Messages_Traveller_Call");
			break;
		case R.id.btn_agree:
			// The analytics event is logged as soon as the request is sent, before any response
			// arrives.
			submitAgree(position, holder);
			MobclickAgent.onEvent(mContext, "Messages_Traveller_Agree");
			break;
		default:
			break;
		}
	}
	
	private void submitAgree(final int position, final ViewHolder holder) {
		Traveller traveller = travellers.get(position);
		// The traveller's topic id and user id are passed as the topic_id and user parameters of
		// the partner/agree request.
		String url = RallaRoProtocol.getUrl(mContext, "partner/agree", new String[] { "topic_id", "user" },
				new String[] { traveller.getTopic_id(), traveller.getId() });
		AbHttpUtil abHttpUtil = AbHttpUtil.getInstance(mContext);
		abHttpUtil.get(url, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content, String httpTag) {
				Result result = new Gson().fromJson(content, Result.class);
				// Only result code 0 changes anything; other codes leave the row as it was, with
				// nothing shown to the user.
				if (result.getCode() == 0) {
					// Setting "3" and then calling notifyDataSetChanged re-runs bindData, which
					// swaps the agree button for the toolbar, and it also makes isEnabled return
					// true for the row.
					travellers.get(position).setButtonStatus("3");
					notifyDataSetChanged();
				}

			}

		});
	}
	
	private void initOtherChat(final String userid, final String userName, final String avatar) {
		final ChatManager chatManager = ChatManager.getInstance();
		chatManager.fetchConversationWithUserId(userid, new AVIMConversationCreatedCallback() {

			@Override
			public void done(AVIMConversation conversation, AVIMException e) {
				// On error, the exception message is shown as a long toast and no chat screen
				// opens.
				if (e != null) {
					Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
				} else {
					// The room is stored locally with the peer's id, name and avatar, the
					// conversation is registered with ChatManager, and then the chat screen starts
					// with the conversation id and the peer's name.
					RoomsTable.getCurrentUserInstance().insertRoom(conversation.getConversationId(), userid, userName,
							avatar, 0);
					chatManager.registerConversation(conversation);
					Intent intent = new Intent(mContext,
							ChattingRoomActivity.class);
					intent.putExtra("convid", conversation.getConversationId());
					intent.putExtra("USER_NAME", userName);
					mContext.startActivity(intent);
				}
			}
		});
	}
	
}
