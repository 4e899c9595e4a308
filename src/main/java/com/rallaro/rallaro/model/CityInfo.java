/*
 * Holds one city's weather and location details as a Gson-mapped model. Most fields match JSON
 * keys by their own names, but the "weather" array fills weatherList and the "PM2.5" number fills
 * PM25. Strings start empty and numbers start at 0, so a key missing from the JSON keeps that
 * default, while weatherList starts null. Two instances are equal when their cityId values match,
 * and toString turns the object back into JSON with the same key names.
 */
package com.rallaro.rallaro.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 城市信息
 */
public class CityInfo implements Serializable {

	private long cityId;// 地区ID

	/**
	 * Gson reads and writes this list under the key "weather"; it stays null until set or filled,
	 * so callers of getWeatherList must handle null.
	 */
	@SerializedName("weather")
	private List<Weather> weatherList;

	private String topPic = ""; // 背景图图片
	private String cityName = ""; // 名称
	private long timestamp = 0;
	private int cityType = 0; // 0:手动添加 1:自动识别
	private String timearea = "";// 时区
	private String realtime = "";// 实时时间（东八区）
	private String realFtime = "";// 实时时间（本地）
	private String realweather = "";// 天气描述
	private String altitude = "";// 海拔
	private String lontitude = "";// 经度
	private String lattitude = "";// 纬度
	private String alarm = "";// 预警
	/**
	 * The key contains a dot and so cannot be a Java field name; the annotation maps it onto PM25
	 * in both directions.
	 */
	@SerializedName("PM2.5")
	private int PM25 = 0;// PM2.5
	private String distance = "";// 距离
	private int timediffer = 0;
	private String realcode = "";// 天气枚举

	/**
	 * Not transient or static, so toString writes it into the JSON along with the other fields.
	 */
	private boolean isLocationCity = false;// 定位显示所用

	/**
	 * 天气枚举
	 * 
	 * @return
	 */
	public String getRealcode() {
		return realcode;
	}

	public void setRealcode(String realcode) {
		this.realcode = realcode;
	}

	/**
	 * 时间差
	 * 
	 * @return
	 */
	public int getTimediffer() {
		return timediffer;
	}

	public void setTimediffer(int timediffer) {
		this.timediffer = timediffer;
	}

	public long getTimestamp() {
		return timestamp;
	}


	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}



	public String getRealtime() {
		return realtime;
	}

	/**
	 * 距离
	 * 
	 * @return
	 */
	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	/**
	 * 手动还是自动
	 * 
	 * @return
	 */
	public int getCityType() {
		return cityType;
	}

	public void setCityType(int cityType) {
		this.cityType = cityType;
	}

	/**
	 * 时区
	 * 
	 * @return
	 */
	public String getTimearea() {
		return timearea;
	}

	public void setTimearea(String timearea) {
		this.timearea = timearea;
	}

	/**
	 * 本地时间
	 * 
	 * @return
	 */
	public String getRealFtime() {
		return realFtime;
	}

	public void setRealFtime(String realFtime) {
		this.realFtime = realFtime;
	}

	/**
	 * 天气描述
	 * 
	 * @return
	 */
	public String getRealweather() {
		return realweather;
	}

	public void setRealweather(String realweather) {
		this.realweather = realweather;
	}

	/**
	 * 海拔
	 * 
	 * @return
	 */
	public String getAltitude() {
		return altitude;
	}

	public void setAltitude(String altitude) {
		this.altitude = altitude;
	}

	/**
	 * 经度
	 * 
	 * @return
	 */
	public String getLontitude() {
		return lontitude;
	}

	public void setLontitude(String lontitude) {
		this.lontitude = lontitude;
	}

	/**
	 * 纬度
	 * 
	 * @return
	 */
	public String getLattitude() {
		return lattitude;
	}

	public void setLattitude(String lattitude) {
		this.lattitude = lattitude;
	}

	/**
	 * 预警
	 * 
	 * @return
	 */
	public String getAlarm() {
		return alarm;
	}

	public void setAlarm(String alarm) {
		this.alarm = alarm;
	}

	/**
	 * PM2.5
	 * 
	 * @return
	 */
	public int getPM25() {
		return PM25;
	}

	public void setPM25(int PM25) {
		this.PM25 = PM25;
	}

	/**
	 * 实时时间
	 */
	public void setRealtime(String realtime) {
		this.realtime = realtime;
	}

	/**
	 * 地区ID
	 * 
	 * @return
	 */
	public long getCityId() {
		return cityId;
	}

	public void setCityId(long cityId) {
		this.cityId = cityId;
	}

	/**
	 * 背景图图片
	 * 
	 * @return
	 */
	public String getTopPic() {
		return topPic;
	}

	public void setTopPic(String topPic) {
		this.topPic = topPic;
	}

	/**
	 * 地区名称
	 * 
	 * @return
	 */
	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	/**
	 * 天气列表
	 * 
	 * @return
	 */
	public List<Weather> getWeatherList() {
		return weatherList;
	}

	public void setWeatherList(List<Weather> weatherList) {
		this.weatherList = weatherList;
	}

	/**
	 * 定位城市
	 * 
	 * @return
	 */
	public boolean isLocationCity() {
		return isLocationCity;
	}

	public void setIsLocationCity(boolean isLocationCity) {
		this.isLocationCity = isLocationCity;
	}

	/**
	 * Builds a new Gson on each call and uses the serialized names, such as "weather" and "PM2.5".
	 * Gson leaves null fields out by default, so "weather" is absent until a list is set.
	 */
	@Override
	public String toString() {
		return new Gson().toJson(this).toString();
	}


	/**
	 * Equality depends only on cityId. Two objects with id 101 but different names or weather are
	 * equal, and any object that is not a CityInfo, null included, gives false.
	 */
	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (o instanceof CityInfo) {
			CityInfo another = (CityInfo) o;
			if (another.getCityId() == getCityId()) {
				result = true;
			}
		}
		return result;
	}
}
