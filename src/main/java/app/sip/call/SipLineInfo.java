/*
 * Wraps a PTAppProtos.CmmSIPLine for SipUserInfo. The only value it keeps is whether calls on the
 * line can be picked up, which it reads from getCanPickUpCall at construction and exposes through
 * getCanPickUp.
 */
package app.sip.call;

import com.belrozo.videobox.ptapp.PTAppProtos;

public final class SipLineInfo {
    private boolean canPickUp;
    public SipLineInfo(PTAppProtos.CmmSIPLine line) {
        line.getID();
        line.getUserID();
        line.getOwnerName();
        line.getOwnerNumber();
        line.getCountryCode();
        line.getCountryName();
        line.getAreaCode();
        line.getPermission();
        line.getIsShared();
        this.canPickUp = line.getCanPickUpCall();
        line.getCanPickUpCall();
        line.getCanPlaceCall();
    }
    public final boolean getCanPickUp() {
        return canPickUp;
    }
}
