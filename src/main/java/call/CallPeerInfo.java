/*
 * Holds the serializable description of a call's remote party and derives a name to show for it.
 * Callers fill the plain fields through setters, may call resolveBuddy to look the party up
 * through the messenger from PTApp, and then read getBestDisplayName. getBestDisplayName prefers
 * the resolved buddy name over the stored ones. mode picks both the lookup identifier and the
 * fallback name, while sessionType picks whether the lookup goes by JID or by SIP phone.
 */
package call;

import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.BuddyNameUtil;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import java.io.Serializable;

import us.zoom.androidlib.utils.StringUtils;

/**
 * The useful call peer info
 */
public class CallPeerInfo implements Serializable {
    private String displayName;
    private String groupId;
    private String extension;
    private String fallbackName;
    private String jid;
    private String threadId;
    private int mode;
    private String accountId;
    private String sipPhone;
    private int status;
    private long timestamp;
    private long duration;
    private int sessionType;

    /**
     * Set only by resolveBuddy, and only when a buddy is found, so both stay null until then. They
     * are serialized along with the other fields.
     */
    @Nullable
    private String buddyJid2;
    @Nullable
    private String buddyDisplayName;

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    /**
     * Resolves the matching buddy's JID and display name.
     * Session types 1 and 2 look the buddy up by JID, all others by SIP phone.
     */
    public void resolveBuddy() {
        ZoomMessenger msgr = PTApp.getInstance().getZoomMessenger();
        // With no messenger the method returns at once and leaves any earlier resolved values as
        // they are.
        if (msgr == null) return;

        String target;

        ZoomBuddy buddy;

        // Example: sessionType 1 with mode 1 looks up jid, and sessionType 2 with mode 0 looks up
        // groupId. sessionType 3 takes neither branch and searches by sipPhone.
        if (sessionType == 2
                || sessionType == 1) {
            if (mode == 1) {
                target = jid;
            } else {
                target = groupId;
            }
            // An empty or null key ends the lookup without touching the buddy fields, so a value
            // from an earlier call survives.
            if (StringUtils.isEmptyOrNull(target)) return;

            buddy = msgr.getBuddyWithJID(target);
            if (buddy == null) return;

            buddyJid2 = buddy.getJid();
        } else {
            if (StringUtils.isEmptyOrNull(sipPhone)) return;

            buddy = msgr.getBuddyWithSipPhone(sipPhone);
            if (buddy == null) return;

            buddyJid2 = buddy.getJid();
        }

        // Reached only when a buddy was found on either path. The name comes from BuddyNameUtil
        // with a null second argument.
        buddyDisplayName = BuddyNameUtil.getBuddyDisplayName(buddy, null);
    }

    @Nullable
    public String getBuddyJid() {
        return buddyJid2;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getExtension() {
        return extension;
    }

    public String getFallbackName() {
        return fallbackName;
    }

    public String getJid() {
        return jid;
    }

    public String getThreadId() {
        return threadId;
    }

    public int getMode() {
        return mode;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getSipPhone() {
        return sipPhone;
    }

    public int getStatus() {
        return status;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getDuration() {
        return duration;
    }

    public int getSessionType() {
        return sessionType;
    }

    /**
     * Get the best display name from the call peer
     */
    @Nullable
    public String getBestDisplayName() {
        // The resolved buddy name wins when it is non-empty. Otherwise mode 1 falls back to
        // fallbackName and any other mode to displayName, either of which may itself be null.
        if (StringUtils.isEmptyOrNull(buddyDisplayName)) {
            if (mode == 1) {
                return fallbackName;
            } else {
                return displayName;
            }
        } else {
            return buddyDisplayName;
        }
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setFallbackName(String fallbackName) {
        this.fallbackName = fallbackName;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setSipPhone(String sipPhone) {
        this.sipPhone = sipPhone;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
