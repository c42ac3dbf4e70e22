/*
 * Pairs a version string with the what's-new items listed under it.
 */
package app.whatsnew

data class WhatsNewVersion(
    val version: String,
    val items: List<WhatsNewItem>,
)
