/*
 * A BaseResult whose Data holds the users and groups a search returned, as lists of SearchUser and
 * Group. Data is a non-static inner class, so it belongs to an enclosing SearchResult.
 */
package com.rallaro.rallaro.chat.beans;

import com.valraren.rallaro.netlibrary.okhttp.bean.BaseResult;

import java.util.List;

public class SearchResult extends BaseResult {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        List<SearchUser> users;
        List<Group> groups;

        public List<SearchUser> getUsers() {
            return users;
        }

        public List<Group> getGroups() {
            return groups;
        }
    }

}
