/*
 * When the smartOffscreenPageLimit attribute is set, defers changes to the offscreen page limit
 * until the main thread's message queue is idle. setOffscreenPageLimit stores the requested value
 * in offscreenLimit. It applies the value at once if the queue is already idle, or else registers
 * a one-shot idle handler that applies it later. Selecting a different page through either
 * setCurrentItem overload also retries the stored limit. Without the attribute, limits go straight
 * to ViewPager.
 */
package com.selvedex.widgets.viewpage

import android.content.Context
import android.os.Looper
import android.os.MessageQueue
import android.os.SystemClock
import android.util.AttributeSet
import android.util.Log
import androidx.viewpager.widget.ViewPager
import com.attofficeathand.android.R

open class SmartViewPager(
    context: Context, attrs: AttributeSet? = null
) : ViewPager(context, attrs) {
    /**
     * The handler returns false, so the queue drops it after its first run.
     */
    private val idleHandler: MessageQueue.IdleHandler
    /**
     * The requested limit, which can differ from ViewPager's applied offscreenPageLimit until it
     * is applied.
     */
    private var offscreenLimit = 0
    private var selectedPosition = 0
    private var smartLimitEnabled = false

    init {
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.SmartViewPager)
            try {
                smartLimitEnabled = ta.getBoolean(R.styleable.SmartViewPager_smartOffscreenPageLimit, false)
            } finally {
                ta.recycle()
            }
        }
        // applies the pending offscreen limit once the main thread is idle
        idleHandler = MessageQueue.IdleHandler { applyOffscreenLimit(); false }
    }

    private fun applyOffscreenLimit() {
        if (!smartLimitEnabled) return
        // Skips the call when ViewPager already holds the stored limit.
        if (offscreenPageLimit == offscreenLimit) {
            return
        }
        val start = SystemClock.elapsedRealtime()
        super.setOffscreenPageLimit(offscreenLimit)
        Log.v(
            TAG,
            "setOffscreenPageLimit use time:${SystemClock.elapsedRealtime() - start},limit:$offscreenLimit"
        )
    }

    private fun updateSelectedPosition(item: Int) {
        Log.v(TAG, "current select $selectedPosition , new select $item")
        // Reselecting the same position does not retry the pending limit.
        if (selectedPosition == item) return
        selectedPosition = item
        applyOffscreenLimit()
    }

    override fun onDetachedFromWindow() {
        Log.v(TAG, "onDetachedFromWindow")
        super.onDetachedFromWindow()
        Looper.getMainLooper().queue.removeIdleHandler(idleHandler)
    }

    override fun setCurrentItem(item: Int) {
        updateSelectedPosition(item)
        super.setCurrentItem(item)
    }

    override fun setOffscreenPageLimit(limit: Int) {
        Log.v(TAG, "isSmartOffscreenPageLimit:$smartLimitEnabled,currentLimit:$offscreenLimit")
        if (!smartLimitEnabled) {
            return super.setOffscreenPageLimit(limit)
        }

        // Both must match; a stored but not yet applied limit falls through and is rescheduled.
        if (offscreenLimit == limit && offscreenPageLimit == limit) {
            // no change, ignore
            return
        }
        offscreenLimit = limit
        val current = Looper.getMainLooper().queue
        val currentIdle = current.isIdle
        Log.v(TAG, "isCurrentIdle:$currentIdle")
        // Removing first keeps at most one registration, so several calls before idle apply only
        // the last limit.
        current.removeIdleHandler(idleHandler)
        if (currentIdle) {
            super.setOffscreenPageLimit(limit)
        } else {
            // add the idle listener to the looper
            Looper.getMainLooper().queue.addIdleHandler(idleHandler)
        }
    }

    override fun setCurrentItem(item: Int, smoothScroll: Boolean) {
        updateSelectedPosition(item)
        super.setCurrentItem(item, smoothScroll)
    }

    companion object {
        private const val TAG = "SmartViewPager"
    }
}
