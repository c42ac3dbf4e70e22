// Stand-in for Urban Airship's TagEditor (com.urbanairship.android:urbanairship-core, not served): a(add), e(remove), c(apply).
package com.urbanairship.channel;

import java.util.HashSet;
import java.util.Set;

public class TagEditor {
    private final Set<String> tags;
    private final Set<String> add = new HashSet<>();
    private final Set<String> remove = new HashSet<>();

    TagEditor(Set<String> tags) {
        this.tags = tags;
    }

    public TagEditor a(String tag) {
        add.add(tag);
        remove.remove(tag);
        return this;
    }

    public TagEditor e(String tag) {
        remove.add(tag);
        add.remove(tag);
        return this;
    }

    /**
     * Changes only this in-memory set, unlike Airship, whose apply also saves the tags and updates
     * the channel registration.
     */
    public void c() {
        synchronized (tags) {
            tags.removeAll(remove);
            tags.addAll(add);
        }
    }
}
