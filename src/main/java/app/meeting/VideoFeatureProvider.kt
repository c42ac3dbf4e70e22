/*
 * A registered video module implements this contract; VideoFeatureAccess casts the module to it
 * and forwards each nullable getter.
 */
package app.meeting

import app.deeplink.DeepLinkHandler
import app.dialog2.DismissableDialog
import app.fentenor.MeetingCallbacks
import app.fentenor.MeetingLauncher

interface VideoFeatureProvider {
    fun getConfig(): DeepLinkHandler?
    fun getAnalytics(): DismissableDialog?
    fun getRouter(): MeetingLauncher?
    fun getUiController(): MeetingCallbacks?
}
