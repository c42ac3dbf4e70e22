// Stand-in for the native core's module singletons (core, video, RCV, cross-platform application).
package com.selvedex.stubs;

import com.selvedex.core.ICore;
import com.selvedex.core.common.IXplatformApplication;
import com.selvedex.core.rcv.IRcvModule;
import com.selvedex.core.video.IXVideoModule;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric shadows replace the static accessors of the core's CppProxy classes, so each returns
 * what CoreStandIn.singleton gives for that interface. A few shadows also take over native
 * methods. RcvEventSource keeps added listeners in a static list, and its tell method notifies
 * them on the main looper. LoginInitialController holds one delegate in a static field; on
 * try2Initial it reports a start, then success with the login.url system property.
 * CurrentEnvConfiguration returns a singleton env model and hands back the auth URL as a string.
 * None of these methods read their nativeRef argument.
 */
public final class ShadowCoreModules {
    private ShadowCoreModules() {}

    @Implements(className = "com.selvedex.core.ICore$CppProxy", isInAndroidSdk = false)
    public static class Core {
        @Implementation
        protected static ICore instance() {
            return CoreStandIn.singleton(ICore.class);
        }
    }

    @Implements(className = "com.selvedex.core.video.IXVideoModule$CppProxy", isInAndroidSdk = false)
    public static class XVideo {
        @Implementation
        protected static IXVideoModule instance() {
            return CoreStandIn.singleton(IXVideoModule.class);
        }
    }

    @Implements(className = "com.selvedex.core.rcv.IRcvModule$CppProxy", isInAndroidSdk = false)
    public static class Rcv {
        @Implementation
        protected static IRcvModule instance() {
            return CoreStandIn.singleton(IRcvModule.class);
        }
    }

    @Implements(className = "com.selvedex.core.common.IXplatformApplication$CppProxy", isInAndroidSdk = false)
    public static class Xplatform {
        @Implementation
        protected static IXplatformApplication sharedApplication() {
            return CoreStandIn.singleton(IXplatformApplication.class);
        }
    }

    @Implements(className = "com.selvedex.core.common.IOutputWritter$CppProxy", isInAndroidSdk = false)
    public static class OutputWritter {
        @Implementation
        protected static com.selvedex.core.common.IOutputWritter shared() {
            return CoreStandIn.singleton(com.selvedex.core.common.IOutputWritter.class);
        }
    }

    @Implements(className = "com.selvedex.core.rcv.IRcvEventController$CppProxy", isInAndroidSdk = false)
    public static class RcvEventController {
        @Implementation
        protected static com.selvedex.core.rcv.IRcvEventController sharedInstance() {
            return CoreStandIn.singleton(com.selvedex.core.rcv.IRcvEventController.class);
        }
    }

    @Implements(className = "com.selvedex.core.rcv.IRcvEventSource$CppProxy", isInAndroidSdk = false)
    public static class RcvEventSource {
        @Implementation
        protected static com.selvedex.core.rcv.IRcvEventSource sharedInstance() {
            return CoreStandIn.singleton(com.selvedex.core.rcv.IRcvEventSource.class);
        }

        /** The app's listeners live as long as the process: a run's new session keeps them. */
        private static final java.util.List<com.selvedex.core.rcv.IRcvEventListener> LISTENERS = new java.util.concurrent.CopyOnWriteArrayList<>();

        @Implementation
        protected void native_addListener(long nativeRef, Object listener) {
            if (listener instanceof com.selvedex.core.rcv.IRcvEventListener) LISTENERS.add((com.selvedex.core.rcv.IRcvEventListener) listener);
        }

        /** The core tells each listener of a meeting's event (it started, it ended), on the main thread. */
        static void tell(com.selvedex.core.rcv.RcvEventName name, String meetingId) {
            com.selvedex.core.rcv.RcvEvent event = new com.selvedex.core.rcv.RcvEvent(new java.util.HashMap<>(), com.selvedex.core.rcv.RcvEventLevel.SUCCESS, meetingId, "", name, "");
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> { for (com.selvedex.core.rcv.IRcvEventListener l : LISTENERS) l.onRcvEvent(event, null); });
        }
    }

    @Implements(className = "com.selvedex.core.common.ILoginInitialController$CppProxy", isInAndroidSdk = false)
    public static class LoginInitialController {
        @Implementation
        protected static com.selvedex.core.common.ILoginInitialController sharedInstance() {
            return CoreStandIn.singleton(com.selvedex.core.common.ILoginInitialController.class);
        }

        private static com.selvedex.core.common.ILoginInitialDelegate delegate;

        @Implementation
        protected void native_setDelegate(long nativeRef, com.selvedex.core.common.ILoginInitialDelegate d) {
            delegate = d;
        }

        @Implementation
        protected void native_delDelegate(long nativeRef) {
            delegate = null;
        }

        /** The login service's address comes from the login.url setting (this machine by default). */
        @Implementation
        protected void native_try2Initial(long nativeRef) {
            if (delegate == null) return;
            delegate.onInitialStart();
            delegate.onInitialDone(true, System.getProperty("login.url", "http://localhost/login"));
        }
    }

    @Implements(className = "com.selvedex.core.common.IMultiInstanceBetaHelper$CppProxy", isInAndroidSdk = false)
    public static class MultiInstanceBetaHelper {
        @Implementation
        protected static com.selvedex.core.common.IMultiInstanceBetaHelper sharedInstance() {
            return CoreStandIn.singleton(com.selvedex.core.common.IMultiInstanceBetaHelper.class);
        }
    }

    @Implements(className = "com.selvedex.core.common.IVoIPCallCommand$CppProxy", isInAndroidSdk = false)
    public static class VoIPCallCommand {
        @Implementation
        protected static com.selvedex.core.common.IVoIPCallCommand shared() {
            return CoreStandIn.singleton(com.selvedex.core.common.IVoIPCallCommand.class);
        }
    }

    @Implements(className = "com.selvedex.core.common.ICurrentEnvConfiguration$CppProxy", isInAndroidSdk = false)
    public static class CurrentEnvConfiguration {
        @Implementation
        protected static com.selvedex.core.common.ICurrentEnvConfiguration sharedInstance() {
            return CoreStandIn.singleton(com.selvedex.core.common.ICurrentEnvConfiguration.class);
        }

        /** The environment the app runs against: one model for the run. */
        @Implementation
        protected com.selvedex.core.common.IEnvModel native_envConfig(long nativeRef) {
            return CoreStandIn.singleton(com.selvedex.core.common.IEnvModel.class);
        }

        /** The login page opens at the address that the initial step handed back. */
        @Implementation
        protected String native_externalBrowserUnifiedUrl(long nativeRef, Object authUrl) {
            return authUrl == null ? null : authUrl.toString();
        }
    }
}
