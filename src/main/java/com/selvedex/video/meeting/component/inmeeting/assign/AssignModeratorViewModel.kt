/*
 * Connects the moderator-assignment screen to the meeting core: init builds an active-meeting
 * controller for meetingId, takes its assign-moderator controller, and registers delegates plus a
 * breakout-room transition listener. Core callbacks become LiveData values for the participant
 * model, empty-view status, assignment result, leave request and finish signal. UI calls such as
 * loadParticipants, setParticipantChecked and assignModerators are forwarded to the
 * assign-moderator controller. onCleared detaches the delegates and destroys both controllers.
 */
package com.selvedex.video.meeting.component.inmeeting.assign

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.selvedex.video.meeting.component.inmeeting.BreakoutRoomTransitionListener
import com.selvedex.core.rcv.ActiveMeetingStatus
import com.selvedex.core.rcv.EBreakoutRoomsEventType
import com.selvedex.core.rcv.IActiveMeetingDelegate
import com.selvedex.core.rcv.IActiveMeetingUiController
import com.selvedex.core.rcv.IAssignModeratorDelegate
import com.selvedex.core.rcv.IAssignModeratorUiController
import com.selvedex.core.rcv.IAssignModeratorViewModel
import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.MeetingErrorType
import com.selvedex.core.rcv.RcvUiFactory
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager

/**
 * 分配主持人功能界面 ViewModel
 */
class AssignModeratorViewModel(
  meetingId: String
) : ViewModel() {

  /**
   * Lets ViewModelProvider build this ViewModel with a meetingId argument; whatever modelClass is
   * requested, it returns an AssignModeratorViewModel cast to T.
   */
  class Factory(
    private val meetingId: String
  ) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
      return AssignModeratorViewModel(meetingId) as T
    }
  }

  /**
   * The primary action chosen by updateAction and published through getAction.
   */
  enum class Action {
    LEAVE_MEETING,
    ASSIGN_MODERATOR
  }

  /**
   * Each private read-only property exposes its underscored MutableLiveData, so only this class
   * writes the values. resultLiveData has no such pair and is returned directly by getResult.
   */
  private val modelLiveData: LiveData<IAssignModeratorViewModel>
    get() = _modelLiveData

  private val _modelLiveData: MutableLiveData<IAssignModeratorViewModel> = MutableLiveData()
  private val resultLiveData = MutableLiveData<AssignModeratorResult>()
  private val finishLiveData: LiveData<Boolean>
    get() = _finishLiveData
  private val _finishLiveData = MutableLiveData<Boolean>()
  private val actionLiveData: LiveData<Action>
    get() = _actionLiveData
  private val _actionLiveData = MutableLiveData<Action>()
  private val leaveMeetingLiveData: LiveData<Boolean>
    get() = _leaveMeetingLiveData
  private val _leaveMeetingLiveData = MutableLiveData<Boolean>()
  private val emptyViewStatusLiveData: LiveData<EmptyViewStatus>
    get() = _emptyViewStatusLiveData
  private val _emptyViewStatusLiveData = MutableLiveData<EmptyViewStatus>()

  /**
   * Any finished breakout-room transition ends this screen by setting the finish signal to true.
   */
  private val meetingEventListener = object : BreakoutRoomTransitionListener {
    override fun onBreakoutRoomTransitionFinished() {
      _finishLiveData.value = true
    }
  }

  /**
   * Stays null when RcvUiFactory returns null, and then every forwarded call below does nothing.
   */
  private var activeMeetingUiController: IActiveMeetingUiController?
  private val activeMeetingDelegate = object : IActiveMeetingDelegate() {
    override fun onUpdate(controller: IActiveMeetingUiController?) {
      // do nothing
    }

    override fun onMeetingStatusChange(meetingStatus: ActiveMeetingStatus) {
      // do nothing
    }

    override fun onMeetingEnded(e: IMeetingError?, controller: IActiveMeetingUiController?) {
      _finishLiveData.value = true
    }

    override fun onEndPlayWelcomePrompt() {
      // do nothing
    }

    override fun onMeetingRequirePassword(requirePassword: Boolean, isRequiredForJoin: Boolean) {
      // do nothing
    }

    override fun onError(e: IMeetingError?, controller: IActiveMeetingUiController?) {
      // Only a non-null error whose type differs from STATUS_OK finishes the screen; a null error
      // or STATUS_OK is ignored.
      if (e != null && e.type() != MeetingErrorType.STATUS_OK) {
        _finishLiveData.value = true
      }
    }

    override fun onBreakoutRoomsEventChange(type: EBreakoutRoomsEventType?, e: IMeetingError?) {
      // do nothing
    }
  }
  private var assignModeratorUiController: IAssignModeratorUiController?
  private val assignModeratorDelegate = object : IAssignModeratorDelegate() {
    // LiveData.setValue must run on the main thread, so these callbacks must arrive on it. The
    // model is stored before the empty status, so observers of the status can already read the new
    // model.
    override fun onListUpdate(model: IAssignModeratorViewModel?, hasPstnUsers: Boolean) {
      _modelLiveData.value = model
      // A null model or zero participants counts as empty; for example, no participants plus PSTN
      // users gives EmptyViewStatus(false, true).
      val hasParticipant = model != null && model.count() > 0
      _emptyViewStatusLiveData.value = EmptyViewStatus(hasParticipant, hasPstnUsers)
    }

    override fun onAssignModerator(isSuccess: Boolean) {
      // The count is read from the latest model when this callback arrives, not from the moment
      // assignModerators was called.
      resultLiveData.value = AssignModeratorResult(isSuccess, getCheckedCount())
    }

    override fun onUpdateSearchBar() {
      // do nothing
    }

    override fun shouldLeaveMeeting() {
      _leaveMeetingLiveData.value = true
    }
  }

  /**
   * Order matters here: the assign-moderator controller comes from the active-meeting controller,
   * so it is null whenever that creation returned null.
   */
  init {
    activeMeetingUiController =
      RcvUiFactory.createActiveMeetingUiControllerWithDelegate(meetingId, activeMeetingDelegate)
    assignModeratorUiController = activeMeetingUiController?.assignModeratorUiController
    assignModeratorUiController?.setDelegate(assignModeratorDelegate)
    RcvMeetingsManager.getInstance().addBreakoutRoomTransitionListener(meetingEventListener)
  }

  /**
   * checkedCount is converted to Int, and the result is 0 before any model has arrived.
   */
  private fun getCheckedCount() = modelLiveData.value?.checkedCount?.toInt() ?: 0

  fun updateAction() {
    val hasSelect = getCheckedCount() > 0
    // A null controller counts as neither host nor moderator. With 2 checked participants but no
    // host role, the action is LEAVE_MEETING, and with 0 checked it is LEAVE_MEETING whatever the
    // role.
    if (hasSelect && (assignModeratorUiController?.isCurrentUserHostOrModerator ?: false)) {
      _actionLiveData.value = Action.ASSIGN_MODERATOR
    } else {
      _actionLiveData.value = Action.LEAVE_MEETING
    }
  }

  fun assignModerators() {
    assignModeratorUiController?.assignModerators()
  }

  fun assignNoModerator() {
    assignModeratorUiController?.assignNoModerator()
  }

  fun getEmptyViewStatus(): LiveData<EmptyViewStatus> = emptyViewStatusLiveData

  fun getResult(): LiveData<AssignModeratorResult> = resultLiveData

  fun getAction(): LiveData<Action> = actionLiveData

  fun getFinish(): LiveData<Boolean> = finishLiveData

  fun getModel(): LiveData<IAssignModeratorViewModel> = modelLiveData

  fun getLeaveMeeting(): LiveData<Boolean> = leaveMeetingLiveData

  fun loadParticipants() {
    assignModeratorUiController?.loadParticipants()
  }

  override fun onCleared() {
    super.onCleared()
    // Delegates are detached before onDestroy, so teardown callbacks cannot write to this
    // ViewModel's LiveData.
    assignModeratorUiController?.setDelegate(null)
    activeMeetingUiController?.setDelegate(null)
    activeMeetingUiController?.onDestroy()
    assignModeratorUiController?.onDestroy()
    RcvMeetingsManager.getInstance().setBreakoutRoomStateListener(meetingEventListener)
  }

  /**
   * pid identifies the participant, and checked picks either checkParticipant or
   * uncheckParticipant on the controller.
   */
  fun setParticipantChecked(checked: Boolean, pid: String) {
    if (checked) {
      assignModeratorUiController?.checkParticipant(pid)
    } else {
      assignModeratorUiController?.uncheckParticipant(pid)
    }
  }
}
