/*
 * Plain holder of a title, a target user id and name, and a type string.
 */
package com.rallaro.rallaro.model;

public class CommentSubInfo {

	public String	title;
	public int	to_user;
	public String	to_user_name;
	public String	type;

}
