/*
 * Result type whose data carries the logged-in user's profile fields, token, language, theme and
 * is_push flag.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean;

public class LoginResult extends BaseResult {
    public GData data;

    public class GData {
        public String avatar;
        public String phone;
        public String email;
        public String uid;
        public String uname;
        public String token;
        public String regtime;
        public String language;
        public String themes;
        /**
         * is_push is an int here but a String in UserInfo.Users.
         */
        public int is_push;
    }

}
