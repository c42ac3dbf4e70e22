// Stand-in for the native tracer: there is no tracing backend, so every feature's tracing is off.
package com.selvedex.stubs;

import com.selvedex.core.common.ITracerController;
import com.selvedex.core.common.TracerFeatureConfig;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.selvedex.core.common.ITracerController$CppProxy", isInAndroidSdk = false)
public class ShadowTracerController {
    @Implementation
    protected static ITracerController sharedInstance() {
        return CoreStandIn.singleton(ITracerController.class);
    }

    @Implementation
    protected TracerFeatureConfig native_getFeatureConfig(long ref, String text, String feature) {
        return new TracerFeatureConfig(false, 0L);
    }
}
