/*
 * Static entry points to the native SIP call API, fetched from PTApp on every call so nothing is
 * cached between calls. Each method returns a neutral value, null, false or 0, when the API or its
 * configuration object is absent, and otherwise forwards to it. findCallItem turns a call id into
 * a handle-backed call item, parkCall and transferCall translate app values into PhoneProtos
 * messages, and the configuration methods all go through getConfiguration.
 */
package app.sip.call;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PhoneProtos;
import com.belrozo.videobox.sip.server.CmmSIPCallItem;
import com.belrozo.videobox.sip.server.ISIPCallAPI;
import com.belrozo.videobox.sip.server.ISIPCallConfigration;

import contact.addressbook.ContactEntry;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.StringUtils;

public final class SipCallHelper {

    /**
     * Returns null for an empty id, a missing API or a handle of 0; otherwise wraps the non-zero
     * handle in a new CmmSIPCallItem on each call.
     */
    @Nullable
    public static CmmSIPCallItem findCallItem(String callId) {
        if (TextUtils.isEmpty(callId)) {
            return null;
        }

        ISIPCallAPI api = PTApp.getInstance().getSipCallAPI();
        if (api == null) {
            return null;
        }

        long handle = api.getCallItemHandle(callId);
        if (handle == 0) {
            return null;
        }

        return new CmmSIPCallItem(handle);
    }

    @Nullable
    public static ISIPCallConfigration getConfiguration() {
        ISIPCallAPI api = PTApp.getInstance().getSipCallAPI();
        if (api == null) {
            return null;
        }
        return api.getSipCallConfigration();
    }

    /**
     * Takes the call id from the entry's summary and the park parameters from its title (location
     * number), email (peer name) and jid (peer number). The message is built before the API check,
     * so it is built even when the method then returns false.
     */
    public static boolean parkCall(@NonNull ContactEntry parkItem) {
        String callId = parkItem.getSummary();
        PhoneProtos.CmmCallParkParam param = PhoneProtos.CmmCallParkParam.newBuilder()
                .setLocNum(parkItem.getTitle())
                .setPeerName(parkItem.getEmail())
                .setPeerNumber(parkItem.getJid())
                .build();

        ISIPCallAPI sipAPI = PTApp.getInstance().getSipCallAPI();
        if (sipAPI == null) {
            return false;
        }

        return sipAPI.parkCall(callId, param);
    }

    /**
     * Logs the id, reason and scenario, then forwards them unchanged; returns false only when the
     * API is missing, otherwise the API's own result.
     */
    public static boolean declineCall(String callID, int reson, int scenario) {
        if (StringUtils.isEmptyOrNull(callID)) {
            ZMLog.info("CmmSIPAPI", "[declineCall]callID is null");
        }
        ZMLog.info("CmmSIPAPI", "[declineCall]callID is: %s,reason:%d,scenario:%d", callID, reson, scenario);
        ISIPCallAPI iApi = PTApp.getInstance().getSipCallAPI();
        if (iApi == null) {
            ZMLog.info("CmmSIPAPI", "[declineCall] no api");
            return false;
        }
        return iApi.declineCall(callID, reson, scenario);
    }

    /**
     * For transferType 2 the call manager's prepareTransfer runs first, and only after the API was
     * found; other types go straight to the transfer message.
     */
    public static boolean transferCall(String callId, String peerUri, String peerName, int numberType, int transferType) {
        ZMLog.info("CmmSIPAPI", "[transferCall]peerUri:" + peerUri);
        ISIPCallAPI iSIPCallAPI = PTApp.getInstance().getSipCallAPI();
        if (iSIPCallAPI == null) {
            ZMLog.info("CmmSIPAPI", "sipAPI is NULL");
            return false;
        }
        if (transferType == 2) {
            com.belrozo.videobox.sip.server.SipCallManager.getInstance().prepareTransfer();
        }
        return iSIPCallAPI.transferCall(PhoneProtos.CmmCallTransferDataProto.newBuilder().setCallId(callId).setNumberType(numberType).setPeerName(peerName).setTransferType(transferType).setPeerUri(peerUri).build());
    }


    public static boolean updateLocationPermission(boolean granted) {
        ISIPCallAPI api = PTApp.getInstance().getSipCallAPI();
        if (api == null) {
            ZMLog.info("CmmSIPAPI", "[updateLocationPermission] no api");
            return false;
        } else {
            return api.updateLocationPermission(granted);
        }
    }

    public static boolean isFeatureEnabled() {
        ISIPCallConfigration ISIPCallConfigration = getConfiguration();
        if (ISIPCallConfigration == null) {
            return false;
        } else {
            return ISIPCallConfigration.isFeatureEnabled();
        }
    }

    public static void refreshConfiguration() {
        ISIPCallConfigration ISIPCallConfigration = getConfiguration();
        if (ISIPCallConfigration == null) {
            return;
        }
        ISIPCallConfigration.refreshConfiguration();
    }

    public static boolean isFeatureAvailable() {
        ISIPCallConfigration ISIPCallConfigration = getConfiguration();
        if (ISIPCallConfigration == null) {
            return false;
        }
        return ISIPCallConfigration.isFeatureAvailable();
    }

    public static void applyDefaults() {
        ISIPCallConfigration ISIPCallConfigration = getConfiguration();
        if (ISIPCallConfigration == null) {
            return;
        }
        ISIPCallConfigration.applyDefaults();
    }

    public static int getActiveCallCount() {
        ISIPCallAPI api = PTApp.getInstance().getSipCallAPI();
        if (api == null) {
            return 0;
        }

        return api.getActiveCallCount();
    }

    /**
     * Tests bit 0x4000 of the capability flags; masking then comparing with 16384 is true exactly
     * when that bit is set, and a missing API gives false.
     */
    public static boolean hasCapabilityFlag() {
        ISIPCallAPI sipAPI = PTApp.getInstance().getSipCallAPI();
        if (sipAPI == null) {
            return false;
        } else {
            long flags = sipAPI.getCapabilityFlags();
            if ((flags & 0x4000L) != 16384L) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * 0 also stands for a missing API here, so it cannot be told apart from an API reporting no
     * flags.
     */
    public static long getCapabilityFlags() {
        ISIPCallAPI api = PTApp.getInstance().getSipCallAPI();
        if (api == null) {
            return 0;
        }
        return api.getCapabilityFlags();
    }
}
