/*
 * Connects the compose edit text's @-mention tokenizer to a suggestion RecyclerView. When the
 * tokenizer yields a query token, handleQueryToken asks the delegate to filter either the host's
 * explicit contacts or the group members. The delegate reports back through
 * onPeopleViewModelUpdate, which fills the adapter and shows the list only when it has items.
 * Tapping a suggestion inserts a mention span followed by a space. The suppressSuggestions flag is
 * shared by these paths: a hide request sets it, and each new query clears it. The companion
 * functions rebuild mention spans from saved draft markup or from raw '@name' text, and read
 * mention names back out.
 */
package com.selvedex.message.messages.compose.input

import android.annotation.SuppressLint
import android.text.TextUtils
import android.util.Pair
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selvedex.core.IAtMentionPeopleViewModel
import com.selvedex.core.IDraftRecord
import com.selvedex.core.IPerson
import com.selvedex.message.messages.compose.ComposeConversationView
import com.selvedex.message.messages.compose.ComposeStatefulPlugin
import com.selvedex.message.messages.conversation.atmention.AtMentionModel
import com.selvedex.message.messages.conversation.atmention.AtMentionPeopleDelegate
import com.selvedex.message.messages.conversation.atmention.AtMentionPeopleListener
import com.selvedex.message.messages.conversation.atmention.AtMentionSuggestionsAdapter
import com.selvedex.message.messages.conversation.atmention.AtMentionTokenizer
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.widgets.tokenautocomplete.Contact
import com.linkedin.android.spyglass.mentions.MentionsEditable
import com.linkedin.android.spyglass.suggestions.interfaces.SuggestionsVisibilityManager
import com.linkedin.android.spyglass.tokenization.QueryToken
import com.linkedin.android.spyglass.ui.MentionsEditText

/**
 * AtMentionInputHandler handles at-mention actions including show/hide, suggestion list handling.
 */
class AtMentionInputHandler(
    private val baseFragment: AbstractBaseFragment,
    val recyclerView: RecyclerView,
    val composePostView: ComposeConversationView,
    private val atMentionInput: AtMentionInput
) : ComposeStatefulPlugin(composePostView), AtMentionPeopleListener {

    /**
     * This handler is passed in as the listener, so the results of filterPeople and
     * filterGroupMembers come back through onPeopleViewModelUpdate.
     */
    private var mentionPresenter: AtMentionPeopleDelegate? = AtMentionPeopleDelegate(this)

    /**
     * While true, onPeopleViewModelUpdate drops incoming results. displaySuggestions(false) sets
     * it, and handleQueryToken clears it, so results delivered after a hide request are ignored
     * until the next query.
     */
    private var suppressSuggestions: Boolean = false
    /**
     * This is null when mentionPresenter is null. Otherwise the delegate serializes the edit
     * text's current mentions text into a string and a list of Longs.
     */
    val mentionsPayload: Pair<String, ArrayList<Long>>?
        get() = mentionPresenter?.serializeMentions(composePostView.composeEditText.mentionsText)

    /**
     * The adapter is installed before the query receiver, because onPeopleViewModelUpdate casts
     * recyclerView.adapter to AtMentionSuggestionsAdapter.
     */
    init {
        setupSuggestionsList()
        setupComposeEditText()
    }

    private fun setSuppressSuggestions(value: Boolean) {
        suppressSuggestions = value
    }

    private fun onSuggestionsVisibilityChanged(visible: Boolean) {
        updateSuggestionsVisibility(visible)
    }

    private fun setupComposeEditText() {
        val editText = composePostView.composeEditText
        editText.setTokenizer(AtMentionTokenizer())
        editText.setQueryTokenReceiver {
            return@setQueryTokenReceiver handleQueryToken(it)
        }
        // isDisplayingSuggestions reads the list's real visibility. displaySuggestions turns
        // suppression to the opposite of the request and then applies the requested visibility.
        editText.setSuggestionsVisibilityManager(object : SuggestionsVisibilityManager {
            override fun isDisplayingSuggestions(): Boolean {
                return recyclerView.visibility == View.VISIBLE
            }

            override fun displaySuggestions(display: Boolean) {
                setSuppressSuggestions(!display)
                onSuggestionsVisibilityChanged(display)
            }
        })
    }

    /**
     * If the host supplies contacts, only those whose ids are in the set are filtered by the typed
     * keywords. With an empty contact list (the interface default), the current group's members
     * are filtered instead. The single returned bucket name is what the query receiver reports
     * back to the edit text.
     */
    private fun handleQueryToken(queryToken: QueryToken): List<String> {
        if (atMentionInput.atMentionContacts.isNotEmpty()) {
            mentionPresenter?.filterPeople(
                atMentionInput.atMentionContacts.map { it.id }.toHashSet(),
                queryToken.keywords
            )
        } else {
            mentionPresenter?.filterGroupMembers(composePostView.getGroup(), queryToken.keywords)
        }
        // This is cleared after filtering is requested, so results for this query are shown even
        // if an earlier hide request set suppression.
        suppressSuggestions = false
        return listOf("Persons")
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupSuggestionsList() {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        val adapter = AtMentionSuggestionsAdapter()
        adapter.setOnItemClickListener { view, position ->
            onSuggestionClicked(adapter, view, position)
        }
        recyclerView.adapter = adapter
        // Touching the list hides the compose area. The listener returns false, so the
        // RecyclerView still handles the scroll or click itself.
        recyclerView.setOnTouchListener { view, event ->
            onSuggestionsTouch(view, event)
        }
    }

    /**
     * A null item at the position does nothing. A valid pick inserts the mention and shows the
     * compose area again, undoing the hide done by onSuggestionsTouch.
     */
    private fun onSuggestionClicked(adapter: AtMentionSuggestionsAdapter, view: View, position: Int) {
        val person = adapter.getItem(position) ?: return
        insertMention(person)
        composePostView.setComposeVisible(true)
    }

    private fun onSuggestionsTouch(view: View, event: MotionEvent): Boolean {
        composePostView.setComposeVisible(false)
        return false
    }

    private fun insertMention(contact: IPerson) {
        val editText = composePostView.composeEditText
        editText.insertMention(AtMentionModel.fromPerson(contact))
        // The cursor position is read after insertMention, and a space is inserted there so that
        // further typing is separated from the mention.
        val selectionStart = editText.selectionStart
        editText.editableText.insert(selectionStart, " ")
    }

    private fun isSuggestionsShowing(): Boolean {
        return recyclerView.visibility == View.VISIBLE
    }

    /**
     * The host is always told the requested state, but the list becomes VISIBLE only if there are
     * items as well. For example, visible=true with 0 adapter items leaves the list GONE while
     * setAtMentionVisible(true) and setShown(true) are still called.
     */
    private fun updateSuggestionsVisibility(visible: Boolean) {
        atMentionInput.setAtMentionVisible(visible)
        val itemCount = recyclerView.adapter?.itemCount ?: 0
        recyclerView.visibility = if (visible && itemCount > 0) View.VISIBLE else View.GONE
        setShown(visible)
    }

    /**********************************
     * ComposePlugin Implementation
     **********************************/

    override fun setActive(active: Boolean): Boolean {
        recyclerView.visibility = View.GONE
        updateSuggestionsVisibility(false)
        return false
    }

    /**********************************
     * ComposeStatefulPlugin Implementation
     **********************************/

    override fun setVisible(visible: Boolean): Boolean {
        recyclerView.visibility = View.VISIBLE
        updateSuggestionsVisibility(true)
        return true
    }

    /**
     * If the list is showing, it is collapsed through setActive and true is returned. Otherwise
     * nothing changes and false is returned.
     */
    override fun isExpanded(): Boolean {
        if (isSuggestionsShowing()) {
            setActive(false)
            return true
        }
        return false
    }

    /**********************************
     * AtMentionPeopleListener Implementation
     **********************************/

    override fun onPeopleViewModelUpdate(viewModel: IAtMentionPeopleViewModel) {
        if (suppressSuggestions) return
        // This cast throws if the RecyclerView's adapter is replaced with another type.
        val adapter = recyclerView.adapter as AtMentionSuggestionsAdapter
        adapter.setViewModel(viewModel)
        adapter.notifyDataSetChanged()
        // The list is requested visible only when the filtered view model produced at least one
        // item.
        updateSuggestionsVisibility(adapter.itemCount > 0)
    }

    fun isAtMentionEnabled(): Boolean {
        return baseFragment.isActive()
    }

    /**
     * The host supplies optional contacts to filter and receives visibility changes. An empty
     * atMentionContacts switches filtering to group members.
     */
    interface AtMentionInput {
        val atMentionContacts: List<Contact>
            get() = emptyList()

        fun setAtMentionVisible(visible: Boolean)
    }

    companion object {

        /**
         * Everything from an open marker through the end of the next close marker is replaced by
         * one mention, and the text inside is discarded.
         */
        private const val MENTION_OPEN_TAG = "<a class='at_mention_compose'"
        private const val MENTION_CLOSE_TAG = "</a>"

        /**
         * Restore the text to the edit bar and format at mention.
         *
         * @param mentionsEditText The view to which we are restoring the text.
         * @param draftRecord The saved draft.
         */
        fun restoreDraft(mentionsEditText: MentionsEditText, draftRecord: IDraftRecord) {
            // The existing text is cleared even when the draft turns out to be empty.
            mentionsEditText.mentionsText.clear()
            val text = draftRecord.text
            val persons = draftRecord.atmentionPersons
            if (TextUtils.isEmpty(text) && persons.isEmpty()) {
                return
            }
            var atMentionIndex: Int
            var startIndex: Int
            var endIndex: Int
            var normalMessage: String
            var startAt: Int
            var i = 0
            var contactIndex = 0
            // Each pass copies plain text up to the next marker pair and inserts one mention. The
            // loop ends when i passes the end, or when i is set to -1 after the final plain
            // segment.
            while (i < text.length && i >= 0) {
                startAt = i
                atMentionIndex = text.indexOf(MENTION_OPEN_TAG, startAt, false)
                if (atMentionIndex < 0) {
                    normalMessage = text.substring(startAt, text.length)
                    mentionsEditText.mentionsText.append(normalMessage)
                    // indexOf returned -1 here, so assigning it ends the loop through the i >= 0
                    // check.
                    i = atMentionIndex
                    continue
                }
                // The close marker is searched from startAt, the same start as the open marker, so
                // the first close marker after the current position is taken.
                startIndex = text.indexOf(MENTION_CLOSE_TAG, startAt, false)
                if (startIndex < 0) {
                    continue
                }
                // Example: "Hi " + open marker + "...Ann" + close marker + " ok" with one person
                // appends "Hi ", then "@", then that person's mention; the next pass appends "
                // ok".
                if (startAt < atMentionIndex) {
                    normalMessage = text.substring(startAt, atMentionIndex)
                    mentionsEditText.mentionsText.append(normalMessage)
                    mentionsEditText.mentionsText.append("@")
                } else {
                    mentionsEditText.mentionsText.append("@")
                }
                endIndex = startIndex + MENTION_CLOSE_TAG.length
                // The cursor is moved to the end so insertMention places the span after the '@'
                // just appended.
                mentionsEditText.setSelection(mentionsEditText.text.length)
                // People are consumed in order, one per marker pair, so persons needs at least as
                // many entries as there are pairs in the text.
                mentionsEditText.insertMention(AtMentionModel.fromPerson(persons[contactIndex]))
                contactIndex++
                i = endIndex
            }
        }

        /**
         * extract all the mentions names from Editable
         */
        @JvmStatic
        fun extractMentionNames(editable: MentionsEditable): ArrayList<String> {
            // This lets Java code call the companion method statically. It returns exactly what
            // getMentionNames returns.
            return getMentionNames(editable)
        }

        /**
         * extract all the mentions names from Editable
         */
        fun getMentionNames(text: MentionsEditable): ArrayList<String> {
            val mentions = text.mentionSpans
            val mentionNames = ArrayList<String>()
            for (span in mentions) {
                val name = span.displayString
                // Display strings that are empty or one character long are skipped. Longer ones
                // lose their first character, so "@Ann" becomes "Ann".
                if (TextUtils.isEmpty(name) || name.length <= 1) continue
                mentionNames.add(name.substring(1))
            }
            return mentionNames
        }

        /**
         * When there are no mentions, the raw text is set to the editText as is.
         * Otherwise every '@name' that matches one of the persons is inserted
         * as a mention span at its position, the rest is appended as plain text.
         */
        fun applyMentionsToText(mentionsEditText: MentionsEditText, atMentionsPersons: List<IPerson>, rawText: String) {
            // With no persons, nothing is parsed and the cursor goes to the end. The other path
            // appends to whatever mentionsText already holds instead of replacing it.
            if (atMentionsPersons.isEmpty()) {
                mentionsEditText.setText(rawText)
                mentionsEditText.setSelection(rawText.length)
                return
            }
            val restoreTextSize = rawText.length
            val editable = mentionsEditText.mentionsText
            // Plain characters are buffered here and flushed just before anything else is
            // appended, which keeps the output in text order.
            val normalTextBuilder = StringBuilder()
            var mentionStartIndex: String
            var mentionName: String
            var i = 0
            while (i < restoreTextSize) {
                val charAt = rawText[i]
                if (charAt == '@') {
                    var k = i + 1
                    // Despite its name, this holds a text segment: it runs from this '@' up to
                    // just before a later '@' that follows a space or a non-alphanumeric
                    // character, or to the end of the text. It stays empty when '@' is the last
                    // character.
                    mentionStartIndex = ""
                    if (k < restoreTextSize) {
                        // collect the text from this '@' up to the next '@'
                        var nextIndex: Int
                        while (true) {
                            nextIndex = k + 1
                            val ch = rawText[k]
                            // A segment is cut only where a space or non-alphanumeric character
                            // sits right before the next '@'. "@x @Ann" therefore splits into "@x
                            // " and "@Ann", while "@x@Ann" stays one segment.
                            if ((ch == ' ' || AtMentionTokenizer.isAlphanumeric(ch)
                                    .not()) && nextIndex < restoreTextSize && rawText[nextIndex] == '@'
                            ) {
                                mentionStartIndex = rawText.substring(i, nextIndex)
                                break
                            }
                            if (k == rawText.length - 1) {
                                mentionStartIndex = rawText.substring(i)
                            }
                            if (nextIndex >= restoreTextSize) {
                                break
                            }
                            k = nextIndex
                        }
                    }
                    // Persons are tried in list order with a case-sensitive search, the first
                    // match wins, and at most one mention is made per segment.
                    val iterator = atMentionsPersons.iterator()
                    var atMentionIndex = i
                    while (iterator.hasNext()) {
                        val mention = iterator.next()
                        val displayName: String = mention.displayName
                        mentionName = "@$displayName"
                        val length = mentionName.length

                        // find out which @ is in this position of text
                        if ((mentionStartIndex.indexOf(mentionName, 0, false)
                                .also { k = it }) != -1
                        ) {
                            if (normalTextBuilder.isNotEmpty()) {
                                editable.append(normalTextBuilder.toString())
                                normalTextBuilder.setLength(0)
                            }
                            // The left part runs through the matched '@', so it ends with '@'. The
                            // right part is whatever follows the name, up to the end of the
                            // segment.
                            val leftStr: String = mentionStartIndex.subSequence(0, k + 1).toString()
                            editable.append(leftStr)
                            mentionsEditText.setSelection(editable.length)
                            mentionsEditText.insertMention(AtMentionModel.fromPerson(mention))
                            // add the words between '@xxx' and the next '@'.
                            val rightStr: String =
                                mentionStartIndex.substring(k + length)
                            editable.append(rightStr)
                            // This points at the segment's last character, and the i++ below moves
                            // past it. For "Hi @Ann see" with person Ann, the segment is "@Ann
                            // see" at i=3, giving 8+3-1=10.
                            atMentionIndex = mentionStartIndex.length + i + -1
                            break
                        }
                    }

                    // not an available @, traverse text.
                    if (i == atMentionIndex) {
                        if (normalTextBuilder.isNotEmpty()) {
                            editable.append(normalTextBuilder.toString())
                            normalTextBuilder.setLength(0)
                        }
                        if (mentionStartIndex.isNotEmpty()) {
                            editable.append(mentionStartIndex)
                            // The unmatched segment is copied verbatim, and i jumps to its last
                            // character.
                            i = mentionStartIndex.length + atMentionIndex + -1
                        } else {
                            editable.append("@")
                            i = atMentionIndex
                        }
                    } else {
                        i = atMentionIndex
                    }
                } else {
                    normalTextBuilder.append(charAt)
                }
                i++
            }
            // The plain text that follows the last '@' segment is flushed here.
            if (normalTextBuilder.isNotEmpty()) {
                editable.append(normalTextBuilder.toString())
                normalTextBuilder.setLength(0)
            }
        }
    }
}
