package ly.warp.sdk.utils.managers;

/**
 * Posted to the main looper, so the receiver's failure callback runs on the main thread.
 */
class WarplyManager$38$3$1 implements Runnable {
    final int errorCode;

    final WarplyManager$38$3 outer;

    WarplyManager$38$3$1(final WarplyManager$38$3 outer, final int errorCode) {
        this.outer = outer;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        this.outer.outer.receiver.onFailure(this.errorCode);
    }
}
