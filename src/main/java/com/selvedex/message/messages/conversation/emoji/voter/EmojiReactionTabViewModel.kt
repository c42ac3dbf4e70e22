/*
 * Holds the list of emoji reactions for one post and signals when it has loaded. The factory
 * creates the view model and at once asks the UI controller to load data for the post id. The
 * controller reports back through the inner delegate, which sets both LiveData flags to true.
 * After that, emojiVotes and getDataSource read rows from the controller's view model, and
 * onCleared tears the controller down.
 */
package com.selvedex.message.messages.conversation.emoji.voter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.selvedex.core.IEmojiReactionListDelegate
import com.selvedex.core.IEmojiReactionListUiController
import com.selvedex.core.IEmojiVote

class EmojiReactionTabViewModel : ViewModel() {
    /**
     * Declared before uiController because the next initializer builds the controller from this
     * delegate.
     */
    private var delegate = EmojiReactionListDelegate()
    private val uiController: IEmojiReactionListUiController =
        IEmojiReactionListUiController.create(delegate)
    private val emojisLoaded: MutableLiveData<Boolean> = MutableLiveData()
    private val emojiTabsReady: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Built fresh on each read by copying rows 0 until count in index order, so each read is a
     * separate snapshot.
     */
    val emojiVotes: ArrayList<IEmojiVote>
        get() {
            val items = arrayListOf<IEmojiVote>()
            for (index in 0 until uiController.viewModel.count) {
                items.add(uiController.viewModel.cellForRowAtIndex(index))
            }

            return items
        }

    fun getDataSource(position: Int) =
        uiController.viewModel.getDataSource(position)

    fun getEmojiTabsReady(): LiveData<Boolean> = emojiTabsReady

    fun getEmojisLoaded(): LiveData<Boolean> = emojisLoaded

    private fun loadEmojiVotes(postId: Long) {
        uiController.loadData(postId)
    }

    private inner class EmojiReactionListDelegate : IEmojiReactionListDelegate() {
        override fun onEmojisLoaded() {
            emojisLoaded.value = true
            emojiTabsReady.value = true
        }
    }

    override fun onCleared() {
        uiController.onDestroy()
        super.onCleared()
    }

    class EmojiReactionTabViewModelFactory(private val postId: Long) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return EmojiReactionTabViewModel().apply {
                loadEmojiVotes(postId)
            } as T
        }
    }
}
