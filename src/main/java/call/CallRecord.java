/*
 * Serializable, read-only record of one call: its id, start time, contact name and number, and a
 * status code, all fixed by the constructor.
 */
package call;

import java.io.Serializable;

public class CallRecord implements Serializable {
    private String callId;
    private long startTime;
    private String contactName;
    private String contactNumber;
    private int callStatus;

    /**
     * Nothing is checked, so null strings and any status value are stored exactly as given.
     */
    public CallRecord(String callId, long startTime, String contactName, String contactNumber, int callStatus) {
        this.callId = callId;
        this.startTime = startTime;
        this.contactName = contactName;
        this.contactNumber = contactNumber;
        this.callStatus = callStatus;
    }

    public String getCallId() {
        return callId;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public String getContactName() {
        return contactName;
    }

    public int getCallStatus() {
        return callStatus;
    }
}
