/*
 * Takes a snapshot of a shared-line call from a PTAppProtos.CmmSIPLineCallItem. The constructor
 * copies the ids, the peer and owner names and numbers, the status, ownership, the related local
 * call id and the merged-member flag. It also derives display forms through PhoneNumberFormatter
 * and converts the call's duration into an absolute start time. All fields are set once at
 * construction and are only read afterwards.
 */
package app.sip.call;

import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.PTAppProtos;

import qg.PhoneNumberFormatter;

public final class SipLineCallInfo {
    private String lineCallId;
    private String lineId;
    private String userId;
    private String peerName;
    private String peerNumber;
    private String peerDisplayName;
    private String peerDisplayNumber;
    private String ownerName;
    private String ownerNumber;
    private String ownerDisplayName;
    private String ownerDisplayNumber;
    private int status;
    private boolean belongsToMe;
    private String relatedLocalCallId;
    private boolean mergedMember;
    private long startTime;
    public SipLineCallInfo(PTAppProtos.CmmSIPLineCallItem item) {
        this.lineCallId = item.getLineCallID();
        this.lineId = item.getLineID();
        this.userId = item.getUserID();
        this.peerName = item.getPeerName();
        this.peerNumber = item.getPeerNumber();
        // Names are passed through the same number formatter as the numbers, giving each of them a
        // display form.
        this.peerDisplayName = PhoneNumberFormatter.format(this.peerName);
        this.peerDisplayNumber = PhoneNumberFormatter.format(this.peerNumber);
        this.ownerName = item.getOwnerName();
        this.ownerNumber = item.getOwnerNumber();
        this.ownerDisplayName = PhoneNumberFormatter.format(this.ownerName);
        this.ownerDisplayNumber = PhoneNumberFormatter.format(this.ownerNumber);
        this.status = item.getStatus();
        item.getPreviousStatus();
        this.belongsToMe = item.getIsItBelongToMe();
        this.relatedLocalCallId = item.getRelatedLocalCallID();
        this.mergedMember = item.getIsMergedLineCallMember();
        item.getIsMergedLineCallHost();
        item.getAnotherMergedLineCallItemID();
        // The duration is read in seconds and subtracted from the current time. For example, a
        // duration of 90 gives a start time 90000 ms before construction; the long literal makes
        // the product a long.
        this.startTime = System.currentTimeMillis() - (item.getDurationTime() * 1000L);
    }
    @Nullable
    public final String getLineCallId() {
        return lineCallId;
    }
    @Nullable
    public final String getLineId() {
        return lineId;
    }
    @Nullable
    public final String getUserId() {
        return userId;
    }
    @Nullable
    public final String getPeerNumber() {
        return peerNumber;
    }
    @Nullable
    public final String getPeerDisplayName() {
        return peerDisplayName;
    }
    @Nullable
    public final String getPeerDisplayNumber() {
        return peerDisplayNumber;
    }
    @Nullable
    public final String getOwnerName() {
        return ownerName;
    }
    @Nullable
    public final String getOwnerNumber() {
        return ownerNumber;
    }
    @Nullable
    public final String getOwnerDisplayName() {
        return ownerDisplayName;
    }
    @Nullable
    public final String getOwnerDisplayNumber() {
        return ownerDisplayNumber;
    }
    public final int getStatus() {
        return status;
    }
    public final boolean isBelongToMe() {
        return belongsToMe;
    }
    @Nullable
    public final String getRelatedLocalCallId() {
        return relatedLocalCallId;
    }
    public final boolean isMergedMember() {
        return mergedMember;
    }
    /**
     * Fixed at construction, so a view can measure elapsed time from it without re-reading the
     * proto.
     */
    public final long getStartTime() {
        return startTime;
    }
}
