/*
 * Wraps the server's couponset JSON and reads each field at call time with optString, so a missing
 * key yields an empty string rather than null.
 */
package ly.warp.sdk.io.models;

import org.json.JSONObject;

/**
 * A couponset as the server sends it.
 */
public class Couponset {

    /**
     * Stored as given, not copied, so later changes to that object show in every getter.
     */
    private final JSONObject json;

    public Couponset(JSONObject json) {
        this.json = json;
    }

    public String getUuid() {
        return json.optString("uuid");
    }

    public String getName() {
        return json.optString("name");
    }

    public String getShortDescription() {
        return json.optString("short_description");
    }

    public String getImgPreview() {
        return json.optString("img_preview");
    }

    public String getMerchantUuid() {
        return json.optString("merchant_uuid");
    }

    public String getInnerText() {
        return json.optString("inner_text");
    }

    public String getDiscount_type() {
        return json.optString("discount_type");
    }

    public String getFinal_price() {
        return json.optString("final_price");
    }
}
