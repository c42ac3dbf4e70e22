/*
 * Lets the user pick one contact or group, or create a new team, as the destination for a share,
 * then sends the share according to what the launching intent carried. handleIntent stores the
 * post, group and file ids and the optional external or internal share models. Both submit and the
 * create-team result turn the choice into a target id and call shareToTarget, which chooses one of
 * three ways to deliver. onCreate shows a blocking dialog when the message-display permission is
 * off, and the screen closes once that dialog is dismissed.
 */
package com.selvedex.ui.share

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.attofficeathand.android.R
import com.selvedex.core.ELocalSearchType
import com.selvedex.core.ERcServiceFeaturePermission
import com.selvedex.core.MyProfileInformation
import com.selvedex.ui.app.AppHelper
import com.selvedex.ui.contacts.team.create.CreateTeamActivity
import com.selvedex.ui.flip2glip.model.ContactItemWrapper
import com.selvedex.ui.flip2glip.contacts.ContactsFilterCallbacks
import com.selvedex.ui.flip2glip.contacts.ContactsFilterSelectorActivity
import com.selvedex.ui.home.HomeActivity
import com.selvedex.ui.messages.MessageShareUtils
import com.selvedex.ui.messages.conversation.ConversationActivity
import com.selvedex.ui.share.common.ExternalShareModel
import com.selvedex.ui.share.common.InternalFileShareModel
import com.selvedex.ui.share.common.InternalPostShareModel
import com.selvedex.uikit.utils.KeyboardUtils
import com.selvedex.widgets.tokenautocomplete.Contact

class ShareFileFilterSelectorActivity : ContactsFilterSelectorActivity(), ContactsFilterCallbacks {
    /**
     * These ids come from the launching intent and are 0 when an extra is missing; they are only
     * used to build an InternalPostShareModel when neither share model was passed.
     */
    private var postId: Long = 0
    private var groupId: Long = 0
    private var fileId: Long = 0
    private var externalModel: ExternalShareModel? = null
    private var internalModel: InternalFileShareModel? = null

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setFitsSystemWindows(true)
        if (!MyProfileInformation.isRcFeaturePermissionEnabled(ERcServiceFeaturePermission.GLIP_MESSAGES_DISPLAY)) {
            showNotEnabledDialog()
        }
    }

    private fun showNotEnabledDialog() {
        AlertDialog.Builder(this).setTitle(R.string.message_not_enabled)
            .setMessage(R.string.message_not_enabled_message)
            .setOnDismissListener {
                // Home is opened only when no internal file model was passed, and the activity
                // finishes either way; the OK button has no listener of its own, so tapping it
                // just dismisses the dialog and lands here.
                if (internalModel == null) {
                    startActivity(Intent(this@ShareFileFilterSelectorActivity, HomeActivity::class.java))
                }
                finish()
            }.setPositiveButton(R.string.ok, null).create().show()
    }

    override fun handleIntent(intent: Intent?) {
        // The base class handles the intent first; missing extras leave the ids at 0 and the
        // models at null.
        super.handleIntent(intent)
        if (intent != null) {
            postId = intent.getLongExtra("EXTRA_SHARE_FILE_POST_ID", 0)
            groupId = intent.getLongExtra("EXTRA_SHARE_FILE_GROUP_ID", 0)
            fileId = intent.getLongExtra("EXTRA_SHARE_FILE_FILE_ID", 0)
            externalModel = intent.getParcelableExtra<ExternalShareModel>("EXTERNAL_MODEL")
            internalModel = intent.getParcelableExtra<InternalFileShareModel>("INTERNAL_MODEL")
        }
    }

    override fun submit() {
        // When the action is not allowed, nothing is shared and the screen stays open.
        if (AppHelper.isActionAllowed(this)) {
            super.submit()
            val sharedViewModel = selectableItemViewModel
            val value = sharedViewModel.items
            // Only the first selected item counts, and only if it is a Contact; finish still runs
            // when nothing usable was selected.
            if (value != null && value.size > 0) {
                val selectedItem = value[0]
                if (selectedItem is Contact) {
                    val contactItemWrapper = ContactItemWrapper.fromContact(selectedItem)
                    shareToTarget(contactItemWrapper.groupId, contactItemWrapper.personId)
                }
            }
            finish()
        }
    }

    override fun onRestart() {
        super.onRestart()
        KeyboardUtils.hideKeyboard(window)
    }

    override fun onBackPressed() {
        // The title is reset to the all-results search before the base class handles the back
        // press.
        updateTitle(ELocalSearchType.LOCAL_SEARCH_ALL)
        super.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 matches launchCreateTeam; a missing or zero group id leaves the screen
        // open so another target can be chosen.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            val groupId = data?.getLongExtra("group_id", 0L) ?: 0L
            if (groupId > 0) {
                shareToTarget(groupId, 0L)
                finish()
            }
        }
    }

    override fun onCreateTeamSelected() {
        if (AppHelper.isActionAllowed(this)) {
            launchCreateTeam()
        }
    }

    private fun launchCreateTeam() {
        val createTeamIntent = Intent(this, CreateTeamActivity::class.java)
        createTeamIntent.action = "CREATE_TEAM_FOR_SHARE"
        startActivityForResult(createTeamIntent, 1)
    }

    private fun shareToTarget(groupTarget: Long, personTarget: Long) {
        // A positive group id wins over the person id; for example, group 0 with person 42 gives
        // target 42 as a person, and group 7 gives target 7 as a group.
        val targetId = if (groupTarget > 0) groupTarget else personTarget
        val isPerson = groupTarget <= 0
        // Priority: with no models the post is shared by opening a conversation; with only an
        // external model that model is sent; in every other case, including when both are set, the
        // internal file model is sent.
        if (externalModel == null && internalModel == null) {
            openConversation(targetId, isPerson, InternalPostShareModel(fileId, postId, groupId, targetId))
        } else if (internalModel == null && externalModel != null) {
            externalModel?.apply {
                shareExternal(targetId, isPerson, this)
            }
        } else {
            internalModel?.apply {
                shareInternalFile(targetId, isPerson, internalModel as InternalFileShareModel)
            }
        }
    }

    private fun shareExternal(targetId: Long, isPerson: Boolean, externalModel: ExternalShareModel) {
        MessageShareUtils.shareExternalModel(targetId, externalModel, this, isPerson)
        // After the model is handed to MessageShareUtils, the same model is passed to
        // ShareCacheCleaner.clean.
        ShareCacheCleaner.clean(this, externalModel, "")
    }

    private fun shareInternalFile(targetId: Long, isPerson: Boolean, internalModel: InternalFileShareModel) {
        MessageShareUtils.shareInternalModel(targetId, internalModel, this, isPerson)
    }

    /**
     * The target goes in as either person_id or group_id, never both, next to the post share
     * model.
     */
    private fun openConversation(targetId: Long, isPerson: Boolean, internalPostShareModel: InternalPostShareModel) {
        val intent = Intent(this, ConversationActivity::class.java)
        if (isPerson) {
            intent.putExtra("person_id", targetId)
        } else {
            intent.putExtra("group_id", targetId)
        }
        intent.putExtra("internal_post_share_model", internalPostShareModel)
        startActivity(intent)
    }
}
