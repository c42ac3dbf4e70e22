/*
 * Presents a horizontal strip of cloud favorites and drives the quick-access actions for the
 * selected one. The presenter asks its UI controller to load favorites, and the controller reports
 * changes back through an inner delegate that pushes the new view model to the view. Selecting a
 * favorite calls bindFavorite, which keeps it and shows a bottom sheet whose items depend on
 * contact type and feature permissions. The sheet's action ids come back through
 * onBottomSheetAction, which can open a number picker, and the picker's choice returns through
 * onFieldClicked to dial or text.
 */
package com.selvedex.foundation.contacts.favorite.horizontal

import android.content.Context
import androidx.fragment.app.Fragment
import call.launcher.CallLauncher
import com.attofficeathand.android.R
import com.selvedex.common.utils.PhoneNumberUtil2
import com.selvedex.core.CallbackNumberHelper
import com.selvedex.core.EContactQueryType
import com.selvedex.core.EContactType
import com.selvedex.core.EEntryStatus
import com.selvedex.core.EEntryType
import com.selvedex.core.ICloudFavorite
import com.selvedex.core.ICloudFavoriteUiController
import com.selvedex.core.ICloudFavoriteViewModelDelegate
import com.selvedex.core.IContact
import com.selvedex.core.IPhoneNumber
import com.selvedex.core.MyProfileInformation
import com.selvedex.core.common.RcPermissionUtil
import com.selvedex.core.common.RcServiceFeaturePermission
import com.selvedex.foundation.app.AppUtil
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.foundation.contacts.ContactAnalytics
import com.selvedex.foundation.contacts.ContactUtil
import com.selvedex.foundation.contacts.profile.ContactLabelHelper
import com.selvedex.phone.sms.SmsConversationHelper
import com.selvedex.uikit.base.dialogfragment.ListItem
import com.selvedex.uikit.base.field.AbstractField
import com.selvedex.uikit.base.field.FieldId
import com.selvedex.uikit.base.field.FieldItem
import com.selvedex.uikit.bottomsheet.BottomItemModel
import com.selvedex.uikit.utils.Logger2

class FavoriteContactsHorizontalPresenter(favoriteContactsHorizontalView: FavoriteContactsHorizontalView) {
    private val view: FavoriteContactsHorizontalView = favoriteContactsHorizontalView
    /**
     * Built before uiController because the controller is created with it; the delegate reads
     * uiController only when a callback fires, after construction is complete.
     */
    private val favoriteDelegate: ICloudFavoriteViewModelDelegate = CloudFavoriteDelegate()
    private val uiController: ICloudFavoriteUiController =
        ControllerFacade.createCloudFavoriteUi(favoriteDelegate, view)
    /**
     * Set only by bindFavorite, including to null, and read by onBottomSheetAction to know which
     * favorite the sheet belongs to.
     */
    private var cloudFavorite: ICloudFavorite? = null
    private var lastSmsNumber: String? = null

    /**
     * Does nothing until bindFavorite has stored a favorite. The action ids match those put on the
     * items by buildBottomSheetModels, and each handled action is logged to analytics after it
     * runs; unknown ids are ignored.
     */
    fun onBottomSheetAction(fragment: Fragment, action: Int) {
        val cloudFavorite = cloudFavorite ?: return
        when (action) {
            ACTION_CALL -> {
                dialFavorite(fragment, cloudFavorite)
                ContactAnalytics.logQuickAccessCallOption()
            }
            ACTION_MESSAGE -> {
                view.openMessages(cloudFavorite.contact)
                ContactAnalytics.logQuickAccessMessageOption()
            }
            ACTION_SEND_TEXT -> {
                sendTextToContact(fragment.requireContext(), cloudFavorite.contact)
                ContactAnalytics.logQuickAccessTextOption()
            }
            ACTION_VIDEO -> {
                view.startVideo(cloudFavorite.contact)
                ContactAnalytics.logQuickAccessVideoOption()
            }
            ACTION_OPEN_PROFILE -> {
                view.openProfile(cloudFavorite.contact)
                ContactAnalytics.logQuickAccessViewProfileOption()
            }
        }
    }

    /**
     * Handles the picker built by buildPhoneNumberPicker; the field id tells whether the picker
     * was opened for calling or for texting, and the field value is passed on as the number.
     */
    fun onFieldClicked(fragment: Fragment, field: AbstractField?) {
        if (field !is FieldItem) {
            return
        }
        val phoneNumberSend = field.value
        when (field.id) {
            FieldId.QUICK_ACCESS_CALL_ID -> {
                dialNumber(fragment, phoneNumberSend)
            }
            FieldId.QUICK_ACCESS_TEXT_ID -> {
                sendSms(fragment.requireContext(), phoneNumberSend)
            }
            else -> {}
        }
    }

    fun searchContacts(searchType: EContactQueryType) {
        uiController.loadCloudFavorite(searchType)
    }

    fun onDestroy() {
        uiController.onDestroy()
    }

    /**
     * The favorite is stored even when it is null or has no contact, so an older selection never
     * lingers; the sheet is shown only when there is a contact, titled with its display name.
     */
    fun bindFavorite(favorite: ICloudFavorite?) {
        this.cloudFavorite = favorite
        favorite?.contact?.let {
            view.showBottomSheet(buildBottomSheetModels(it), it.displayName)
        }
    }

    /**
     * Picks the number to dial from the contact type. Service-like types use the favorite's
     * callback number, a paging group dials its extension through ContactUtil.prefixWithStar84,
     * and company or Glip contacts dial only when isSameCompanyContact holds, otherwise nothing
     * happens.
     */
    private fun dialFavorite(fragment: Fragment, favorite: ICloudFavorite) {
        val contact = favorite.contact ?: return
        when (contact.type) {
            EContactType.MESSAGE_ONLY,
            EContactType.ANNOUNCEMENT,
            EContactType.CALL_QUEUE,
            EContactType.LIMITED,
            EContactType.SHARED_LINE_GROUP,
            EContactType.PARK_LOCATION -> {
                val action = CallbackNumberHelper.getCloudFavoriteActualCallbackNumber(favorite)
                dialNumber(fragment, action)
            }
            EContactType.PAGING_GROUP -> {
                val phoneNumberStr = ContactUtil.prefixWithStar84(contact.rcExtensionNumber)
                dialNumber(fragment, phoneNumberStr)
            }
            EContactType.GLIP,
            EContactType.RC_COMPANY -> {
                //Call action is available only for contacts of the same company
                if (isSameCompanyContact(contact)) {
                    dialNumber(
                        fragment,
                        CallbackNumberHelper.getCloudFavoriteActualCallbackNumber(favorite)
                    )
                }
            }
            else -> {
                //Choose one of the phone numbers of the contact
                val phoneNumbers = contact.phoneNumbers
                // Numbers typed "RC_EXT" are left out. For example, a contact with a mobile, a
                // work number and an "RC_EXT" entry keeps two numbers, so the picker opens; with
                // one left it is dialed directly, and with none the picker opens with no items.
                val numbers = ArrayList<IPhoneNumber?>()
                for (phoneNumber in phoneNumbers) {
                    if (phoneNumber.type != "RC_EXT") {
                        numbers.add(phoneNumber)
                    }
                }
                if (numbers.size == 1) {
                    dialNumber(fragment, numbers[0]!!.data)
                } else {
                    view.showFieldPicker(buildPhoneNumberPicker(true, contact.type, numbers))
                }
            }
        }
    }

    /**
     * Unlike dialFavorite, no numbers are filtered out here; exactly one number is texted
     * directly, and zero or several open the texting picker.
     */
    private fun sendTextToContact(context: Context, contact: IContact) {
        val numbers = contact.phoneNumbers
        if (numbers.size == 1) {
            sendSms(context, numbers[0].data)
        } else {
            view.showFieldPicker(buildPhoneNumberPicker(false, contact.type, numbers))
        }
    }

    private fun dialNumber(fragment: Fragment, phoneNumber: String) {
        CallLauncher.startProfileCallQuick(fragment, phoneNumber, null)
    }

    private fun sendSms(context: Context, phoneNumberSend: String) {
        // Stops before anything is recorded or opened when the app permission check fails.
        if (!AppUtil.checkAppPermissions(context)) {
            return
        }
        lastSmsNumber = phoneNumberSend
        // Opens the conversation for that number with an empty initial message.
        SmsConversationHelper.openConversationByNumbers(context, phoneNumberSend, "")
    }

    /**
     * Inner so that it can read uiController and view of this presenter; updates with no view
     * model are dropped rather than passed to the view.
     */
    private inner class CloudFavoriteDelegate : ICloudFavoriteViewModelDelegate() {
        override fun onCloudFavoriteUpdate() {
            val cloudFavorite = uiController.viewModel ?: return
            view.updateViewModel(cloudFavorite)
        }
    }

    companion object {
        private const val LOG_TAG = "FavoriteContactsHorizontalPresenter"

        private const val ACTION_NONE = 0
        private const val ACTION_CALL = 1
        private const val ACTION_SEND_TEXT = 3
        private const val ACTION_OPEN_PROFILE = 5
        private const val ACTION_VIDEO = 4
        private const val ACTION_MESSAGE = 2

        /**
         * Builds the type-specific items first and always appends "View profile" last, so the list
         * is never empty. For example, a device contact with calling and SMS sending enabled gets
         * Call, Text, View profile; a type not listed gets only View profile.
         */
        private fun buildBottomSheetModels(contact: IContact): ArrayList<BottomItemModel> {
            val list = ArrayList<BottomItemModel>()

            when (contact.type) {
                //"RC Company" or "Glip" contact
                EContactType.GLIP, EContactType.RC_COMPANY -> {
                    addCompanyActions(list, contact)
                }
                //"CLOUD" or "Device" contact
                EContactType.DEVICE, EContactType.CLOUD -> {
                    addPersonActions(list, contact)
                }
                EContactType.PAGING_GROUP -> {
                    addAnnouncementActions(list, contact)
                }
                EContactType.CALL_QUEUE,
                EContactType.ANNOUNCEMENT,
                EContactType.MESSAGE_ONLY,
                EContactType.SHARED_LINE_GROUP,
                EContactType.LIMITED -> {
                    addCallOnlyAction(list, contact)
                }
                else -> {
                }
            }

            list.add(
                BottomItemModel(
                    ACTION_OPEN_PROFILE,
                    R.string.icon_contact,
                    R.string.view_profile
                )
            )

            return list
        }

        /**
         * Order is Message, Video, Call, each added only when its own check passes.
         */
        private fun addCompanyActions(list: ArrayList<BottomItemModel>, contact: IContact) {
            Logger2.info(LOG_TAG, "(FavoriteContactsHorizontalPresenter.kt:201) buildCompanyBottomSheetModels Enter")
            //Add "Message" button only if the messages feature permission is enabled
            if (RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.GLIP_MESSAGES_DISPLAY)) {
                list.add(
                    BottomItemModel(
                        ACTION_MESSAGE,
                        R.string.icon_new_message,
                        R.string.message
                    )
                )
            }
            //Add "Video" button only if the video action entry is enabled
            if (EEntryStatus.ENABLE ==
                MyProfileInformation.getEntryStatus(EEntryType.CLOUD_FAVORITE_VIDEO_ACTION)
            ) {
                list.add(BottomItemModel(ACTION_VIDEO, R.string.icon_meetings, R.string.video))
            }
            //Add "Call" button only if a call can be made
            if (isCallAvailable(contact)) {
                list.add(BottomItemModel(ACTION_CALL, R.string.icon_dial_in_ringing1, R.string.phone))
            }
        }

        /**
         * Order is Call, then Text.
         */
        private fun addPersonActions(list: ArrayList<BottomItemModel>, contact: IContact) {
            Logger2.info(LOG_TAG, "(FavoriteContactsHorizontalPresenter.kt:218) buildPersonBottomSheetModels Enter")
            //Add "Call" button only if a call can be made
            if (isCallAvailable(contact)) {
                list.add(BottomItemModel(ACTION_CALL, R.string.icon_dial_in_ringing1, R.string.phone))
            }
            //Add "Text" button only if feature permission for sending SMS is specified
            if (RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.SMS_SEND)) {
                list.add(
                    BottomItemModel(
                        ACTION_SEND_TEXT,
                        R.string.icon_new_message,
                        R.string.text
                    )
                )
            }
        }

        private fun addCallOnlyAction(list: ArrayList<BottomItemModel>, contact: IContact) {
            //Add "Call" button only if a call can be made
            if (isCallAvailable(contact)) {
                list.add(BottomItemModel(ACTION_CALL, R.string.icon_dial_in_ringing1, R.string.phone))
            }
        }

        /**
         * Uses the same call action id as the other builders, so choosing it goes through
         * dialFavorite, which dials the paging extension.
         */
        private fun addAnnouncementActions(list: ArrayList<BottomItemModel>, contact: IContact) {
            //Add "Page Announcement" button only if a call can be made
            if (isCallAvailable(contact)) {
                list.add(BottomItemModel(ACTION_CALL, R.string.icon_speaker, R.string.page_annoucement))
            }
        }

        /**
         * Produces one list item per number, in input order, labelled from the contact type and
         * number type and showing the local canonical form of the number. The id tells
         * onFieldClicked whether the choice is dialed or texted. A null entry in phoneNumbers
         * makes the non-null assertions throw.
         */
        private fun buildPhoneNumberPicker(
            isCall: Boolean,
            type: EContactType,
            phoneNumbers: List<IPhoneNumber?>
        ): FieldItem {
            val titleRes = if (isCall) R.string.select_num_to_call else R.string.select_num_to_send_text
            val id = if (isCall) FieldId.QUICK_ACCESS_CALL_ID else FieldId.QUICK_ACCESS_TEXT_ID
            val field = FieldItem(id, 0, false, true, titleRes, false)

            val items = arrayOfNulls<ListItem>(phoneNumbers.size)

            for (i in items.indices) {
                val canonical = PhoneNumberUtil2.getInstance()
                    .getLocalCanonical(phoneNumbers[i]!!.data)
                val label = ContactLabelHelper.getInstance().getPhoneLabel(type, phoneNumbers[i]!!.type)
                items[i] = ListItem(label, canonical, true)
            }
            field.setListItems(items)
            return field
        }

        /**
         * Overall calling permission gates everything. Glip and company contacts qualify if
         * isSameCompanyContact holds or if any number is not of type "RC_EXT"; every other type
         * qualifies when it has at least one number.
         */
        private fun isCallAvailable(contact: IContact): Boolean {
            val makeCallEnabled = RcPermissionUtil.isRcFeaturePermissionEnabled(
                RcServiceFeaturePermission.OVERALL_CALLING
            )
            if (!makeCallEnabled) {
                return false
            }
            if (ContactUtil.isGlipOrCompanyType(contact.type)) {
                val phoneNumbers = contact.phoneNumbers
                //Check that at least one phone number is not an extension number
                val isValidPhoneNumbersExists = phoneNumbers.any { it.type != "RC_EXT" }
                Logger2.info(
                    LOG_TAG,
                    "(FavoriteContactsHorizontalPresenter.kt:262) canMakeCall ${"IsSameCompany: ${isSameCompanyContact(contact)} HasValidPhoneNumbers: $isValidPhoneNumbersExists"}"
                )
                return isSameCompanyContact(contact) || isValidPhoneNumbersExists
            } else {
                Logger2.info(LOG_TAG, "(FavoriteContactsHorizontalPresenter.kt:265) canMakeCall ${"Not a company contact"}")
                return contact.phoneNumbers.isNotEmpty()
            }
        }

        /**
         * Company contacts always count as the same company; Glip contacts count only when the
         * user's company name equals the company name of the contact's Glip form.
         */
        private fun isSameCompanyContact(contact: IContact): Boolean = when {
            contact.type == EContactType.RC_COMPANY -> true
            contact.type == EContactType.GLIP &&
                    MyProfileInformation.getUserCompanyName() == contact.toGlipContact()?.companyName -> true
            else -> false
        }
    }
}
