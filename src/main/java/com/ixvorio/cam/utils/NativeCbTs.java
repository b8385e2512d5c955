package com.ixvorio.cam.utils;

import com.ixvorio.cam.msg.IDeviceMessageLinsenter;

/**
 * Hands the player events of types 0 and 3, which HXApplication.OnEvent routes here, on to the
 * current screen's listener.
 */
public class NativeCbTs {

    /**
     * Passes the event to notifier.onNotify with the arguments in the same order; a null notifier
     * drops it.
     */
    public static void transmit(IDeviceMessageLinsenter notifier, int eventType, int playerId, int eventState, String json) {
        // With no listener the event is dropped, not kept for a listener set later.
        if (notifier == null) {
            return;
        }
        notifier.onNotify(eventType, playerId, eventState, json);
    }
}
