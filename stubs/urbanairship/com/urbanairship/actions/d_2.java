// Stand-in for Urban Airship's action completion callback (obfuscated d) (com.urbanairship.android:urbanairship-core, not served).
package com.urbanairship.actions;

public interface d_2 {
}
