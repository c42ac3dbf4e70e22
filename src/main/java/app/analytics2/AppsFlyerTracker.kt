/*
 * Wraps the process-wide AppsFlyer library behind a lazily created singleton and one on/off
 * switch. Every call checks the enabled flag first and does nothing while it is false. It stays
 * false until setEnabled(true) runs, so setEnabled must come before init, start and the setters,
 * or they never reach the library.
 */
package app.analytics2

import android.content.Context
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib

class AppsFlyerTracker private constructor() {
    companion object {
        private val lazyInstance = lazy { AppsFlyerTracker() }
        @JvmStatic
        val instance: AppsFlyerTracker by lazyInstance
    }

    private val appsFlyerLib = AppsFlyerLib.getInstance()
    /**
     * Starts false, so all forwarding is off by default. It is read on every call and written only
     * by setEnabled.
     */
    private var enabled: Boolean = false

    fun getAppsFlyerUid(context: Context): String {
        return if (!enabled) {
            ""
        } else {
            // The disabled case and a null UID from the library both yield an empty string, so
            // callers cannot tell them apart.
            appsFlyerLib.getAppsFlyerUID(context) ?: ""
        }
    }

    /**
     * When disabled, init is skipped and the library instance is returned untouched. Otherwise the
     * result of the library's init is returned, so callers get a value in both branches.
     */
    fun init(key: String, conversionDataListener: AppsFlyerConversionListener, context: Context) = if (!enabled) {
        appsFlyerLib
    } else {
        appsFlyerLib.init(key, conversionDataListener, context)
    }

    fun setCollectAndroidId(isCollect: Boolean) {
        if (!enabled) {
            return
        }
        appsFlyerLib.setCollectAndroidID(isCollect)
    }

    fun setCollectImei(isCollect: Boolean) {
        if (!enabled) {
            return
        }
        appsFlyerLib.setCollectIMEI(isCollect)
    }

    fun setCollectOaid(isCollect: Boolean) {
        if (!enabled) {
            return
        }
        appsFlyerLib.setCollectOaid(isCollect)
    }

    fun setCustomerUserId(id: String) {
        if (!enabled) {
            return
        }
        appsFlyerLib.setCustomerUserId(id)
    }

    fun setEnabled(enable: Boolean) {
        enabled = enable
    }

    fun setMinTimeBetweenSessions(seconds: Int) {
        if (!enabled) {
            return
        }
        appsFlyerLib.setMinTimeBetweenSessions(seconds)
    }

    fun setUserEmails(vararg emails: String) {
        if (!enabled) {
            return
        }
        appsFlyerLib.setUserEmails(*emails)
    }

    fun start(context: Context) {
        if (!enabled) {
            return
        }
        appsFlyerLib.start(context)
    }

    fun logEvent(context: Context, eventName: String, eventValues: Map<String, Any>) {
        if (!enabled) {
            return
        }
        appsFlyerLib.logEvent(context, eventName, eventValues)
    }

    fun updateUninstallToken(context: Context, token: String) {
        if (!enabled) {
            return
        }
        appsFlyerLib.updateServerUninstallToken(context, token)
    }
}
