/*
 * A read-only view of a call, giving its id, its timestamp and whether it has ended.
 */
package app.sip.call;

public interface CallRecord {
    String getId();
    long getTimestamp();
    boolean isEnded();
}
