/*
 * Connects a RecentsMeetingView to the recents list view model for one RecentsListState. The view
 * calls loadMeetings, loadMore, reload and deleteRecording. The view model reports back through
 * the delegate methods, and onListUpdate rebuilds the flat meeting list and pushes it to the view
 * along with progress, refresh and end-of-data signals. Positions passed in by the view index that
 * same flattened list.
 */
package com.selvedex.video.meeting.component.postmeeting.recents

import com.selvedex.core.rcv.DataChangeType
import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.IRecentsListViewModel
import com.selvedex.core.rcv.IRecentsMeetingModel
import com.selvedex.core.rcv.IRecentsRecordingDeleteCallback
import com.selvedex.core.rcv.IRecentsUiController
import com.selvedex.core.rcv.IRecentsViewModelDelegate
import com.selvedex.core.rcv.MeetingErrorType
import com.selvedex.core.rcv.RecentsListState
import com.selvedex.core.rcv.RecentsMeetingErrorType
import com.selvedex.core.rcv.RecordingModelState
import com.selvedex.foundation.app.platform.CallbackWrappers
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.foundation.app.platform.DelegateProxies

class RecentsPresenter(private val view: RecentsMeetingView, private val state: RecentsListState) : IRecentsViewModelDelegate() {

    private val controller: IRecentsUiController = ControllerFacade.createRecentsUi()

    /**
     * Created on the first delete. After progress is hidden, any result whose error type is not
     * STATUS_OK, including a null error, is shown as a delete failure.
     */
    private val callback by lazy { object: IRecentsRecordingDeleteCallback() {
        override fun didDelete(model: IRecentsMeetingModel?, e: IMeetingError?) {
            view.hideProgress3()
            if (e?.type() != MeetingErrorType.STATUS_OK) {
                view.showDeleteError()
            }
        }
    }}
    /**
     * Declared after controller so the controller exists when this initializer runs, because
     * property initializers and init blocks execute top to bottom.
     */
    private val listViewModel: IRecentsListViewModel = controller.getRecentsListViewModel(state)

    init {
        // Runs after listViewModel is set, since the init block comes later in the class body than
        // that property.
        listViewModel.setDelegate(DelegateProxies.guardRecentsViewModelDelegate(this, view))
    }

    /**
     * Flattens the sections in order, and the rows in order within each section. For example,
     * sections of 2 and 3 rows yield 5 models, and flat position 3 is section 1, row 1.
     */
    private fun buildMeetingList(model: IRecentsListViewModel): List<IRecentsMeetingModel> =
        (0 until model.numberOfSection()).flatMap { section: Int ->
            val numInSection = model.numberOfRowsInSection(section)
            (0 until numInSection).map { row ->
                model.cellForRowAtIndex(section, row)
            }
        }

    fun deleteRecording(position: Int) {
        // The list is rebuilt on every call, so position is read against the view model's current
        // contents, and an out-of-range position does nothing.
        val model = buildMeetingList(listViewModel).getOrNull(position)
        if (model != null) {
            // Passes replace=false, unlike the default that loadMeetings uses.
            view.showProgress(false)
            controller.deleteRecording(model.identifier, CallbackWrappers.wrapRecentsRecordingDelete(callback, view))
        }
    }

    /**
     * Returns false for an unknown position, a meeting without a recording, or any state other
     * than HAS_VIDEO.
     */
    fun hasRecordingVideo(position: Int): Boolean {
        val model = buildMeetingList(listViewModel).getOrNull(position)
        return model?.recording?.state == RecordingModelState.HAS_VIDEO
    }

    fun loadMeetings() {
        // Only the initial load shows progress; loadMore and reload leave the indicator alone.
        view.showProgress()
        listViewModel.load()
    }

    fun loadMore() {
        listViewModel.loadMore()
    }

    fun reload() {
        listViewModel.reload()
    }

    /**
     * The per-change callbacks are left empty, and the view is updated only from onListUpdate with
     * the whole list.
     */
    override fun willChangeData(model: IRecentsListViewModel?) {
    }

    override fun didChangeData(
        model: IRecentsListViewModel?,
        MeetingModel: IRecentsMeetingModel?,
        index: Long,
        changeType: DataChangeType?,
        section: Long
    ) {
    }

    override fun endChangeData(model: IRecentsListViewModel?) {
    }

    override fun onActiveCountChange(model: IRecentsListViewModel?, activeCount: Int) {
    }

    override fun onHandleError(model: IRecentsListViewModel?, type: RecentsMeetingErrorType?) {
        view.showLoadError(state, type)
    }

    /**
     * Each update hides progress and finishes refreshing. showNoMoreData follows only when the
     * view model reports no further pages.
     */
    override fun onListUpdate(model: IRecentsListViewModel?) {
        view.hideProgress3()
        buildMeetingList(listViewModel).forEach { item -> item.participants }
        view.showMeetings(buildMeetingList(listViewModel))
        view.finishRefreshing()

        if (!listViewModel.hasMoreData()) {
            view.showNoMoreData()
        }
    }

}
