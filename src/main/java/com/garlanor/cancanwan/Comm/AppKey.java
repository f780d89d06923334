package com.garlanor.cancanwan.Comm;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * The key that the backend asks of each call: an MD5 of the path posted to and the app's name.
 */
public class AppKey {
    public static String GetAppKEY(String path) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest((path + "cancanwan").getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, md5));
        } catch (Exception e) {
            return "";
        }
    }
}
