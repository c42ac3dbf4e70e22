// Stand-in for the native email notification settings: the account's switches, kept in memory; each change succeeds.
package com.selvedex.stubs;

import com.selvedex.core.rcv.EEmailNotificationEvent;
import com.selvedex.core.rcv.IEmailNotificationDelegate;
import com.selvedex.core.rcv.IEmailNotificationUiController;
import java.util.EnumMap;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.selvedex.core.rcv.IEmailNotificationUiController$CppProxy", isInAndroidSdk = false)
public class ShadowEmailNotificationUiController {
    private static final Map<EEmailNotificationEvent, Boolean> SETTINGS = new EnumMap<>(EEmailNotificationEvent.class);

    static synchronized void reset() {
        SETTINGS.clear();
    }

    @Implementation
    protected static IEmailNotificationUiController create(IEmailNotificationDelegate delegate) {
        return CoreStandIn.newProxy(IEmailNotificationUiController.class, delegate);
    }

    @Implementation
    protected void native_loadEmailNotificationSettings(long nativeRef) {
        IEmailNotificationDelegate delegate = (IEmailNotificationDelegate) CoreStandIn.delegateOf(nativeRef);
        if (delegate != null) delegate.onEmailNotificationSettingsLoaded(true);
    }

    @Implementation
    protected boolean native_isEmailNotificationEnabled(long nativeRef, EEmailNotificationEvent type) {
        synchronized (ShadowEmailNotificationUiController.class) {
            return SETTINGS.getOrDefault(type, false);
        }
    }

    @Implementation
    protected void native_updateEmailNotification(long nativeRef, EEmailNotificationEvent type, boolean targetValue) {
        synchronized (ShadowEmailNotificationUiController.class) {
            SETTINGS.put(type, targetValue);
        }
        IEmailNotificationDelegate delegate = (IEmailNotificationDelegate) CoreStandIn.delegateOf(nativeRef);
        if (delegate != null) delegate.onEmailNotificationUpdated(type, targetValue, true);
    }
}
