/*
 * Describes a group by id, creator id, name, conversation id, first_name and a list of user
 * strings; every field is read-only, with getters and no setters.
 */
package com.rallaro.rallaro.chat.beans;

import java.util.List;

public class Group {
    private String id;
    private String create_id;
    private String group_name;
    private String conversation_Id;
    private String first_name;
    private List<String> user;

    public String getId() {
        return id;
    }

    public String getCreate_id() {
        return create_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public String getConversation_Id() {
        return conversation_Id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public List<String> getUser() {
        return user;
    }
}
