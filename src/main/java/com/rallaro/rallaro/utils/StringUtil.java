/*
 * Normalizes a city name: null becomes "RallaRo", a doubled 市市 ending collapses to one 市, and
 * otherwise a trailing 市 causes every 市 to be removed, so "ab市" becomes "ab".
 */
package com.rallaro.rallaro.utils;

public class StringUtil {
    /**
     * 将传入的城市字符串格式转换为城市名称
     *
     * @param city
     * @return
     */
    public static String replaceCityString(String city) {
        if (city == null) {
            city = "RallaRo";
        } else {
            if (city.matches(".+市市$")) {
                city = city.replace("市市", "市");
            } else if (city.matches(".+市$")) {
                city = city.replace("市", "");
            }
        }
        return city;
    }
}
