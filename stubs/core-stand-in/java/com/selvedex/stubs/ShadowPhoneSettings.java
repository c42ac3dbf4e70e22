// Stand-in for the native core's phone settings: the account's calling choices, kept in memory. A new account places
// calls over Wi-Fi or mobile data, dials directly, asks for the callback number and has no ring-out number, no phone
// number and no default caller ID, and does not confirm a ring-out connection; each change is kept. Its ring-out
// (pick-up) numbers are the ones added through the app: a number with 10 to 15 digits, each one once. The emergency
// address entry shows where the plan grants emergency locations; the incoming-call settings where it grants VoIP calling
// (incoming calls reach the app over VoIP), with incoming calls not silenced until the user silences them.
package com.selvedex.stubs;

import com.selvedex.core.EAddPickUpNumberErrorType;
import com.selvedex.core.ECallSettingType;
import com.selvedex.core.ECallbackNumberMode;
import com.selvedex.core.ECallingModeType;
import com.selvedex.core.IPhoneSettingUiControllerDelegate;
import com.selvedex.core.IPhoneSettingsUiController;
import java.util.ArrayList;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.selvedex.core.IPhoneSettingsUiController$CppProxy", isInAndroidSdk = false)
public class ShadowPhoneSettings {
    private static ECallSettingType callSettingType;
    private static ECallingModeType callingMode;
    private static ECallbackNumberMode callbackMode;
    private static String pickUpNumber;
    private static boolean confirmConnection;
    private static boolean incomingBlocked;
    private static final ArrayList<String> pickUpNumbers = new ArrayList<>();

    static {
        reset();
    }

    static synchronized void reset() {
        callSettingType = ECallSettingType.WIFI_OR_MOBILE_DATA;
        callingMode = ECallingModeType.DIRECT_DIAL;
        callbackMode = ECallbackNumberMode.ALWAYS_ASK;
        pickUpNumber = "";
        confirmConnection = false;
        incomingBlocked = false;
        pickUpNumbers.clear();
    }

    /** The calling mode the account holds now. */
    public static synchronized ECallingModeType callingMode() {
        return callingMode;
    }

    /** The account's call setting, which the park locations list reads and sets as well. */
    static synchronized ECallSettingType callSetting() {
        return callSettingType;
    }

    static synchronized void callSetting(ECallSettingType type) {
        callSettingType = type;
    }

    @Implementation
    protected static IPhoneSettingsUiController create(IPhoneSettingUiControllerDelegate delegate) {
        return CoreStandIn.newProxy(IPhoneSettingsUiController.class, delegate);
    }

    @Implementation
    protected ECallSettingType native_getCallSettingType(long nativeRef) {
        synchronized (ShadowPhoneSettings.class) { return callSettingType; }
    }

    @Implementation
    protected void native_setCallSettingType(long nativeRef, ECallSettingType type) {
        synchronized (ShadowPhoneSettings.class) { callSettingType = type; }
    }

    @Implementation
    protected ECallingModeType native_getCallingModeType(long nativeRef) {
        synchronized (ShadowPhoneSettings.class) { return callingMode; }
    }

    @Implementation
    protected void native_setCallingModeType(long nativeRef, ECallingModeType type) {
        synchronized (ShadowPhoneSettings.class) { callingMode = type; }
    }

    @Implementation
    protected ECallbackNumberMode native_getCallbackNumberMode(long nativeRef) {
        synchronized (ShadowPhoneSettings.class) { return callbackMode; }
    }

    @Implementation
    protected void native_setCallbackNumberMode(long nativeRef, ECallbackNumberMode mode) {
        synchronized (ShadowPhoneSettings.class) { callbackMode = mode; }
    }

    @Implementation
    protected String native_getPickUpNumber(long nativeRef) {
        synchronized (ShadowPhoneSettings.class) { return pickUpNumber; }
    }

    @Implementation
    protected void native_setPickUpNumber(long nativeRef, String number) {
        synchronized (ShadowPhoneSettings.class) { pickUpNumber = number; }
    }

    @Implementation
    protected ArrayList<String> native_getPickUpNumberList(long nativeRef) {
        synchronized (ShadowPhoneSettings.class) { return new ArrayList<>(pickUpNumbers); }
    }

    @Implementation
    protected boolean native_isValidNumber(long nativeRef, String number) {
        return number != null && number.replaceAll("[\\s().-]", "").matches("\\+?\\d{10,15}");
    }

    @Implementation
    protected boolean native_canAddPickUpNumber(long nativeRef) {
        return true;
    }

    @Implementation
    protected EAddPickUpNumberErrorType native_addPickUpNumberToList(long nativeRef, String number) {
        synchronized (ShadowPhoneSettings.class) {
            if (pickUpNumbers.contains(number)) return EAddPickUpNumberErrorType.DUPLICATE_NUMBER;
            pickUpNumbers.add(number);
            return EAddPickUpNumberErrorType.NO_ERROR;
        }
    }

    @Implementation
    protected void native_deletePickUpNumber(long nativeRef, ArrayList<String> numbers) {
        synchronized (ShadowPhoneSettings.class) { pickUpNumbers.removeAll(numbers); }
    }

    @Implementation
    protected Boolean native_getConfirmConnection(long nativeRef) {
        synchronized (ShadowPhoneSettings.class) { return confirmConnection; }
    }

    @Implementation
    protected void native_setConfirmConnection(long nativeRef, boolean enabled) {
        synchronized (ShadowPhoneSettings.class) { confirmConnection = enabled; }
    }

    @Implementation
    protected String native_getMyPhoneNumber(long nativeRef) {
        return "";
    }

    /** Whether the user takes the calls of the queues they are a member of (ShadowCallQueues). */
    @Implementation
    protected com.selvedex.core.EToggleState native_getAcceptQueueCallToggleStatus(long nativeRef) {
        return ShadowCallQueues.accepting();
    }

    @Implementation
    protected void native_setAcceptQueueCallToggleStatus(long nativeRef, com.selvedex.core.EToggleState status, com.selvedex.core.IPhoneSettingCallback callback) {
        ShadowCallQueues.accept(status);
        if (callback != null) callback.onAcceptQueueCallSettingUpdate(true);
    }

    @Implementation
    protected String native_getDefaultCallerId(long nativeRef) {
        return ShadowCallerIds.callerId() == null ? "" : ShadowCallerIds.callerId();
    }

    /** The emergency address entry shows where the account's plan grants emergency locations. */
    @Implementation
    protected boolean native_shouldShowEmergencyAddressSetting(long nativeRef) {
        return ShadowRcPermissionUtil.isRcFeaturePermissionEnabled(com.selvedex.core.common.RcServiceFeaturePermission.EMERGENCY_LOCATIONS);
    }

    @Implementation
    protected boolean native_shouldShowIncomingCallSetting(long nativeRef) {
        return ShadowRcPermissionUtil.isRcFeaturePermissionEnabled(com.selvedex.core.common.RcServiceFeaturePermission.VOIP_CALLING);
    }

    @Implementation
    protected boolean native_isIncomingCallBlocked(long nativeRef) {
        synchronized (ShadowPhoneSettings.class) { return incomingBlocked; }
    }

    @Implementation
    protected void native_blockIncomingCall(long nativeRef, boolean enabled, com.selvedex.core.IBlockIncomingCallCallback callback) {
        synchronized (ShadowPhoneSettings.class) { incomingBlocked = enabled; }
        callback.onBlockIncomingCallSet(true, enabled);
    }
}
