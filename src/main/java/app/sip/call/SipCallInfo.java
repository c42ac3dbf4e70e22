/*
 * Describes one SIP call for display: its identity, its raw and formatted number, a numeric state
 * and type, some flags, and a display name. The name is looked up on demand through
 * PhoneSearchHelper's cached lookup. resolveName runs the lookup once and records the result in
 * resolvedName. getName repeats a lookup on every call until resolvedName is set. getStatusText
 * combines the type, the state and needsNameUpdate to pick a localized status string through
 * AppContext.
 */
package app.sip.call;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.belrozo.videobox.AppContext;

import java.util.List;

import app.resources2.StringRes;
import qg.PhoneNumberFormatter;
import us.zoom.androidlib.utils.StringUtils;
import call.PhoneSearchHelper;

public final class SipCallInfo implements CallRecord {
    private String id;
    private String defaultName;
    private String name;
    private String resolvedName;
    private String number;
    private String formattedNumber;
    private long timestamp;
    private int state;
    private int type;
    private boolean pending;
    private boolean ended;
    private boolean hidden;
    private String speakerName;
    private boolean received;
    private String groupId;
    private int sipStatus;
    private List<com.belrozo.videobox.sip.server.h_2> members;
    /**
     * Stays null until a lookup decides. It becomes TRUE when a lookup replaces name, and FALSE
     * when getName's lookup finds nothing or when resolveName ends without replacing the name.
     */
    private Boolean nameChanged;
    @Override
    public final String getId() {
        return id;
    }
    @Override
    public final long getTimestamp() {
        return timestamp;
    }
    public final boolean isHidden() {
        return hidden;
    }
    public final void setSpeakerName(String speakerName) {
        this.speakerName = speakerName;
    }
    public final boolean isReceived() {
        return received;
    }
    public final String getNumber() {
        return number;
    }
    public final String getPhoneNumber() {
        return number;
    }
    public final List<com.belrozo.videobox.sip.server.h_2> getMembers() {
        return members;
    }
    public final String getSpeakerName() {
        return speakerName;
    }
    public final String getGroupId() {
        return groupId;
    }
    public final int getSipStatus() {
        return sipStatus;
    }
    public final String getFormattedNumber() {
        // Caches the formatted form; an empty result is formatted again on the next call.
        if (!TextUtils.isEmpty(formattedNumber)) {
            return formattedNumber;
        }
        formattedNumber = PhoneNumberFormatter.format(number);
        return formattedNumber;
    }
    public final String getName() {
        // While resolvedName is unset, each call does a lookup with true as its second argument. A
        // non-empty result that differs from name replaces it, while a result equal to name leaves
        // nameChanged as it was.
        if (resolvedName == null) {
            String resolve = PhoneSearchHelper.getInstance().getDisplayNameWithCache(number, true);
            if (!TextUtils.isEmpty(resolve)) {
                if (!StringUtils.isSameString(name, resolve)) {
                    name = resolve;
                    nameChanged = Boolean.TRUE;
                }
            } else {
                nameChanged = Boolean.FALSE;
            }
        }
        // The fallback is written into name itself, so later calls return defaultName without
        // rechecking it.
        if (TextUtils.isEmpty(name)) {
            name = defaultName;
        }
        return name;
    }
    public final int getState() {
        return state;
    }
    public final boolean isInProgress() {
        return state == 2 || state == 3;
    }
    public final int getType() {
        return type;
    }
    public final boolean isDialing() {
        return type == 2;
    }
    public final boolean isRinging() {
        return type == 3;
    }
    /**
     * Forces a getName lookup when nothing has been decided yet. The flag can still be null
     * afterwards, for example when the lookup returned exactly the current name, and then the
     * answer is false.
     */
    public final boolean needsNameUpdate() {
        if (nameChanged == null) {
            getName();
        }
        if (nameChanged == null) {
            return false;
        }
        if (nameChanged) {
            return true;
        }
        // When the flag is FALSE, this still reports true if a name is present that is not the
        // same number as number, such as a defaultName fallback.
        return !TextUtils.isEmpty(name)
                && !PhoneNumberFormatter.isSameNumber(number, name);
    }
    /**
     * Resolves at most once until clearResolvedName is called, and returns true only when the
     * lookup replaced the current name.
     */
    public final boolean resolveName() {
        if (resolvedName != null) {
            nameChanged = false;
            return false;
        }
        resolvedName = PhoneSearchHelper.getInstance().getDisplayNameWithCache(number, false);
        if (!TextUtils.isEmpty(resolvedName)) {
            if (!StringUtils.isSameString(name, resolvedName)) {
                name = resolvedName;
                nameChanged = true;
                return true;
            }
        } else {
            // A null lookup result is stored as "" so that isResolved turns true and no further
            // lookup happens.
            if (resolvedName == null) {
                resolvedName = "";
            }
        }
        nameChanged = false;
        return false;
    }
    public final void clearResolvedName() {
        resolvedName = null;
    }
    public final boolean isResolved() {
        return resolvedName != null;
    }
    public final boolean isPending() {
        return pending;
    }
    @Override
    public final boolean isEnded() {
        return ended;
    }
    @Nullable
    public final String getStatusText() {
        // Type 3 is handled as ringing and type 2 as dialing. Within each, a call in state 2 or 3
        // whose name needs an update gets the default string for state 2 or the plain string for
        // state 3; any other call gets the analog string. For example, type 3, state 2 and a
        // changed name give the default ringing string.
        if (this.isRinging()) {
            if (isInProgress() && needsNameUpdate()) {
                int resId = state == 2 ? StringRes.zm_sip_caller_state_default_ringing_515424 : StringRes.zm_sip_caller_state_ringing_515424;
                return AppContext.getInstance().getString(resId);
            }
            return AppContext.getInstance().getString(StringRes.zm_sip_caller_state_ringing_analog_515424);
        }
        if (this.isDialing()) {
            if (isInProgress() && needsNameUpdate()) {
                int resId = state == 2 ? StringRes.zm_sip_caller_state_default_dialling_515424 : StringRes.zm_sip_caller_state_dialing_515424;
                return AppContext.getInstance().getString(resId);
            }
            return AppContext.getInstance().getString(StringRes.zm_sip_caller_state_dialling_analog_515424);
        }
        // Any other type gets a calling string only for state 2 or 3 with a name update; otherwise
        // there is no status text.
        if (needsNameUpdate()) {
            if (state == 2) {
                return AppContext.getInstance().getString(StringRes.zm_sip_caller_state_default_calling_515424);
            } else if (state == 3) {
                return AppContext.getInstance().getString(StringRes.zm_sip_caller_state_calling_515424);
            }
        }
        return null;
    }
}
