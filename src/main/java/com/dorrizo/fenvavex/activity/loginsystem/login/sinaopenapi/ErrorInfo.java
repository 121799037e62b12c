/*
 * Holds a Weibo open API error and parses it from a JSON string. Null input, or text that is not a
 * JSON object, gives null, and absent keys become empty strings through optString.
 */
package com.dorrizo.fenvavex.activity.loginsystem.login.sinaopenapi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：微博开放接口返回的错误信息
 */
public class ErrorInfo {
    public String error;
    public String error_code;
    public String request;

    /**
     * @return 解析出的错误信息，不是 JSON 时为 null
     */
    public static ErrorInfo parse(String jsonString) {
        if (jsonString == null) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            ErrorInfo info = new ErrorInfo();
            info.error = jsonObject.optString("error");
            info.error_code = jsonObject.optString("error_code");
            info.request = jsonObject.optString("request");
            return info;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        // Formats the three fields on one line; a field that was never set prints as null.
        return "error: " + error + ", error_code: " + error_code + ", request: " + request;
    }
}
