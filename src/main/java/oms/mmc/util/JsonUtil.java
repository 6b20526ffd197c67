/*
 * Never returns null: null or malformed text gives a new empty object.
 */
package oms.mmc.util;

import org.json.JSONObject;

/** Lenient JSON reading: text that does not parse gives an empty object. */
public class JsonUtil {
    public static JSONObject toJsonObject(String json) {
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
