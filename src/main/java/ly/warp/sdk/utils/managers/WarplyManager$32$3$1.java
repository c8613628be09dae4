package ly.warp.sdk.utils.managers;

/**
 * Posted to the main looper, so the receiver's failure callback runs on the main thread.
 */
class WarplyManager$32$3$1 implements Runnable {
    final int errorCode;

    final WarplyManager$32$3 outer;

    WarplyManager$32$3$1(final WarplyManager$32$3 outer, final int errorCode) {
        this.outer = outer;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        this.outer.this$0.receiver.onFailure(this.errorCode);
    }
}
