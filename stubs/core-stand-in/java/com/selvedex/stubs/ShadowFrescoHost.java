// Stand-in for the device's native image memory, which Robolectric's host lacks: Fresco keeps image bytes in Java buffers.
package com.selvedex.stubs;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public final class ShadowFrescoHost {
    private ShadowFrescoHost() {}

    @Implements(className = "com.facebook.imagepipeline.core.ImagePipelineConfig", isInAndroidSdk = false)
    public static class Config {
        @Implementation
        protected int getMemoryChunkType() {
            return 1; // MemoryChunkType.BUFFER_MEMORY
        }
    }

    @Implements(className = "com.facebook.imagepipeline.core.ImagePipelineExperiments", isInAndroidSdk = false)
    public static class Experiments {
        @Implementation
        protected boolean isNativeCodeDisabled() {
            return true;
        }
    }
}
