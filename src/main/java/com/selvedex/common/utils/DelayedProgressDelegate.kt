package com.selvedex.common.utils

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.selvedex.uikit.utils.Logger2

/**
 * This delegate helps to show a progress view with delay (in order to avoid the progress spinning before
 * a result of something).
 *
 * You can use this class with a view, with an abstract set of actions or custom. If using it to control your
 * ViewModel, please send the event from the UI Controller side to your ViewModel with the info.
 *
 * The class uses the application main thread message queue ([Looper.getMainLooper]) and removes the events at
 * the moment a [Lifecycle.Event.ON_DESTROY] happen.
 *
 * Use the method [showDelayed] or [showNow] in order to cause the progress showing.
 * Use [hide] to hide the spinner and removes the scheduled messages.
 * Keep in mind that if you are in the middle of the delay, the spinner will not be shown.
 */
class DelayedProgressDelegate(private val progressHandler: ProgressHandler, lifeCycleOwner: LifecycleOwner) :
    LifecycleObserver {
    companion object {
        private const val TAG = "DelayedProgressDelegate"

        /**
         * Time in ms to wait before the progress be shown
         */
        fun getShowDelayMillis(): Long = showDelayMillis

        /**
         * Default delay of 700 ms. A result that arrives within this time never shows the spinner.
         */
        private var showDelayMillis: Long = 700
    }

    /**
     * True from the first show request until hide or release, including during the delay. Repeated
     * show calls therefore neither restart the delay nor show twice.
     */
    private var shown: Boolean = false

    /**
     * Construct using a view. This method hides the view when a [hide] event happen.
     */
    constructor(progressView: View, lifeCycleOwner: LifecycleOwner) : this(ViewProgressHandler(progressView), lifeCycleOwner)

    /**
     * Observing the owner lets release run on ON_DESTROY without an explicit call.
     */
    init {
        lifeCycleOwner.lifecycle.addObserver(this)
    }

    /**
     * The delayed show is posted to the main looper, so it runs on the main thread. showNow runs
     * it on the calling thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val showRunnable = Runnable { progressHandler.show() }

    fun showDelayed() {
        if (!shown) {
            handler.removeCallbacks(showRunnable)
            Logger2.log(TAG, "enter")
            handler.postDelayed(showRunnable, getShowDelayMillis())
            shown = true
        }
    }

    fun showNow() {
        if (!shown) {
            handler.removeCallbacks(showRunnable)
            Logger2.log(TAG, "enter")
            showRunnable.run()
            shown = true
        }
    }

    /**
     * Cancels a pending delayed show and always calls progressHandler.hide, even if nothing was
     * visible yet.
     */
    fun hide() {
        handler.removeCallbacks(showRunnable)
        Logger2.log(TAG, "enter")
        progressHandler.hide()
        shown = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun release() {
        Logger2.log(TAG, "enter")
        // A null token removes every callback and message posted to this handler, not only
        // showRunnable.
        handler.removeCallbacksAndMessages(null)
        progressHandler.hide()
        shown = false
    }

    interface ProgressHandler {
        fun show()
        fun hide()
    }

    /**
     * Use this subclass in order to keep the class more generic for delegation of a View.
     * If you want to build a delegation with logic, please write your own [ProgressHandler] subclass.
     */
    class ViewProgressHandler(private val progressView: View) : ProgressHandler {
        override fun show() {
            progressView.visibility = View.VISIBLE
        }

        override fun hide() {
            progressView.visibility = View.GONE
        }
    }
}
