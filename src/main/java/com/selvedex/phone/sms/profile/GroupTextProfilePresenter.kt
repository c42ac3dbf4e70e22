/*
 * Connects a group text profile screen to its controller. The controller is created at
 * construction with this presenter as its delegate, and initController loads a profile by id. When
 * loading finishes, the controller's view model is pushed to the view only if the view is still
 * active, and destroy passes teardown on to the controller.
 */
package com.selvedex.phone.sms.profile

import com.selvedex.core.IGroupTextProfileUiController
import com.selvedex.core.IGroupTextProfileViewModel
import com.selvedex.core.IGroupTextProfileViewModelDelegate
import com.selvedex.foundation.app.platform.ControllerFacade

class GroupTextProfilePresenter(private val view: GroupTextProfileView) :
    IGroupTextProfileViewModelDelegate() {
    private val controller: IGroupTextProfileUiController = ControllerFacade.createGroupTextProfileUi(this, view)

    fun initController(rcProfileId: Long) {
        controller.initControllerById(rcProfileId)
    }

    fun destroy() {
        controller.onDestroy()
    }

    override fun onGroupTextProfileLoaded() {
        if (view.isActive) {
            val viewModel: IGroupTextProfileViewModel = controller.groupTextProfileViewModel
            view.showViewModel(viewModel)
        }
    }
}
