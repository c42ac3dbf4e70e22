/*
 * Wraps the LaunchDarkly Android client behind the ILaunchdarkly interface. start builds an LDUser
 * from UserInfo and either initialises the client or switches its user, then forwards flag changes
 * to the callback. The variation getters read flags from the shared client field and fall back to
 * the caller's default while no client exists. stop detaches the listener and switches to an
 * anonymous user, while shutDown closes the client.
 */
package com.ixlevan.pal.impl.analytics

import android.app.Application
import com.google.gson.Gson
import com.launchdarkly.sdk.LDUser
import com.launchdarkly.sdk.LDValue
import com.launchdarkly.sdk.android.LDAllFlagsListener
import com.launchdarkly.sdk.android.LDClient
import com.launchdarkly.sdk.android.LDConfig
import com.ixlevan.pal.core.ConfigWrapper
import com.ixlevan.pal.core.ILaunchdarkly
import com.ixlevan.pal.core.ILaunchdarklyCallback
import com.ixlevan.pal.core.UserInfo

class LaunchDarklyImpl(private val application: Application) : ILaunchdarkly() {
    /**
     * Stays null until the first successful start and is reset to null by shutDown.
     */
    private var client: LDClient? = null
    private var allFlagChangeListener: LDAllFlagsListener? = null

    private fun createLdConfig(wrapper: ConfigWrapper): LDConfig =
        LDConfig.Builder()
            .setEvaluationReasons(true)
            .setMobileKey(wrapper.key)
            .setStream(wrapper.streamingMode)
            .setPollingIntervalMillis(wrapper.flagPollingInterval.toInt())
            .setDiagnosticOptOut(true)
            .build()

    private fun createLdUser(info: UserInfo): LDUser {
        val builder = LDUser.Builder(info.key)
            .anonymous(info.isAnonymous)
            .avatar(info.avatar)
            .country(info.country)
            .email(info.email)
            .firstName(info.firstName)
            .lastName(info.lastName)
            .name(info.name)
        for (item in info.customString) {
            builder.custom(item.key, item.value)
        }
        for (item in info.customNumber) {
            builder.custom(item.key, LDValue.of(item.value))
        }
        // Only the six listed attribute names are marked private, and any other name is ignored.
        info.privateAttributes?.forEach {
            when (it) {
                "country" -> builder.privateCountry(info.country)
                "avatar" -> builder.privateAvatar(info.avatar)
                "email" -> builder.privateEmail(info.email)
                "firstName" -> builder.privateFirstName(info.firstName)
                "name" -> builder.privateName(info.name)
                "lastName" -> builder.privateLastName(info.lastName)
                else -> {
                }
            }
        }
        return builder.build()
    }

    /**
     * All flags are serialised to JSON with Gson, and an empty string is returned when there is no
     * client.
     */
    override fun getAllFlags(): String = client?.allFlags()?.let {
        Gson().toJson(it)
    } ?: ""

    override fun getBoolVariation(key: String, defaultValue: Boolean): Boolean =
        client?.boolVariation(key, defaultValue) ?: defaultValue

    override fun getIntVariation(key: String?, defaultValue: Long): Long =
        if (key == null) defaultValue else client?.intVariation(key, defaultValue.toInt())?.toLong() ?: defaultValue

    override fun getJsonVariation(key: String, defaultValue: String): String =
        client?.jsonValueVariation(key, LDValue.parse(defaultValue))?.toString() ?: defaultValue

    override fun getStringVariation(key: String, defaultValue: String): String =
        client?.stringVariation(key, defaultValue) ?: defaultValue

    override fun setOnline(online: Boolean) {
        if (online) client?.setOnline() else client?.setOffline()
    }

    override fun shutDown() {
        client?.close()
        client = null
    }

    /**
     * Each Future's get blocks until initialisation or the user switch completes, and any
     * exception makes start return false.
     */
    override fun start(user: UserInfo, configWrapper: ConfigWrapper, callback: ILaunchdarklyCallback): Boolean =
        try {
            val ldUser = createLdUser(user)
            if (client == null) {
                client = LDClient.init(application, createLdConfig(configWrapper), ldUser).get()
            } else {
                client?.identify(ldUser)?.get()
            }
            allFlagChangeListener = LDAllFlagsListener { flagKeys ->
                flagKeys?.forEach { callback.onFeatureFlagUpdate(it) }
            }
            client?.registerAllFlagsListener(allFlagChangeListener)
            // Sends queued analytics events right after the user is set up.
            client?.flush()
            true
        } catch (e: Exception) {
            false
        }

    /**
     * The client stays open and keeps serving variations for an anonymous empty-key user until
     * shutDown is called.
     */
    override fun stop() {
        allFlagChangeListener?.let { client?.unregisterAllFlagsListener(it) }
        client?.identify(LDUser.Builder("").anonymous(true).build())
        allFlagChangeListener = null
    }
}
