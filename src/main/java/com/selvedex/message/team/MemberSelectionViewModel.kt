/*
 * Loads a group's members through an IMemberUiController and exposes the member list and one
 * looked-up person as LiveData. initialize must be called first to bind the controller to
 * memberId; once the model is ready it loads members. The controller reports back through
 * MemberDelegate, whose onMembersListDataUpdate publishes the controller's list. The email and
 * phone searches scan that published list off the main thread and post the first match to
 * personLiveData. onCleared destroys the controller.
 */
package com.selvedex.message.team

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.selvedex.core.EAddMemberStatus
import com.selvedex.core.ETeamCreateStatus
import com.selvedex.core.IGroup
import com.selvedex.core.IMemberUiController
import com.selvedex.core.IMemberViewModel
import com.selvedex.core.IMemberViewModelDelegate
import com.selvedex.core.IModelReadyCallback
import com.selvedex.core.IPerson
import com.selvedex.core.RemoveTeamMembersStatus
import com.selvedex.uikit.executors.BgThreadPoolExecutor
import com.selvedex.uikit.utils.Logger2
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MemberSelectionViewModel(private val memberId: Long) : ViewModel() {

    private val memberViewModelData = MutableLiveData<IMemberViewModel?>()
    private val personData = MutableLiveData<IPerson?>()

    private val delegate = MemberDelegate()
    /**
     * The delegate is handed over here so that controller callbacks reach MemberDelegate and,
     * through it, memberViewModelData.
     */
    private val controller = IMemberUiController.create(true, false, true, delegate)

    val memberViewModelLiveData: LiveData<IMemberViewModel?>
        get() = memberViewModelData

    val personLiveData: LiveData<IPerson?>
        get() = personData

    /**
     * Filter the list controller with search string.
     *
     * @param query the text to match
     */
    fun searchInGroup(query: String?) {
        controller.loadMatchedMembersInGroup(query)
    }

    /**
     * Binds the controller to the group and loads its members once it is ready.
     */
    fun initialize() {
        controller.initControllerById(memberId, object : IModelReadyCallback() {
            override fun onReady() {
                // Loading waits for onReady so members are requested only after the controller is
                // bound to the group.
                controller.loadMembers()
            }
        })
    }

    fun searchByEmail(email: String) {
        searchMember(email) { person, text -> person.email == text }
    }

    fun searchByPhoneNumber(phoneNumber: String) {
        searchMember(phoneNumber) { person, text -> person.rcPhoneNumber == text }
    }

    /**
     * Walks sections then rows in order and returns the first person the matcher accepts; with two
     * sections of three rows and a match at section 1, row 0, four cells are visited. If nothing
     * has been published yet or nothing matches, personData keeps its previous value.
     */
    private fun searchMember(target: String, matcher: (IPerson, String) -> Boolean) {
        viewModelScope.launch {
            withContext(BgThreadPoolExecutor.instance.asCoroutineDispatcher()) {
                val viewModels = memberViewModelLiveData.value
                viewModels?.run {
                    // travel the list of list
                    for (section in 0 until numberOfSections()) {
                        for (row in 0 until numberOfRowsInSection(section)) {
                            val person = cellForRowAtIndex(section, row)
                            if (matcher(person, target)) {
                                // The labelled return leaves withContext with this person, ending
                                // both loops at the first match.
                                return@withContext person
                            }
                        }
                    }
                }
                null
            }?.let {
                // This runs after withContext returns, back on viewModelScope's dispatcher rather
                // than the background pool.
                personData.value = it
            }
        }
    }

    override fun onCleared() {
        controller?.onDestroy()
        super.onCleared()
    }

    inner class MemberDelegate : IMemberViewModelDelegate() {

        override fun onMembersAddedToTeamFinished(addMemberStatus: EAddMemberStatus?, group: IGroup?, total: Int) {
        }

        override fun onGuestCountsUpdate(guestCounts: Long) {
            Logger2.e(TAG, "(MemberSelectionViewModel.kt:117) onGuestCountsUpdate " + "Count is $guestCounts")
        }

        override fun onAdminsSetted(newAdminCount: Int) {
        }

        override fun onMembersListDataUpdate() {
            // Replacing the published list here is what later searches read, so they only see
            // members after this first fires.
            memberViewModelData.value = controller.memberViewModel
        }

        override fun onMembersCountUpdate() {
        }

        override fun onGroupCreateFinished(create: ETeamCreateStatus?, group: IGroup?, total: Int) {
        }

        override fun onMemberRemoved(removeTeamMembersStatus: RemoveTeamMembersStatus?) {
        }
    }

    /**
     * Needed because the ViewModel takes memberId in its constructor; modelClass is not checked,
     * so a MemberSelectionViewModel is always built.
     */
    class Factory(private val memberId: Long) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return MemberSelectionViewModel(memberId) as T
        }
    }

    companion object {
        private const val TAG = "ScheduleWithTeamMemberViewModel"
    }
}
