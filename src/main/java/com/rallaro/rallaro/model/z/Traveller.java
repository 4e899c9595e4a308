/*
 * Mutable holder shared by two lists, a topic's travel mates and a chat room's members, so a row
 * may leave some fields unset, and those stay null. All values, ids included, are kept as text;
 * topic_id ties a mate to its topic.
 */
package com.rallaro.rallaro.model.z;

/** A travel mate of a topic (r=partner/getlist) or a member of a chat room (r=user/getuserlist). */
public class Traveller {
    private String id;
    private String uname;
    private String avatar;
    private String phone;
    private String topic_id;
    private String buttonStatus;

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public String getUname() { return uname; }

    public void setUname(String uname) { this.uname = uname; }

    public String getAvatar() { return avatar; }

    public void setAvatar(String avatar) { this.avatar = avatar; }

    public String getPhone() { return phone; }

    public void setPhone(String phone) { this.phone = phone; }

    public String getTopic_id() { return topic_id; }

    public void setTopic_id(String topic_id) { this.topic_id = topic_id; }

    public String getButtonStatus() { return buttonStatus; }

    public void setButtonStatus(String buttonStatus) { this.buttonStatus = buttonStatus; }

}
