// Stand-in for Urban Airship's AirshipChannel (com.urbanairship.android:urbanairship-core, not served): keeps the channel tags here.
package com.urbanairship.channel;

import java.util.HashSet;
import java.util.Set;

public class AirshipChannel {
    private final Set<String> tags = new HashSet<>();

    /** Edits the channel tags. */
    public TagEditor D() {
        return new TagEditor(tags);
    }

    public Set<String> getTags() {
        synchronized (tags) {
            return new HashSet<>(tags);
        }
    }
}
