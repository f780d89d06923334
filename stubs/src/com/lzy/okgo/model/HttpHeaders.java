/* Stand-in for the OkGo library (com.lzy.okgo): the request headers a PostRequest sends. */
package com.lzy.okgo.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpHeaders {

    private final Map<String, String> headersMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        headersMap.put(key, value);
    }

    public Map<String, String> toMap() {
        return headersMap;
    }
}
