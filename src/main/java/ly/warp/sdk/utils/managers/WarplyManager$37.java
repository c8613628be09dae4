package ly.warp.sdk.utils.managers;

import ly.warp.sdk.io.callbacks.CallbackReceiver;

import org.json.JSONObject;

/**
 * Login's callback: stores the tokens, fetches the consumer into $37$1, then answers the receiver.
 */
class WarplyManager$37 implements CallbackReceiver<JSONObject> {
    final CallbackReceiver<JSONObject> receiver;

    WarplyManager$37(CallbackReceiver<JSONObject> receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onSuccess(JSONObject result) {
        WarplyManager.storeTokens(result);
        WarplyManager.getConsumer(new WarplyManager$37$1(this));
        receiver.onSuccess(result);
    }

    @Override
    public void onFailure(int errorCode) {
        receiver.onFailure(errorCode);
    }
}
