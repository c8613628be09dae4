/*
 * Read-only view over one campaign object from the server. Nothing is parsed up front: each getter
 * looks its key up at call time, and a missing key gives an empty string, 0 or false.
 */
package ly.warp.sdk.io.models;

import org.json.JSONObject;

/**
 * A campaign as the server sends it, read field by field when the campaign lists are mapped.
 */
public class NewCampaign {

    /**
     * Held by reference, not copied.
     */
    private final JSONObject json;

    public NewCampaign(JSONObject json) {
        this.json = json;
    }

    public String getIndexUrl() {
        return json.optString("index_url");
    }

    public String getLogoUrl() {
        return json.optString("logo_url");
    }

    public String getMessage() {
        return json.optString("message");
    }

    /**
     * Mapped to Campaign's offerCategory.
     */
    public String getCommunicationCategory() {
        return json.optString("communication_category");
    }

    /**
     * Mapped to Campaign's sessionUUID.
     */
    public String getCommunicationUUID() {
        return json.optString("communication_uuid");
    }

    public String getTitle() {
        return json.optString("title");
    }

    public String getSubtitle() {
        return json.optString("subtitle");
    }

    /**
     * A numeric string such as 3 is also read as 3; a missing or non-numeric value gives 0.
     */
    public int getSorting() {
        return json.optInt("sorting");
    }

    /**
     * False when is_new is absent or cannot be read as a boolean.
     */
    public boolean getIsNew() {
        return json.optBoolean("is_new");
    }

    public String getCampaignType() {
        return json.optString("campaign_type");
    }

    public String getEndDate() {
        return json.optString("end_date");
    }

    public String getStartDate() {
        return json.optString("start_date");
    }

    public boolean isShowExpiration() {
        return json.optBoolean("show_expiration");
    }

    public String getCouponImg() {
        return json.optString("coupon_img");
    }

    public String getFilter() {
        return json.optString("filter");
    }

    /** Null when the campaign has no extra fields. */
    public JSONObject getExtraFields() {
        return json.optJSONObject("extra_fields");
    }

    /** Null when the campaign has no settings. */
    public JSONObject getSettings() {
        return json.optJSONObject("settings");
    }
}
