/*
 * Plain holder of an int id, three Strings and two String lists as public fields.
 */
package com.rallaro.check.domain;

import java.util.List;

public class ShopType {

	public int id;
	public String name;
	public String img;
	public String imgClick;

	public List<String> shopRoomTitle;
	public List<String> shopExtra;

}
