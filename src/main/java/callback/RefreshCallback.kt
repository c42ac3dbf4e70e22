package callback

/**
 * Told when the state it watches has changed and should be read again.
 */
interface RefreshCallback {
    fun onRefresh()
}
