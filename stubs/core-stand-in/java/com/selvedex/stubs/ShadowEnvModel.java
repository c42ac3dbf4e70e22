// Stand-in for the native core's environment model (IEnvModel): the environment that the app runs against names no
// meetings SDK domain or key (the Zoom SDK stand-in initializes without them) and is no production one.
package com.selvedex.stubs;

import com.selvedex.core.common.XMeetingsEnvModel;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.selvedex.core.common.IEnvModel$CppProxy", isInAndroidSdk = false)
public class ShadowEnvModel {
    @Implementation
    protected XMeetingsEnvModel native_getMeetingsEnv(long ref) {
        return new XMeetingsEnvModel("", "");
    }

    @Implementation
    protected String native_getMeetingEnvSK(long ref) {
        return "";
    }
}
