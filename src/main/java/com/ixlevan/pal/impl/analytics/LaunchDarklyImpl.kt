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

/**
 * Holds at most one client; every flag read falls back to its default while none exists.
 */
class LaunchDarklyImpl(private val application: Application) : ILaunchdarkly() {
    private var client: LDClient? = null
    private var allFlagChangeListener: LDAllFlagsListener? = null

    private fun createLdConfig(wrapper: ConfigWrapper): LDConfig =
        LDConfig.Builder()
            .b(true)
            .d(wrapper.key)
            .f(wrapper.streamingMode)
            .e(wrapper.flagPollingInterval.toInt())
            .c(true)
            .a()

    private fun createLdUser(info: UserInfo): LDUser {
        val builder = LDUser.Builder(info.key)
            .n(info.isAnonymous)
            .o(info.avatar)
            .q(info.country)
            .v(info.email)
            .w(info.firstName)
            .z(info.lastName)
            .A(info.name)
        for (item in info.customString) {
            builder.t(item.key, item.value)
        }
        for (item in info.customNumber) {
            builder.s(item.key, LDValue.o(item.value))
        }
        // Names outside the listed attributes are ignored.
        info.privateAttributes?.forEach {
            when (it) {
                "country" -> builder.C(info.country)
                "avatar" -> builder.B(info.avatar)
                "email" -> builder.D(info.email)
                "firstName" -> builder.E(info.firstName)
                "name" -> builder.G(info.name)
                "lastName" -> builder.F(info.lastName)
                else -> {
                }
            }
        }
        return builder.p()
    }

    /**
     * Gives an empty string when there is no client or no flag map.
     */
    override fun getAllFlags(): String = client?.e()?.let {
        Gson().toJson(it)
    } ?: ""

    override fun getBoolVariation(key: String, defaultValue: Boolean): Boolean =
        client?.g(key, defaultValue) ?: defaultValue

    /**
     * The default is narrowed to Int, so values outside the Int range wrap before being passed.
     */
    override fun getIntVariation(key: String?, defaultValue: Long): Long =
        if (key == null) defaultValue else client?.v(key, defaultValue.toInt())?.toLong() ?: defaultValue

    override fun getJsonVariation(key: String, defaultValue: String): String =
        client?.x(key, LDValue.p(defaultValue))?.toString() ?: defaultValue

    override fun getStringVariation(key: String, defaultValue: String): String =
        client?.N(key, defaultValue) ?: defaultValue

    override fun setOnline(online: Boolean) {
        if (online) client?.K() else client?.I()
    }

    /**
     * Nulling after close makes later reads return defaults until start runs again.
     */
    override fun shutDown() {
        client?.close()
        client = null
    }

    /**
     * Blocks until init or identify completes; any exception turns into false.
     */
    override fun start(user: UserInfo, configWrapper: ConfigWrapper, callback: ILaunchdarklyCallback): Boolean =
        try {
            val ldUser = createLdUser(user)
            // The first start creates the client; later starts only switch the user.
            if (client == null) {
                client = LDClient.init(application, createLdConfig(configWrapper), ldUser).get()
            } else {
                client?.identify(ldUser)?.get()
            }
            allFlagChangeListener = LDAllFlagsListener { flagKeys ->
                flagKeys?.forEach { callback.onFeatureFlagUpdate(it) }
            }
            client?.D(allFlagChangeListener)
            client?.flush()
            true
        } catch (e: Exception) {
            false
        }

    /**
     * Keeps the client open under an anonymous empty-key user; shutDown is what closes it.
     */
    override fun stop() {
        allFlagChangeListener?.let { client?.Q(it) }
        client?.identify(LDUser.Builder("").n(true).p())
        allFlagChangeListener = null
    }
}
