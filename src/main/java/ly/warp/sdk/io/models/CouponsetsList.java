/*
 * One Couponset per element of the JSON array, in array order; an empty array gives an empty list.
 */
package ly.warp.sdk.io.models;

import java.util.ArrayList;

import org.json.JSONArray;

public class CouponsetsList extends ArrayList<Couponset> {

    public CouponsetsList(JSONArray couponsets) {
        for (int i = 0; i < couponsets.length(); i++) {
            add(new Couponset(couponsets.optJSONObject(i)));
        }
    }
}
