package ly.warp.sdk.utils.managers;

/**
 * Posted to the main looper, so the receiver's failure callback runs on the main thread.
 */
class WarplyManager$35$3$2 implements Runnable {
    final int errorCode;

    final WarplyManager$35$3 outer;

    WarplyManager$35$3$2(final WarplyManager$35$3 outer, final int errorCode) {
        this.outer = outer;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        this.outer.outer.receiver.onFailure(this.errorCode);
    }
}
