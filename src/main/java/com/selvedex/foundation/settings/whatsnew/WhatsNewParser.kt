/*
 * Reads a named XML resource of Version elements containing Item elements and builds
 * WhatsNewVersion objects whose lists keep only the items allowed by a bit mask filter.
 * getVersions sets the filter and a fresh versions list, then parseXml walks the pull-parser
 * events. Start tags go to onStartTag, which opens a version or item or fills a field of the
 * current item from the element text. End tags return their name so that parseXml can close the
 * current item or version. All of this progress lives in instance fields, so calls on one instance
 * share it.
 */
package com.selvedex.foundation.settings.whatsnew

import android.content.res.Resources
import android.content.res.XmlResourceParser
import com.attofficeathand.android.BuildConfig
import com.selvedex.uikit.utils.Logger
import org.xmlpull.v1.XmlPullParser
import app.whatsnew.WhatsNewItem
import app.whatsnew.WhatsNewVersion

class WhatsNewParser(private val xmlResourceName: String) {

    /**
     * This is the same list object held by currentVersion, so adding to it fills that version.
     */
    private var items: MutableList<WhatsNewItem>? = null
    private var versions: MutableList<WhatsNewVersion>? = null
    private var currentItem: WhatsNewItem? = null
    private var currentVersion: WhatsNewVersion? = null
    /**
     * The default is replaced by each getVersions call before any parsing.
     */
    private var filter: Int = ALL_FLAGS

    private fun getDrawableId(resources: Resources, label: String?): Int {
        return when {
            // The prefix check is case-sensitive. An unknown drawable name makes getIdentifier
            // return 0, the same as NONE.
            label != null && label.startsWith(DRAWABLE_PREFIX, false) -> {
                resources.getIdentifier(
                    label.replace(DRAWABLE_PREFIX, ""),
                    "drawable",
                    BuildConfig.APPLICATION_ID
                )
            }
            else -> NONE
        }
    }

    private fun getResourceString(resources: Resources, label: String): String {
        // A missing prefix is only logged, and the label is still looked up as a string name.
        if (!label.startsWith(STRING_PREFIX, false)) {
            Logger.i(
                TAG,
                "(WhatsNewParser.kt:146) getResourceString The title and summary need start with \"@string/\" to make sure the resource exist."
            )
        }

        val key =
            label.replace(STRING_PREFIX, "").trim()

        val resId = resources.getIdentifier(key, "string", BuildConfig.APPLICATION_ID)

        return if (resId != Resources.ID_NULL) {
            resources.getString(resId)
        } else {
            // Unknown names come back as the bare key, for example "@string/ missing_key" returns
            // "missing_key" after the prefix is removed and the text is trimmed.
            key
        }
    }

    /**
     * Only END_TAG returns a name, which is the signal parseXml uses to close items and versions.
     * Start tags are handled here and yield null.
     */
    private fun handleEvent(parser: XmlResourceParser, resources: Resources, i: Int): String? {
        return when (i) {
            XmlPullParser.END_TAG -> parser.name
            XmlPullParser.START_TAG -> {
                onStartTag(parser.name, parser, resources)
                null
            }
            else -> null
        }
    }

    private fun onStartTag(
        tag: String?, parser: XmlResourceParser, resources: Resources
    ) {
        Logger.d(TAG, "(WhatsNewParser.kt:99) onStartTag onStartTag: $tag")

        when {
            VERSION_TAG.equals(tag, true) -> {
                // Each Version start creates a new list shared with the new WhatsNewVersion, so
                // items added later go straight into that version.
                val items: MutableList<WhatsNewItem> =
                    mutableListOf()
                this.items = items
                val value = parser.getAttributeValue(null, "value")
                currentVersion = WhatsNewVersion(value, items)
            }
            ITEM_TAG.equals(tag, true) -> {
                currentItem = WhatsNewItem()
            }
            PERMISSION_TAG.equals(tag, true) -> {
                // Outside an Item, nextText still consumes the element text but discards it.
                currentItem?.let {
                    // An unknown name gives permission 0, and since 0 and any filter is 0, such an
                    // item passes every filter.
                    it.permission = parseFeatureFlag(parser.nextText())
                }
            }
            TITLE_TAG.equals(tag, true) -> {
                currentItem?.let {
                    it.title =
                        getResourceString(resources, parser.nextText())
                }
            }
            SUMMARY_TAG.equals(tag, true) -> {
                currentItem?.let {
                    it.summary =
                        getResourceString(resources, parser.nextText())
                }
            }
            ORDER_TAG.equals(tag, true) -> {
                currentItem?.let {
                    // Non-numeric text throws NumberFormatException, which propagates out of
                    // getVersions.
                    it.order = parser.nextText().toInt()
                }
            }
            PICTURE_TAG.equals(tag, true) -> {
                currentItem?.let {
                    it.picture =
                        getDrawableId(resources, parser.nextText())
                }
            }
            DESCRIPTION_TAG.equals(tag, true) -> {
                currentItem?.let {
                    it.description =
                        getResourceString(resources, parser.nextText())
                }
            }
            DEEPLINK_TAG.equals(tag, true) -> {
                currentItem?.let {
                    it.deeplink = parser.nextText()
                }
            }
        }
    }

    /**
     * When no xml resource has that name nothing is read, and versions stays empty.
     */
    private fun parseXml(resources: Resources) {
        var eventType: Int
        var currentTag: String?
        val resId = resources.getIdentifier(xmlResourceName, "xml", BuildConfig.APPLICATION_ID)

        if (resId > 0) {
            // use closes the parser when the loop ends or throws.
            resources.getXml(resId).use { parser ->
                eventType = parser.eventType
                while (eventType.let { it != XmlPullParser.END_DOCUMENT }) {
                    currentTag = handleEvent(parser, resources, eventType)
                    if (ITEM_TAG == currentTag) {
                        currentItem?.let {
                            // Keep only items whose permission flags all lie within the filter.
                            if (it.permission and filter == it.permission) {
                                // With filter 0x3, PHONE (0x2) gives 0x2 and is added, while VIDEO
                                // (0x4) gives 0 and is dropped.
                                items?.add(it)
                            }
                            currentItem = null
                        }
                    } else if (VERSION_TAG == currentTag) {
                        currentVersion?.let {
                            versions?.add(it)
                            currentVersion = null
                            // Clearing items means an Item closed outside any Version is silently
                            // dropped, because items?.add does nothing.
                            items = null
                        }
                    }

                    // The loop stops once next() reports END_DOCUMENT.
                    eventType = parser.next()
                }
            }
        }
    }

    private fun parseFeatureFlag(name: String): Int {
        return FeatureType.fromName(name)?.flag ?: NONE
    }

    /**
     * A filter of NONE returns empty without reading the resource. Otherwise, versions left
     * without items are removed, and document order is kept.
     */
    fun getVersions(resources: Resources, filter: Int): List<WhatsNewVersion> {
        if (filter == NONE) {
            return emptyList()
        }

        this.filter = filter
        this.versions = mutableListOf()
        parseXml(resources)
        return versions?.filter { it.items.isNotEmpty() } ?: emptyList()
    }

    /**
     * Gives the first non-empty version in document order, or null if there is none.
     */
    fun getFirstVersion(resources: Resources, filter: Int): WhatsNewVersion? {
        val versions = getVersions(resources, filter)
        return versions.firstOrNull()
    }

    companion object {
        private const val TAG = "WhatsNewParser"

        private const val ITEM_TAG = "Item"
        private const val VERSION_TAG = "Version"
        private const val PERMISSION_TAG = "Permission"
        private const val TITLE_TAG = "Title"
        private const val SUMMARY_TAG = "Summary"
        private const val DESCRIPTION_TAG = "Description"
        private const val PICTURE_TAG = "Picture"
        private const val DEEPLINK_TAG = "Deeplink"
        private const val ORDER_TAG = "Order"

        private const val STRING_PREFIX = "@string/"
        private const val DRAWABLE_PREFIX = "@drawable/"
        private const val NONE = 0
        /**
         * Covers bits 0 to 15, which include every FeatureType flag.
         */
        const val ALL_FLAGS = 0xFFFF

        fun create(xmlResourceName: String): WhatsNewParser {
            return WhatsNewParser(xmlResourceName)
        }
    }
}
