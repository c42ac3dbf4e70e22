/*
 * Routes analytics calls through one process-wide Analytics client held in the companion object,
 * with a single flag gating every call. setEnabled must run before init or from, because while the
 * flag is false neither stores a client and every instance method returns without acting. from
 * replaces the stored client with Analytics.with(context) on each enabled call and always returns
 * the same lazily built wrapper. All wrappers therefore share the companion's client and flag.
 * Instance methods forward to the client only when the flag is set and a client is stored.
 */
package com.selvedex.mobile.analytics

import android.content.Context
import com.segment.analytics.Analytics
import com.segment.analytics.Options
import com.segment.analytics.Properties
import com.segment.analytics.Traits

/**
 * A wrapper for Analytics.
 */
class AnalyticsWrapper private constructor() {

    companion object {
        private var analytics: Analytics? = null

        /**
         * Checked again on every call, so turning it off later stops forwarding even though a
         * client is already stored.
         */
        private var isEnabled = false

        fun setEnabled(enabled: Boolean) {
            isEnabled = enabled
        }

        /**
         * Does nothing while disabled; when enabled it both stores the client and registers it as
         * the library's singleton.
         */
        fun init(analytics: Analytics?) {
            if (isEnabled) {
                Companion.analytics = analytics
                Analytics.setSingletonInstance(analytics)
            }
        }

        @JvmStatic
        fun from(context: Context?): AnalyticsWrapper {
            if (isEnabled) {
                analytics = Analytics.with(context)
            }
            return resolveInstance()
        }

        /**
         * Built once on first access and returned by every from call; the private constructor
         * leaves from as the only way to get one.
         */
        private val instance: Lazy<AnalyticsWrapper> = lazy {
            AnalyticsWrapper()
        }

        private fun resolveInstance() = instance.value
    }

    fun setAnonymousId(newId: String) {
        if (isEnabled) {
            analytics?.alias(newId)
        }
    }

    fun reset() {
        if (isEnabled) {
            analytics?.reset()
        }
    }

    fun group(groupId: String, traits: Traits?, options: Options?) {
        if (isEnabled) {
            analytics?.group(groupId, traits, options)
        }
    }

    fun setTraits(traits: Traits) {
        if (isEnabled) {
            analytics?.identify(traits)
        }
    }

    fun identify(userId: String) {
        if (isEnabled) {
            analytics?.identify(userId)
        }
    }

    fun track(event: String?, properties: Traits?, options: Options?) {
        if (isEnabled) {
            analytics?.identify(event, properties, options)
        }
    }

    fun flush() {
        if (isEnabled) {
            analytics?.flush()
        }
    }

    fun putContext(key: String?, value: String?) {
        if (isEnabled) {
            analytics?.analyticsContext?.putValue(key, value)
        }
    }

    fun screen(name: String?, category: String?, properties: Properties?) {
        if (isEnabled) {
            analytics?.screen(name, category, properties)
        }
    }

    fun trackEvent(event: String) {
        if (isEnabled) {
            analytics?.track(event)
        }
    }

    fun trackEventWithProperties(event: String, properties: Properties?) {
        if (isEnabled) {
            analytics?.track(event, properties)
        }
    }
}
