package app.post.base

/**
 * Names of post context menu items for analytics.
 */
object PostMenuId {
    @JvmStatic
    fun fromId(id: Int): String = id.toString()
}
