/*
 * Decides how to answer an incoming call with a reply by looking up the caller's number as a
 * contact and reporting the outcome to the ReplyView. The outcome is either an SMS reply or a
 * reply result carrying a team id and a ReplyAction. matchPhoneNumber starts the flow, and
 * ContactMatchCallback receives the lookup outcome. A GLIP contact is handed to the create-team
 * controller, whose CreateTeamCallback then reports MESSAGE with the group id or OK with 0. Other
 * contacts and failed matches go to SMS when the SMS_SEND feature permission is on, and otherwise
 * to OK with team id 0.
 */
package com.selvedex.phone.telephony.incomingcall.reply

import android.content.Context
import com.selvedex.core.EAddMemberStatus
import com.selvedex.core.EContactQueryType
import com.selvedex.core.EContactType
import com.selvedex.core.EDenyReason
import com.selvedex.core.EGroupExistStatus
import com.selvedex.core.EInvitePersonStatus
import com.selvedex.core.EPostFlip2GlipResult
import com.selvedex.core.ETeamCreateStatus
import com.selvedex.core.IContact
import com.selvedex.core.IContactItem
import com.selvedex.core.IContactMatchDelegate
import com.selvedex.core.IContactMatchUiController
import com.selvedex.core.ICreateTeamUiController
import com.selvedex.core.ICreateTeamViewModelDelegate
import com.selvedex.core.IEmailContactMatchedModel
import com.selvedex.core.IGroup
import com.selvedex.core.IPhoneContactMatchedModel
import com.selvedex.core.common.RcPermissionUtil
import com.selvedex.core.common.RcServiceFeaturePermission
import com.selvedex.foundation.app.platform.ControllerFacade

class ContactMatchPresenter(private val context: Context, val view: ReplyView) {
    private val contactMatchUiController: IContactMatchUiController = ControllerFacade.createContactMatchUi(ContactMatchCallback(), view)
    private val createTeamUiController: ICreateTeamUiController = ControllerFacade.createCreateTeamUiWithScope(CreateTeamCallback(), view)

    fun matchPhoneNumber(phoneNumber: String) {
        // The regex must match the whole string, so the number is looked up only when it contains
        // at least one digit. "+1 (650)" passes, while "Anonymous" does not and ends straight in
        // an OK result with team id 0.
        if (NUMBER_REGEX.matches(phoneNumber)) {
            contactMatchUiController.matchContactByPhoneNumber(phoneNumber, EContactQueryType.ALL_CONTACT)
        } else {
            view.onReplyResult(0L, ReplyAction.OK)
        }
    }

    /**
     * Only the success and failure callbacks drive the reply; the phone and email list results are
     * ignored.
     */
    private inner class ContactMatchCallback : IContactMatchDelegate() {
        override fun onPhoneContactsMatchedResult(contacts: ArrayList<IPhoneContactMatchedModel>?) {
            // do nothing
        }

        override fun onEmailContactsMatchedResult(contacts: ArrayList<IEmailContactMatchedModel>?) {
            // do nothing
        }

        override fun onContactMatchedSuccess(phoneNumber: String?, contact: IContact?) {
            if (contact?.type == EContactType.GLIP) {
                // A missing GLIP contact id becomes 0L and is still passed on; the reply then
                // comes from CreateTeamCallback, not from this method.
                createTeamUiController.getOrCreateGroupByPersonId(contact.toGlipContact()?.id ?: 0L)
            } else if (contact?.type == EContactType.CLOUD || contact?.type == EContactType.DEVICE) {
                if (RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.SMS_SEND)) {
                    view.onSmsReply(phoneNumber ?: "")
                } else {
                    // Without SMS permission the failure path checks the same permission again,
                    // finds it off and reports OK with team id 0. A null contact or any other
                    // contact type also lands in that path through the else below.
                    onContactMatchedFailed(phoneNumber)
                }
            } else {
                onContactMatchedFailed(phoneNumber)
            }
        }

        override fun onContactMatchedFailed(phoneNumber: String?) {
            if (RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.SMS_SEND)) {
                // A null phone number is sent on as an empty string.
                view.onSmsReply(phoneNumber ?: "")
            } else {
                view.onReplyResult(0L, ReplyAction.OK)
            }
        }
    }

    private inner class CreateTeamCallback : ICreateTeamViewModelDelegate() {
        override fun onGroupQueryFinished(existStatus: EGroupExistStatus?, group: IGroup?, personId: Long) {
            // A null group always yields OK with team id 0, whatever the status.
            if (group == null) {
                view.onReplyResult(0L, ReplyAction.OK)
            } else if (existStatus == EGroupExistStatus.GROUP_EXIST || existStatus == EGroupExistStatus.CURRENT_USER_ONLY_GROUP) {
                view.onReplyResult(group.id, ReplyAction.MESSAGE)
            } else {
                view.onReplyResult(0L, ReplyAction.OK)
            }
        }

        override fun onMembersAddedToTeam(status: EAddMemberStatus?, group: IGroup?, personId: Int) {
            // do nothing
        }

        override fun onFlip2GlipTeamCreateFinished(status: EPostFlip2GlipResult?, group: IGroup?) {
            // do nothing
        }

        override fun onTeamCreateFinished(status: ETeamCreateStatus?, group: IGroup?) {
            if (group == null) {
                view.onReplyResult(0L, ReplyAction.OK)
            } else when (status) {

                // Only a successful create opens messaging with the new group's id.
                ETeamCreateStatus.TEAM_CREATE_SUCCESS -> {
                    view.onReplyResult(teamId = group.id, ReplyAction.MESSAGE)
                }

                else -> {
                    view.onReplyResult(0L, ReplyAction.OK)
                }
            }
        }

        override fun onPersonTypeChecked(person: ArrayList<IContactItem>?, isBlock: Boolean, isSingleErrorStatusNeed: Boolean) {
            // do nothing
        }

        override fun onPersonCanInviteChecked(person: ArrayList<IContactItem>?, normalPerson: ArrayList<IContactItem>?, denyReasons: ArrayList<EDenyReason>?, isSingleError: Boolean) {
            // do nothing
        }

        override fun onPersonInvited(person: ArrayList<IContactItem>?, inviteStatus: EInvitePersonStatus?) {
            // do nothing
        }

        override fun onTeamConvertFinished(teams: IGroup?, errorCode: Int) {
            // do nothing
        }
    }

    companion object {
        private val NUMBER_REGEX = ".*\\d+.*".toRegex()
    }
}
