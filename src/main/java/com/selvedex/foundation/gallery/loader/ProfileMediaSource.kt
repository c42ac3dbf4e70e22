/*
 * Media source named by the profile id with a "profile_" prefix, so id 42 gives profile_42.
 */
package com.selvedex.foundation.gallery.loader

class ProfileMediaSource(profileId: Long) : MediaSource() {
    init {
        name = "profile_$profileId"
    }
}
