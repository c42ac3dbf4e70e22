// Stand-in for Urban Airship's com.urbanairship.push.PushMessage (com.urbanairship.android:urbanairship-core, not served).
package com.urbanairship.push;

import java.util.HashMap;
import java.util.Map;

public class PushMessage {
    private final Map<String, String> data;

    public PushMessage(Map<String, String> data) {
        this.data = data == null ? new HashMap<>() : new HashMap<>(data);
    }

    public Map<String, String> getData() {
        return data;
    }

    /** True when the payload carries Airship keys. */
    public boolean H() {
        for (String key : data.keySet()) {
            if (key.startsWith("com.urbanairship.")) return true;
        }
        return false;
    }
}
