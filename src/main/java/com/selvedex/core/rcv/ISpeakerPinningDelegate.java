/*
 * Callback that receives the updated pin list, the reason it changed and the updated count.
 */
package com.selvedex.core.rcv;

import java.util.ArrayList;

public abstract class ISpeakerPinningDelegate {
    public abstract void onListUpdate(ArrayList<IParticipant> updatedPinList, PinListUpdateReason updatedReason, int updatedCount);
}
