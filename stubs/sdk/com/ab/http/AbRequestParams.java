/* Stand-in for the AndBase http framework (AbHttpUtil's client; a jar never published): request fields. */
package com.ab.http;

import java.util.LinkedHashMap;
import java.util.Map;

/** Named text fields of a request, in the order put. */
public class AbRequestParams {
    final Map<String, String> params = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
    }
}
