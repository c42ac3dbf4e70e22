// Stand-in for the native lifecycle controller: reports the session state to its delegate.
package com.selvedex.stubs;

import com.selvedex.core.common.ILifecycleUiController;
import com.selvedex.core.common.ILifecyleViewModelDelegate;
import com.selvedex.core.common.LoginStatus;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.selvedex.core.common.ILifecycleUiController$CppProxy", isInAndroidSdk = false)
public class ShadowLifecycleUiController {
    @Implementation
    protected static ILifecycleUiController create(ILifecyleViewModelDelegate delegate) {
        CoreStandIn.addLifecycleDelegate(delegate);
        return CoreStandIn.newProxy(ILifecycleUiController.class, delegate);
    }

    /** A session that already stands is reported on start; with none there is nothing to report. */
    @Implementation
    protected void native_start(long nativeRef) {
        LoginStatus status = CoreStandIn.loginStatus();
        ILifecyleViewModelDelegate delegate = (ILifecyleViewModelDelegate) CoreStandIn.delegateOf(nativeRef);
        if (delegate != null && status != LoginStatus.NOT_LOGGED_IN) delegate.onStatusUpdated(status, null);
    }
}
