package com.selvedex.video.meeting.common.floating

import android.app.Service
import android.content.Intent
import android.content.res.Configuration
import android.os.Binder
import android.os.IBinder
import com.selvedex.common.utils.BubbleIntentUtils
import com.selvedex.foundation.app.ApplicationState

/**
 * Work as UI owner for floating view, managing view inflating, lifecycle events
 * handling, and callback distributing but no UI specific responsibilities
 *
 * @see FloatingViewHost
 */
abstract class BaseFloatingService : Service(), ApplicationState.ForegroundListener {

    /**
     * Null until onCreate, so every call goes through ?.
     */
    private var floatingController: FloatingViewHost? = null

    abstract fun createFloatingController(): FloatingViewHost

    override fun onForeground() {
        resumeIfForeground()
    }

    override fun onBackground() {
        // When the app goes to background, the floating lifecycle moves to STARTED.
        startFloating()
    }

    /**
     * Each bind returns a new LocalBinder, which has no members.
     */
    override fun onBind(intent: Intent?): IBinder {
        return LocalBinder()
    }

    /**
     * Steps run in order: the controller is created, the foreground listener is registered, and
     * the view is created. The view is resumed right away if the app is already in foreground,
     * instead of waiting for onForeground.
     */
    override fun onCreate() {
        super.onCreate()
        floatingController = createFloatingController()
        ApplicationState.getInstance().addListener(this)
            createFloatingView()
        resumeIfForeground()
    }

    override fun onDestroy() {
        unregisterAndDestroy()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flag: Int, startId: Int): Int {
        handleStartCommand(intent, flag, startId)
        // The restart behaviour is whatever the Service default returns.
        return super.onStartCommand(intent, flag, startId)
    }

    /**
     * Removing the task stops the service unless the intent came from a bubble.
     * unregisterAndDestroy also runs from onDestroy, so it can run twice and both steps must
     * tolerate a repeat call.
     */
    override fun onTaskRemoved(intent: Intent?) {
        super.onTaskRemoved(intent)
        if (!BubbleIntentUtils.isFromBubble(intent)) {
            stopSelf()
            unregisterAndDestroy()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        floatingController?.onConfigurationChanged(newConfig)
    }

    private fun handleStartCommand(
        intent: Intent?,
        flag: Int,
        startId: Int
    ) {
        floatingController?.onStartCommand(intent, flag, startId)
    }

    /**
     * The listener is unregistered first, so no foreground or background event reaches a destroyed
     * view.
     */
    private fun unregisterAndDestroy() {
        ApplicationState.getInstance().removeListener(this)
        floatingController?.onDestroyFloatingView()
    }

    private fun resumeIfForeground() {
        if (ApplicationState.getInstance().isInForeground()) {
            floatingController?.onResumeFloating()
        }
    }

    private fun createFloatingView() {
        floatingController?.onCreateFloatingView()
    }

    private fun startFloating() {
        floatingController?.onStartFloating()
    }

    /**
     * Callback registered into FloatingViewHost, which distributed
     * lifecycle events and configuration change
     */
    interface FloatingCallbacks {
        /**
         * Called with configuration change callback from Service
         *
         * @see Service#onConfigurationChanged
         */
        fun onConfigurationChanged(newConfig: Configuration) {}

        /**
         * Called with BaseFloatingService#onCreate and Lifecycle transfer to
         * [Lifecycle.Event.ON_CREATE]
         */
        fun onCreateFloatingView() {}

        /**
         * Called with BaseFloatingService#onDestroy() and Lifecycle transfer to
         * [Lifecycle.Event.ON_DESTROY]
         */
        fun onDestroyFloatingView() {}

        /**
         * Called with BaseFloatingService#onBackground and Lifecycle transfer to
         * [Lifecycle.Event.ON_START]
         */
        fun onStartFloating() {}

        /**
         * Called with BaseFloatingService#onForeground and Lifecycle transfer to
         * [Lifecycle.Event.ON_RESUME]
         */
        fun onResumeFloating() {}

        /**
         * Called with Service#onStartCommand(Intent, int, int)
         */
        fun onStartCommand(intent: Intent?, flag: Int, startId: Int) {}
    }

    inner class LocalBinder : Binder() {
    }
}
