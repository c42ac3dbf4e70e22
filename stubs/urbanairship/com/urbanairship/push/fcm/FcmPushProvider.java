// Stand-in for Urban Airship's com.urbanairship.push.fcm.FcmPushProvider (com.urbanairship.android:urbanairship-core, not served).
package com.urbanairship.push.fcm;

public class FcmPushProvider {
}
