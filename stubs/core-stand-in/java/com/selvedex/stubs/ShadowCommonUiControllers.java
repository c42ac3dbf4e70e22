// Stand-in for the native message and phone common controllers: they hold their delegates; the phone ones hear of
// calls that the server reports (ShadowHud).
package com.selvedex.stubs;

import com.selvedex.core.IMessageCommonDelegate;
import com.selvedex.core.IMessageCommonUiController;
import com.selvedex.core.IPhoneCommonDelegate;
import com.selvedex.core.IPhoneCommonUiController;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public final class ShadowCommonUiControllers {
    private static final List<IPhoneCommonDelegate> PHONE = new ArrayList<>();

    private ShadowCommonUiControllers() {}

    static synchronized void reset() {
        PHONE.clear();
    }

    /** The phone delegates of the controllers created so far. */
    static synchronized List<IPhoneCommonDelegate> phoneDelegates() {
        return new ArrayList<>(PHONE);
    }

    @Implements(className = "com.selvedex.core.IMessageCommonUiController$CppProxy", isInAndroidSdk = false)
    public static class MessageCommon {
        @Implementation
        protected static IMessageCommonUiController create(IMessageCommonDelegate delegate) {
            return CoreStandIn.newProxy(IMessageCommonUiController.class, delegate);
        }

        /** A conversation the user has loads; any other id fails. The caller hears once its call has returned. */
        @Implementation
        protected void native_loadGroup(long nativeRef, long groupId, com.selvedex.core.IMessageCommonUiControllerCallback callback) {
            ShadowMessageStore.Group g = ShadowMessageStore.group(groupId);
            if (callback != null) new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> callback.onLoadGroupUpdate(g != null, g == null ? null : g.proxy()));
        }
    }

    @Implements(className = "com.selvedex.core.IPhoneCommonUiController$CppProxy", isInAndroidSdk = false)
    public static class PhoneCommon {
        @Implementation
        protected static IPhoneCommonUiController create(IPhoneCommonDelegate delegate) {
            synchronized (ShadowCommonUiControllers.class) {
                if (delegate != null) PHONE.add(delegate);
            }
            return CoreStandIn.newProxy(IPhoneCommonUiController.class, delegate);
        }
    }
}
