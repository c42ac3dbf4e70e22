/*
 * Shows the voters for one reaction tab of a post; newInstance builds it from a post id and a tab
 * position. On first visibility it fetches an activity-scoped EmojiReactionTabViewModel keyed by
 * the post id, so it is shared with other fragments in the same activity. Each emojisLoaded
 * emission obtains this fragment's voter view model for the data source at this position, hands
 * its model to the adapter and starts loading voters. Each votersLoaded emission then triggers a
 * full adapter refresh.
 */
package com.selvedex.message.messages.conversation.emoji.voter

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.uikit.base.fragment.list.AbstractBaseListFragment

class EmojiReactionVoterListFragment : AbstractBaseListFragment() {
    /**
     * -1 means no post id was supplied in the arguments.
     */
    private var postId: Long = -1
    private var position = 0
    private var adapter: EmojiReactionVoterListAdapter? = null

    private var voterViewModel: EmojiReactionVoterListViewModel? = null
    private var postViewModel: EmojiReactionTabViewModel? = null

    override fun getLayoutResId(): Int {
        return R.layout.refreshable_fragment
    }

    override fun readArguments(bundle: Bundle?) {
        super.readArguments(bundle)
        postId = bundle?.getLong(POST_ID_ARG, -1) ?: -1
        position = bundle?.getInt(POSITION_ARG, 0) ?: 0
    }

    override fun onFirstVisible(bundle: Bundle?) {
        super.onFirstVisible(bundle)

        postViewModel = ViewModelProvider(requireActivity(),
                EmojiReactionTabViewModel.EmojiReactionTabViewModelFactory(postId)).get(
                EmojiReactionTabViewModel::class.java)

        // Observed with the activity as lifecycle owner, so delivery follows the activity's
        // lifecycle rather than this fragment's.
        postViewModel?.getEmojisLoaded()?.observe(requireActivity()) { onPostChanged(it) }
    }

    private fun initViewModel() {
        // ViewModelProvider returns the stored instance on later calls, so the factory and its
        // data source are used only when this fragment first creates the model.
        voterViewModel = ViewModelProvider(this,
                EmojiReactionVoterListViewModel.EmojiReactionVoterListViewModelFactory(
                        postViewModel?.getDataSource(position)))
            .get(EmojiReactionVoterListViewModel::class.java)

        voterViewModel?.getVotersLoaded()?.observe(this) { onVotersChanged(it) }
    }

    private fun onVotersChanged(loaded: Boolean?) {
        adapter?.notifyDataSetChanged()
    }

    private fun reloadVoters() {
        voterViewModel?.loadVoters()
    }

    private fun onPostChanged(b: Boolean?) {
        initViewModel()
        updateAdapterVoters()
        reloadVoters()
    }

    private fun updateAdapterVoters() {
        adapter?.setViewModel(voterViewModel?.viewModel)
    }

    override fun setupViews() {
    }

    override fun createAdapter(): RecyclerView.Adapter<*> {
        // voterViewModel may still be null here; updateAdapterVoters supplies the model once the
        // post has loaded.
        adapter = EmojiReactionVoterListAdapter(voterViewModel?.viewModel)
        return adapter!!
    }

    override fun getRecyclerViewId(): Int {
        return R.id.recyclerView
    }

    override fun showEmptyView() {
    }

    override fun showContentView() {
    }

    companion object Factory {
        private const val POST_ID_ARG = "post_id"
        private const val POSITION_ARG = "position"

        fun newInstance(postId: Long, position: Int): EmojiReactionVoterListFragment {
            val fragment = EmojiReactionVoterListFragment()
            fragment.arguments = Bundle().apply {
                putLong(POST_ID_ARG, postId)
                putInt(POSITION_ARG, position)
            }
            return fragment
        }
    }
}
