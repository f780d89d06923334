package com.garlanor.cancanwan.Utils;

import java.net.URLDecoder;

/**
 * The backend sends image and page addresses URL-encoded; this decodes them.
 */
public class UrlUtil {
    public static String getURLDecoderString(String str) {
        if (str == null) {
            return "";
        }
        try {
            return URLDecoder.decode(str, "UTF-8");
        } catch (Exception e) {
            return str;
        }
    }
}
