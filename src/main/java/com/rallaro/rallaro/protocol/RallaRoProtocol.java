/*
 * Builds GET request addresses on Config.RALLARO_SERVER_URI. Both getUrl overloads collect ordered
 * parameters, starting with the saved token as clientKey when it is present and the interface name
 * as r. They then hand these to generateGetUri, which encodes and joins them.
 */
package com.rallaro.rallaro.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.rallaro.rallaro.Config;
import com.rallaro.core.util.SharedPreferencesUtil;

import java.net.URLEncoder;
import java.util.LinkedHashMap;

public class RallaRoProtocol {

	// 是否使用本地数据
	public static final boolean ENABLE_LOCAL_DATA = false;

  /**
   * @param context
   * @param interfaceName
   * @return 请求地址
   */
  public static String getUrl(Context context, String interfaceName) {
    LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();

    String token = SharedPreferencesUtil.readToken(context);
    if (!TextUtils.isEmpty(token)) {
      paramMap.put("clientKey", token);
    }
    paramMap.put("r", interfaceName);

    return generateGetUri(paramMap);
  }

  /**
   * @param context
   * @param interfaceName
   * @param keys
   * @param values
   * @return 请求地址
   */
  public static String getUrl(Context context, String interfaceName, String[] keys,
      Object[] values) {
    LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();

    String token = SharedPreferencesUtil.readToken(context);
    if (!TextUtils.isEmpty(token)) {
      paramMap.put("clientKey", token);
    }
    paramMap.put("r", interfaceName);
    // keys and values are matched by index, so values needs at least keys.length non-null entries.
    // A repeated key, including r or clientKey, overwrites the value but keeps its first position.
    for (int i = 0; i < keys.length; i++) {
      paramMap.put(keys[i], values[i].toString());
    }

    return generateGetUri(paramMap);
  }

  /**
   * POST方法
   */
  public static void post() {

  }

  /**
   * 生成GET请求地址
   */
  private static String generateGetUri(LinkedHashMap<String, String> paramMap) {
    // Yields server?k1=v1&k2=v2 in insertion order: token "abc" and interface "a/b" give
    // "...?clientKey=abc&r=a%2Fb". Values are UTF-8 encoded and trimmed, but keys are not. If
    // encoding throws, that "key=" is left empty. The trailing & is cut at the end.
    StringBuilder sb = new StringBuilder();
    sb.append(Config.RALLARO_SERVER_URI);
    sb.append("?");
    Object[] keys = null;
    keys = paramMap.keySet().toArray();

    for (Object object : keys) {
      String key = object.toString();
      sb.append(key).append("=");
      try {
        sb.append(URLEncoder.encode(paramMap.get(key).toString(), "UTF-8")
            .trim());
      } catch (Exception e) {
        e.printStackTrace();
      }

      sb.append("&");
    }
    String uri = sb.toString();
    if (uri.endsWith("&")) {
      uri = uri.replaceAll("&$", "");
    }

    return uri;
  }
}
