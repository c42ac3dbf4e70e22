/*
 * Holds the voter list for one emoji and signals when the voters have arrived. The factory builds
 * the UI controller from the given data source and the inner delegate, so uiController is only set
 * when the view model comes from that factory. loadVoters starts loading; the controller then
 * calls onVotersLoaded, which sets votersLoaded to true, and viewModel exposes the voter rows.
 */
package com.selvedex.message.messages.conversation.emoji.voter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.selvedex.core.IEmojiReactionVoterListDataSource
import com.selvedex.core.IEmojiReactionVoterListDelegate
import com.selvedex.core.IEmojiReactionVoterListUiController
import com.selvedex.core.IEmojiReactionVoterListViewModel

class EmojiReactionVoterListViewModel : ViewModel() {
    /**
     * lateinit: reading viewModel, calling loadVoters or clearing before the factory assigns this
     * throws.
     */
    private lateinit var uiController: IEmojiReactionVoterListUiController
    private var delegate = EmojiReactionVoterListDelegate()
    private val votersLoaded: MutableLiveData<Boolean> = MutableLiveData()

    val viewModel: IEmojiReactionVoterListViewModel
        get() = uiController.viewModel

    fun getVotersLoaded(): LiveData<Boolean> = votersLoaded

    fun loadVoters() {
        uiController.loadData()
    }

    private inner class EmojiReactionVoterListDelegate : IEmojiReactionVoterListDelegate() {
        override fun onVotersLoaded() {
            votersLoaded.value = true
        }
    }

    override fun onCleared() {
        uiController.onDestroy()
        super.onCleared()
    }

    class EmojiReactionVoterListViewModelFactory(
        private val dataSource: IEmojiReactionVoterListDataSource?
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return EmojiReactionVoterListViewModel().apply {
                uiController =
                    IEmojiReactionVoterListUiController.create(dataSource, delegate)
            } as T
        }
    }
}
