package com.valraren.rallaro.netlibrary.okhttp.bean;

/**
 * Device and user fields sent with requests; every field is a string, so numbers arrive as text.
 */
public class GBaseRequest {

    public String deviceNo; // 设备唯一标识

    public String deviceBrand; // 设备型号

    public String deviceType; //手机型号

    public String deviceSystem; //设备OS版本

    public String networkType; //网络类型

    public String versionCode; //App版本号

    public String versionName; //App版本名称

    public String language; //语言

    public String channelId; //版本渠道id

    public String operator; //运营商

    public String country; //当前地区国家

    public String area; //城市 区域

    public String userId; //用户id

    /**
     * Unset strings stay null rather than empty.
     */
    public String token;

    public String phoneNumber;

}
