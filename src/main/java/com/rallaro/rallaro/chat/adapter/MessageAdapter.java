/*
 * Backs a RecyclerView chat list of MessageModel rows and picks one of five data-bound layouts for
 * each row from the concrete AVIM message class it holds: text, image, audio, location, or a
 * fallback. Callers change the list through addMessage (append one), addMessages (prepend a batch)
 * or setMessages (replace all). Binding looks at the previous row to decide whether to show the
 * sender and a time header, then fills the views for that message type. One MessageItemPresenter
 * is set on the image, voice and location bindings; it plays audio through PlayHelper and either
 * opens ViewLocationActivity or forwards team location taps to the OnMapLocationClick listener.
 */
package com.rallaro.rallaro.chat.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.avos.avoscloud.AVGeoPoint;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMLocationMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.bumptech.glide.Glide;
import com.rallaro.rallaro.GApp;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.chat.ViewLocationActivity;
import com.rallaro.rallaro.chat.vms.MessageModel;
import com.rallaro.rallaro.chat.widgets.IPlayView;
import com.rallaro.rallaro.chat.widgets.PlayHelper;
import com.rallaro.rallaro.databinding.MessageImageBinding;
import com.rallaro.rallaro.databinding.MessageLocationBinding;
import com.rallaro.rallaro.databinding.MessageNoneBinding;
import com.rallaro.rallaro.databinding.MessageTextBinding;
import com.rallaro.rallaro.databinding.MessageVoiceBinding;
import com.rallaro.rallaro.inter.OnMapLocationClick;
import com.orhanobut.logger.Logger;
import com.valraren.rallaro.netlibrary.okhttp.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MessageAdapter extends RecyclerView.Adapter<BindingViewHolder> {
    private Context context;
    /**
     * Every position used by the notify calls, getItemViewType and onBindViewHolder indexes into
     * this list, so it should only change through the methods below.
     */
    private List<MessageModel> models = new ArrayList<MessageModel>();
    /**
     * A single presenter instance is shared by every row this adapter creates, so it holds no
     * per-row state.
     */
    private MessageItemPresenter presenter;
    private OnMapLocationClick listener;

    public MessageAdapter(Context context, OnMapLocationClick listener) {
        this.context = context;
        this.listener = listener;
        presenter = new MessageItemPresenter();
    }

    /**
     * The size is read before adding, so it equals the new item's index: with 4 items the new one
     * is inserted and announced at position 4.
     */
    public void addMessage(MessageModel model) {
        int newSize = models.size();
        models.add(model);
        notifyItemInserted(newSize);
    }

    /**
     * The given elements are copied into the adapter's own list, so later changes to the caller's
     * list do not show up here. Everything is refreshed because any position may have changed.
     */
    public void setMessages(List<MessageModel> models) {
        this.models.clear();
        this.models.addAll(models);
        notifyDataSetChanged();
    }

    /**
     * Prepends the batch and notifies only that range. For example, 20 messages put in front of 50
     * become positions 0–19, and the existing rows shift to 20–69.
     */
    public void addMessages(List<MessageModel> models) {
        this.models.addAll(0, models);
        notifyItemRangeInserted(0, models.size());
    }

    @Override
    public BindingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The numbers here must match those returned by getItemViewType. Type 19, or any other
        // value, falls to the fallback layout, which gets no presenter.
        BindingViewHolder holder = null;
        switch (viewType) {
            case 17:
                MessageTextBinding textBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.message_text, parent, false);
                holder = new TextMessageHolder(textBinding);
                break;
            case 18:
                MessageImageBinding imageBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.message_image, parent, false);
                imageBinding.setPresenter(presenter);
                holder = new ImageMessageHolder(imageBinding);
                break;
            case 20:
                MessageVoiceBinding voiceBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.message_voice, parent, false);
                voiceBinding.setPresenter(presenter);
                holder = new VoiceMessageHolder(voiceBinding);
                break;
            case 21:
                MessageLocationBinding locationBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.message_location, parent, false);
                locationBinding.setPresenter(presenter);
                holder = new LocationMessageHolder(locationBinding);
                break;
            default:
                MessageNoneBinding noneBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.message_none, parent, false);
                holder = new NoMessageHolder(noneBinding);
                break;
        }
        return holder;
    }

    @Override
    @SuppressLint("NewApi")
    public void onBindViewHolder(BindingViewHolder holder, final int position) {
        // Fallback rows have no model fields to bind.
        if (holder instanceof NoMessageHolder) {
            return;
        }
        MessageModel messageModel = models.get(position);
        /**
         *  发现是否需要显示头像
         */
        if (position == 0) {
            // The first row always shows its sender.
            messageModel.setShowUser(true);
        } else {
            try {
                // The sender is hidden only when this row and the previous one carry the same
                // non-empty nickname. A null user on the previous row, or an empty nickname on
                // either row, shows it.
                MessageModel preModel = models.get(position - 1);
                if (preModel.getUser() != null && !TextUtils.isEmpty(preModel.getUser().getNickname()) && !TextUtils.isEmpty(messageModel.getUser().getNickname()) && preModel.getUser().getNickname().equals(messageModel.getUser().getNickname())) {
                    messageModel.setShowUser(false);
                } else {
                    messageModel.setShowUser(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception in the comparison, such as the current model having no user, falls
                // back to showing the sender instead of failing the bind.
                messageModel.setShowUser(true);
            }
        }
        // The showUser flag is set on the model before it is handed to the binding, so the layout
        // reads the updated value. executePendingBindings applies the binding at once rather than
        // on the next frame, so the type-specific changes below act on an already-bound row.
        holder.getBinding().setVariable(11, messageModel);
        holder.getBinding().executePendingBindings();
        if (holder instanceof VoiceMessageHolder) {
            MessageModel model = models.get(position);
            // The audio duration is multiplied by 1000 before it is given to setTimeLeft, so 2.5
            // becomes 2500.
            double duration = ((AVIMAudioMessage) model.getMessage()).getDuration();
            ((VoiceMessageHolder) holder).getBinding().playviewOthers.setTimeLeft((long) (duration * 1000));
            // A time header shows on the first row, or when this message is at least 5 * 60 * 1000
            // = 300000 ms after the previous one. A 299000 ms gap hides it and a 300000 ms gap
            // shows it. Each branch sets visibility explicitly because recycled holders keep the
            // previous row's state. The same rule repeats for location, text and image rows.
            if (position != 0 && messageModel.getMessage().getTimestamp() - models.get(position - 1).getMessage().getTimestamp() >= 5 * 60 * 1000) {
                ((VoiceMessageHolder) holder).getBinding().mTimeChat.setText(DateUtil.todayFormat(messageModel.getMessage().getTimestamp()) + DateUtil.getFormatDate("HH:mm", messageModel.getMessage().getTimestamp()));
                ((VoiceMessageHolder) holder).getBinding().mTimeChat.setVisibility(View.VISIBLE);
            } else if (position == 0) {
                ((VoiceMessageHolder) holder).getBinding().mTimeChat.setText(DateUtil.todayFormat(messageModel.getMessage().getTimestamp()) + DateUtil.getFormatDate("HH:mm", messageModel.getMessage().getTimestamp()));
                ((VoiceMessageHolder) holder).getBinding().mTimeChat.setVisibility(View.VISIBLE);
            } else {
                ((VoiceMessageHolder) holder).getBinding().mTimeChat.setVisibility(View.GONE);
            }
        } else if (holder instanceof LocationMessageHolder) {
            MessageModel model = models.get(position);
            // Thumbnail, label and icon come from the message's attrs map; without attrs those
            // views are left as they were.
            Map<String, Object> attrs = ((AVIMLocationMessage) model.getMessage()).getAttrs();
            if (attrs != null) {
                // String.valueOf turns a missing key into the text "null", and that text is what
                // gets loaded or shown then.
                String imageurl = String.valueOf(attrs.get("thumbnail_url"));
                String location = String.valueOf(attrs.get("locationDesc"));
                Glide.with(context)
                        .load(imageurl)
                        .into(((LocationMessageHolder) holder).getBinding().ivLocation);
                ((LocationMessageHolder) holder).getBinding().tvLocation.setText(location);
                // Team locations get no leading drawable and all others get the location icon.
                // Both branches set it, so a recycled row never keeps the other state.
                if (attrs.get("is_from_team") != null && (int) attrs.get("is_from_team") == 1) {
                    ((LocationMessageHolder) holder).getBinding().tvLocation.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                } else {
                    ((LocationMessageHolder) holder).getBinding().tvLocation.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.dh_weizhi, 0, 0, 0);
                }

            }
            if (position != 0 && messageModel.getMessage().getTimestamp() - models.get(position - 1).getMessage().getTimestamp() >= 5 * 60 * 1000) {
                ((LocationMessageHolder) holder).getBinding().mTimeChat.setText(DateUtil.todayFormat(messageModel.getMessage().getTimestamp()) + DateUtil.getFormatDate("HH:mm", messageModel.getMessage().getTimestamp()));
                ((LocationMessageHolder) holder).getBinding().mTimeChat.setVisibility(View.VISIBLE);
            } else if (position == 0) {
                ((LocationMessageHolder) holder).getBinding().mTimeChat.setText(DateUtil.todayFormat(messageModel.getMessage().getTimestamp()) + DateUtil.getFormatDate("HH:mm", messageModel.getMessage().getTimestamp()));
                ((LocationMessageHolder) holder).getBinding().mTimeChat.setVisibility(View.VISIBLE);
            } else {
                ((LocationMessageHolder) holder).getBinding().mTimeChat.setVisibility(View.GONE);
            }
        } else if (holder instanceof TextMessageHolder) {
            if (position != 0 && messageModel.getMessage().getTimestamp() - models.get(position - 1).getMessage().getTimestamp() >= 5 * 60 * 1000) {
                ((TextMessageHolder) holder).getBinding().mTimeChat.setText(DateUtil.todayFormat(messageModel.getMessage().getTimestamp()) + DateUtil.getFormatDate("HH:mm", messageModel.getMessage().getTimestamp()));
                ((TextMessageHolder) holder).getBinding().mTimeChat.setVisibility(View.VISIBLE);
            } else if (position == 0) {
                ((TextMessageHolder) holder).getBinding().mTimeChat.setText(DateUtil.todayFormat(messageModel.getMessage().getTimestamp()) + DateUtil.getFormatDate("HH:mm", messageModel.getMessage().getTimestamp()));
                ((TextMessageHolder) holder).getBinding().mTimeChat.setVisibility(View.VISIBLE);
            } else {
                ((TextMessageHolder) holder).getBinding().mTimeChat.setVisibility(View.GONE);
            }
        } else if (holder instanceof ImageMessageHolder) {
            if (position != 0 && messageModel.getMessage().getTimestamp() - models.get(position - 1).getMessage().getTimestamp() >= 5 * 60 * 1000) {
                ((ImageMessageHolder) holder).getBinding().mTimeChat.setText(DateUtil.todayFormat(messageModel.getMessage().getTimestamp()) + DateUtil.getFormatDate("HH:mm", messageModel.getMessage().getTimestamp()));
                ((ImageMessageHolder) holder).getBinding().mTimeChat.setVisibility(View.VISIBLE);
            } else if (position == 0) {
                ((ImageMessageHolder) holder).getBinding().mTimeChat.setText(DateUtil.todayFormat(messageModel.getMessage().getTimestamp()) + DateUtil.getFormatDate("HH:mm", messageModel.getMessage().getTimestamp()));
                ((ImageMessageHolder) holder).getBinding().mTimeChat.setVisibility(View.VISIBLE);
            } else {
                ((ImageMessageHolder) holder).getBinding().mTimeChat.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Handlers take the row's model and the clicked view. The presenter is set on the image, voice
     * and location bindings.
     */
    public class MessageItemPresenter {
        private PlayHelper playHelper;

        public MessageItemPresenter() {
            playHelper = PlayHelper.getInstance();
        }

        public void onMessageImageClick(MessageModel model, View view) {
            List<String> imgs = new ArrayList<String>();
            if (TextUtils.isEmpty(((AVIMImageMessage) model.getMessage()).getFileUrl())) {
                imgs.add(((AVIMImageMessage) model.getMessage()).getLocalFilePath());
            } else {
                imgs.add(((AVIMImageMessage) model.getMessage()).getFileUrl());
            }
        }

        public void onMessageVoiceClick(MessageModel model, View view) {
            // Does nothing unless the clicked view implements IPlayView and the message is audio.
            // It plays from the remote file URL when one is set, otherwise from the local file
            // path, and PlayHelper drives the given view.
            if (view instanceof IPlayView && model.getMessage() instanceof AVIMAudioMessage) {
                if (TextUtils.isEmpty(((AVIMAudioMessage) model.getMessage()).getFileUrl())) {
                    String localFile = ((AVIMAudioMessage) model.getMessage()).getLocalFilePath();
                    Logger.d("localFile:" + localFile);
                    playHelper.playAudio(localFile, (IPlayView) view);
                } else {
                    String fileUrl = ((AVIMAudioMessage) model.getMessage()).getFileUrl();
                    Logger.d("fileUrl:" + fileUrl);
                    playHelper.playAudio(fileUrl, (IPlayView) view);
                }
            }
        }

        public void onMessageLocationClick(MessageModel messageModel, View view) {
            if (messageModel.getMessage() instanceof AVIMLocationMessage) {
                AVGeoPoint point = ((AVIMLocationMessage) messageModel.getMessage()).getLocation();
                // getAttrs() is null-checked here, as in onBindViewHolder. A location
                // message without attrs opens the plain map view on click.
                if (((AVIMLocationMessage) messageModel.getMessage()).getAttrs() != null && ((AVIMLocationMessage) messageModel.getMessage()).getAttrs().get("is_from_team") != null && (int) ((AVIMLocationMessage) messageModel.getMessage()).getAttrs().get("is_from_team") == 1) {
                    // For a team location, the uid attribute and the logged-in user's id are
                    // compared as strings; when they match, the point simply opens in
                    // ViewLocationActivity.
                    String userId = String.valueOf(((AVIMLocationMessage) messageModel.getMessage()).getAttrs().get("uid"));
                    if (userId.equals(String.valueOf(GApp.getUser(context).data.user.id))) {
                        ViewLocationActivity.viewLocation(context, point.getLatitude(), point.getLongitude());
                    } else {
                        //队内
                        String groupId = String.valueOf(((AVIMLocationMessage) messageModel.getMessage()).getAttrs().get("group_id"));
                        // Missing keys become the string "null" through String.valueOf, so chatId
                        // is checked against both empty and "null". Only a real chat id hands the
                        // three ids to the listener; otherwise the plain map view opens.
                        String chatId = String.valueOf(((AVIMLocationMessage) messageModel.getMessage()).getAttrs().get("group_chat_id"));
                        String conversionId = String.valueOf(((AVIMLocationMessage) messageModel.getMessage()).getAttrs().get("conversion_id"));
                        if (!TextUtils.isEmpty(chatId) && !chatId.equals("null")) {
                            listener.clickMap(groupId, chatId, conversionId);
                        } else {
                            ViewLocationActivity.viewLocation(context, point.getLatitude(), point.getLongitude());
                        }
                    }
                } else {
                    ViewLocationActivity.viewLocation(context, point.getLatitude(), point.getLongitude());

                }

            }
        }

    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The order of the instanceof checks decides the type. Anything else, including a null
        // message, returns 19 and gets the fallback layout.
        MessageModel model = models.get(position);
        if (model.getMessage() instanceof AVIMTextMessage) {
            return 17;
        } else if (model.getMessage() instanceof AVIMImageMessage) {
            return 18;
        } else if (model.getMessage() instanceof AVIMAudioMessage) {
            return 20;
        } else if (model.getMessage() instanceof AVIMLocationMessage) {
            return 21;
        } else {
            return 19;
        }
    }

    /**
     * Returns the message at index 0, which is where addMessages puts each batch, or null when the
     * list is empty.
     */
    public AVIMMessage getLstMsg() {
        if (models == null || models.size() == 0) {
            return null;
        }
        return models.get(0).getMessage();
    }

    /**
     * Typed holders let onBindViewHolder reach each layout's views, such as mTimeChat, through
     * getBinding() with the right binding class.
     */
    static class LocationMessageHolder extends BindingViewHolder<MessageLocationBinding> {

        public LocationMessageHolder(MessageLocationBinding binding) {
            super(binding);
        }
    }

    static class VoiceMessageHolder extends BindingViewHolder<MessageVoiceBinding> {

        public VoiceMessageHolder(MessageVoiceBinding binding) {
            super(binding);
        }
    }

    static class NoMessageHolder extends BindingViewHolder<MessageNoneBinding> {

        public NoMessageHolder(MessageNoneBinding binding) {
            super(binding);
        }
    }

    static class ImageMessageHolder extends BindingViewHolder<MessageImageBinding> {

        public ImageMessageHolder(MessageImageBinding binding) {
            super(binding);
        }
    }


    static class TextMessageHolder extends BindingViewHolder<MessageTextBinding> {

        public TextMessageHolder(MessageTextBinding binding) {
            super(binding);
        }
    }


}
