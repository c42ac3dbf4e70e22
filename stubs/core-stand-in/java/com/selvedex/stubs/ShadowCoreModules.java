// Stand-in for the native core's module singletons (core, video, RCV, cross-platform application).
package com.selvedex.stubs;

import com.selvedex.core.ICore;
import com.selvedex.core.common.IXplatformApplication;
import com.selvedex.core.rcv.IRcvModule;
import com.selvedex.core.video.IXVideoModule;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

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
}
