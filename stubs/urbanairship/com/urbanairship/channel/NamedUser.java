// Stand-in for Urban Airship's NamedUser (com.urbanairship.android:urbanairship-core, not served).
package com.urbanairship.channel;

public class NamedUser {
    private String id;

    /** Sets the named user id; null disassociates. */
    public void B(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
