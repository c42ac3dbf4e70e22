// Stand-in for the native account-setup controller: keeps the incoming-call choice in memory.
package com.selvedex.stubs;

import com.selvedex.core.IAccountSetupCommonUIController;
import com.selvedex.core.IPhoneSettingCallback;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Keeps both incoming-call flags in static fields shared by every controller it creates; the
 * resetter clears them between tests.
 */
@Implements(className = "com.selvedex.core.IAccountSetupCommonUIController$CppProxy", isInAndroidSdk = false)
public class ShadowAccountSetupCommonUIController {
    private static boolean answerInRc;
    private static boolean answerSetted;

    @Resetter
    public static void reset() {
        answerInRc = false;
        answerSetted = false;
    }

    @Implementation
    protected static IAccountSetupCommonUIController create() {
        return CoreStandIn.newProxy(IAccountSetupCommonUIController.class, null);
    }

    @Implementation
    protected boolean native_isIncomingCallAnswerInRc(long nativeRef) {
        return answerInRc;
    }

    /** The choice is stored, then reported to the callback as the new default. */
    @Implementation
    protected void native_setIncomingCalls(long nativeRef, boolean inRc, IPhoneSettingCallback callback) {
        answerInRc = inRc;
        if (callback != null) callback.onDefaultIncomingCallsSettingUpdate(!inRc);
    }

    @Implementation
    protected boolean native_isAnswerIncomingCallSetted(long nativeRef) {
        return answerSetted;
    }

    @Implementation
    protected void native_setAnswerIncomingCallSetted(long nativeRef, boolean setted) {
        answerSetted = setted;
    }
}
