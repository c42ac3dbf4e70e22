/*
 * Connects a TextConversationsView to a conversations UI controller obtained from
 * ControllerFacade. The view's requests (loading with a filter, paging older or newer, marking
 * read status, deleting) go to the controller. Results come back through two channels:
 * ConversationsDelegate, handed over when the controller is created, reports operation results,
 * and dataSourceChangeDelegate, registered in init through a DelegateProxies guard, reports
 * per-row model changes as positions and counts. Declaration order matters, because
 * viewModelDelegate must already exist when the controller is built and dataSourceChangeDelegate
 * must exist before init registers it.
 */
package com.selvedex.phone.sms.list

import com.attofficeathand.android.R
import com.selvedex.core.EDataDirection
import com.selvedex.core.EModelChangeType
import com.selvedex.core.ETextConversationQueryType
import com.selvedex.core.ITableDataSourceChangeNotificationDelegate
import com.selvedex.core.ITextConversationsUiController
import com.selvedex.core.ITextConversationsViewModelDelegate
import com.selvedex.foundation.app.AppUtil
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.foundation.app.platform.DelegateProxies
import com.selvedex.uikit.utils.Logger2

class TextConversationListPresenter(textConversationListView: TextConversationsView) {

    companion object {
        private const val TAG = "TextConversationListPresenter"
    }

    private val view: TextConversationsView = textConversationListView

    /**
     * It is an inner class so its callbacks can reach view and uiController; it is declared before
     * uiController because properties initialize top to bottom.
     */
    private val viewModelDelegate: ITextConversationsViewModelDelegate = ConversationsDelegate()

    private val uiController: ITextConversationsUiController = ControllerFacade.createTextConversationsUi(
        viewModelDelegate, textConversationListView
    )

    /**
     * Only didChangeModel passes anything on; the two data-change callbacks are empty.
     */
    private val dataSourceChangeDelegate: ITableDataSourceChangeNotificationDelegate =
        object : ITableDataSourceChangeNotificationDelegate() {
            override fun didChangeData() {
            }

            override fun didChangeModel(id: Long, count: Long, type: EModelChangeType, position: Long) {
                Logger2.log(
                    TAG, "(TextConversationListPresenter.kt:32) didChangeModel ${"Enter"}"
                )
                // Id, count and position arrive as Long and are narrowed with toInt(), and the
                // has-more flag is read fresh from the controller's view model.
                view.onModelChanged(type, position.toInt(), count.toInt(), checkHasMore())
            }

            override fun willChangeData() {
            }
        }

    init {
        // Runs after every property initializer, so the guarded wrapper sees a fully built
        // delegate.
        uiController.setDataSourceChangeNotificationDelegate(
            DelegateProxies.guardTableDataSourceChangeNotificationDelegate(
                dataSourceChangeDelegate, textConversationListView
            )
        )
    }

    /**
     * Asks the controller for its current view model on every call instead of caching it.
     */
    private fun checkHasMore(): Boolean = uiController.getTextConversationsViewModel().hasMore()

    fun deleteItems(ids: ArrayList<Long>) {
        Logger2.log(TAG, "(TextConversationListPresenter.kt:70) deleteItems ${"Enter $ids"}")
        uiController.deleteConversations(ids)
    }

    fun load(selectedFilterType: ConversationFilterType) {
        Logger2.log(
            TAG, "(TextConversationListPresenter.kt:53) load ${"Enter selectedFilterType:$selectedFilterType"}"
        )
        // Any filter other than DRAFT, FAILED or UNREAD, such as a default tab, loads ALL
        // conversations.
        val queryType: ETextConversationQueryType = when (selectedFilterType) {
            ConversationFilterType.DRAFT -> ETextConversationQueryType.DRAFT
            ConversationFilterType.FAILED -> ETextConversationQueryType.FAILED
            ConversationFilterType.UNREAD -> ETextConversationQueryType.UNREAD
            else -> ETextConversationQueryType.ALL
        }
        // The view is told to refresh its permission state before the load request goes out.
        view.onPermissionUpdated()
        uiController.loadConversations(queryType)
    }

    fun loadNewer() {
        uiController.loadMoreDatas(EDataDirection.NEWER)
    }

    /**
     * When nothing older remains, no request is sent and the view gets an OLDER completion
     * straight away with the current flag.
     */
    fun loadOlder() {
        if (checkHasMore()) {
            uiController.loadMoreDatas(EDataDirection.OLDER)
        } else {
            view.onDataLoaded(EDataDirection.OLDER, checkHasMore())
        }
    }

    fun markReadStatus(ids: ArrayList<Long>, isRead: Boolean) {
        Logger2.log(TAG, "(TextConversationListPresenter.kt:65) markReadStatus ${"Enter"}")
        uiController.markReadStatus(ids, isRead)
    }

    fun destroy() {
        // Forwards teardown to the controller.
        uiController.onDestory()
    }

    inner class ConversationsDelegate : ITextConversationsViewModelDelegate() {
        override fun onAllConversationsClear(errCode: Int) {
            Logger2.log(
                TAG, "(TextConversationListPresenter.kt:90) onAllConversationsClear ${"Enter errCode:$errCode"}"
            )
            // The error dialog appears only when AppUtil.isNotBinaryFlag(errCode) returns true.
            if (AppUtil.isNotBinaryFlag(errCode)) {
                view.showErrorMessage(R.string.can_not_delete_all, R.string.can_not_delete_all_text_conversations)
            }
        }

        override fun onConversationListUpdate() {
            Logger2.log(
                TAG, "(TextConversationListPresenter.kt:114) onConversationListUpdate ${"Enter"}"
            )
            // Progress is hidden before the refreshed view model is handed to the view.
            view.hideProgress()
            val viewModel = uiController.getTextConversationsViewModel()
            view.onViewModelUpdated(viewModel, checkHasMore())
        }

        override fun onConversationsDelete(errCode: Int, count: Int) {
            Logger2.log(
                TAG, "(TextConversationListPresenter.kt:107) onConversationsDelete ${"Enter errCode:$errCode count:$count"}"
            )
            if (AppUtil.isNotBinaryFlag(errCode)) {
                // The count from the delete result is passed on as an unread count change.
                view.onUnreadCountChanged(count)
            }
        }

        override fun onLoadMoreDataComplete(direction: EDataDirection, count: Int, hasMore: Boolean, code: Long) {
            Logger2.log(
                TAG, "(TextConversationListPresenter.kt:128) onLoadMoreDataComplete ${"Enter direction:" + direction + " count:" + count + " hasMore:" + hasMore + " code:" + code}"
            )
            // The controller's own hasMore flag is passed on without asking the view model again.
            view.onDataLoaded(direction, hasMore)
        }

        override fun onTextConversationReadStatus(count: Int, errCode: Int, isRead: Boolean) {
            Logger2.log(
                TAG, "(TextConversationListPresenter.kt:100) onTextConversationReadStatus ${"Enter errCode:$errCode"}"
            )
            // The read-status result reaches the view only when isNotBinaryFlag returns true for
            // errCode.
            if (AppUtil.isNotBinaryFlag(errCode)) {
                view.onConversationsLoaded(isRead, count)
            }
        }
    }
}
