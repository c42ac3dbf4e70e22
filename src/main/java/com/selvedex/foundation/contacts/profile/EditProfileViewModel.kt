/*
 * Backs the edit-profile screen by handing loading, change checks and saving to an
 * IEditContactUiController from ControllerFacade, and by reporting the results through LiveData.
 * The two callback objects write controller results into private MutableLiveData, and the public
 * properties expose them read-only. submitProfile checks first name, then last name, then
 * department, stops at the first failure and publishes that field on fieldError. Only when all
 * three pass does it hand the map to the controller, whose reply later appears on profileEdited.
 */
package com.selvedex.foundation.contacts.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selvedex.core.EProfileFieldType
import com.selvedex.core.IContact
import com.selvedex.core.IEditContactUiController
import com.selvedex.core.IEditMyProfileCallback
import com.selvedex.core.ILoadContactCallback
import com.selvedex.core.common.RegexUtils
import com.selvedex.core.common.Validator
import com.selvedex.foundation.app.platform.ControllerFacade
import java.util.HashMap

class EditProfileViewModel : ViewModel() {
    private val contactUiController: IEditContactUiController =
        ControllerFacade.createEditContactUi()

    private val contactLiveData = MutableLiveData<IContact>()
    private val profileInfoChangedLiveData = MutableLiveData<Boolean>()
    private val fieldErrorLiveData = MutableLiveData<EProfileFieldType>()
    private val profileEditedLiveData = MutableLiveData<Boolean>()

    val profileInfoChanged: LiveData<Boolean>
        get() = profileInfoChangedLiveData

    val contact: LiveData<IContact>
        get() = contactLiveData

    val profileEdited: LiveData<Boolean>
        get() = profileEditedLiveData

    val fieldError: LiveData<EProfileFieldType>
        get() = fieldErrorLiveData

    /**
     * Assigns with value rather than postValue, and LiveData allows that only on the main thread,
     * so the controller must deliver onContactLoaded there.
     */
    private val contactCallback = object : ILoadContactCallback() {
        override fun onContactLoaded(contact: IContact) {
            contactLiveData.value = contact
        }
    }

    private val profileEditCallback = object : IEditMyProfileCallback() {
        override fun onMyProfileEdited(isSuccess: Boolean) {
            profileEditedLiveData.value = isSuccess
        }
    }

    private fun isDepartmentValid(department: String): Boolean {
        return Validator.validate(RegexUtils.departmentRegexTextInProfile(), department)
    }

    private fun isFirstNameValid(fistName: String): Boolean {
        return Validator.validate(RegexUtils.firstNameRegexTextInProfile(), fistName)
    }

    private fun isLastNameValid(lastName: String): Boolean {
        return Validator.validate(RegexUtils.lastNameRegexTextInProfile(), lastName)
    }

    fun loadContact(contactId: Long) {
        contactUiController.loadContact(contactId, contactCallback)
    }

    /**
     * Leaves the comparison to the controller, so the result is only as complete as the map the
     * screen passes in.
     */
    fun checkProfileChanged(info: HashMap<EProfileFieldType, String>) {
        profileInfoChangedLiveData.value = contactUiController.isMyProfileInfoChanged(info)
    }

    /**
     * A missing key is validated as an empty string. If both FIRST_NAME and DEPARTMENT are
     * invalid, only FIRST_NAME is reported, and nothing is sent to the controller.
     */
    fun submitProfile(info: HashMap<EProfileFieldType, String>) {
        if (!isFirstNameValid(info[EProfileFieldType.FIRST_NAME] ?: "")) {
            fieldErrorLiveData.value = EProfileFieldType.FIRST_NAME
            return
        }
        if (!isLastNameValid(info[EProfileFieldType.LAST_NAME] ?: "")) {
            fieldErrorLiveData.value = EProfileFieldType.LAST_NAME
            return
        }

        if (!isDepartmentValid(info[EProfileFieldType.DEPARTMENT] ?: "")) {
            fieldErrorLiveData.value = EProfileFieldType.DEPARTMENT
            return
        }

        contactUiController.editMyProfile(info, profileEditCallback)
    }
}
