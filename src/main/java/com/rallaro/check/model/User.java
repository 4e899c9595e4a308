/*
 * Plain holder of a String id, a String array and an avatar String, all public.
 */
package com.rallaro.check.model;

public class User {
    public String uId;
    public String[] userId;
    public String avatar;
}
