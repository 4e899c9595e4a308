/*
 * Serializable model of a feed post as read by Gson, with JSON keys mapped to fields by
 * @SerializedName. Besides plain accessors it derives two values from its nested PostContent.
 * getTempType classifies the post into one of the TYPE_ constants, and getPackageLayout reads the
 * package layout or returns 0. Strings default to empty but nested objects default to null, so
 * callers must null-check author, postContent and comments.
 */
package com.rallaro.rallaro.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Post implements Serializable {

	/**
	 * These are the values getTempType returns; only TYPE_PROMOTION_MASTER is also compared
	 * against the raw type field.
	 */
	public static final String TYPE_POST = "post";
	public static final String TYPE_PROMOTION_MASTER = "promotion_public";
	public static final String TYPE_PROMOTION_COMMENT = "promotion_comment";
	public static final String TYPE_PROMOTION_PACKAGE = "promotion_package";
	public static final String TYPE_PROMOTION_COUPON = "promotion_get_coupon";
	public static final String TYPE_MARK_POST = "mark_merchant";

	private int browser;
	public String keywords;
	int localId = -1;
	/**
	 * Gson fills id from the JSON key "pid"; the other annotated fields likewise take their
	 * snake_case keys.
	 */
	@SerializedName("pid")
	long id;
	String type;
	String text = "";
	String pic = "";
	long ctime;
	@SerializedName("type_desc")
	String typeDesc = "";

	@SerializedName("app_name")
	String appName = "";

	@SerializedName("is_delete")
	public int isDelete;
	
	int commented;
	@SerializedName("comment_emote")
	int commentEmote;
	int favorited;

	@SerializedName("favorit_count")
	long favoritCount;

	@SerializedName("comment_count")
	long commentsCount;

	PostAuthor author = null;

	@SerializedName("content")
	PostContent postContent = null;

	List<Comment> comments = null;

	public String rawdata = "";

	public int is_recommend;

	public int getBrowser() {
		return browser;
	}

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public void setBrowser(int browser) {
		this.browser = browser;
	}

	public int getIs_recommend() {
		return is_recommend;
	}

	public void setIs_recommend(int is_recommend) {
		this.is_recommend = is_recommend;
	}

	public int getLocalId() {
		return localId;
	}

	public void setLocalId(int localId) {
		this.localId = localId;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public long getCtime() {
		return ctime;
	}

	public void setCtime(long ctime) {
		this.ctime = ctime;
	}

	public String getTypeDesc() {
		return typeDesc;
	}

	public void setTypeDesc(String typeDesc) {
		this.typeDesc = typeDesc;
	}

	public int getCommented() {
		return commented;
	}
	public void setCommented(int commented) {
		this.commented = commented;
	}

	public int getCommentEmote() {
		return commentEmote;
	}

	public void setCommentEmote(int comment_emote) {
		this.commentEmote = comment_emote;
	}

	public int getFavorited() {
		return favorited;
	}

	public void setFavorited(int favorited) {
		this.favorited = favorited;
	}

	public long getFavoritCount() {
		return favoritCount;
	}

	public void setFavoritCount(long favoritCount) {
		this.favoritCount = favoritCount;
	}

	public long getCommentsCount() {
		return commentsCount;
	}

	public void setCommentsCount(long commentsCount) {
		this.commentsCount = commentsCount;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public PostAuthor getAuthor() {
		return author;
	}

	public void setAuthor(PostAuthor author) {
		this.author = author;
	}

	public PostContent getPostContent() {
		return postContent;
	}

	public void setPostContent(PostContent postContent) {
		this.postContent = postContent;
	}

	public List<Comment> getComments() {
		return comments;
	}

	public void setComments(List<Comment> comments) {
		this.comments = comments;
	}

	/**
	  * 获取该post到底是哪一种post
	  */
	public String getTempType() {
		// Checks the nested content in a fixed order: coupons, then package, then promotion, then
		// mark. The first non-null one wins, so a post with both coupons and a package reports
		// TYPE_PROMOTION_COUPON. A promotion gives TYPE_PROMOTION_MASTER only when the type field
		// equals that value, otherwise TYPE_PROMOTION_COMMENT. No content, or none of the four,
		// gives TYPE_POST.
		String temp = TYPE_POST;
		if (postContent == null) {
			temp = TYPE_POST;
		} else if (postContent.getCoupons() != null) {
			temp = TYPE_PROMOTION_COUPON;
		} else if (postContent.getPostPackage() != null) {
			temp = TYPE_PROMOTION_PACKAGE;
		} else if (postContent.getPromotion() != null) {
			if (getType().equals(TYPE_PROMOTION_MASTER)) {
				temp = TYPE_PROMOTION_MASTER;
			} else {
				temp = TYPE_PROMOTION_COMMENT;
			}
		} else if (postContent.getMark() != null) {
			temp = TYPE_MARK_POST;
		}
		return temp;
	}

	/**
	  * 取得套餐的布局
	  * 
	  * @return 布局，没有套餐时为 0
	  */
	public int getPackageLayout() {
		// Both postContent and its package must be non-null for a layout to be read; otherwise 0
		// is returned.
		int layout = 0;
		if (postContent != null) {
			if (postContent.getPostPackage() != null) {
				layout = postContent.getPostPackage().getLayout();
			}
		}
		return layout;
	}

	public long getFavTime() {
		return fav_time;
	}
	public void setFavTime(long fav_time) {
		this.fav_time = fav_time;
	}
	/**
	 * Declared after its accessors; Gson matches it by the field name fav_time.
	 */
	long fav_time;
}
