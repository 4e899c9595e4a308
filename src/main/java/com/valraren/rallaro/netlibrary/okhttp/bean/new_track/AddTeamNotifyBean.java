package com.valraren.rallaro.netlibrary.okhttp.bean.new_track;

public class AddTeamNotifyBean {

    public String chatId;
    public String group_id;

    /**
     * The first argument goes into group_id and the second into chatId.
     */
    public AddTeamNotifyBean(String item_id, String chatId) {
        this.group_id = item_id;
        this.chatId = chatId;
    }
}
