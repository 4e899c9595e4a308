/*
 * Plain holder of four public String fields, with no behaviour.
 */
package com.rallaro.check.domain;

public class ShopExtra {

	public String id;
	public String name;
	public String img;
	public String imgClick;

}
