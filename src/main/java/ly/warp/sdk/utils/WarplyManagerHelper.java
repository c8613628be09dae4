/*
 * Process-wide static cache of the last loaded consumer, couponsets and coupon list. Setters keep
 * the given reference without copying, and getters return null until something has been set.
 */
package ly.warp.sdk.utils;

import ly.warp.sdk.io.models.Consumer;
import ly.warp.sdk.io.models.CouponList;
import ly.warp.sdk.io.models.CouponsetsList;

/**
 * Keeps the last consumer, couponsets and coupons that the SDK loaded.
 */
public class WarplyManagerHelper {

    private static Consumer mConsumer;
    private static CouponsetsList mCouponsets;
    /**
     * Replaced as a whole by setCouponList; the previous list is not merged in.
     */
    private static CouponList mCouponList;

    public static Consumer getConsumer() {
        return mConsumer;
    }

    public static void setConsumerInternal(Consumer consumer) {
        mConsumer = consumer;
    }

    public static CouponsetsList getCouponsets() {
        return mCouponsets;
    }

    public static void setCouponsets(CouponsetsList couponsets) {
        mCouponsets = couponsets;
    }

    public static CouponList getCouponList() {
        return mCouponList;
    }

    public static void setCouponList(CouponList couponList) {
        mCouponList = couponList;
    }
}
