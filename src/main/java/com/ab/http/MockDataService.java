/*
 * Returns canned JSON for a request URL by mapping the URL to a file name with JsonUtil and
 * reading that file from assets under data/mock.
 */
package com.ab.http;

import android.content.Context;

import com.rallaro.rallaro.utils.JsonUtil;

/**
 * 提供数据：用本地 json
 * 接口数据
 */
public class MockDataService {
    /**
     * getLocalData ：通过url，获取对应的本地json数据
     */
    public static String getLocalData(Context context, String url) {
        String jsonName = JsonUtil.getJsonNameFromUrl(url);
        String jsonData = JsonUtil.getJsonFromAsset(context, "data/mock/" + jsonName);
        return jsonData;
    }
}
