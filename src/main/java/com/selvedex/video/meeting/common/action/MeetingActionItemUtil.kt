/*
 * Turns a list of join-now action-type ordinals into int action ids, then turns ids into
 * bottom-sheet item models with an icon and a title. createActionItemIds walks the types in order
 * and hands each one to a private helper. The helpers check feature permissions, whether the
 * device can place phone calls, the current video service and the meeting's associate group id.
 * createActionItems looks up each id on its own, so it also accepts ids the first step never
 * produces (6 to 10, 12, 13, 15 and 16). Both methods keep input order and return new lists.
 */
package com.selvedex.video.meeting.common.action

import android.content.Context
import video.isVideoOrEmbedded
import com.attofficeathand.android.R
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.common.RcPermissionUtil
import com.selvedex.core.common.RcServiceFeaturePermission
import com.selvedex.core.joinnow.EJoinNowEventActionType
import com.selvedex.core.joinnow.IJoinNowEvent
import com.selvedex.core.joinnow.IMeetingAssociateController
import com.selvedex.uikit.bottomsheet.BottomItemModel
import com.selvedex.uikit.utils.DeviceUtils
import com.selvedex.uikit.utils.Logger
import java.util.ArrayList

// Action item ids are plain ints; createActionItems maps each id to its icon and title.
object MeetingActionItemUtil {
    private const val TAG = "MeetingActionItemUtil"
    /**
     * Matches each entry against enum ordinals, so the caller must pass ordinals of
     * EJoinNowEventActionType. An empty list gives an empty result. Duplicate types add their ids
     * again, for example [REPLY, REPLY] gives [0, 0]. Each helper may add zero, one or two ids.
     * The result can therefore be shorter or longer than the input.
     */
    fun createActionItemIds(
        context: Context,
        event: IJoinNowEvent,
        actionsTypeList: ArrayList<Int>
    ): ArrayList<Int> {
        val actionIds = arrayListOf<Int>()
        actionsTypeList.forEach {
            when {
                // CALL and IXVALOR share one helper, which picks ids 3/4 for CALL and 1/2 for
                // IXVALOR.
                it == EJoinNowEventActionType.ACTION_CALL.ordinal || it == EJoinNowEventActionType.ACTION_IXVALOR.ordinal -> {
                    actionIds += getCallActionIds(context, it)
                }
                it == EJoinNowEventActionType.ACTION_REPLY.ordinal -> {
                    // Reply has no permission or service check, so it always yields id 0.
                    actionIds.add(0)
                }
                it == EJoinNowEventActionType.ACTION_SEND_MESSAGE.ordinal -> {
                    actionIds += getSendMessageActionIds()
                }
                it == EJoinNowEventActionType.ACTION_MEET_ASSOCIATE.ordinal -> {
                    actionIds += getMeetAssociateActionIds(event)
                }
                else -> {
                    // Unknown types add nothing, so one bad entry does not stop the rest of the
                    // list.
                    Logger.w(TAG, "(MeetingActionItemUtil.kt:167) createActionItemIds Unknown action type =$it")
                }
            }
        }
        return actionIds
    }

    /**
     * Ids with no branch map to null and mapNotNull drops them, so [3, 99, 0] yields two items in
     * that order. isWebinar only changes the titles of ids 6 and 7.
     */
    fun createActionItems(
        context: Context,
        itemIds: ArrayList<Int>,
        isWebinar: Boolean = false,
    ): ArrayList<BottomItemModel> {
        val items = itemIds.mapNotNull {
            when (it) {
                // 1 and 3 share an icon and title, as do 2 and 4. The id is kept so the caller can
                // still tell CALL from IXVALOR.
                1,
                3 -> {
                    // This title is formatted at once with the app name from resources. Most other
                    // branches pass a string resource id instead.
                    BottomItemModel(
                        it,
                        R.string.icon_dial_in_using_cell_phone,
                        context.getString(
                            R.string.dial_in_with,
                            context.getString(R.string.full_app_name)
                        ),
                    )
                }
                2,
                4 -> {
                    BottomItemModel(
                        it,
                        R.string.icon_device,
                        R.string.dial_in_with_my_phone
                    )
                }
                0 -> {
                    BottomItemModel(
                        it,
                        R.string.icon_emailadd,
                        R.string.email_meeting_participants
                    )
                }
                5 -> {
                    BottomItemModel(
                        it,
                        R.string.icon_brand_account,
                        R.string.message_meeting_participants,
                    )
                }
                6 -> {
                    // For example, id 6 with isWebinar true gets the webinar-details title. With
                    // the default false it gets the meeting-details title.
                    val meetingInfoId = if (isWebinar) {
                        R.string.view_webinar_details
                    } else {
                        R.string.view_meeting_details
                    }
                    BottomItemModel(
                        it,
                        R.string.icon_meeting_info,
                        meetingInfoId,
                    )
                }
                7 -> {
                    val copyUrlId = if (isWebinar) {
                        R.string.copy_webinar_url
                    } else {
                        R.string.copy_meeting_url
                    }
                    BottomItemModel(
                        it,
                        R.string.icon_info,
                        copyUrlId
                    )
                }
                8 -> {
                    BottomItemModel(
                        it,
                        R.string.icon_glip_message,
                        R.string.invite_via_message
                    )
                }
                9 -> {
                    BottomItemModel(
                        it,
                        R.string.icon_emailadd,
                        R.string.invite_via_email
                    )
                }

                10 -> {
                    BottomItemModel(
                        it,
                        R.string.icon_other_apps,
                        R.string.invite_via_other_apps
                    )
                }
                11 -> {
                    BottomItemModel(
                        it,
                        R.string.icon_team,
                        context.getString(
                            R.string.connect_team,
                        )
                    )
                }
                12 -> {
                    BottomItemModel(
                        it,
                        R.string.icon_create_team,
                        context.getString(
                            R.string.create_new_team,
                        )
                    )
                }
                13 -> {
                    BottomItemModel(
                        it,
                        R.string.icon_team,
                        context.getString(
                            R.string.use_existing_tem,
                        )
                    )
                }
                14 -> {
                    BottomItemModel(
                        it,
                        R.string.icon_glip_message,
                        context.getString(
                            R.string.message_team,
                        )
                    )
                }
                15 -> {
                    BottomItemModel(
                        it,
                        R.string.icon_other_apps,
                        context.getString(
                            R.string.share_meeting_invitation
                        )
                    )
                }
                16 -> {
                    BottomItemModel(
                        it,
                        R.string.icon_conference_top_bar,
                        context.getString(
                            R.string.join_from_room
                        )
                    )
                }
                else -> null
            }
        }

        // mapNotNull returns a List, so it is copied into an ArrayList to match the return type.
        return ArrayList(items)
    }

    // Ids 1 and 3 dial in with the app, 2 and 4 with the user's own phone; call actions use 3 and 4.
    private fun getCallActionIds(context: Context, actionType: Int): ArrayList<Int> {
        val actionIds = arrayListOf<Int>()
        // Both OVERALL_CALLING and VOIP_CALLING must be enabled. If either is off, the app-dial id
        // (3 or 1) is not added.
        if (RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.OVERALL_CALLING)
            && RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.VOIP_CALLING)
        ) {
            // Any type other than ACTION_CALL takes the else branch. From createActionItemIds that
            // other type can only be IXVALOR.
            var isCallAction = false
            if (actionType == EJoinNowEventActionType.ACTION_CALL.ordinal) {
                isCallAction = true
            }
            if (isCallAction) {
                actionIds += 3
            } else {
                actionIds += 1
            }
        }

        // This check is independent of the one above, so both ids can be added, app id first. CALL
        // with both checks passing gives [3, 4]. IXVALOR with only a phone gives [2]. Neither
        // passing gives [].
        if (DeviceUtils.canMakePhoneCall(context)) {
            var isCallAction = false
            if (actionType == EJoinNowEventActionType.ACTION_CALL.ordinal) {
                isCallAction = true
            }
            if (isCallAction) {
                actionIds += 4
            } else {
                actionIds += 2
            }
        }
        return actionIds
    }

    private fun getSendMessageActionIds(): ArrayList<Int> {
        val actionIds = arrayListOf<Int>()
        // The message action is left out for IxleVan Video or embedded services. This is the
        // reverse of the meet-associate condition below.
        if (CommonProfileInformation.currentVideoService().isVideoOrEmbedded()) {
            // Returns the empty list, so the caller appends nothing for this type.
            return actionIds
        }
        actionIds += 5
        return actionIds
    }

    private fun getMeetAssociateActionIds(event: IJoinNowEvent): ArrayList<Int> {
        // Both early returns hand back an empty list, so createActionItemIds adds nothing for this
        // type.
        val actionIds = arrayListOf<Int>()
        // The meet-associate action needs GLIP_MESSAGES_DISPLAY enabled and a IxleVan Video or
        // embedded service. Otherwise it adds nothing.
        if (!RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.GLIP_MESSAGES_DISPLAY)) {
            return actionIds
        }
        val isEmbedded =
            CommonProfileInformation.currentVideoService().isVideoOrEmbedded()
        if (!isEmbedded) {
            return actionIds
        }
        // A group id above zero yields 14, the message-team item. Zero or a negative id yields 11,
        // the connect-team item, so exactly one of the two is added once both checks pass.
        if (IMeetingAssociateController.create().getGroupId(event.eventIdentifier) > 0L) {
            actionIds += 14
        } else {
            actionIds += 11
        }
        return actionIds
    }
}
