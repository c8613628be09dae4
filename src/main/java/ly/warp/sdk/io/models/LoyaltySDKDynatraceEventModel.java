/*
 * Handlers set only the name and post it on EventBus inside a WarplyEventBusManager.
 */
package ly.warp.sdk.io.models;

/**
 * An analytics event, named by the call that posts it.
 */
public class LoyaltySDKDynatraceEventModel {

    private String eventName;

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }
}
