/*
 * Acts as a LifecycleOwner whose state follows the floating callbacks. Create moves to CREATED and
 * builds a FloatingView around createContentView, start moves to STARTED, resume to RESUMED and
 * destroy to DESTROYED.
 */
package com.selvedex.video.meeting.common.floating

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.view.ContextThemeWrapper
import android.view.View
import androidx.annotation.IdRes
import androidx.annotation.StyleRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.attofficeathand.android.R
import com.selvedex.video.meeting.component.inmeeting.inmeeting.meetingpreview.widget.FloatingView

/**
 * Owns the FloatingView and moves its lifecycle along with the floating callbacks
 */
abstract class FloatingViewHost(context: Context) :
    BaseFloatingService.FloatingCallbacks, LifecycleOwner {
    private val lifecycleRegistry: LifecycleRegistry = LifecycleRegistry(this)

    /**
     * createThemedContext is called here during construction, so an override runs before the
     * subclass's own fields are set up.
     */
    var context: Context = createThemedContext(context)
        private set

    var floatingView: FloatingView? = null
        private set

    abstract fun createContentView(): View?

    protected open fun createThemedContext(context: Context): ContextThemeWrapper {
        return ContextThemeWrapper(context, themeResId)
    }

    @get:StyleRes
    private val themeResId: Int
        get() = R.style.GlipTheme

    fun <T : View?> findViewById(@IdRes id: Int): T? {
        // Returns null until onCreateFloatingView has built the view.
        return floatingView?.findViewById(id)
    }

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    override fun onCreateFloatingView() {
        super.onCreateFloatingView()
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
        floatingView = FloatingView(context)
        floatingView?.addView(createContentView())
    }

    override fun onDestroyFloatingView() {
        // State is lowered before the super call here and raised after it in onResumeFloating.
        // LifecycleRegistry dispatches every event in between, so resuming straight from CREATED
        // still sends ON_START.
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
        super.onDestroyFloatingView()
    }

    override fun onStartFloating() {
        lifecycleRegistry.currentState = Lifecycle.State.STARTED
        super.onStartFloating()
    }

    override fun onResumeFloating() {
        super.onResumeFloating()
        lifecycleRegistry.currentState = Lifecycle.State.RESUMED
    }
}
