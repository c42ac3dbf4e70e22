// Stand-in for LaunchDarkly's LDAllFlagsListener (com.launchdarkly:launchdarkly-android-client-sdk, not served).
package com.launchdarkly.sdk.android;

import java.util.List;

public interface LDAllFlagsListener {
    void onChange(List<String> flagKeys);
}
