/*
 * Serializable model of a post's author as read by Gson: id, name, avatar, follow data, author
 * type and medal list.
 */
package com.rallaro.rallaro.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PostAuthor implements Serializable {

	/**
	 * Fixed so that serialized authors stay readable after the class changes.
	 */
	private static final long serialVersionUID = -9183025718740563456L;

	// 用户类型：商户
	public static final int AUTHOR_TYPE_MERCHANT = 1;

	// 用户类型：个人
	public static final int AUTHOR_TYPE_PERSONAL = 0;

	long uid;

	int following;

	/**
	 * Gson fills followerCount from follower_count and smallImg from img_small.
	 */
	@SerializedName("follower_count")
	int followerCount;

	String uname; // 用户名

	@SerializedName("img_small")
	String smallImg; // 用户头像地址：小图

	/**
	 * Holds one of the AUTHOR_TYPE_ values, 0 or 1.
	 */
	int utype; // 用户类型：0 普通用户 1 商户

	List<AuthorMedal> medal; // 勋章列表

	String todo = "";

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getSmallImg() {
		return smallImg;
	}

	public void setSmallImg(String smallImg) {
		this.smallImg = smallImg;
	}

	public int getUtype() {
		return utype;
	}

	public void setUtype(int utype) {
		this.utype = utype;
	}

	public int getFollowing() {
		return following;
	}

	public void setFollowing(int following) {
		this.following = following;
	}

	public int getFollowerCount() {
		return followerCount;
	}

	public void setFollowerCount(int followerCount) {
		this.followerCount = followerCount;
	}

	public List<AuthorMedal> getMedal() {
		return medal;
	}

	public void setMedal(List<AuthorMedal> medal) {
		this.medal = medal;
	}

	public String getTodo() {
		return todo;
	}

	public void setTodo(String todo) {
		this.todo = todo;
	}
}
