/*
 * Keeps one process-wide map from call id to CallStateItem. The map is reached through the eagerly
 * built singleton, and the static query helpers read that same instance. Methods that set a flag
 * go through getOrCreate, so they add an entry for an unknown id. The clearing and unmark methods
 * only touch an entry that already exists and otherwise do nothing. updateCallGroup reconciles
 * held flags with CmmSIPCallManager: it first drops the flag on items the manager no longer knows,
 * then sets it on the given call and, for a conference host, on each member.
 */
package app.sip.call;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.sip.server.CmmSIPCallItem;
import com.belrozo.videobox.sip.server.CmmSIPCallManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import contact.addressbook.ContactEntry;
import call.PendingCallAction;
import xg.TransferTarget;

public final class CallStateCache {
    private static final CallStateCache instance = new CallStateCache();
    /**
     * Every value is put by getOrCreate or by a caller that got its item from getOrCreate, so no
     * stored value is null.
     */
    private HashMap<String, CallStateItem> callItems = new HashMap<>();

    private CallStateCache() {

    }

    public static CallStateCache getInstance() {
        return instance;
    }

    /**
     * The item is stored as soon as it is created, so the caller's later put of the same item
     * stores the same reference again and has no further effect.
     */
    @NonNull
    private CallStateItem getOrCreate(@NonNull String callId) {
        CallStateItem item = callItems.get(callId);
        if (item == null) {
            item = new CallStateItem(callId);
            callItems.put(callId, item);
        }
        return item;
    }

    /**
     * Returns true only when an entry exists and its park info, stored by setCallSource and
     * cleared by clearDestination, is non-null; findCallItem turns a null or empty id into false.
     */
    public static boolean hasCall(String callId) {
        CallStateItem item = instance.findCallItem(callId);
        return item != null && item.getParkInfo() != null;
    }

    /**
     * Reads the item's muted flag, which markOutgoing sets and unmarkOutgoing clears.
     */
    public static boolean isRinging(String callId) {
        CallStateItem item = instance.findCallItem(callId);
        return item != null && item.isMuted();
    }

    /**
     * Reads the held flag, which markActive and updateCallGroup set.
     */
    public static boolean isOnHold(String callId) {
        CallStateItem item = instance.findCallItem(callId);
        return item != null && item.isHeld();
    }

    /**
     * Reads the ended flag, which markMerged sets and unmarkMerged clears.
     */
    public static boolean isConnected(String callId) {
        CallStateItem item = instance.findCallItem(callId);
        return item != null && item.isEnded();
    }

    public final void setCallAction(String callId, PendingCallAction info) {
        CallStateItem item = getOrCreate(callId);
        item.setInfo(info);
        callItems.put(callId, item);
    }

    public final boolean hasCallItem(String callId) {
        // TextUtils.isEmpty covers both null and "", so neither id reaches the map.
        if (TextUtils.isEmpty(callId)) {
            return false;
        }
        return callItems.get(callId) != null;
    }

    @Nullable
    public final CallStateItem findCallItem(String callId) {
        if (TextUtils.isEmpty(callId)) {
            return null;
        }
        return callItems.get(callId);
    }

    /**
     * Sets the numeric state back to 0, the value that markConnecting replaces with 1 and
     * markDisconnecting with 2; an unknown id is ignored.
     */
    public final void resetStatus(String callId) {
        CallStateItem item = callItems.get(callId);
        if (item != null) {
            item.setState(0);
        }
    }

    public final void resetAllStatus() {
        for (CallStateItem item : callItems.values()) {
            item.setState(0);
        }
    }

    /**
     * Unlike markDisconnecting, this creates the entry when the id is unknown.
     */
    public final void markConnecting(String callId) {
        CallStateItem item = getOrCreate(callId);
        item.setState(1);
        callItems.put(callId, item);
    }

    public final void markDisconnecting(String callId) {
        CallStateItem item = callItems.get(callId);
        if (item != null) {
            item.setState(2);
        }
    }

    @Nullable
    public final PendingCallAction getPendingAction(String callId) {
        CallStateItem item = callItems.get(callId);
        if (item != null) {
            return item.getInfo();
        }
        return null;
    }

    public final void setCallSource(String callId, ContactEntry contact) {
        CallStateItem item = getOrCreate(callId);
        item.setParkInfo(contact);
        callItems.put(callId, item);
    }

    public final void clearDestination(String callId) {
        CallStateItem item = callItems.get(callId);
        if (item != null) {
            item.setParkInfo(null);
        }
    }

    /**
     * Only the pending action is dropped; the entry and its other flags stay until removeCallItem
     * removes the whole entry.
     */
    public final void clearCallItem(String callId) {
        CallStateItem item = callItems.get(callId);
        if (item != null) {
            item.setInfo(null);
        }
    }

    public final boolean isLocalOnly(String callId) {
        CallStateItem item = callItems.get(callId);
        return item != null && item.isOutgoing();
    }

    public final void removeCallItem(String callId) {
        callItems.remove(callId);
    }

    /**
     * The first target is stored through setTransferTarget, and each later target is merged into
     * whatever getTransferTarget returns; a null or empty id changes nothing.
     */
    public final void addMergeInfo(String callId, TransferTarget target) {
        if (TextUtils.isEmpty(callId)) {
            return;
        }
        CallStateItem item = getOrCreate(callId);
        TransferTarget mergeInfo = item.getTransferTarget();
        if (mergeInfo != null) {
            mergeInfo.merge(target);
        } else {
            item.setTransferTarget(target);
        }
        callItems.put(callId, item);
    }

    /**
     * Creates the entry first when it is missing, so refresh always runs on a stored item.
     */
    public final void refreshCallItem(String callId) {
        if (TextUtils.isEmpty(callId)) {
            return;
        }
        CallStateItem item = getOrCreate(callId);
        item.refresh();
        callItems.put(callId, item);
    }

    public final boolean isMergedMember(String callId) {
        CallStateItem item = callItems.get(callId);
        return item != null && item.isTransferred();
    }

    /**
     * Sets the outgoing flag that isLocalOnly reads; unmarkVisible clears it for one call and
     * clearAllFlags clears it for every call.
     */
    public final void markVisible(String callId) {
        CallStateItem item = getOrCreate(callId);
        item.setOutgoing(true);
        callItems.put(callId, item);
    }

    public final void unmarkVisible(String callId) {
        CallStateItem item = callItems.get(callId);
        if (item != null) {
            item.setOutgoing(false);
        }
    }

    /**
     * Sets the muted flag, which isRinging reports.
     */
    public final void markOutgoing(String callId) {
        CallStateItem item = getOrCreate(callId);
        item.setMuted(true);
        callItems.put(callId, item);
    }

    public final void unmarkOutgoing(String callId) {
        CallStateItem item = callItems.get(callId);
        if (item != null) {
            item.setMuted(false);
        }
    }

    /**
     * No unmark method exists for this flag; the held flag is cleared only by the first loop of
     * updateCallGroup.
     */
    public final void markActive(String callId) {
        CallStateItem item = getOrCreate(callId);
        item.setHeld(true);
        callItems.put(callId, item);
    }

    @Nullable
    public final TransferTarget getMergeInfo(String callId) {
        CallStateItem item = callItems.get(callId);
        if (item != null) {
            return item.getTransferTarget();
        }
        return null;
    }

    public final void markMerged(String callId) {
        CallStateItem item = getOrCreate(callId);
        item.setEnded(true);
        callItems.put(callId, item);
    }

    public final void unmarkMerged(String callId) {
        CallStateItem item = callItems.get(callId);
        if (item != null) {
            item.setEnded(false);
        }
    }

    public final void updateCallGroup(String callId) {
        List<CallStateItem> items = new ArrayList<>(callItems.values());
        if (!items.isEmpty()) {
            // Drop the held flag of calls the call manager no longer knows.
            for (CallStateItem item : items) {
                if (item.isHeld() && CmmSIPCallManager.getInstance().getCallItemByCallId(item.getCallId()) == null) {
                    String heldCallId = item.getCallId();
                    CallStateItem heldItem = callItems.get(heldCallId);
                    if (heldItem != null) {
                        heldItem.setHeld(false);
                    }
                }
            }
        }

        // A null or empty id still runs the cleanup above, then stops here.
        if (TextUtils.isEmpty(callId)) {
            return;
        }

        CmmSIPCallItem call = CmmSIPCallManager.getInstance().getCallItemByCallId(callId);
        // A call the manager does not know gets no held flag, although the cleanup above has
        // already run.
        if (call == null) {
            return;
        }

        markActive(callId);

        // Only a conference call whose role is 0 passes the flag to its members. For example, with
        // a member count of 3, the member ids at indexes 0, 1 and 2 are each passed to markActive,
        // which creates their entries if needed.
        if (call.isInConference() && call.getConferenceRole() == 0) {
            int memberCount = call.getConferenceMemberCount();
            for (int i = 0; i < memberCount; i++) {
                markActive(call.getConferenceMemberCallId(i));
            }
        }
    }

    /**
     * Reads the item's answered flag; no method in this class sets it.
     */
    public final boolean isSpecialCall(String callId) {
        CallStateItem item = callItems.get(callId);
        return item != null && item.isAnswered();
    }

    public final void clearAllFlags() {
        for (CallStateItem item : callItems.values()) {
            item.setOutgoing(false);
        }
    }

    /**
     * Clears the transferred flag that isMergedMember reads, for every entry.
     */
    public final void clearAllUpdates() {
        for (CallStateItem item : callItems.values()) {
            item.setTransferred(false);
        }
    }

    public final void clearAll() {
        callItems.clear();
    }

    /**
     * Returns the first item whose isActive is true, in HashMap iteration order, so when several
     * items are active, which one comes back is not fixed.
     */
    @Nullable
    public final CallStateItem findActiveCall() {
        for (CallStateItem item : callItems.values()) {
            if (item.isActive()) {
                return item;
            }
        }
        return null;
    }
}
