/*
 * Builds flat JSON objects of string values, keyed either by position (a, b, c…) or by alternating
 * key/value arguments.
 */
package com.pelvirel.free.http;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    /**
     * With ten keys, an eleventh value goes past the array and throws
     * ArrayIndexOutOfBoundsException, which the method does not catch.
     */
    public static String key[] = {"a", "b", "c", "d", "e", "f", "g", "h", "i", "j"};

    //将传递过来的值依次对应到键 a、b、c…… 组成json对象{"a":"value"}
    public static JSONObject String2JsonABC(String... parameter) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < parameter.length; i++) {
                json.put(key[i], parameter[i]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    //将传递过来的key value对应成json对象{"key":"value"}
    public static JSONObject String2Json(String... parameter) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < parameter.length; i++) {
                json.put(parameter[i], parameter[++i]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

}
