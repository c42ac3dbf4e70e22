/*
 * Builds a new parser for the whats_new XML resource on every call and returns either the first
 * non-empty version or all non-empty versions for the feature mask key.
 */
package com.selvedex.foundation.settings.whatsnew

import android.content.res.Resources
import app.whatsnew.WhatsNewVersion

class WhatsNewRepository {

    fun getVersion(resources: Resources, key: Int): WhatsNewVersion? {
        val parser = WhatsNewParser.create("whats_new")
        return parser.getFirstVersion(resources, key)
    }

    fun getVersions(resources: Resources, key: Int): List<WhatsNewVersion> {
        val parser = WhatsNewParser.create("whats_new")
        return parser.getVersions(resources, key)
    }

    companion object {
        fun create(): WhatsNewRepository {
            return WhatsNewRepository()
        }
    }
}
