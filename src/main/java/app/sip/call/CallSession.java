/*
 * Mutable per-call state keyed by a call id fixed at construction: the call record, an optional
 * transfer target and park entry, an integer state and flags for hold, end, mute, transfer and
 * direction. Each setter writes one field on its own, so nothing keeps the flags consistent with
 * state or with each other.
 */
package app.sip.call;

import androidx.annotation.Nullable;

import call.CallRecord;
import contact.addressbook.ContactEntry;
import transfer.TransferTarget;

public final class CallSession {
    private String callId;

    private CallRecord info;
    @Nullable
    private TransferTarget transferTarget;
    @Nullable
    private ContactEntry parkInfo;

    // 상태/플래그
    private int state;
    private boolean held;
    private boolean ended;
    private boolean muted;
    private boolean transferred;
    private boolean outgoing;

    /**
     * callId has no setter, so it identifies the session for its whole lifetime.
     */
    public CallSession(String callId) {
        this.callId = callId;
    }

    public CallRecord getInfo() {
        return info;
    }
    public void setState(int state) {
        this.state = state;
    }

    public void setParkInfo(@Nullable ContactEntry parkInfo) {
        this.parkInfo = parkInfo;
    }
    // -------- 상태 판단 헬퍼 --------
    public boolean isActive() {
        // Any positive state counts, so the answered state 2 is active as well; 0, the default,
        // and negatives are not.
        return state > 0;
    }

    public boolean isAnswered() {
        return state == 2;
    }

    public boolean isHeld() {
        return held;
    }

    public boolean isEnded() {
        return ended;
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isTransferred() {
        return transferred;
    }

    public boolean isOutgoing() {
        return outgoing;
    }

    public void setInfo(CallRecord info) {
        this.info = info;
    }
    public void setTransferTarget(TransferTarget target) {
        this.transferTarget = target;
    }

    public void setHeld(boolean held) {
        this.held = held;
    }

    public void setEnded(boolean ended) {
        this.ended = ended;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setTransferred(boolean transferred) {
        this.transferred = transferred;
    }

    public void setOutgoing(boolean outgoing) {
        this.outgoing = outgoing;
    }

    @Nullable
    public TransferTarget getTransferTarget() {
        return transferTarget;
    }
    @Nullable
    public ContactEntry getParkInfo() {
        return parkInfo;
    }

    public String getCallId() {
        return callId;
    }

    public void reset() {
        // 아무 작업도 하지 않음
    }
}
