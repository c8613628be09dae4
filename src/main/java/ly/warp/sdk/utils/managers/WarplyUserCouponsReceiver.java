/*
 * Second stage of the user-coupons call. It receives the user's coupons and copies display details
 * onto each from the couponset with the same uuid. It stores the matched list in
 * WarplyManagerHelper, collects the active ones into the shared list on WarplyUserCouponsCall,
 * sorts that list and posts WarplyUserCouponsSuccess to the main looper. The couponsets arrive
 * with the outer WarplyUserCouponsetsReceiver. A 401 starts a token refresh with
 * WarplyUserCouponsRetry. Other failures go straight to the caller's receiver on the current
 * thread.
 */
package ly.warp.sdk.utils.managers;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

import ly.warp.sdk.io.callbacks.CallbackReceiver;
import ly.warp.sdk.io.models.Coupon;
import ly.warp.sdk.io.models.CouponList;
import ly.warp.sdk.io.models.Couponset;
import ly.warp.sdk.io.models.CouponsetsList;
import ly.warp.sdk.io.request.WarplyRefreshTokenRequest;
import ly.warp.sdk.utils.WarplyManagerHelper;

class WarplyUserCouponsReceiver implements CallbackReceiver<CouponList> {
    final CouponsetsList couponsets;

    final WarplyUserCouponsetsReceiver outer;

    WarplyUserCouponsReceiver(final WarplyUserCouponsetsReceiver outer, final CouponsetsList couponsets) {
        this.outer = outer;
        this.couponsets = couponsets;
    }

    @Override
    public void onSuccess(final CouponList response) {
        // Enrich each coupon with the details of its couponset
        final CouponList mCouponList = new CouponList();
        // Coupons with no matching couponset are dropped. A coupon whose uuid matches several
        // couponsets is added once per match.
        for (final Coupon coupon : response) {
            for (final Couponset couponset : this.couponsets) {
                // The coupon object itself is changed before it is added, so the matching coupons
                // in the response list carry the same details.
                if (coupon.getCouponsetUuid().equals(couponset.getUuid())) {
                    coupon.setDescription(couponset.getShortDescription());
                    coupon.setImage(couponset.getImgPreview());
                    coupon.setName(couponset.getName());
                    coupon.setMerchantUuid(couponset.getMerchantUuid());
                    coupon.setInnerText(couponset.getInnerText());
                    coupon.setDiscount_type(couponset.getDiscount_type());
                    coupon.setFinal_price(couponset.getFinal_price());
                    mCouponList.add(coupon);
                }
            }
        }
        // The helper stores every matched coupon. The active list below holds only those with
        // status 1.
        WarplyManagerHelper.setCouponList(mCouponList);
        for (final Coupon coupon : mCouponList) {
            if (coupon.getStatus() == 1) {
                // The active list belongs to the call object, not to this receiver, and this
                // method only appends to it.
                this.outer.outer.activeCouponList.add(coupon);
            }
        }
        // Earliest expiration date first.
        Collections.sort(this.outer.outer.activeCouponList, (coupon1, coupon2) -> coupon1.getExpirationDate().compareTo(coupon2.getExpirationDate()));
        // The success runnable gets only this receiver. All the work above has finished before it
        // is posted.
        new Handler(Looper.getMainLooper()).post(new WarplyUserCouponsSuccess(this));
    }

    @Override
    public void onFailure(final int errorCode) {
        // Only 401 triggers a token refresh before a retry; every other code goes straight to the
        // receiver.
        if (errorCode == 401) {
            WarplyManager.refreshToken(new WarplyRefreshTokenRequest(), new WarplyUserCouponsRetry(this));
        }
        else {
            this.outer.outer.receiver.onFailure(errorCode);
        }
    }
}
