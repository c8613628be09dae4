/*
 * Lenient parsing helper: callers test for null instead of catching JSONException, as the campaign
 * mapping does with extra fields.
 */
package ly.warp.sdk.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class WarpJSONParser {

    /** The JSON object in the string, or null when the string is null or not a JSON object. */
    public static JSONObject getJSONFromString(String string) {
        if (string == null) return null;
        try {
            return new JSONObject(string);
        } catch (JSONException e) {
            return null;
        }
    }
}
