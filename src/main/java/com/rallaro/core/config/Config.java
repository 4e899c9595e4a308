/*
 * Static constants: the server domain, the request URL that RallaRoProtocol puts before every
 * query string, and the AVOS keys.
 */
package com.rallaro.core.config;

public class Config {
    public static final String DOMAIN = "http://www.travelapp.example";
    public static String BASE_URL =  DOMAIN + "/index.php";

    public static final String AVOS_CLIENT_KEY = "YOUR_AVOS_CLIENT_KEY";
    public static final String AVOS_APP_KEY = "YOUR_AVOS_APP_KEY";
}
