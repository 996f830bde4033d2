/*
 * Only checks that the text parses as a JSON object, then returns an empty instance, so no value
 * is read from the response.
 */
package com.to.base.network2;

import org.json.JSONObject;

/**
 * getCosSign 的返回（上传签名）
 */
public class CosSign {

    public static CosSign parse(String json) {
        try {
            new JSONObject(json);
            return new CosSign();
        } catch (Exception e) {
            return null;
        }
    }
}
