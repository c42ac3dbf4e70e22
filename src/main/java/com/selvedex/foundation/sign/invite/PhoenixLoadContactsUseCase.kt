/*
 * Loads personal contacts through a contact selection UI controller and publishes the controller's
 * view model on contacts each time the controller reports that loading finished. The delegate and
 * controller are created together with the use case, so loadContacts can be called repeatedly with
 * new queries. destroy must be called at the end to release the controller.
 */
package com.selvedex.foundation.sign.invite

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selvedex.core.EContactQueryType
import com.selvedex.core.EUnifiedContactSelectorFeature
import com.selvedex.core.IContactSelectionListUiController
import com.selvedex.core.IContactSelectionListViewModel
import com.selvedex.core.IContactSelectionListViewModelDelegate
import com.selvedex.core.ISelectedContact
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.uikit.utils.Logger2

class PhoenixLoadContactsUseCase(private val onboardingInvite: Boolean) {
    private val contactsData = MutableLiveData<IContactSelectionListViewModel>()
    val contacts: LiveData<IContactSelectionListViewModel> = contactsData

    /**
     * Declared before uiController because property initializers run in order, and the controller
     * is built with this delegate.
     */
    private val delegate = object : IContactSelectionListViewModelDelegate() {
        override fun onContactsLoaded() {
            // setValue requires the main thread, so this callback must arrive there.
            contactsData.value = uiController.viewModel.also {
                Logger2.log(TAG, "loaded contacts, count ${it.count}")
            }
        }

        // Selection results are ignored, because this use case only lists contacts.
        override fun onContactsSelectedFinished(
            selectedContacts: ArrayList<ISelectedContact>?,
            unselectedContacts: ArrayList<ISelectedContact>?
        ) {
        }
    }

    private val uiController: IContactSelectionListUiController = ControllerFacade.createContactSelectionListUi(delegate)

    fun loadContacts(query: String) {
        // The query is passed through unchanged, and the feature value switches on
        // onboardingInvite.
        uiController.loadContacts(
            query,
            true,
            true,
            EContactQueryType.PERSONAL_ALL_CONTACT,
            if (onboardingInvite) EUnifiedContactSelectorFeature.ONBOARDING_INVITE_FROM_CONTACT_USE_DEVICE_SMS
            else EUnifiedContactSelectorFeature.ONBOARDING_INVITE_FROM_CONTACT
        )
    }

    fun destroy() {
        uiController.onDestroy()
    }

    companion object {
        private const val TAG = "PhoenixLoadContactsUseCase"
    }
}
