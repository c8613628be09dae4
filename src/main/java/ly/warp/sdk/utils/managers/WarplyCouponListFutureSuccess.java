/*
 * A Runnable that carries a JSONObject reply and, when run, delivers it to the receiver held by a
 * WarplyCouponListFutureCallback.
 */
package ly.warp.sdk.utils.managers;

import org.json.JSONObject;

class WarplyCouponListFutureSuccess implements Runnable {
    final WarplyCouponListFutureCallback outer;
    /**
     * The reply is fixed at construction, so a later run delivers exactly this object.
     */
    final JSONObject result;

    WarplyCouponListFutureSuccess(WarplyCouponListFutureCallback outer, JSONObject result) {
        this.outer = outer;
        this.result = result;
    }

    /**
     * Passes the captured result to the outer receiver as is, on the thread that posts it.
     */
    public void run() {
        this.outer.receiver.onSuccess(this.result);
    }
}
