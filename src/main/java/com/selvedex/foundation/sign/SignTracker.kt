/*
 * Reports sign-up, sign-in and welcome-carousel activity to analytics. Plain events go through
 * Analytics.track as AnalyticsEvent objects, while UTM traits, the anonymous id and UTM-tagged
 * events go through the AnalyticsWrapper fetched from the application instance on each call.
 * Several carousel methods check CommonProfileInformation.isPhoenixNewWelcome() to choose between
 * linear-carousel event names and the older ones. The object keeps no state between calls, so the
 * methods can be called in any order.
 */
package com.selvedex.foundation.sign

import android.text.TextUtils
import analytics.Analytics
import analytics.AnalyticsEvent
import analytics.TrackingEvent
import com.selvedex.auth.api.RcUtmParam
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.foundation.sign.welcome.WelcomeSlide
import com.selvedex.mobile.analytics.AnalyticsWrapper
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.uikit.utils.HtmlTextUtils
import com.segment.analytics.Traits

/**
 * Segment - signup/login related events
 */
object SignTracker {
    /**
     * These keys are shared by trackWithUtm, trackUtmParams, trackGoogleUtm and
     * trackUtmAuthSource, so every UTM path writes the same trait names.
     */
    private const val UTM_SOURCE_KEY = "rc_utm_source"
    private const val UTM_AUTH_KEY = "rc_utm_auth"

    private const val UTM_MEETING_ID_KEY = "rc_utm_meeting_id"
    private const val UTM_PARTICIPANT_ID_KEY = "rc_utm_participant_id"

    /**
     * A current index above the previous one is reported as "Swipe right"; an equal or lower one
     * is reported as "Swipe left". For example, previous 0 and current 1 give "Swipe right" with
     * the screen of typeArray[1]. currentIndex must be a valid index into typeArray, or the array
     * access throws.
     */
    @JvmStatic
    fun trackCarouselSwipe(typeArray: Array<WelcomeSlide>, currentIndex: Int, previousIndex: Int) {
        val swipeWay = if (currentIndex > previousIndex) "Swipe right" else "Swipe left"
        val currentIndexType = typeArray[currentIndex]
        val currentScreenName = when (currentIndexType) {
            WelcomeSlide.VIDEO -> "carouselVideo"
            WelcomeSlide.MESSAGE -> "carouselMessage"
            WelcomeSlide.CONTACTS -> "carouselContacts"
        }
        // Both branches carry the same action and screen properties and differ only in the event
        // name.
        val event =
            if (CommonProfileInformation.isPhoenixNewWelcome()) {
                AnalyticsEvent("Glip_Mobile_Welcome_linearCarouselButtonTapped")
                    .addProperty("action", swipeWay)
                    .addProperty("screen", currentScreenName)
            } else {
                AnalyticsEvent("Glip_Mobile_Welcome_swipeAction")
                    .addProperty("action", swipeWay)
                    .addProperty("screen", currentScreenName)
            }
        Analytics.track(event)
    }

    /**
     * Reached only from trackExploreTapped, when the new-welcome flag is on and the slide is
     * CONTACTS, so the screen is always carouselContacts.
     */
    private fun trackLetsGoTapped() {
        val event =
            AnalyticsEvent("Glip_Mobile_Welcome_linearCarouselButtonTapped")
                .addProperty("action", "Let's go")
                .addProperty("screen", "carouselContacts")
        Analytics.track(event)
    }

    @JvmStatic
    fun trackExploreTapped(type: WelcomeSlide) {
        // In the new welcome, the contacts call-to-action is reported as "Let's go" on the linear
        // carousel event. Other slides still send the CTA button event even when the flag is on.
        if (CommonProfileInformation.isPhoenixNewWelcome() && type == WelcomeSlide.CONTACTS) {
            trackLetsGoTapped()
            return
        }
        val text = when (type) {
            WelcomeSlide.VIDEO -> "Explore video"
            WelcomeSlide.MESSAGE -> "Explore messaging"
            WelcomeSlide.CONTACTS -> "Explore contacts"
        }
        val event = AnalyticsEvent("Glip_Mobile_Welcome_CTAbutton")
            .addProperty("tapButton", text)
        Analytics.track(event)
    }

    @JvmStatic
    fun trackSkipOrDone(type: WelcomeSlide) {
        // With the new-welcome flag on, the call is reported as a Next tap, and the skip/done
        // event below is not sent.
        if (CommonProfileInformation.isPhoenixNewWelcome()) {
            trackNextTapped(type)
            return
        }
        val text = when (type) {
            WelcomeSlide.VIDEO -> "carouselVideo"
            WelcomeSlide.MESSAGE -> "carouselMessage"
            WelcomeSlide.CONTACTS -> "carouselContacts"
        }
        val event = AnalyticsEvent("Glip_Mobile_Welcome_skip/doneButton")
            .addProperty("screen", text)
        Analytics.track(event)
    }

    private fun trackNextTapped(type: WelcomeSlide) {
        val text = when (type) {
            WelcomeSlide.VIDEO -> "carouselVideo"
            WelcomeSlide.MESSAGE -> "carouselMessage"
            WelcomeSlide.CONTACTS -> "carouselContacts"
        }
        val event = AnalyticsEvent("Glip_Mobile_Welcome_linearCarouselButtonTapped")
            .addProperty("action", "Next button")
            .addProperty("screen", text)
        Analytics.track(event)
    }

    /**
     * Each slide sends one view event, whose name gains the "Linear" suffix when the new-welcome
     * flag is on.
     */
    @JvmStatic
    fun trackCarouselView(type: WelcomeSlide) {
        when (type) {
            WelcomeSlide.VIDEO -> Analytics.track(AnalyticsEvent(if (CommonProfileInformation.isPhoenixNewWelcome()) "Glip_Mobile_Welcome_carouselVideoLinear" else "Glip_Mobile_Welcome_carouselVideo"))
            WelcomeSlide.MESSAGE -> Analytics.track(AnalyticsEvent(if (CommonProfileInformation.isPhoenixNewWelcome()) "Glip_Mobile_Welcome_carouselMessageLinear" else "Glip_Mobile_Welcome_carouselMessage"))
            WelcomeSlide.CONTACTS -> Analytics.track(AnalyticsEvent(if (CommonProfileInformation.isPhoenixNewWelcome()) "Glip_Mobile_Welcome_carouselContactsLinear" else "Glip_Mobile_Welcome_carouselContacts"))
        }
    }

    @JvmStatic
    fun identifyEmail(email: String) {
        // The email string becomes the wrapper's anonymous id.
        val self = AnalyticsWrapper.from(BaseApplication.getInstance())
        self.setAnonymousId(email)
    }

    @JvmStatic
    fun trackDirectLoginEmailLinkClicked() {
        Analytics.track(AnalyticsEvent("Directly Login Email Link Clicked"))
    }

    @JvmStatic
    fun trackGoogleSignUpTapped() {
        Analytics.track(AnalyticsEvent("Glip_Mobile_nativeGoogleSignUp"))
    }

    @JvmStatic
    fun trackE911OkTapped(isPermissionScreen: Boolean) {
        val event = AnalyticsEvent("Glip_Mobile_emergencyDialg_e911OkButtonTapped")
        event.addProperty("source", if (isPermissionScreen) "permissionScreen" else "otherPlaces")
        Analytics.track(event)
    }

    @JvmStatic
    fun trackPermissionOption(option: String) {
        val event = AnalyticsEvent("Glip_Mobile_permissionScreen_buttonTapped")
        event.addProperty("options", option)
        Analytics.track(event)
    }

    @JvmStatic
    fun trackEmailConfirmDialog(confirm: Boolean) {
        val event = AnalyticsEvent("Confirm Email Address Dialog Action")
        event.addProperty("action", if (confirm) "Confirm" else "Cancel")
        Analytics.track(event)
    }

    @JvmStatic
    fun trackEmailAddressEntered() {
        Analytics.track(AnalyticsEvent("Email Address Entered"))
    }

    @JvmStatic
    fun trackSignUpSubmitted(email: String) {
        val event = AnalyticsEvent("Submitted Sign-Up")
        event.addProperty("email", email)
        // The domain property is derived from the same email string, and the full email is sent
        // alongside it.
        event.addProperty("domain", HtmlTextUtils.getSubstringAfterLastAt(email))
        Analytics.track(event)
    }

    @JvmStatic
    fun trackAccountCreated(isGoogle: Boolean) {
        val event = AnalyticsEvent("Glip_Mobile_accountCreated")
            .addProperty("source", if (isGoogle) "google" else "email")
        Analytics.track(event)
    }

    @JvmStatic
    fun trackWithUtm(event: String?, authSource: String?, utmSource: String?) {
        // Nothing is sent when utmSource is null or empty. An empty or null authSource falls back
        // to "email"; for example, authSource null and utmSource "x" send rc_utm_source "x" and
        // rc_utm_auth "email".
        if (TextUtils.isEmpty(utmSource)) return
        val properties = Traits()
        properties[UTM_SOURCE_KEY] = utmSource
        properties[UTM_AUTH_KEY] = if (TextUtils.isEmpty(authSource)) "email" else authSource
        val analytics = AnalyticsWrapper.from(BaseApplication.getInstance())
        analytics.track(event, properties, null)
    }

    @JvmStatic
    fun trackScreenView(screenName: String) {
        Analytics.trackScreen(TrackingEvent("Authentication", screenName))
    }

    /**
     * All three fields are copied as they are, even when null or empty; unlike the other UTM
     * methods, no defaults are applied and nothing is skipped.
     */
    @JvmStatic
    fun trackUtmParams(rcUtmParam: RcUtmParam) {
        val properties = Traits()
        properties[UTM_SOURCE_KEY] = rcUtmParam.source
        properties[UTM_MEETING_ID_KEY] = rcUtmParam.meetingId
        properties[UTM_PARTICIPANT_ID_KEY] = rcUtmParam.participantId
        val analytics = AnalyticsWrapper.from(BaseApplication.getInstance())
        analytics.setTraits(properties)
    }

    /**
     * Set params from google utm for segmentation analytics.
     * Auth is always google and source falls back to android.
     */
    @JvmStatic
    fun trackGoogleUtm(params: RcUtmParam?) {
        // Defaults are set first and replaced only by non-empty values. A null params sends just
        // auth "google" and source "android".
        val properties = Traits()
        properties[UTM_AUTH_KEY] = "google"
        properties[UTM_SOURCE_KEY] = "android"
        if (params != null) {
            if (!params.source.isNullOrEmpty()) {
                properties[UTM_SOURCE_KEY] = params.source
            }
            if (!params.meetingId.isNullOrEmpty()) {
                properties[UTM_MEETING_ID_KEY] = params.meetingId
            }
            if (!params.participantId.isNullOrEmpty()) {
                properties[UTM_PARTICIPANT_ID_KEY] = params.participantId
            }
        }
        val analytics = AnalyticsWrapper.from(BaseApplication.getInstance())
        analytics.setTraits(properties)
    }

    /**
     * Set the UTM auth and source traits, skipping empty values.
     */
    @JvmStatic
    fun trackUtmAuthSource(authSource: String?, utmSource: String?) {
        // When both arguments are null or empty, an empty Traits object is still passed to
        // setTraits.
        val properties = Traits()
        if (!TextUtils.isEmpty(authSource)) {
            properties[UTM_AUTH_KEY] = authSource
        }
        if (!TextUtils.isEmpty(utmSource)) {
            properties[UTM_SOURCE_KEY] = utmSource
        }
        val analytics = AnalyticsWrapper.from(BaseApplication.getInstance())
        analytics.setTraits(properties)
    }

    /**
     * The three welcome-screen button methods share one event name and differ only in the
     * tapButton value.
     */
    @JvmStatic
    fun trackCreateAccountButtonTapped() {
        val event = AnalyticsEvent("Welcome Screen Buttons Tapped")
        event.addProperty("tapButton", "Create a Free Account")
        Analytics.track(event)
    }

    @JvmStatic
    fun trackJoinMeetingTapped() {
        val event = AnalyticsEvent("Welcome Screen Buttons Tapped")
        event.addProperty("tapButton", "Join Meeting")
        Analytics.track(event)
    }

    @JvmStatic
    fun trackSignInTapped() {
        val event = AnalyticsEvent("Welcome Screen Buttons Tapped")
        event.addProperty("tapButton", "Sign In to Glip")
        Analytics.track(event)
    }

    @JvmStatic
    fun trackManualSignIn() {
        Analytics.track(AnalyticsEvent("Signed In (Mobile Native)").addProperty("signinMethod", "Manual"))
    }

    /**
     * The sign-in error methods share one event name and differ only in the errorType value.
     */
    @JvmStatic
    fun trackSignInErrorFormat() {
        Analytics.track(AnalyticsEvent("Signed In Error (Mobile Native)").addProperty("errorType", "Email or Password format"))
    }

    @JvmStatic
    fun trackSignInErrorAccountLocked() {
        Analytics.track(AnalyticsEvent("Signed In Error (Mobile Native)").addProperty("errorType", "Account locked"))
    }

    @JvmStatic
    fun trackSignInErrorNetwork() {
        Analytics.track(AnalyticsEvent("Signed In Error (Mobile Native)").addProperty("errorType", "Network unavailable"))
    }

    @JvmStatic
    fun trackSignInErrorTimeout() {
        Analytics.track(AnalyticsEvent("Signed In Error (Mobile Native)").addProperty("errorType", "Time out"))
    }

    @JvmStatic
    fun trackSignInErrorUnknown() {
        Analytics.track(AnalyticsEvent("Signed In Error (Mobile Native)").addProperty("errorType", "Unknown errors"))
    }

    /**
     * The signupType is fixed to "Email" for both account-creation error events.
     */
    @JvmStatic
    fun trackAccountCreationErrorOffline() {
        Analytics.track(AnalyticsEvent("Account Creation Error").addProperty("signupType", "Email").addProperty("errorType", "Offline"))
    }

    @JvmStatic
    fun trackAccountCreationErrorUnknown() {
        Analytics.track(AnalyticsEvent("Account Creation Error").addProperty("signupType", "Email").addProperty("errorType", "Unknown"))
    }

    fun trackPostMeetingSignup(isFromScheduleMeeting: Boolean) {
        val event = AnalyticsEvent("Glip_Mobile_meeting_postMeetingSignup Screen")
            .addProperty("source", if (isFromScheduleMeeting) "RCM" else "RCV")
        Analytics.track(event)
    }

    /**
     * tapButton is passed through unchanged, and the source follows the same RCM/RCV rule as
     * trackPostMeetingSignup.
     */
    fun trackPostMeetingSignupButton(tapButton: String, isFromScheduleMeeting: Boolean) {
        val event = AnalyticsEvent("Glip_Mobile_meeting_postMeetingSignupButton")
            .addProperty("tapButton", tapButton)
            .addProperty("source", if (isFromScheduleMeeting) "RCM" else "RCV")
        Analytics.track(event)
    }
}
