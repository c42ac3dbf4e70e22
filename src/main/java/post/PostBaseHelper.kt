package post

/**
 * Names of post action items for analytics.
 */
object PostBaseHelper {
    @JvmStatic
    fun getActionName(key: Int): String = key.toString()
}
