/*
 * Central static constants: the server base address, the request endpoint that RallaRoProtocol
 * builds every GET address from, and the AVOS keys.
 */
package com.rallaro.rallaro;

public class Config {
    // 服务器域名
    public static final String DOAIN = "http://www.server.example";
    //　服务器接口地址
    public static String RALLARO_SERVER_URI = DOAIN + "/index.php";

    public static final String AVOS_APP_KEY = "YOUR_AVOS_APP_KEY";
    public static final String AVOS_CLIENT_KEY = "YOUR_AVOS_CLIENT_KEY";
}
