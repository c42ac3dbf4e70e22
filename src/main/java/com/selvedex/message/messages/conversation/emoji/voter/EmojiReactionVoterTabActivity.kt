/*
 * Shows one tab per emoji reaction on a post, with each page listing that emoji's voters. The post
 * id and the tab to open come from intent extras. onCreate binds the layouts and builds the tab
 * view model, whose loaded signal triggers setupPages and then selectPendingTab. The selected tab
 * is saved across recreation and applied again once the pages exist.
 */
package com.selvedex.message.messages.conversation.emoji.voter

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.binding.EmojiReactionBinding2
import app.binding.EmojiTabsBinding
import app.binding.ViewPagerBinding
import com.attofficeathand.android.R
import com.selvedex.core.IEmojiVote
import com.selvedex.crumb.model.CrumbModel
import com.selvedex.message.messages.conversation.emoji.EmojiCountFormatter
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.widgets.viewpage.FragmentCachePagerAdapter
import com.google.android.material.tabs.TabLayout
import app.crumb.ModelProvider

class EmojiReactionVoterTabActivity : AbstractBaseActivity(), ModelProvider {
    private var postId: Long = 0L
    /**
     * NO_POSITION means no tab is waiting to be selected; any other value is applied once and then
     * cleared.
     */
    private var selectedEmojiPosition = NO_POSITION
    /**
     * Lazy so that the lateinit bindings are read only after onCreate has assigned them.
     */
    private val tabLayoutLazy = lazy { voterListAppBarViewBinding.emojiTabLayout }
    private val viewPagerLazy = lazy { voterTabsActivityBinding.pager }

    private lateinit var voterTabsActivityBinding: ViewPagerBinding
    private lateinit var voterListAppBarViewBinding: EmojiTabsBinding
    private lateinit var postEmojiReactionItemBinding: EmojiReactionBinding2
    private lateinit var emojiVoterListPageAdapter: EmojiVoterListPageAdapter
    private lateinit var emojiReactionTabViewModel: EmojiReactionTabViewModel

    private fun getTabLayout(): TabLayout = tabLayoutLazy.value
    private fun getViewPager(): ViewPager = viewPagerLazy.value

    private fun initViewModel() {
        emojiReactionTabViewModel =
            ViewModelProvider(
                this,
                EmojiReactionTabViewModel.EmojiReactionTabViewModelFactory(
                    postId
                )
            )[EmojiReactionTabViewModel::class.java]

        // The retained view model replays its last value to a new observer, so after recreation
        // the pages are rebuilt and the saved tab is reselected.
        emojiReactionTabViewModel.getEmojisLoaded().observe(this) {
            setupPages()
            selectPendingTab()
        }
    }

    private fun selectPendingTab() {
        if (selectedEmojiPosition != NO_POSITION) {
            // Out-of-range positions fall back to the first tab: with 3 emojis, a requested
            // position 5 opens tab 0.
            val position =
                if (selectedEmojiPosition < emojiVoterListPageAdapter.count) selectedEmojiPosition else 0
            getViewPager().setCurrentItem(position, false)
            getTabLayout().selectTab(getTabLayout().getTabAt(position))
            selectedEmojiPosition = NO_POSITION
        }
    }

    private fun configureTab(position: Int) {
        val tab = getTabLayout().getTabAt(position)

        tab?.let {
            val emojiTab = emojiVoterListPageAdapter.getEmojiVote(position)
            tab.customView =
                LayoutInflater.from(this).inflate(
                    R.layout.post_emoji_reaction_tab_item,
                    tab.parent,
                    false
                )?.apply {
                    // Reassigned for every tab, so after setup this binding refers only to the
                    // last configured tab.
                    postEmojiReactionItemBinding =
                        EmojiReactionBinding2.bind(findViewById(R.id.emojiReactionView)).apply {
                            emojiReactionView.isChecked = emojiTab.votedByMyself()
                            emojiView.text = emojiTab.emoji
                            voteView.text = EmojiCountFormatter.format(emojiTab.votes)
                        }
                }

            // The plural form follows the vote count as Int. The upvoted variant is used when the
            // current user voted, with the emoji label and formatted count as arguments.
            tab.contentDescription =
                resources.getQuantityString(
                    if (emojiTab.votedByMyself()) {
                        R.plurals.accessibility_upvoted_emoji_reaction
                    } else {
                        R.plurals.accessibility_emoji_reaction
                    },
                    emojiTab.votes.toInt(),
                    emojiTab.emojiLabel,
                    EmojiCountFormatter.format(emojiTab.votes)
                )
        }
    }

    private fun setupPages() {
        // Read once because each read builds a new list; pages and tabs then share one length and
        // order.
        val emojiVotes = emojiReactionTabViewModel.emojiVotes
        emojiVoterListPageAdapter =
            EmojiVoterListPageAdapter(
                emojiVotes.mapIndexed { index, iEmojiVote ->
                    EmojiVoterPageItem(
                        this,
                        postId,
                        index.toLong()
                    )
                },
                emojiTabList = emojiVotes
            )
        getViewPager().adapter = emojiVoterListPageAdapter
        // This creates the tabs from the adapter, so configureTab must run after it; before this,
        // getTabAt would return null and the tab would be skipped.
        getTabLayout().setupWithViewPager(getViewPager())
        emojiVotes.mapIndexed { index, _ ->
            configureTab(index)
        }
    }

    override fun readIntentExtras(intent: Intent?) {
        super.readIntentExtras(intent)
        // Missing extras give post 0 and tab 0; the tab default is 0, not NO_POSITION, so the
        // first tab is still selected.
        postId = intent?.getLongExtra(EXTRA_POST_ID, 0L) ?: 0L
        selectedEmojiPosition = intent?.getIntExtra(EXTRA_SELECT_EMOJI_POSITION, 0) ?: 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.post_emoji_reaction_voter_tabs_activity)
        voterTabsActivityBinding = ViewPagerBinding.bind(contentView)
        voterListAppBarViewBinding = EmojiTabsBinding.bind(appBarView)
        initViewModel()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // getInt returns 0 if the key is absent.
        selectedEmojiPosition = savedInstanceState.getInt(EXTRA_SELECT_EMOJI_POSITION)
    }

    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
        // selectedTabPosition is -1 when no tab is selected, which matches NO_POSITION, so nothing
        // is reselected.
        outState.putInt(EXTRA_SELECT_EMOJI_POSITION, getTabLayout().selectedTabPosition)
        super.onSaveInstanceState(outState)
    }

    override fun getAppBarLayoutId(): Int = R.layout.post_emoji_voter_list_app_bar_view

    override fun getModel() = CrumbModel("Messages", "Reaction")

    /**
     * emojiTabList is kept in the same order as the page items, so getEmojiVote(i) describes page
     * i; positions outside it throw.
     */
    private inner class EmojiVoterListPageAdapter(
        rawItems: List<EmojiVoterPageItem>,
        private var emojiTabList: ArrayList<IEmojiVote>
    ) : FragmentCachePagerAdapter<EmojiVoterPageItem>(supportFragmentManager, rawItems) {
        init {
            setItems(rawItems)
        }

        fun getEmojiVote(position: Int): IEmojiVote {
            return emojiTabList[position]
        }
    }

    companion object {
        const val EXTRA_SELECT_EMOJI_POSITION: String = "select_emoji_position"
        const val EXTRA_POST_ID: String = "post_id"
        const val NO_POSITION: Int = -1
    }
}
