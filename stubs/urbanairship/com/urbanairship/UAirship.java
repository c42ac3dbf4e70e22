// Stand-in for Urban Airship's UAirship (com.urbanairship.android:urbanairship-core, not served): H() is the shared instance, t() its named user, n() its channel.
package com.urbanairship;

import com.urbanairship.channel.AirshipChannel;
import com.urbanairship.channel.NamedUser;

public class UAirship {
    private static final UAirship SHARED = new UAirship();
    private final NamedUser namedUser = new NamedUser();
    private final AirshipChannel channel = new AirshipChannel();

    public static UAirship H() {
        return SHARED;
    }

    public NamedUser t() {
        return namedUser;
    }

    public AirshipChannel n() {
        return channel;
    }
}
