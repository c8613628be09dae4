/*
 * Coupon built from server JSON in two steps: the constructor reads the code, couponset UUID,
 * status and expiration, and the detail fields are set later from the matching couponset.
 */
package ly.warp.sdk.io.models;

import org.json.JSONObject;

/**
 * A coupon of the user, with the details of its couponset once they are joined.
 */
public class Coupon {

    private final String coupon;
    private final String couponsetUuid;
    private final int status;
    private final String expirationDate;
    /**
     * Detail fields stay null until set; their setters mirror Couponset's getters by name.
     */
    private String description;
    private String image;
    private String name;
    private String merchantUuid;
    private String innerText;
    /**
     * The underscored names match the discount_type and final_price JSON keys and Couponset's
     * getters.
     */
    private String discount_type;
    private String final_price;

    /**
     * Missing string keys give empty strings, and a missing status gives 0, which is not the
     * active value 1.
     */
    public Coupon(JSONObject json) {
        coupon = json.optString("coupon");
        couponsetUuid = json.optString("couponset_uuid");
        status = json.optInt("status");
        expirationDate = json.optString("expiration");
    }

    public String getCoupon() {
        return coupon;
    }

    public String getCouponsetUuid() {
        return couponsetUuid;
    }

    /** 1 for an active coupon. */
    public int getStatus() {
        return status;
    }

    /** An ISO date (yyyy-MM-dd), so that the strings sort by date. */
    public String getExpirationDate() {
        return expirationDate;
    }

    public String getName() {
        return name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMerchantUuid(String merchantUuid) {
        this.merchantUuid = merchantUuid;
    }

    public void setInnerText(String innerText) {
        this.innerText = innerText;
    }

    public void setDiscount_type(String discount_type) {
        this.discount_type = discount_type;
    }

    public void setFinal_price(String final_price) {
        this.final_price = final_price;
    }
}
