/*
 * Holds one call-history entry and derives what a history list shows from it: a peer number, a
 * formatted number, a resolved display name and a status label. Names are looked up through
 * PhoneSearchHelper and cached in resolvedName, while the tri-state verified flag and
 * resolvedPhone record how far the lookup got. resolveName, refreshPhone and isNumberVerified all
 * read and write this shared state, and clearResolvedPhone makes the next of them query the lookup
 * again. getStatusText combines statusCode, category and isNumberVerified into a localized string
 * from the application context.
 */
package app.sip.call;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.AppContext;
import com.belrozo.videobox.sip.server.CmmSIPRecordingItemBean;

import app.resources2.StringRes2;
import call.PhoneSearchHelper;
import phone.PhoneNumberFormatter;

import us.zoom.androidlib.utils.StringUtils;

public final class CallHistoryItem implements CallHistoryRecord {

    private String callId;
    private long createTime;
    private String toUserName;
    private String fromUserName;
    private boolean inbound;
    private String peerNumber;
    private int statusCode;
    private String fallbackExtension;
    private CallExtraInfo extraInfo;
    private String toExtensionId;
    private String fromExtensionId;
    private int callTypeCode;
    private CmmSIPRecordingItemBean recordingItem;
    private boolean recorded;
    private int mediaType;
    private String interceptExtensionId;
    private String interceptUserName;
    private boolean flagged;
    private String ownerExtensionId;
    private String ownerName;
    private int ownerType;
    private int ownerLevel;
    private String callNote;
    private com.belrozo.videobox.sip.server.SipCallInfo sipCallInfo;


    /**
     * Null until a lookup has run, TRUE once a looked-up contact name is taken, FALSE when the
     * lookup came back empty.
     */
    private Boolean verified;
    private String resolvedName;
    /**
     * Null means refreshPhone has not looked the number up since the last clearResolvedPhone, and
     * resolveName queries the lookup only while it is null; an empty string means a lookup ran and
     * found no name.
     */
    private String resolvedPhone;

    private String displayName;
    private String formattedNumber;
    private String fallbackName;
    private int category;
    private boolean forwarded;
    private boolean recordingAvailable;
    private String extraNumber;
    private String summary;
    private String detail;

    public final boolean isRecordingAvailable() {
        return this.recordingAvailable;
    }

    public final com.belrozo.videobox.sip.server.SipCallInfo getSipCallInfo() {
        return this.sipCallInfo;
    }

    public final String getToExtensionId() {
        return this.toExtensionId;
    }

    public final String getFromExtensionId() {
        return this.fromExtensionId;
    }

    public final String getInterceptExtensionId() {
        return this.interceptExtensionId;
    }

    public final String getExtraNumber() {
        return this.extraNumber;
    }

    public final String getInterceptUserName() {
        return this.interceptUserName;
    }

    public final String getFallbackName() {
        return this.fallbackName;
    }

    public final String getOwnerName() {
        return this.ownerName;
    }

    public final String getOwnerExtensionId() {
        return this.ownerExtensionId;
    }

    public final void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public final boolean isRecorded() {
        return this.recorded;
    }

    public final String getDisplayName() {
        return this.displayName;
    }

    /**
     * Formats the peer number on first use and caches it; a null or empty result is formatted
     * again on every call.
     */
    public final String getFormattedNumber() {
        if (TextUtils.isEmpty(this.formattedNumber)) {
            this.formattedNumber = PhoneNumberFormatter.formatNumber(getPeerNumber());
        }
        return this.formattedNumber;
    }

    public final String getCallNote() {
        return this.callNote;
    }

    /**
     * True only when callTypeCode is 1 and ownerLevel is 1 together.
     */
    public final boolean isDirectOwnerCall() {
        return this.callTypeCode == 1 && this.ownerLevel == 1;
    }

    public final boolean isVideo() {
        return this.mediaType == 12;
    }

    public final boolean isScreenShare() {
        return this.mediaType == 14;
    }

    public final boolean isConferenceCall() {
        return this.callTypeCode == 3;
    }

    public final boolean isPrivilegedOwner() {
        return this.ownerLevel == 7;
    }

    public final boolean isSecondaryOwner() {
        return this.ownerLevel == 2;
    }

    public boolean isPlaceholder() {
        return false;
    }

    @Override
    public boolean isCallHistory() {
        return true;
    }

    @Override
    public final String getId() {
        return this.callId;
    }

    @Override
    public final long getCreateTime() {
        return this.createTime;
    }

    /**
     * Tries in order the cached contact lookup (only while resolvedPhone is null), the owner name
     * for conference calls, then fromUserName for inbound or toUserName for outbound. A found name
     * replaces resolvedName and sets verified TRUE only when it differs from the current value, so
     * a matching name leaves verified as it was. Once resolvedName is non-empty the fallbacks are
     * skipped and a later empty lookup keeps the old name.
     */
    public final String resolveName() {
        if (this.resolvedPhone == null) {
            String displayNameWithCache = PhoneSearchHelper.getInstance().getDisplayNameWithCache(getPeerNumber(), true);
            if (!TextUtils.isEmpty(displayNameWithCache)) {
                if (!StringUtils.isSameString(this.resolvedName, displayNameWithCache)) {
                    this.resolvedName = displayNameWithCache;
                    this.verified = Boolean.TRUE;
                }
            } else {
                this.verified = Boolean.FALSE;
            }
        }
        if (TextUtils.isEmpty(this.resolvedName) && isConferenceCall()) {
            this.resolvedName = this.ownerName;
        }
        if (TextUtils.isEmpty(this.resolvedName)) {
            this.resolvedName = isInbound() ? this.fromUserName : this.toUserName;
        }
        return this.resolvedName;
    }

    /**
     * Looks the number up once per clearResolvedPhone cycle and stores the result in
     * resolvedPhone. Returns true only when it changed resolvedName or raised verified to TRUE:
     * with resolvedName "Front Desk", verified TRUE and the lookup also returning "Front Desk", it
     * returns false. A null lookup stores an empty string and sets verified FALSE; an empty-string
     * result leaves verified unchanged.
     */
    public final boolean refreshPhone() {
        if (this.resolvedPhone == null) {
            String displayNameWithCache = PhoneSearchHelper.getInstance().getDisplayNameWithCache(getPeerNumber(), false);
            this.resolvedPhone = displayNameWithCache;
            if (!TextUtils.isEmpty(displayNameWithCache)) {
                if (!StringUtils.isSameString(this.resolvedName, this.resolvedPhone)) {
                    this.verified = Boolean.TRUE;
                    this.resolvedName = this.resolvedPhone;
                    return true;
                } else if (this.verified == null || !this.verified) {
                    this.verified = Boolean.TRUE;
                    this.resolvedName = this.resolvedPhone;
                    return true;
                }
            } else if (this.resolvedPhone == null) {
                this.resolvedPhone = "";
                this.verified = Boolean.FALSE;
            }
        }
        return false;
    }

    /**
     * resolvedName and verified keep their values; only the next lookup is re-enabled.
     */
    public final void clearResolvedPhone() {
        this.resolvedPhone = null;
    }

    public final boolean hasResolvedPhone() {
        return this.resolvedPhone != null;
    }

    /**
     * For a conference call (callTypeCode 3) with a non-empty fallbackName, that name is returned;
     * otherwise inbound calls use peerNumber and outbound calls use fallbackExtension, even when
     * peerNumber is set.
     */
    public final String getPeerNumber() {
        String str = null;
        if (isConferenceCall()) {
            str = this.fallbackName;
        }
        if (TextUtils.isEmpty(str)) {
            str = inbound ? this.peerNumber : this.fallbackExtension;
        }
        return str;
    }

    public final CmmSIPRecordingItemBean getRecordingItem() {
        return this.recordingItem;
    }

    public final CallExtraInfo getCallRecordInfo() {
        return this.extraInfo;
    }

    /**
     * Gives true whenever recordingAvailable is false or no recording item is attached; only with
     * both present does the item's enabled flag decide. isRecordingStarted follows the same rule
     * with the started flag.
     */
    public final boolean isRecordingEnabled() {
        if (!this.recordingAvailable) {
            return true;
        }
        CmmSIPRecordingItemBean cmmSIPRecordingItemBean = this.recordingItem;
        return cmmSIPRecordingItemBean == null || cmmSIPRecordingItemBean.isEnabled();
    }


    public final boolean isRecordingStarted() {
        if (!this.recordingAvailable) {
            return true;
        }
        CmmSIPRecordingItemBean cmmSIPRecordingItemBean = this.recordingItem;
        return cmmSIPRecordingItemBean == null || cmmSIPRecordingItemBean.isStarted();
    }

    public final int getStatusCode() {
        return this.statusCode;
    }

    public final String getDetail() {
        return this.detail;
    }

    public final String getSummary() {
        return this.summary;
    }

    public final boolean isFlagged() {
        return this.flagged;
    }

    public final boolean isRejected() {
        return this.statusCode == 2;
    }

    public final boolean isMissed() {
        return this.statusCode == 3;
    }

    public final int getCategory() {
        return this.category;
    }

    /**
     * These are the two categories getStatusText gives their own strings.
     */
    public final boolean isInterceptCategory() {
        int i = this.category;
        return i == 2 || i == 3;
    }

    /**
     * Runs resolveName first when verified is still null; if resolvedPhone was already set,
     * resolveName leaves verified null and this returns false. Example: verified FALSE with
     * resolvedName "Front Desk" and a numeric peer number gives true.
     */
    public final boolean isNumberVerified() {
        if (this.verified == null) {
            resolveName();
        }

        if (this.verified == null) {
            return false;
        }

        // 확인된 이름이거나, 번호와 다른 이름이 해석된 경우
        return this.verified || !TextUtils.isEmpty(this.resolvedName)
                && !PhoneNumberFormatter.isSameNumber(getPeerNumber(), this.resolvedName);
    }

    /**
     * Missed (statusCode 3) is checked before rejected (statusCode 2); each gets its category
     * string only when category is 2 or 3 and the number is verified, else the generic one. Other
     * statuses get a category string under the same conditions and null otherwise. Example:
     * statusCode 2, category 3, verified gives historyRejectedCategoryThree, while category 0
     * gives historyRejected.
     */
    @Nullable
    public final String getStatusText() {
        if (isMissed()) {
            if (isInterceptCategory() && isNumberVerified()) {
                return AppContext.getInstance().getString(category == 2 ? StringRes2.historyMissedCategoryTwo : StringRes2.historyMissedCategoryThree);
            }
            return AppContext.getInstance().getString(StringRes2.historyMissed);
        }
        if (isRejected()) {
            if (!isInterceptCategory() || !isNumberVerified()) {
                return AppContext.getInstance().getString(StringRes2.historyRejected);
            }
            return AppContext.getInstance().getString(this.category == 2 ? StringRes2.historyRejectedCategoryTwo : StringRes2.historyRejectedCategoryThree);
        } else if (isNumberVerified()) {
            int cat = this.category;
            if (cat == 2) {
                return AppContext.getInstance().getString(StringRes2.historyCategoryTwo);
            }
            if (cat == 3) {
                return AppContext.getInstance().getString(StringRes2.historyCategoryThree);
            }
        }
        return null;
    }

    public final boolean isForwarded() {
        return this.forwarded;
    }

    public final int getOwnerType() {
        return this.ownerType;
    }

    public final boolean isInbound() {
        return this.inbound;
    }

    @Override
    @NonNull
    public String toString() {
        // Covers identity, direction, party and owner fields; status, media, recording and
        // resolved-name fields are left out.
        return "CmmSIPCallHistoryItemBean{id='" + this.callId + "', isInBound=" + this.inbound + ", callType=" + this.callTypeCode + ", fromExtensionID='" + this.fromExtensionId + "', fromUserName='" + this.fromUserName + "', toExtensionID='" + this.toExtensionId + "', toUserName='" + this.toUserName + "', interceptExtensionID='" + this.interceptExtensionId + "', interceptUserName='" + this.interceptUserName + "', ownerExtensionID='" + this.ownerExtensionId + "', ownerName='" + this.ownerName + "', ownerLevel='" + this.ownerLevel + "', createTime=" + this.createTime + "}";
    }
}
