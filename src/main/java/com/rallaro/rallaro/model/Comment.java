/*
 * Plain holder for a topic comment's author, text, time and phone, plus the buttonStatus value and
 * the show flag that the list reads. newInstance builds a comment on the device instead of from
 * server data.
 */
package com.rallaro.rallaro.model;

/** A comment on a topic (r=topic/getinfo); show tells whether its invite button is open. */
public class Comment {
    private String id;
    private String topic_id;
    private String user_id;
    private String nickname;
    private String avatar;
    private String content;
    private String ctime;
    /**
     * phone has a getter but no setter here.
     */
    private String phone;
    /**
     * buttonStatus starts at 0 and show at false, including for a comment from newInstance.
     */
    private int buttonStatus;
    private boolean show;

    /** The comment the user just sent, as the list shows it until the topic is loaded again. */
    public static Comment newInstance(String userId, String nickname, String content) {
        Comment c = new Comment();
        c.user_id = userId;
        c.nickname = nickname;
        c.content = content;
        // ctime is the device's current time in its default zone, in yyyy-MM-dd HH:mm:ss form.
        // Locale.US keeps the digits ASCII whatever the phone's language. id, topic_id, avatar and
        // phone stay null.
        c.ctime = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(new java.util.Date());
        return c;
    }

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public String getTopic_id() { return topic_id; }

    public void setTopic_id(String topic_id) { this.topic_id = topic_id; }

    public String getUser_id() { return user_id; }

    public void setUser_id(String user_id) { this.user_id = user_id; }

    public String getNickname() { return nickname; }

    public void setNickname(String nickname) { this.nickname = nickname; }

    public String getAvatar() { return avatar; }

    public void setAvatar(String avatar) { this.avatar = avatar; }

    public String getContent() { return content; }

    public void setContent(String content) { this.content = content; }

    public String getCtime() { return ctime; }

    public String getPhone() { return phone; }

    public void setCtime(String ctime) { this.ctime = ctime; }

    public int getButtonStatus() { return buttonStatus; }

    public void setButtonStatus(int buttonStatus) { this.buttonStatus = buttonStatus; }

    public boolean isShow() { return show; }

    public void setShow(boolean show) { this.show = show; }

}
