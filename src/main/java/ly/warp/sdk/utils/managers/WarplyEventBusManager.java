package ly.warp.sdk.utils.managers;

import ly.warp.sdk.io.models.LoyaltySDKDynatraceEventModel;
import ly.warp.sdk.io.models.WarplyPacingEventModel;

/**
 * The event that the SDK posts on EventBus: it holds an analytics event or a pacing event.
 */
public class WarplyEventBusManager {

    private LoyaltySDKDynatraceEventModel dynatraceEvent;
    private WarplyPacingEventModel pacingEvent;

    public WarplyEventBusManager(LoyaltySDKDynatraceEventModel dynatraceEvent) {
        this.dynatraceEvent = dynatraceEvent;
    }

    public WarplyEventBusManager(WarplyPacingEventModel pacingEvent) {
        this.pacingEvent = pacingEvent;
    }

    public LoyaltySDKDynatraceEventModel getDynatraceEvent() {
        return dynatraceEvent;
    }

    public WarplyPacingEventModel getPacingEvent() {
        return pacingEvent;
    }
}
