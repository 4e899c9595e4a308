/*
 * Shows the comments of a post, each with an avatar, name, text, relative time and a hidden
 * toolbar of reply, group, chat and phone actions. Tapping a row through onItemClick opens that
 * row's toolbar and closes every other one. The adapter is the click listener for all buttons and
 * reads the row position from the view tag set at each bind. Actions then reach back into the
 * owning PostingDetailsActivity (reply text), the HTTP client (partner invite), the chat manager
 * (conversation) or the phone dialer. The logged-in user is read once at construction and compared
 * with each comment's author to block acting on one's own comments.
 */
package com.rallaro.rallaro.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.rallaro.core.user.User;
import com.rallaro.core.util.SharedPreferencesUtil;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.activity.ChattingRoomActivity;
import com.rallaro.rallaro.activity.PersonalInfoMiniActivity;
import com.rallaro.rallaro.activity.PostingDetailsActivity;
import com.rallaro.rallaro.model.Comment;
import com.rallaro.rallaro.utils.DiffUtil;
import com.rallaro.rallaro.utils.PhoneUtil;
import com.rallaro.rallaro.utils.http.Result;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CommentAdapter extends BaseAdapter implements View.OnClickListener {

    private PostingDetailsActivity mActivity;
    private List<Comment> comments;
    /**
     * Read from shared preferences once, so a user change after construction is not seen by this
     * adapter.
     */
    private User user;

    public CommentAdapter(PostingDetailsActivity activity, List<Comment> comments) {
        mActivity = activity;
        this.comments = comments;
        user = SharedPreferencesUtil.readUser(mActivity);
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A comment written by the current user is disabled; the numeric uid is turned into a string
     * so it can be compared with the comment's string user id.
     */
    @Override
    public boolean isEnabled(int position) {
        Comment comment = comments.get(position);
        return !comment.getUser_id().equals(user.getUid() + "");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();

        // Listeners are attached only when a row is first inflated; because they all point at this
        // adapter, recycling needs only fresh position tags.
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.topic_details_comment_item, null);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.img_user_header);
            holder.avatarView.setOnClickListener(this);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.commentView = (TextView) convertView.findViewById(R.id.comment);
            holder.dateView = (TextView) convertView.findViewById(R.id.date);
            holder.replayContainerView = convertView.findViewById(R.id.replay_tool_container);
            holder.groupView = holder.replayContainerView.findViewById(R.id.btn_group);
            holder.chatView = holder.replayContainerView.findViewById(R.id.btn_chat);
            holder.phoneView = holder.replayContainerView.findViewById(R.id.btn_phone);
            holder.groupView.setOnClickListener(this);
            holder.chatView.setOnClickListener(this);
            // This is the same view as phoneView, fetched again before its listener is set.
            holder.replayContainerView.findViewById(R.id.btn_phone).setOnClickListener(this);
            convertView.findViewById(R.id.reply).setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Tags are reset on every bind because a recycled row now stands for a different position,
        // and onClick relies on them.
        convertView.findViewById(R.id.reply).setTag(position);
        holder.groupView.setTag(position);
        holder.chatView.setTag(position);
        convertView.findViewById(R.id.btn_phone).setTag(position);
        holder.avatarView.setTag(position);
        bindData(holder, position);
        return convertView;
    }

    private void bindData(ViewHolder holder, int position) {
        Comment comment = comments.get(position);
        ImageLoader.getInstance().displayImage(comment.getAvatar(), holder.avatarView);
        holder.nameView.setText(comment.getNickname());
        holder.commentView.setText(comment.getContent());
        holder.dateView.setText(DiffUtil.getTimeDiff(comment.getCtime()));
        // The show flag set by onItemClick decides whether this row's action toolbar is visible.
        if (comment.isShow()) {
            holder.replayContainerView.setVisibility(View.VISIBLE);
        } else {
            holder.replayContainerView.setVisibility(View.GONE);
        }
        // Status 0 shows group and chat, status 3 shows chat and phone; any other status leaves
        // these buttons as the recycled row last had them.
        if (comment.getButtonStatus() == 0) {
            holder.groupView.setVisibility(View.VISIBLE);
            holder.chatView.setVisibility(View.VISIBLE);
            holder.phoneView.setVisibility(View.GONE);
        } else if (comment.getButtonStatus() == 3) {
            holder.groupView.setVisibility(View.GONE);
            holder.chatView.setVisibility(View.VISIBLE);
            holder.phoneView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        // Every clickable view carries its position as an Integer tag; it is turned into a string
        // and parsed back to an int.
        int position = Integer.parseInt(v.getTag() + "");
        switch (v.getId()) {
            case R.id.reply:
                reply(position);
                break;
            case R.id.btn_group:
                group(position);
                break;
            case R.id.btn_chat:
                chat(position);
                break;
            case R.id.btn_phone:
                phone(position);
                break;
            // Tapping the avatar opens the mini profile screen, passing the commenter's phone
            // under the "PHONE" extra.
            case R.id.img_user_header:
                Intent intent = new Intent();
                intent.setClass(mActivity, PersonalInfoMiniActivity.class);
                intent.putExtra("PHONE",comments.get(position).getPhone() );
                mActivity.startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void reply(int position) {
        Comment comment = comments.get(position);
        if (comment.getUser_id().equals(user.getUid() + "")) {
            Toast.makeText(mActivity, "不能对自己进行回复", Toast.LENGTH_SHORT).show();
        } else {
            mActivity.setFollow(comment.getId(), "@" + comment.getNickname() + " ");
        }
    }

    /**
     * Works like an accordion. For example, with row 2 open, tapping row 4 clears every flag and
     * then opens row 4, while tapping row 2 again just closes it. At most one toolbar is open at a
     * time. The owning list must forward its item clicks here.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Comment comment = comments.get(position);
        if (comment.isShow()) {
            comment.setShow(false);
        } else {
            for (int i = 0; i < comments.size(); i++) {
                comments.get(i).setShow(false);
            }
            comment.setShow(true);
        }
        notifyDataSetChanged();

    }

    private void phone(int position) {
        PhoneUtil.call(mActivity, comments.get(position).getPhone());
    }

    /**
     * Sends a GET to the "partner/invite" endpoint with the comment's topic_id. A result code of 0
     * shows a success toast; any other code shows a failure toast. Only the success callback is
     * overridden here.
     */
    private void group(int position) {
        Comment comment = comments.get(position);
        String url = RallaRoProtocol.getUrl(mActivity, "partner/invite", new String[]{"topic_id"}, new String[]{comment.getTopic_id()});
        AbHttpUtil.getInstance(mActivity).get(url, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content, String httpTag) {
                Result result = new Gson().fromJson(content, Result.class);
                if (result.getCode() == 0) {
                    Toast.makeText(mActivity, "结伴信息发送成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mActivity, "结伴信息发送失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Fetches or creates a conversation with the commenter, asynchronously. If it fails, a toast
     * is shown. Otherwise the room is recorded in the local rooms table and registered with the
     * chat manager, and then the chat screen opens with the conversation id. The order matters:
     * the room exists before the screen that uses it starts.
     */
    private void chat(int position) {
        final Comment comment = comments.get(position);
        final ChatManager chatManager = ChatManager.getInstance();
        chatManager.fetchConversationWithUserId(comment.getUser_id(), new AVIMConversationCreatedCallback() {

            @Override
            public void done(AVIMConversation conversation, AVIMException e) {
                if (e != null) {
                    Toast.makeText(mActivity, "连接失败", Toast.LENGTH_LONG).show();
                } else {
                    RoomsTable.getCurrentUserInstance().insertRoom(conversation.getConversationId(), comment.getUser_id(), "", "", 0);
                    chatManager.registerConversation(conversation);
                    Intent intent = new Intent(mActivity, ChattingRoomActivity.class);
                    intent.putExtra("convid", conversation.getConversationId());
                    intent.putExtra("USER_NAME", "");
                    mActivity.startActivity(intent);
                }
            }
        });
    }

    class ViewHolder {
        ImageView avatarView;
        TextView nameView;
        TextView commentView;
        TextView dateView;

        View replayContainerView;
        View groupView;
        View chatView;
        View phoneView;
    }
}
