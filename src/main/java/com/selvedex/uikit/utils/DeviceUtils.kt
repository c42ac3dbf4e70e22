/*
 * Answers device questions from Configuration, PackageManager, TelephonyManager, TelecomManager
 * and accessibility settings, and offers view helpers for dialing, touch targets, accessibility
 * focus and the soft keyboard. Several methods are aliases that forward to a few core checks, such
 * as hasTelephony, isTelephonyAvailable and isInCall, so changing a core check changes its aliases
 * too.
 */
package com.selvedex.uikit.utils

import android.Manifest
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.telecom.TelecomManager
import android.telephony.TelephonyManager
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat

/**
 * What the device is and can do (tablet, telephony, calls, accessibility), and a few view helpers
 * that depend on it.
 */
object DeviceUtils {

    /**
     * A smallest width of 600dp or more counts as a tablet, independent of orientation.
     */
    @JvmStatic
    fun isTablet(context: Context): Boolean =
        context.resources.configuration.smallestScreenWidthDp >= 600

    /**
     * Compares the masked size bucket, so LARGE and XLARGE both pass.
     */
    @JvmStatic
    fun isLargeScreen(context: Context): Boolean =
        (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE

    @JvmStatic
    fun isPhoneDevice(context: Context?): Boolean = context != null && !isTablet(context)

    /**
     * Reports the telephony feature only; a device without a SIM still counts.
     */
    @JvmStatic
    fun isPhone(context: Context): Boolean = hasTelephony(context)

    @JvmStatic
    fun hasTelephony(context: Context): Boolean =
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)

    /** The SIM's own number; "" without the phone-number permission or when the SIM reports none. */
    @JvmStatic
    @android.annotation.SuppressLint("MissingPermission", "HardwareIds")
    fun getDevicePhoneNumber(context: Context): String = try {
        (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.line1Number.orEmpty()
    } catch (e: SecurityException) {
        ""
    }

    @JvmStatic
    fun isTelephonyAvailable(context: Context): Boolean {
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager ?: return false
        // A SIM must also be ready, so a locked or missing SIM gives false.
        return hasTelephony(context) && telephony.simState == TelephonyManager.SIM_STATE_READY
    }

    @JvmStatic
    fun canMakePhoneCall(context: Context?): Boolean = context != null && isTelephonyAvailable(context)

    @JvmStatic
    fun canMakePhoneCalls(context: Context?): Boolean = canMakePhoneCall(context)

    @JvmStatic
    fun isPhoneCallSupported(context: Context): Boolean = hasTelephony(context)

    @JvmStatic
    fun hasDeviceCallingPermission(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED

    @JvmStatic
    fun isLocationPermissionGranted(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

    /** Whether a native (cellular) call is ringing or going on. */
    @JvmStatic
    fun isInCall(context: Context?): Boolean {
        // A null context or a missing TelecomManager gives false.
        val telecom = context?.getSystemService(Context.TELECOM_SERVICE) as? TelecomManager ?: return false
        // Checks READ_PHONE_STATE first, and still catches SecurityException from the call, giving
        // false in both cases.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return false
        }
        return try {
            telecom.isInCall
        } catch (e: SecurityException) {
            false
        }
    }

    @JvmStatic
    fun isNativeCallInProgress(context: Context?): Boolean = isInCall(context)

    @JvmStatic
    fun isInNativeCall(context: Context?): Boolean = isInCall(context)

    /** Whether the device reports a call of its own, which a VoIP call's answer would conflict with. */
    @JvmStatic
    fun canAnswerCall(context: Context): Boolean = isInCall(context)

    /** Ends the native call; false without the permission or a call. */
    @Suppress("DEPRECATION")
    @JvmStatic
    fun endCall(context: Context): Boolean {
        val telecom = context.getSystemService(Context.TELECOM_SERVICE) as? TelecomManager ?: return false
        // Goes through canAnswerCall, so without a native call in progress nothing is ended.
        if (!canAnswerCall(context)) return false
        // endCall reports whether the system ended the call; a missing permission raises
        // SecurityException, caught here as false.
        return try {
            telecom.endCall()
        } catch (e: SecurityException) {
            false
        }
    }

    /**
     * A missing TelecomManager gives null, which never equals the package name, so false.
     */
    @JvmStatic
    fun isDefaultDialer(context: Context): Boolean =
        (context.getSystemService(Context.TELECOM_SERVICE) as? TelecomManager)?.defaultDialerPackage == context.packageName

    @JvmStatic
    fun isAppInForeground(context: Context): Boolean {
        val info = ActivityManager.RunningAppProcessInfo()
        ActivityManager.getMyMemoryState(info)
        // Lower importance values mean more important, so <= IMPORTANCE_FOREGROUND accepts only
        // foreground processes.
        return info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
    }

    /** Opens the system dialer with the number filled in. */
    @JvmStatic
    fun openDialer(context: Context?, uri: Uri?) {
        context ?: return
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it, and resolveActivity skips
        // the start when no app handles ACTION_DIAL.
        val intent = Intent(Intent.ACTION_DIAL, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (intent.resolveActivity(context.packageManager) != null) context.startActivity(intent)
    }

    /**
     * A null number opens the dialer empty through a bare tel: URI.
     */
    @JvmStatic
    fun openDialer(context: Context?, tel: String?) = openDialer(context, Uri.parse(tel ?: "tel:"))

    @JvmStatic
    fun dial(context: Context?, tel: String?) = openDialer(context, tel)

    /**
     * Adding 0.5 rounds to the nearest pixel: 10dp at density 2.75 is 27.5 + 0.5, giving 28.
     */
    @JvmStatic
    fun dip2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun dip2px(context: Context, dp: Int): Int = dip2px(context, dp.toFloat())

    @JvmStatic
    fun getColor(context: Context, colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

    /**
     * Only touch exploration counts, not other accessibility services.
     */
    @JvmStatic
    fun isAccessibilityEnabled(context: Context): Boolean =
        (context.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager)?.isTouchExplorationEnabled == true

    /** A phone number read digit by digit. */
    @JvmStatic
    fun toAccessibilityText(text: String?): String = text?.toCharArray()?.joinToString(" ") ?: ""

    /** "1:05" read as a duration, e.g. "1 minutes 5 seconds". */
    @JvmStatic
    fun getDurationContentDescription(context: Context, duration: String?): String {
        // Parts are read as base 60 from the left, and a part that is not a number is dropped, so
        // the rest shift place.
        val parts = duration?.split(':')?.mapNotNull { it.trim().toLongOrNull() } ?: return ""
        // Without any numeric part the original text is returned.
        if (parts.isEmpty()) return duration
        // "1:05" gives 65 seconds and "2:00" gives 120; formatDuration then words 65 as 65 seconds
        // and 120 as 2 minutes.
        val seconds = parts.fold(0L) { total, part -> total * 60 + part }
        return DateUtils2.formatDuration(context, seconds * 1000)
    }

    @JvmStatic
    fun focusForAccessibility(view: View?) {
        view?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
    }

    @JvmStatic
    fun requestAccessibilityFocus(view: View?) {
        // Posting defers the action to the view's message queue, after work already queued such as
        // layout.
        view?.post { view.performAccessibilityAction(android.view.accessibility.AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null) }
    }

    /** Gives a small view the 48dp touch target that accessibility asks for. */
    @JvmStatic
    fun setMinimumTouchTarget(view: View?) {
        view ?: return
        // Sets only minimums, so a view already 48dp or larger keeps its size.
        val size = dip2px(view.context, 48)
        view.minimumWidth = size
        view.minimumHeight = size
    }

    @JvmStatic
    fun showSoftKeyboard(view: View?) {
        view ?: return
        // showSoftInput acts on the focused view, so focus is requested first.
        view.requestFocus()
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic
    fun showKeyboardDelayed(view: View?, delayMillis: Long) {
        // A null view posts nothing.
        view?.postDelayed({ showSoftKeyboard(view) }, delayMillis)
    }
}
