/*
 * CmmSIPCallItem that answers with fixed values: direction 1, status 20, call type 8, not held,
 * always valid, zero start and end time and error code, and no extra info. The peer name and
 * number come from callSource and the label from displayLabel.
 */
package app.sip.call;

import androidx.annotation.Nullable;

import com.belrozo.videobox.sip.server.CmmSIPCallItem;

import call.CallInfoSource;

public final class SipCallItemImpl extends CmmSIPCallItem {

    private CallInfoSource callSource;
    private String displayLabel;

    @Override
    public final int getDirection() {
        return 1;
    }

    /**
     * Display name, label and name all return the same callSource name.
     */
    @Override
    public final String getPeerDisplayName() {
        return callSource.getName();
    }

    @Override
    public final String getPeerLabel() {
        return callSource.getName();
    }

    @Override
    public final String getPeerNumber() {
        return callSource.getNumber();
    }

    @Override
    public final String getPeerName() {
        return callSource.getName();
    }

    @Override
    public final int getStatus() {
        return 20;
    }

    @Override
    public final int getCallType() {
        return 8;
    }

    @Override
    public final boolean isHeld() {
        return false;
    }

    @Override
    public final boolean isValid() {
        return true;
    }

    @Override
    public final long getStartTime() {
        return 0;
    }

    @Override
    public final long getEndTime() {
        return 0;
    }

    @Override
    public final int getErrorCode() {
        return 0;
    }

    @Override
    @Nullable
    public final String getExtraInfo() {
        return null;
    }

    @Override
    public final String getDisplayLabel() {
        return displayLabel;
    }

    /**
     * Protected in a final class, so only code in app.sip.call can construct it; the superclass
     * receives a handle of 0.
     */
    protected SipCallItemImpl() {
        super(0L);
    }
}
