/*
 * Sits between the login call and the caller. On success it stores the tokens, starts the consumer
 * fetch and hands the reply on; failures pass straight through.
 */
package ly.warp.sdk.utils.managers;

import ly.warp.sdk.io.callbacks.CallbackReceiver;

import org.json.JSONObject;

/**
 * Login's callback: stores the tokens, fetches the consumer into WarplyLoginConsumerReceiver, then
 * answers the receiver.
 */
class WarplyLoginReceiver implements CallbackReceiver<JSONObject> {
    final CallbackReceiver<JSONObject> receiver;

    WarplyLoginReceiver(CallbackReceiver<JSONObject> receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onSuccess(JSONObject result) {
        // storeTokens saves tokens only for status 1; the consumer request below is made after
        // that.
        WarplyManager.storeTokens(result);
        // getConsumer only enqueues the request, so the caller is answered on the next line
        // without waiting for the consumer.
        WarplyManager.getConsumer(new WarplyLoginConsumerReceiver(this));
        receiver.onSuccess(result);
    }

    @Override
    public void onFailure(int errorCode) {
        receiver.onFailure(errorCode);
    }
}
