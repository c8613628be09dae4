/*
 * Coupon list built from a JSON array in array order; the no-argument constructor starts empty.
 */
package ly.warp.sdk.io.models;

import java.util.ArrayList;

import org.json.JSONArray;

public class CouponList extends ArrayList<Coupon> {

    public CouponList() {
    }

    public CouponList(JSONArray coupons) {
        for (int i = 0; i < coupons.length(); i++) {
            add(new Coupon(coupons.optJSONObject(i)));
        }
    }
}
