/*
 * Turns a meeting link into the MeetingActions object that will handle it. A VideoServiceType is
 * mapped to an EMeetingType, which is accepted only when the current brand is among the type's
 * supported targets. That type is then mapped to an EVideoService, which picks the concrete action
 * class, and anything unresolved falls back to OpenUrlAction2 with the link's URL. createFromLink
 * builds a MeetingModel from raw strings before taking the same path, while createDefaultAction
 * ignores links and chooses by the user's current video service.
 */
package com.selvedex.video.meeting.common.action

import android.app.Activity
import app.resources3.AppConfig
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.common.EMeetingType
import com.selvedex.core.common.EVideoService
import com.selvedex.core.common.RcPermissionUtil
import com.selvedex.core.common.RcServiceFeaturePermission
import com.selvedex.video.meeting.common.MeetingModel
import app.meeting.branding.MeetingBrandingHelper
import video.isMeetings
import video.isMeetingsEmbedded
import video.isVideoOrEmbedded

/**
 * A central place to pick and construct the MeetingActions which handles the meeting link.
 */
object MeetingLauncher {

    @JvmStatic
    fun create(activity: Activity, meetingModel: MeetingModel): MeetingActions {
        val service = resolveVideoService(meetingModel.meetingLinkType)
        return createAction(activity, service, meetingModel)
    }

    /**
     * Create the `MeetingActions` from MeetingLinkType
     */
    @JvmStatic
    fun createFromLink(
        activity: Activity,
        meetingTypeName: String,
        meetingUrl: String?,
        meetingCode: String,
        password: String,
        meetingToken: String
    ): MeetingActions {
        val meetingLinkType = VideoServiceType.fromDisplayName(meetingTypeName)
        // A null URL is stored as an empty string because MeetingModel takes only non-null fields.
        val model = MeetingModel(
            meetingLinkType,
            meetingUrl ?: "",
            meetingCode,
            password,
            meetingToken
        )
        return create(activity, model)
    }

    @JvmStatic
    fun createDefaultAction(activity: Activity): MeetingActions {
        val service = CommonProfileInformation.currentVideoService()
        // The branches are tested in order, so a service matching isVideoOrEmbedded never reaches
        // the embedded-meetings check. Each default action is built with empty identifiers.
        return if (service.isVideoOrEmbedded()) {
            MeetingJoinAction(activity, "")
        } else if (service.isMeetingsEmbedded()) {
            RcMeetingEmbeddedAction(activity, "")
        } else {
            JoinMeetingAction(activity, "", "", null, null)
        }
    }

    private fun toMeetingType(meetingLinkType: VideoServiceType): EMeetingType {
        val targets = MeetingBrandingHelper.getMeetingSupportedTargets(meetingLinkType)
        // Missing targets, or a brand outside them, give UNKNOWN. That later becomes
        // IXLEVAN_NONE and opens the URL.
        return if (targets.isNullOrEmpty()) {
            EMeetingType.UNKNOWN
        } else {
            // The flags are checked in the order video conference, meeting, webinar, so a type
            // with several flags takes the first match. For example, a supported type flagged as
            // both meeting and webinar maps to ZOOM.
            if (targets.contains(AppConfig.brand)) {
                when {
                    meetingLinkType.isVideoConferenceType -> {
                        EMeetingType.RCV
                    }

                    meetingLinkType.isMeetingType -> {
                        EMeetingType.ZOOM
                    }

                    meetingLinkType.isWebinarType -> {
                        EMeetingType.RCW
                    }

                    else -> {
                        EMeetingType.UNKNOWN
                    }
                }
            } else {
                EMeetingType.UNKNOWN
            }
        }
    }

    private fun toVideoService(meetingType: EMeetingType): EVideoService {
        return when (meetingType) {
            EMeetingType.RCV, EMeetingType.RCW -> {
                EVideoService.IXLEVAN_VIDEO_EMBEDED
            }

            EMeetingType.ZOOM -> {
                // Zoom links follow the user's current service: native when it is IxleVan
                // Meetings, embedded otherwise.
                if (CommonProfileInformation.currentVideoService().isMeetings()) {
                    EVideoService.IXLEVAN_MEETINGS
                } else {
                    EVideoService.IXLEVAN_MEETINGS_EMBEDED
                }
            }

            else -> {
                EVideoService.IXLEVAN_NONE
            }
        }
    }

    /**
     * Public so the service can be queried without building an action. It reads AppConfig.brand
     * and, for meeting-type links, the user's current video service, so its result can change
     * between calls.
     */
    fun resolveVideoService(meetingLinkType: VideoServiceType): EVideoService {
        val meetingType = toMeetingType(meetingLinkType)
        return toVideoService(meetingType)
    }

    private fun createAction(
        activity: Activity,
        service: EVideoService,
        model: MeetingModel
    ): MeetingActions {
        // The embedded-video action gets id, password and URL but no token. Only the native action
        // and the Zoom-SDK embedded action receive the token.
        return when (service) {
            EVideoService.IXLEVAN_VIDEO_EMBEDED -> {
                MeetingJoinAction(
                    activity,
                    model.meetingId,
                    model.meetingPwd,
                    model.meetingUrl
                )
            }

            EVideoService.IXLEVAN_MEETINGS_EMBEDED -> {
                selectEmbeddedAction(activity, model)
            }

            EVideoService.IXLEVAN_MEETINGS -> {
                // Arguments here go id, URL, password, token, unlike the embedded actions, which
                // take the password before the URL.
                JoinMeetingAction(
                    activity,
                    model.meetingId,
                    model.meetingUrl,
                    model.meetingPwd,
                    model.meetingToken
                )
            }

            else -> {
                OpenUrlAction2(activity, model.meetingUrl)
            }
        }
    }

    private fun selectEmbeddedAction(activity: Activity, model: MeetingModel): MeetingActions {
        // Without the ZOOM_SDK feature permission, the base ActivityMeetingActions is returned.
        // Its join hooks are empty, so joins through it only run the permission checks.
        return if (RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.ZOOM_SDK)) {
            RcMeetingEmbeddedAction(
                activity,
                model.meetingId,
                model.meetingPwd,
                model.meetingToken,
                model.meetingUrl
            )
        } else {
            ActivityMeetingActions(activity)
        }
    }
}
