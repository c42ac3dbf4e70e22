package com.selvedex.uikit.os

import android.os.PowerManager

/**
 * Keeps the screen on while an incoming call shows: one wake lock per id; dismissLockScreen lets
 * the screen go off again.
 */
class ScreenLockManager private constructor() {
    private val locks = HashMap<Int, PowerManager.WakeLock>()
    private var nextId = 0

    @Synchronized
    fun createLock(): Int {
        val id = nextId++
        @Suppress("DEPRECATION")
        locks[id] = WakeLockUtil.newWakeLock2(
            PowerManager.SCREEN_BRIGHT_WAKE_LOCK or PowerManager.ACQUIRE_CAUSES_WAKEUP, "app:screenLock$id"
        )
        return id
    }

    @Synchronized
    fun acquire(id: Int) = WakeLockUtil.acquireWakeLock(locks[id])

    @Synchronized
    fun release(id: Int) = WakeLockUtil.releaseWakeLock(locks.remove(id))

    @Synchronized
    fun dismissLockScreen() = locks.values.forEach { WakeLockUtil.releaseWakeLock(it) }

    companion object {
        private val shared by lazy { ScreenLockManager() }

        @JvmStatic
        fun getInstance(): ScreenLockManager = shared
    }
}
