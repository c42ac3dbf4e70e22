package com.selvedex.rse.core;

import java.util.ArrayList;

/**
 * Told by the room connection core about nearby rooms and the connection to one.
 */
public abstract class IRoomConnectionDelegate {
    public abstract void onConnectionStateChange(RoomConnectionStatus connectionStatus, boolean isBle);

    public abstract String onRequireConnectionMetadata();

    public abstract void onRoomsListUpdate(ArrayList<RoomInfo> roomInfos);

    public abstract void onUpdateState(ProximityStatus state);
}
