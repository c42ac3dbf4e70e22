package com.selvedex.video.meeting.common.floating

/**
 * Floating use case delegate
 *
 * @see FloatingViewHost
 */
interface UseCase {
    /**
     * Called by UseCaseManager when the use case is removed or all use cases are destroyed.
     */
    fun onDestroy()
}
