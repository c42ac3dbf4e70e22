/*
 * Lets the user pick one conversation target from the inherited contact selector and sends the
 * pending share there. handleIntent reads post, group and file ids, forward text, optional
 * external or internal file models and a page title from the intent extras. A confirmed selection
 * in onContactsSelected, or a team made through the contact picker, then goes through
 * shareToTarget. That method chooses between sharing internal files, sharing external content and
 * forwarding a post. Shares that carry files are gated on upload permissions, and a missing
 * messaging permission shows a dialog that closes the screen.
 */
package com.selvedex.foundation.share

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import androidx.appcompat.app.AlertDialog
import com.attofficeathand.android.R
import com.selvedex.core.ELocalSearchCategory
import com.selvedex.core.ELocalSearchType
import com.selvedex.core.MyProfileInformation
import com.selvedex.core.common.RcPermissionUtil
import com.selvedex.core.common.RcServiceFeaturePermission
import com.selvedex.foundation.app.AppUtil
import com.selvedex.foundation.contacts.ContactNavigator
import com.selvedex.foundation.home.HomeActivity
import com.selvedex.foundation.share.common.ExternalShareModel
import com.selvedex.foundation.share.common.InternalFileShareModel
import com.selvedex.foundation.share.common.InternalPostShareModel
import com.selvedex.message.flip2glip.contacts.ContactsFilterSelectorActivity
import com.selvedex.message.flip2glip.contacts.CreateTeamListener
import com.selvedex.message.messages.MessageNavigator
import com.selvedex.message.messages.conversation.ConversationActivity
import com.selvedex.uikit.utils.KeyboardUtil
import com.selvedex.widgets.tokenautocomplete.Contact
import model.ContactListItem

class ShareFilterSelectorActivity : ContactsFilterSelectorActivity(), CreateTeamListener {
    private var postId: Long = 0
    private var groupId: Long = 0
    private var fileId: Long = 0
    private var forwardText: String = ""
    private var externalShareModel: ExternalShareModel? = null
    private var internalFileShareModel: InternalFileShareModel? = null
    private var pageTitle: String? = null
    /**
     * True when the share includes files; set by updateContainsFile and read by checkUploadThenRun
     * to decide whether upload rules apply.
     */
    private var containsFile: Boolean = false

    override fun getSearchCategory(): ELocalSearchCategory = ELocalSearchCategory.LOCAL_SEARCH_SHARE_EXTENSION

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setCreateTeamEnabled(true)

        // Without the message display permission the dialog is shown, and dismissing it finishes
        // this activity.
        if (!RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.GLIP_MESSAGES_DISPLAY)) {
            showMessageNotEnabledDialog()
        }

        // use the provided page title
        pageTitle?.let { title = it }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val ret = super.onCreateOptionsMenu(menu)

        // Relabels the inherited next item with the send string; the superclass result is returned
        // unchanged.
        menu?.findItem(R.id.menu_next)?.setTitle(R.string.send)

        return ret
    }

    override fun handleIntent(intent: Intent?) {
        super.handleIntent(intent)
        if (intent != null) {
            postId = intent.getLongExtra(SHARE_FILE_POST_ID_EXTRA, 0)
            groupId = intent.getLongExtra(SHARE_FILE_GROUP_ID_EXTRA, 0)
            fileId = intent.getLongExtra(SHARE_FILE_FILE_ID_EXTRA, 0)
            // A missing text extra becomes empty, so forwardText is never null when packed into
            // InternalPostShareModel.
            forwardText = intent.getStringExtra(SHARE_FORWARD_TEXT_EXTRA) ?: ""
            externalShareModel = intent.getParcelableExtra(EXTERNAL_MODEL_EXTRA)
            internalFileShareModel = intent.getParcelableExtra(INTERNAL_MODEL_EXTRA)
            pageTitle = intent.getStringExtra(PAGE_TITLE_EXTRA)
            // Must run after both models are read, because it inspects them.
            updateContainsFile(intent)
        }
    }

    /**
     * Later checks override earlier ones. The boolean extra is only a default, an external model
     * replaces it with whether it has content URIs, and an internal model replaces that again. For
     * example, extra true with an external model holding zero URIs gives false.
     */
    private fun updateContainsFile(intent: Intent) {
        containsFile = intent.getBooleanExtra(SHARE_CONTAIN_FILE_EXTRA, false)
        externalShareModel?.let {
            containsFile = it.contentUriCount > 0
        }
        internalFileShareModel?.let {
            containsFile = it.contentUris.size > 0
        }
    }

    private fun showFileSharingRestrictedDialog() {
        var company = MyProfileInformation.getUserCompanyName()

        // An empty company name falls back to a generic phrase so the message still reads
        // naturally.
        if (company.isEmpty()) company = getString(R.string.this_company)

        val message = resources.getString(
            R.string.file_sharing_restricted_message,
            company,
            resources.getString(R.string.full_app_name)
        )

        AlertDialog.Builder(this)
            .setTitle(getString(R.string.file_sharing_restricted))
            .setMessage(message)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    private fun showMessageNotEnabledDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.message_not_enabled)
            .setMessage(R.string.message_not_enabled_message)
            .setOnDismissListener {
                // Shares that came with an internal file model just close; others open the home
                // screen first. finish runs in both cases, however the dialog is dismissed.
                if (internalFileShareModel == null) {
                    startActivity(Intent(this, HomeActivity::class.java))
                }

                this.finish()
            }
            .setPositiveButton(R.string.ok, null)
            .create()
            .show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // get create team created event
        if (requestCode == REQUEST_CODE_PICK_CONTACTS &&
            resultCode == Activity.RESULT_OK
        ) {
            // A missing or zero group id means no team came back, so nothing is shared and the
            // screen stays open.
            val groupID = data?.getLongExtra("group_id", 0L) ?: 0L
            if (groupID > 0) {
                // The new team's id is positive, so shareToTarget treats it as a group rather than
                // a person.
                shareToTarget(groupID, 0L)
                finish()
            }
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Restores resize mode for the soft keyboard when the user returns from another screen,
        // such as the contact picker.
        KeyboardUtil.setAdjustResizeMode(window)
    }

    override fun onBackPressed() {
        // Resets the title to the all-results search type before the default back handling runs.
        updateTitle(ELocalSearchType.LOCAL_SEARCH_ALL)
        super.onBackPressed()
    }

    private fun shareExternalModel(targetId: Long, isPerson: Boolean, model: ExternalShareModel) {
        MessageNavigator.shareExternalToConversation(
            targetId,
            model,
            this,
            "Share to Conversation",
            isPerson
        )
        // Logs the third-party share after the conversation navigation has been started.
        ShareTracker.logThirdPartyShare(this, model, "")
    }

    /**
     * With no files the share always runs. With files, both the user's profile and the chosen
     * target must allow upload. Otherwise the restriction dialog appears, and because the runnable
     * is skipped the activity does not finish, so the user can pick again.
     */
    private fun checkUploadThenRun(targetId: ContactListItem, runnable: () -> Unit) {
        val requireUpload = containsFile
        val performUpload = requireUpload &&
                MyProfileInformation.isMobileUploadAllowed() &&
                targetId.isFileUploadAllowed
        when {
            !requireUpload -> runnable()
            performUpload -> runnable()
            else -> showFileSharingRestrictedDialog()
        }
    }

    private fun shareInternalFileModel(targetId: Long, isPerson: Boolean, model: InternalFileShareModel) {
        MessageNavigator.shareInternalFileToConversation(
            targetId,
            model,
            this,
            "Share to Conversation",
            isPerson
        )
    }

    private fun openConversationWithPost(targetId: Long, isPerson: Boolean, model: InternalPostShareModel) {
        val intent = Intent(this, ConversationActivity::class.java)
        if (isPerson) {
            intent.putExtra("person_id", targetId)
        } else {
            intent.putExtra("group_id", targetId)
        }
        intent.putExtra("source", "Share to Conversation")
        intent.putExtra("internal_post_share_model", model)
        startActivity(intent)
    }

    /**
     * A positive targetId is a group; zero or negative means a person, and defaultGroupId supplies
     * the id. For example, (0, 42) shares to person 42 and (7, 42) shares to group 7. An internal
     * file model wins when both models are present. With neither model, the post ids and forward
     * text are packed into an InternalPostShareModel and opened in the conversation.
     */
    private fun shareToTarget(targetId: Long, defaultGroupId: Long) {
        var actualGroupID = targetId
        if (targetId <= 0) {
            actualGroupID = defaultGroupId
        }
        val isPerson = targetId <= 0
        val external = externalShareModel
        val internal = internalFileShareModel
        if (external != null || internal != null) {
            if (internal != null) {
                shareInternalFileModel(actualGroupID, isPerson, internal)
            } else if (external != null) {
                shareExternalModel(actualGroupID, isPerson, external)
            }
        } else {
            val model = InternalPostShareModel(fileId, postId, groupId, actualGroupID, forwardText)
            openConversationWithPost(actualGroupID, isPerson, model)
        }
    }

    private fun showContactPicker() {
        // Starts team creation with no preselected contacts; the result returns to
        // onActivityResult under REQUEST_CODE_PICK_CONTACTS.
        val itemIDs = ArrayList<Contact>()
        ContactNavigator.startCreateTeamForResult(
            this,
            itemIDs,
            REQUEST_CODE_PICK_CONTACTS
        )
    }

    /**
     * Nothing happens unless the app permissions check passes. Only the first selected id is
     * shared, and an empty or null selection just closes the screen.
     */
    override fun onContactsSelected() {
        if (AppUtil.checkAppPermissions(this)) {
            val confirmed = getSelectableItemsViewModel().getSelectedIds()

            if (confirmed != null && confirmed.size > 0) {
                val selectedItem = getSelectableItemsViewModel().getItem(confirmed[0])

                val target = ContactListItem.from(selectedItem)

                checkUploadThenRun(target) {
                    // groupId is passed first so a group target wins; personId is used only when
                    // groupId is not positive.
                    shareToTarget(target.groupId, target.personId)
                    finish()
                }
            } else {
                finish()
            }
        }
    }

    // create team from scratch
    override fun onCreateTeamClick() {
        if (AppUtil.checkAppPermissions(this)) {
            showContactPicker()
        }
    }

    /**
     * Extra keys that callers use to fill the intent read by handleIntent.
     */
    companion object {
        const val SHARE_FILE_POST_ID_EXTRA = "EXTRA_SHARE_FILE_POST_ID"
        const val SHARE_FILE_GROUP_ID_EXTRA = "EXTRA_SHARE_FILE_GROUP_ID"
        const val SHARE_FORWARD_TEXT_EXTRA = "EXTRA_SHARE_FORWARD_TEXT"
        const val SHARE_CONTAIN_FILE_EXTRA = "EXTRA_SHARE_CONTAIN_FILE"
        const val SHARE_FILE_FILE_ID_EXTRA = "EXTRA_SHARE_FILE_FILE_ID"
        const val EXTERNAL_MODEL_EXTRA = "EXTERNAL_MODEL"
        const val INTERNAL_MODEL_EXTRA = "INTERNAL_MODEL"
        const val PAGE_TITLE_EXTRA = "EXTRA_PAGE_TITLE"

        private const val REQUEST_CODE_PICK_CONTACTS = 1
    }
}
