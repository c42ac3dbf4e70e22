/*
 * Gates calls into the Airship push SDK behind two flags, enabled and ready, and every method
 * except initialize returns silently unless both are true. initialize only sets enabled to false
 * and logs it. The named-user methods pass the Segment user id, or null, and the two tag constants
 * to the Airship singleton. The token and message methods forward Firebase Cloud Messaging events
 * to Airship's Firebase integration.
 */
package push.airship

import android.app.Application
import android.content.Context
import com.selvedex.core.MyProfileInformation
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.uikit.utils.Logger2
import com.google.firebase.messaging.RemoteMessage
import com.urbanairship.UAirship
import com.urbanairship.push.fcm.AirshipFirebaseIntegration

object AirshipManager {
    private const val LOG_TAG = "AirshipSdk"
    private const val TAG_NOT_LOGGED_IN = "Not-logged-in"
    private const val TAG_FIRST_LOGIN = "First-Login"
    private const val NOTIFICATION_TAG = "notification.airship"

    /**
     * Both flags must be true before any method other than initialize reaches the SDK.
     */
    private var enabled = false
    private var ready = false

    private val CUSTOMER_SUCCESS_URLS = arrayOf(
        "https://go.vendor.example/customer-success-webinars.html"
    )

    /**
     * Initialize the Airship properties
     *
     * @param application the Application object
     */
    @JvmStatic
    fun initialize(application: Application) {
        enabled = false

        Logger2.e(LOG_TAG, "(AirshipSdk.kt:72) initialize " + "airship " + "initialize, enabled:$enabled")
    }

    /**
     * Associate the named user
     */
    @JvmStatic
    fun associateNamedUser() {
        if (!enabled || !ready) {
            return
        }

        val airship = UAirship.H()
        airship.t().B(CommonProfileInformation.getSegmentUserId())
        val tagEditor = airship.n().D()
        tagEditor.e(TAG_NOT_LOGGED_IN)
        (if (MyProfileInformation.isFirstLoggedIn()) {
            tagEditor.a(TAG_FIRST_LOGIN)
        } else {
            tagEditor.e(TAG_FIRST_LOGIN)
        }).c()
        Logger2.e(LOG_TAG, "(AirshipSdk.kt:89) associateNamedUser " + "airship " + "associateNamedUser")
    }

    /**
     * disassociate the named user
     */
    @JvmStatic
    fun disassociateNamedUser() {
        if (!enabled || !ready) {
            return
        }

        val airship = UAirship.H()
        // Mirrors associateNamedUser: null replaces the Segment user id, and TAG_NOT_LOGGED_IN
        // goes through a instead of e.
        airship.t().B(null)
        val tagEditor = airship.n().D()
        tagEditor.a(TAG_NOT_LOGGED_IN)
        tagEditor.e(TAG_FIRST_LOGIN).c()
        Logger2.e(LOG_TAG, "(AirshipSdk.kt:103) disassociateNamedUser " + "airship " + "disassociateNamedUser")
    }

    /**
     * process new  token
     */
    @JvmStatic
    fun processNewToken(context: Context) {
        if (!enabled || !ready) {
            return
        }

        AirshipFirebaseIntegration.processNewToken(context)
        Logger2.e(LOG_TAG, "(AirshipSdk.kt:111) processNewToken " + "airship " + "processNewToken")
    }

    /**
     * process message sync
     */
    @JvmStatic
    fun processMessageSync(context: Context, message: RemoteMessage) {
        if (!enabled || !ready) {
            return
        }

        AirshipFirebaseIntegration.processMessageSync(context, message)
        Logger2.e(LOG_TAG, "(AirshipSdk.kt:119) processMessageSync " + "airship " + "processMessageSync")
    }
}
