/*
 * Holds one call event: an event type, a timestamp, the call id, a related call id, and the peer's
 * name and number. Callers can set the event type but cannot read it back; they test it only
 * through the four is-predicates. Each predicate compares the type with a fixed lowercase word, so
 * an unset or differently cased type makes all four false.
 */
package app.sip.call;

public final class CallAction {
    /**
     * Read only by the is-predicates below, each of which calls equals on a string literal, so a
     * null type yields false rather than an exception.
     */
    private String eventType;
    private long timestamp;
    private String callId;
    private String relatedCallId;
    private String peerName;
    private String peerNumber;
    public final String getCallId() {
        return callId;
    }
    public final void setCallId(String callId) {
        this.callId = callId;
    }
    public final String getRelatedCallId() {
        return relatedCallId;
    }
    public final void setRelatedCallId(String relatedCallId) {
        this.relatedCallId = relatedCallId;
    }
    public final void setEventType(String eventType) {
        this.eventType = eventType;
    }
    public final long getTimestamp() {
        return timestamp;
    }
    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
    public final boolean isAnswer() {
        return "answer".equals(eventType);
    }
    public final boolean isHangup() {
        return "hangup".equals(eventType);
    }
    public final boolean isTimeout() {
        return "timeout".equals(eventType);
    }
    public final boolean isVoicemail() {
        return "voicemail".equals(eventType);
    }
    public final String getPeerNumber() {
        return peerNumber;
    }
    public final void setPeerNumber(String peerNumber) {
        this.peerNumber = peerNumber;
    }
    public final String getPeerName() {
        return peerName;
    }
    public final void setPeerName(String peerName) {
        this.peerName = peerName;
    }
    public final void onCallUpdate(String callId) {
    }
    public final void onCallRemoved(String callId) {
    }
}
