/*
 * Finds every case-insensitive, literal occurrence of a search text in a list of live
 * transcription events and lets the caller step forward and back through them one match at a time.
 * startSearch guards the request, then loadTranscriptResultList searches two halves of the list
 * concurrently, merges the per-line results and, when the new text overlaps the old one, carries
 * the previous selection over. Three counters track the selection: currentSearchIndex over all
 * matches, currentTranscriptIndex over matching lines, and currentMatchIndexForTranscript within
 * the loaded line's matches. Results leave only through the three callback properties.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.transcription

import app.gartevo.SearchNumberData
import app.gartevo.GarteVoState
import com.selvedex.core.rcv.ILiveTranscriptionEventData
import com.selvedex.uikit.utils.Logger2
import java.util.LinkedList
import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Fields are read and written from coroutines that resume on Dispatchers.Default. While the
 * isSearching flag is set, no new search or move can start.
 */
class TranscriptSearcher {

    companion object {
        private const val TAG = "TranscriptSearcher"
        private const val IGNORED_SEARCH_MESSAGE = "Is in transcript search now, ignore the new search request."
    }

    /**
     * Called with searchNumberData after each update: total matches, the zero-based index of the
     * selected match, and whether a search text is set. The same instance is passed each time and
     * mutated in place.
     */
    var onSearchNumberChanged: ((SearchNumberData) -> Unit)? = null
    /**
     * Receives the one selected match, with its line index and start and end offsets.
     */
    var onSearchResultChanged: ((GarteVoState) -> Unit)? = null
    /**
     * Called after the selection or results change, after newly appended lines are scanned, and
     * when the search text is cleared.
     */
    var onResultUpdated: (() -> Unit)? = null

    /**
     * Output of one searchRange call over a slice of the list. totalSearchNumber counts every
     * match and resultList holds one entry per matching line. Both expect positions stay -1 unless
     * the previously selected match is found again in the slice; they are then its index among the
     * slice's matches and among its matching lines.
     */
    data class SearchResult(
        var totalSearchNumber: Int = 0,
        var resultList: LinkedList<GarteVoState>? = null,
        var expectPositionInResultList: Int = -1,
        var expectPositionInTotalList: Int = -1
    )

    /**
     * Chooses what happens once a fresh search finishes: report the current selection, step back
     * one match (SEARCH_PREVIEW), or step forward one match (SEARCH_NEXT).
     */
    enum class SearchType {
        SEARCH_CURRENT,
        SEARCH_PREVIEW,
        SEARCH_NEXT
    }

    /**
     * Number of lines already scanned. updateCurrentSearchResult starts at this index, so only
     * lines appended since then are searched.
     */
    var transcriptCount: Int = 0
    private var currentSearchIndex: Int = 0
    /**
     * Index into resultTranscriptLinkList, not into the transcript list, of the line whose matches
     * are loaded in currentTranscriptMatchList.
     */
    private var currentTranscriptIndex: Int = 0
    private var totalResultCount = 0
    /**
     * Position of the selected match inside currentTranscriptMatchList. It may briefly pass the
     * list's bounds during a move before the next line is loaded.
     */
    private var currentMatchIndexForTranscript: Int = 0

    /**
     * Only ever cleared in this class. While it is true, the jump methods rerun startSearch with
     * currentSearchText instead of moving.
     */
    var hasPendingSearch: Boolean = false
    /**
     * Set by startSearch and by the move methods, and cleared when their work ends. While it is
     * set, all three public entry points return at once.
     */
    private var isSearching: Boolean = false

    private val searchNumberData = SearchNumberData(0, 0)
    /**
     * One entry per line with at least one match, in line order. Each entry is that line's
     * earliest match and carries the line's matchCount.
     */
    private val resultTranscriptLinkList: LinkedList<GarteVoState> =
        LinkedList<GarteVoState>()
    /**
     * Every match in the single line at currentTranscriptIndex, ordered by offset. It is rebuilt
     * whenever the selection crosses into another line.
     */
    private val currentTranscriptMatchList: LinkedList<GarteVoState> = LinkedList()

    /**
     * getExpectSearchResult compares the new text with this value before reset clears it and the
     * new text replaces it.
     */
    var currentSearchText: String = ""

    /***
     * Some special characters are escaped in regular expressions, such as .  etc
     ***/
    private fun escapeRegex(source: String): String {
        var result = source
        if (source.isNotEmpty()) {
            val specialCharList =
                arrayOf(
                    "\\",
                    "$",
                    "(",
                    ")",
                    "*",
                    "+",
                    ".",
                    "[",
                    "]",
                    "?",
                    "^",
                    "{",
                    "}",
                    "|"
                )
            // Backslash is escaped first, so backslashes added for later characters are not
            // escaped again. For example, a.b becomes a\.b, and a\.b becomes a\\\.b.
            specialCharList.forEach {
                if (result.contains(it)) {
                    result = result.replace(it, "\\$it")
                }
            }
        }
        return result
    }

    /**
     * Records one regex match: its line index in the transcript list, plus the start offset
     * (inclusive) and end offset (exclusive) from the matcher's last find.
     */
    private fun createSearchState(
        matcher: Matcher,
        transcriptIndex: Int,
        searchedText: String,
        data: ILiveTranscriptionEventData
    ): GarteVoState {
        var ret = GarteVoState(searchedText, data)
        ret.currentIndex = transcriptIndex
        ret.startIndex = matcher.start()
        ret.endIndex = matcher.end()
        return ret
    }

    /**
     * Returns a state for the first line in start until end-1 whose text contains searchText,
     * ignoring case. startIndex is set to the first occurrence and endIndex is left unset. An
     * empty range, such as start 5 and end 5, returns null.
     */
    private fun findTranscriptFrom(
        transcriptList: List<ILiveTranscriptionEventData>,
        searchText: String,
        start: Int,
        end: Int
    ): GarteVoState? {
        // The loop reads transcriptList[start] before any bound check, so this guard has to come
        // first.
        if (start >= end) {
            return null
        }

        var i = start
        while (true) {
            val curSearchTranscript = transcriptList[i]
            val curSearchTranscriptText = curSearchTranscript.transcript
            if (curSearchTranscriptText.contains(searchText, true)) {
                var ret = GarteVoState(searchText, transcriptList[i])
                ret.currentIndex = i
                ret.startIndex = curSearchTranscriptText.indexOf(searchText, 0, true)
                return ret
            }
            i++
            if (i >= end) {
                return null
            }
        }
    }

    private fun findTranscript(
        curSearchResultList: List<ILiveTranscriptionEventData>,
        searchText: String,
        currentSelectResult: GarteVoState
    ): GarteVoState? {
        val startIndex = currentSelectResult.currentIndex
        val sizeOfTranscriptList = curSearchResultList.size
        var ret: GarteVoState? =
            findTranscriptFrom(curSearchResultList, searchText, startIndex, sizeOfTranscriptList)
        if (ret == null) {
            ret = findTranscriptFrom(curSearchResultList, searchText, 0, startIndex)
        }
        return ret
    }

    /***
     * 从当前索引 currentIndex 的位置开始逐行查找是否包含搜索的文本，如果找到则将它的索引位置用 position 来保存
     ***/
    private suspend fun getExpectSearchResult(
        searchText: String,
        transcriptList: List<ILiveTranscriptionEventData>
    ): GarteVoState? =
        withContext(Dispatchers.Default) {
            // This read happens before loadTranscriptResultList calls reset, so it still reflects
            // the previous search's selection.
            var currentSelectResult = getCurrentSelectResult()
            Logger2.info(
                TAG,
                "CurrentSelect position = ${currentSelectResult?.currentIndex} " +
                    "startIndex = ${currentSelectResult?.startIndex} size ${transcriptList.size}"
            )
            // A match is returned only when there was a selection, one text contains the other,
            // and the selected line still exists. The old selection is then either kept or
            // replaced by a findTranscript result, which may be null. A null result makes the new
            // search start at its first match.
            val shouldRelocatePosition =
                if (currentSelectResult != null && shouldRelocateToCurrentResult(searchText) &&
                    currentSelectResult.currentIndex < transcriptList.size
                ) {
                    if (shouldResetExpectResult(transcriptList, searchText, currentSelectResult)) {
                        currentSelectResult =
                            findTranscript(transcriptList, searchText, currentSelectResult)
                        Logger2.info(
                            TAG,
                            "New match result =  position " +
                                "${currentSelectResult?.currentIndex} " +
                                "startIndex = ${currentSelectResult?.startIndex}"
                        )
                    } else {
                        Logger2.debug(TAG, "Keep current result")
                    }
                    currentSelectResult
                } else {
                    Logger2.debug(TAG, "Not new Result")
                    null
                }
            shouldRelocatePosition
        }

    /**
     * Keeps the state with the smaller startIndex and prefers current on ties. Because a line's
     * matches are found in increasing order, the line's first match is the one that survives.
     */
    private fun pickEarlier(
        current: GarteVoState?,
        candidate: GarteVoState
    ): GarteVoState =
        if (current == null || candidate.startIndex < current.startIndex) {
            candidate
        } else {
            current
        }

    /**
     * Stamps the line's match count on its earliest match and appends it to the slice's line list.
     * With shouldSelect set, that entry's index becomes the expected position among lines. A null
     * state, meaning the line had no match, adds nothing.
     */
    private fun addResult(
        state: GarteVoState?,
        shouldSelect: Boolean,
        result: SearchResult,
        matchCount: Int,
        list: LinkedList<GarteVoState>
    ) {
        state?.apply {
            this.matchCount = matchCount
            list.add(this)
            if (shouldSelect) {
                result.expectPositionInResultList = list.size - 1
            }
        }
    }

    /**
     * Scans lines from to to, both inclusive. For each line it counts every match, keeps the
     * earliest one as the line's entry, and checks for a match at the same line and start offset
     * as modifiedTranscriptResult, the carried-over selection. Indices saved in the result are
     * local to this slice.
     */
    private suspend fun searchRange(
        transcriptList: List<ILiveTranscriptionEventData>,
        from: Int,
        to: Int,
        searchText: String,
        modifiedTranscriptResult: GarteVoState?
    ): SearchResult =
        withContext(Dispatchers.Default) {
            var searchResult = SearchResult()
            var totalSearchCount = 0
            val keywordResultList = LinkedList<GarteVoState>()
            for (i in from..to) {
                var searchState: GarteVoState? = null
                var searchCountInCurrentTranscript = 0
                var currentTranscript = transcriptList[i]
                var currentTranscriptText = currentTranscript.transcript

                if (currentTranscriptText != null) {
                    val escaped = escapeRegex(searchText)
                    var result: GarteVoState?
                    var p = Pattern.compile(escaped, Pattern.CASE_INSENSITIVE)
                    var m = p.matcher(currentTranscriptText)
                    var isPositionModified = false
                    // For example, 'an' in 'An ant and' matches at offsets 0, 3 and 7. The line's
                    // entry is the match at 0 with matchCount 3, and totalSearchCount rises by 3.
                    while (m.find()) {
                        result = createSearchState(m, i, searchText, currentTranscript)
                        searchState = pickEarlier(searchState, result)
                        if (modifiedTranscriptResult != null &&
                            i == modifiedTranscriptResult.currentIndex &&
                            result.startIndex == modifiedTranscriptResult.startIndex
                        ) {
                            // totalSearchCount is read before it is incremented, so this is the
                            // zero-based index of the carried-over match within the slice.
                            searchResult.expectPositionInTotalList = totalSearchCount
                            isPositionModified = true
                        }
                        searchCountInCurrentTranscript++
                        totalSearchCount++
                    }
                    isPositionModified =
                        if (modifiedTranscriptResult != null &&
                            i == modifiedTranscriptResult.currentIndex && isPositionModified
                        ) {
                            true
                        } else {
                            false
                        }
                    addResult(
                        searchState,
                        isPositionModified,
                        searchResult,
                        searchCountInCurrentTranscript,
                        keywordResultList
                    )
                }
            }
            searchResult.totalSearchNumber = totalSearchCount
            searchResult.resultList = keywordResultList
            searchResult
        }

    /**
     * Appends the first slice's entries and then the second's, which keeps the merged list in line
     * order. reset must already have emptied it.
     */
    private fun mergeTranscriptList(
        list1: LinkedList<GarteVoState>?,
        list2: LinkedList<GarteVoState>?
    ) {
        Logger2.debug(TAG, "Enter")
        list1?.apply {
            resultTranscriptLinkList.addAll(this)
        }
        list2?.apply {
            resultTranscriptLinkList.addAll(this)
        }
    }

    /**
     * 加载搜索到的条目
     * 1.从第一行到最后一行一遍遍历找到匹配的条目,提取转写内容来生成一个新的TranscriptSearchState 对象，可能有多个匹配的内容，将他们按照顺序收集到链表中
     * 2.遍历完成以后，更新当前选择的索引，如果有之前的选择则用共同的前缀来匹配查找
     * 3.获取总的搜索结果数,并从搜索结果列表中提取匹配到的当前的结果显示在界面上
     **/
    private fun loadTranscriptResultList(
        transcriptList: List<ILiveTranscriptionEventData>,
        searchText: String,
        searchType: SearchType
    ) {
        CoroutineScope(Dispatchers.Unconfined).launch {
            // This call must come before reset, because it needs the old text and the old match
            // list to locate the previous selection.
            val expectResult = getExpectSearchResult(searchText, transcriptList)
            reset()
            currentSearchText = searchText
            transcriptCount = transcriptList.size

            // This value is the last index, not the size. With 9 lines it is 8 and the middle is
            // 4, so the halves are 0 to 4 and 5 to 8. With 2 lines the halves are 0 to 0 and 1 to
            // 1.
            val sizeOfTranscriptList = transcriptList.size - 1
            val midOfTranscriptList = sizeOfTranscriptList / 2

            val firstResult =
                async {
                    searchRange(
                        transcriptList,
                        0,
                        midOfTranscriptList,
                        searchText,
                        expectResult
                    )
                }

            // With one line, the first half already covers index 0. No second job starts, and
            // later uses of its result fall back to null or 0.
            val secondResult =
                if (transcriptList.size != 1) {
                    async {
                        searchRange(
                            transcriptList,
                            midOfTranscriptList + 1,
                            sizeOfTranscriptList,
                            searchText,
                            expectResult
                        )
                    }
                } else {
                    null
                }

            var firstSearchResult = firstResult.await()
            var secondSearchResult = secondResult?.await()
            mergeTranscriptList(firstSearchResult.resultList, secondSearchResult?.resultList)
            // Both index updates read the slices' expect positions. loadCurrentTranscriptMatchList
            // then depends on the currentTranscriptIndex they set.
            updateCurrentSelectIndex(firstSearchResult, secondSearchResult)
            updateCurrentTranscriptResultIndex(firstSearchResult, secondSearchResult)
            totalResultCount =
                firstSearchResult.totalSearchNumber + (secondSearchResult?.totalSearchNumber ?: 0)

            // Passing the old offset selects the match at that offset within the loaded line. With
            // -1, or with no match at that offset, the in-line index stays at 0 from reset.
            loadCurrentTranscriptMatchList(expectResult?.startIndex ?: -1)

            // Both flags are cleared before the dispatch below. The jump methods return at once
            // while isSearching is set, and would start another search while hasPendingSearch is
            // set.
            hasPendingSearch = false
            isSearching = false
            when (searchType) {
                SearchType.SEARCH_CURRENT -> {
                    notifySearchResultChanged()
                }
                SearchType.SEARCH_PREVIEW -> {
                    jumpToPreviewSearchNode(transcriptList, updateData = false)
                }
                SearchType.SEARCH_NEXT -> {
                    jumpToNextSearchNode(transcriptList, updateData = false)
                }
            }
            Logger2.debug(TAG, "End searching")
        }
    }

    /**
     * Advances the selection by one match. Passing the last match of the loaded line moves to the
     * next matching line, reloads its matches and restarts the in-line index at 0. With
     * updateData, newly appended lines are scanned first. At the last match nothing changes and no
     * selection callback fires.
     */
    private fun moveToNextResult(
        transcriptList: List<ILiveTranscriptionEventData>,
        updateData: Boolean
    ) {
        CoroutineScope(Dispatchers.Unconfined).launch {
            isSearching = true
            Logger2.info(
                TAG,
                "move to next currentSearIndex = $currentSearchIndex " +
                    "totalResultCount = $totalResultCount " +
                    "currentMatchIndexForTranscript = $currentMatchIndexForTranscript " +
                    " currentTranscriptMatchList.size = ${currentTranscriptMatchList.size}"
            )
            if (updateData) {
                updateCurrentSearchResult(transcriptList)
                onResultUpdated?.invoke()
            }

            when {
                currentSearchIndex < totalResultCount - 1 -> {
                    currentSearchIndex++
                    currentMatchIndexForTranscript++
                    if (currentMatchIndexForTranscript > currentTranscriptMatchList.size - 1) {
                        currentTranscriptIndex++
                        loadCurrentTranscriptMatchList()
                        currentMatchIndexForTranscript = 0
                    }
                    Logger2.debug(TAG, "End  move to next")
                    isSearching = false
                    notifySearchResultChanged()
                }
                else -> {
                    Logger2.debug(TAG, "Has jumped to the last node.")
                    isSearching = false
                }
            }
        }
    }

    /**
     * Steps back one match, mirroring moveToNextResult. Moving before a line's first match loads
     * the previous matching line and selects its last match. At index 0 nothing changes.
     */
    private fun moveToPreviewResult(
        transcriptList: List<ILiveTranscriptionEventData>,
        updateData: Boolean
    ) {
        CoroutineScope(Dispatchers.Unconfined).launch {
            isSearching = true
            Logger2.info(
                TAG,
                "Move to preview currentSearIndex = $currentSearchIndex " +
                    "totalResultCount = $totalResultCount " +
                    "currentMatchIndexForTranscript = $currentMatchIndexForTranscript " +
                    " currentTranscriptMatchList.size = ${currentTranscriptMatchList.size}"
            )
            if (updateData) {
                updateCurrentSearchResult(transcriptList)
                onResultUpdated?.invoke()
            }

            when (currentSearchIndex) {
                0 -> {
                    Logger2.debug(TAG, "Has jumped to the first node.")
                    isSearching = false
                }
                else -> {
                    currentSearchIndex--
                    currentMatchIndexForTranscript--
                    if (currentMatchIndexForTranscript < 0) {
                        currentTranscriptIndex--
                        loadCurrentTranscriptMatchList()
                        currentMatchIndexForTranscript = currentTranscriptMatchList.size - 1
                    }
                    Logger2.debug(TAG, "End  move to preview")
                    isSearching = false
                    notifySearchResultChanged()
                }
            }
        }
    }

    /**
     * Copies the counters into the shared searchNumberData and hands it to onSearchNumberChanged.
     */
    private fun updateSearchNumber() {
        searchNumberData.apply {
            totalCount = totalResultCount
            currentIndex = currentSearchIndex
            isSearching = currentSearchText.isNotEmpty()
        }
        onSearchNumberChanged?.invoke(searchNumberData)
    }

    /**
     * Always reports the counts and calls onResultUpdated. A selected match is reported only when
     * the in-line index falls inside currentTranscriptMatchList, so empty results give counts
     * without a selection.
     */
    private fun notifySearchResultChanged() {
        updateSearchNumber()

        if (currentMatchIndexForTranscript >= 0 &&
            currentMatchIndexForTranscript < currentTranscriptMatchList.size
        ) {
            val currentSelect = currentTranscriptMatchList[currentMatchIndexForTranscript]
            Logger2.info(
                TAG,
                "Update currentResult, position = ${currentSelect.currentIndex} " +
                    "startIndex = ${currentSelect.startIndex} endIndex = ${currentSelect.endIndex}"
            )
            onSearchResultChanged?.invoke(currentTranscriptMatchList[currentMatchIndexForTranscript])
        }
        onResultUpdated?.invoke()
    }

    /**
     * Clears all results and counters but leaves isSearching and hasPendingSearch to the callers.
     */
    private fun reset() {
        currentSearchText = ""
        currentSearchIndex = 0
        currentTranscriptIndex = 0
        transcriptCount = 0
        resultTranscriptLinkList.clear()
        currentTranscriptMatchList.clear()
        currentMatchIndexForTranscript = 0
        totalResultCount = 0
    }

    /***
     * 根据选择的索引将该行收集到的结果提取出来放到 currentTranscriptMatchList 中
     ***/
    private suspend fun loadCurrentTranscriptMatchList(resultIndexToShow: Int = -1): Unit =
        withContext(Dispatchers.Default) {
            // An out-of-range line index leaves currentTranscriptMatchList unchanged.
            when {
                currentTranscriptIndex < 0 ||
                    currentTranscriptIndex > resultTranscriptLinkList.size - 1 -> {
                    Logger2.debug(TAG, "Has move to the last transcript")
                }
                else -> {
                    val currentTranscriptResult =
                        resultTranscriptLinkList[currentTranscriptIndex]
                    currentTranscriptMatchList.clear()

                    val escaped = escapeRegex(currentSearchText)
                    val p = Pattern.compile(escaped, Pattern.CASE_INSENSITIVE)
                    val liveTranscriptionEventData = currentTranscriptResult.transcriptEvent
                    val lineIndex = currentTranscriptResult.currentIndex
                    val m = p.matcher(liveTranscriptionEventData.transcript)
                    while (m.find()) {
                        val result =
                            createSearchState(
                                m,
                                lineIndex,
                                currentSearchText,
                                liveTranscriptionEventData
                            )
                        currentTranscriptMatchList.add(result)
                        // For example, with matches at offsets 0, 3 and 7 and resultIndexToShow 7,
                        // the in-line index becomes 2. The default of -1 never equals an offset,
                        // so callers that use it set the index themselves.
                        if (resultIndexToShow == result.startIndex) {
                            currentMatchIndexForTranscript = currentTranscriptMatchList.size - 1
                        }
                    }
                }
            }
        }

    /**
     * Returns null when the match list is empty or the in-line index lies outside it.
     */
    fun getCurrentSelectResult(): GarteVoState? {
        var currentSelectResult: GarteVoState? = null
        val positionOfCurrentResult = currentMatchIndexForTranscript

        if (currentTranscriptMatchList.isNotEmpty() &&
            positionOfCurrentResult <= currentTranscriptMatchList.size - 1 &&
            positionOfCurrentResult >= 0
        ) {
            currentSelectResult = currentTranscriptMatchList[positionOfCurrentResult]
        }

        return currentSelectResult
    }

    /**
     * True when either text contains the other, ignoring case. Going from 'meet' to 'meeting', or
     * back to 'mee', keeps the old selection as a candidate, while 'meet' to 'talk' does not.
     */
    private fun shouldRelocateToCurrentResult(searchText: String): Boolean {
        val shouldRelocate =
            currentSearchText.contains(searchText, true) ||
                searchText.contains(currentSearchText, true)
        Logger2.info(TAG, "shouldRelocateToCurrentSelectResult= $shouldRelocate")
        return shouldRelocate
    }

    /**
     * 判断是否需要重新匹配
     * 1.如果搜索的内容包含当前的文本，并且不是在这个文本的结尾，则执行下面的判断
     * 2.如果原来的索引位置在当前文本的范围内，则执行下面的判断，否则返回true，表示前面的匹配位置已经不存在了
     * 3.如果前面的匹配位置正确，但是它后面的字符串与搜索的字符串不同，则返回true，表示需要执行新的匹配 */
    private fun shouldResetExpectResult(
        curSearchResultList: List<ILiveTranscriptionEventData>,
        searchText: String,
        currentSelectResult: GarteVoState
    ): Boolean {
        val currentTranscript = curSearchResultList[currentSelectResult.currentIndex].transcript
        val startIndex = currentSelectResult.startIndex
        // Only a lengthened text that does not merely end with the old text is checked. A
        // shortened text returns false and keeps the selection.
        return if (searchText.contains(currentSearchText, true) &&
            !searchText.endsWith(currentSearchText, true)
        ) {
            // For example, with old text 'meet', new text 'meeting' and the old match at offset 10
            // of a 20-character line, endIndex is 16. That fits, so characters 10 to 16 are
            // compared with 'meeting'.
            val endIndex = searchText.length + startIndex - 1
            // The span would run past the line end, so it cannot hold the longer text and a new
            // search is needed.
            if (startIndex < 0 || endIndex > currentTranscript.length - 1) {
                true
            } else {
                val subStringLength = searchText.length
                val subStringEndIndex = subStringLength + startIndex
                val subStrinig = currentTranscript.substring(startIndex, subStringEndIndex)
                Logger2.info(
                    TAG,
                    "subStrinig = $subStrinig searchText = ${searchText} " +
                        "${subStrinig != searchText}"
                )
                // The substring is as long as searchText, so this endsWith works as a
                // case-insensitive equality test.
                val shouldResetResult = !subStrinig.endsWith(searchText, true)
                shouldResetResult
            }
        } else {
            false
        }
    }

    /**
     * 实时的获取最近的转写结果，如果与当前的文本可以匹配，则添加到结果列表中
     *
     * 更新的方式是在新的转写结果中查找是否包含当前的搜索内容，如果找到，则生成一个新的TranscriptSearchState 对象，将它添加到结果列表中
     * */
    private suspend fun updateCurrentSearchResult(
        curSearchResultList: List<ILiveTranscriptionEventData>
    ) {
        withContext(Dispatchers.Default) {
            Logger2.debug(TAG, "Enter")
            // Only lines from transcriptCount onward are scanned. Each new matching line is
            // appended after the existing entries, and totalResultCount rises by that line's match
            // count.
            for (i in transcriptCount until curSearchResultList.size) {
                Regex(escapeRegex(currentSearchText)).find(
                    curSearchResultList[i].transcript,
                    0
                )

                var searchCountInCurrentTranscript = 0
                Logger2.debug(TAG, "currentSearchText = $currentSearchText")

                val escaped = escapeRegex(currentSearchText)
                Logger2.debug(TAG, "resultText = $currentSearchText")

                        val p = Pattern.compile(escaped, Pattern.CASE_INSENSITIVE)
                val m = p.matcher(curSearchResultList[i].transcript)
                var searchState: GarteVoState? = null
                    while (m.find()) {
                        val matcherResult =
                            createSearchState(
                                m,
                                i,
                                currentSearchText,
                                curSearchResultList[i]
                            )

                        searchState = pickEarlier(searchState, matcherResult)
                        searchCountInCurrentTranscript++
                        totalResultCount++
                    }

                searchState?.apply {
                    matchCount = searchCountInCurrentTranscript
                    resultTranscriptLinkList.add(this)
                }
            }
            transcriptCount = curSearchResultList.size
            Logger2.debug(TAG, "End")
        }
    }

    /***
     * 根据搜索到的新的转写结果和之前可匹配的结果来更新位置信息
     * 为了加速搜索，将转写文本分成两部分来搜，所以可能有这样多种只存在一半的情况
     * 1. 第一部分搜到，但第二部分没有搜到
     * 2. 两部分都搜到
     * 3. 第二部分没有执行，并且第一部分也没有搜到
     * 如果： 找到了就将搜索到的位置设为当前的位置
     *       如果上次搜索的结果位置存在，则之前的搜索到 的结果数量之和就是当前的搜索索引
     *       如果上次搜索的结果分布到两部分中，则第一部分找到的就是当前的搜索索引值
     *       如果没有找到，则将索引重置为0，这时从文件的开始进行搜索
     ***/
    private fun updateCurrentSelectIndex(
        searchResult1: SearchResult?,
        searchResult2: SearchResult?
    ) {
        val indexInTotalListInFirstResult = searchResult1?.expectPositionInTotalList ?: -1
        val indexInTotalListInSecondResult = searchResult2?.expectPositionInTotalList ?: -1
        var resultIndex = indexInTotalListInFirstResult

        Logger2.info(
            TAG,
            "indexInTotalListInFirstResult = $indexInTotalListInFirstResult " +
                "indexInTotalListInSecondResult = $indexInTotalListInSecondResult"
        )

        // A hit in the second half is offset by the first half's match count: 6 matches plus a
        // local index of 2 gives 8. A first-half hit is used unchanged, and no hit resets the
        // index to 0.
        if (indexInTotalListInSecondResult != -1) {
            resultIndex =
                (
                    if ((searchResult1?.totalSearchNumber ?: 0) > 0) {
                        searchResult1?.totalSearchNumber ?: 0
                    } else {
                        0
                    }
                ) + indexInTotalListInSecondResult
        } else if (indexInTotalListInFirstResult == -1) {
            resultIndex = 0
        }
        currentSearchIndex = resultIndex
        Logger2.info(TAG, "currentSearchIndex = $resultIndex")
    }

    /***
     * 如果上一次搜索到的结果位置存在，找到它在当前结果存在的位置
     ***/
    private fun updateCurrentTranscriptResultIndex(
        searchResult1: SearchResult?,
        searchResult2: SearchResult?
    ) {
        var indexOfTranscriptResultOfFirstResult = searchResult1?.expectPositionInResultList ?: -1
        val indexOfTranscriptResultOfSecondResult = searchResult2?.expectPositionInResultList ?: -1
        var resultIndex = indexOfTranscriptResultOfFirstResult
        Logger2.debug(
            TAG,
            "indexOfTranscriptResultOfFirstResult = $indexOfTranscriptResultOfFirstResult " +
                "indexOfTranscriptResultOfSecondResult = $indexOfTranscriptResultOfSecondResult"
        )
        // The same rule applies over matching lines: 3 lines plus a local index of 1 gives 4. This
        // keeps the line index aligned with currentSearchIndex.
        if (indexOfTranscriptResultOfSecondResult != -1) {
            resultIndex =
                (
                    if ((searchResult1?.resultList?.size ?: 0) > 0) {
                        searchResult1?.resultList?.size ?: 0
                    } else {
                        0
                    }
                ) + indexOfTranscriptResultOfSecondResult
        } else if (indexOfTranscriptResultOfFirstResult == -1) {
            resultIndex = 0
        }
        currentTranscriptIndex = resultIndex
        Logger2.debug(TAG, "currentTranscriptIndex = $resultIndex")
    }

    /***
     * 跳转到下一个匹配的项
     * 1.搜索的内容发生了变化，则开始执行新的搜索去更新结果列表
     * 2.否则直接移动到下一个结果
     ***/
    fun jumpToNextSearchNode(
        transcriptList: List<ILiveTranscriptionEventData>,
        updateData: Boolean = true
    ) {
        // A pending search reruns with the stored text and steps forward only after it finishes.
        // Otherwise the step is taken on the current results.
        when {
            isSearching -> {
                Logger2.debug(TAG, IGNORED_SEARCH_MESSAGE)
                return
            }
            hasPendingSearch -> {
                startSearch(transcriptList, currentSearchText, SearchType.SEARCH_NEXT)
            }
            else -> {
                moveToNextResult(transcriptList, updateData)
            }
        }
    }

    fun jumpToPreviewSearchNode(
        transcriptList: List<ILiveTranscriptionEventData>,
        updateData: Boolean = true
    ) {
        when {
            isSearching -> {
                Logger2.debug(TAG, IGNORED_SEARCH_MESSAGE)
                return
            }
            hasPendingSearch -> {
                startSearch(transcriptList, currentSearchText, SearchType.SEARCH_PREVIEW)
            }
            else -> {
                moveToPreviewResult(transcriptList, updateData)
            }
        }
    }

    /**
     * Dropped while another search or move is running. An empty list clears results without any
     * callback, and an empty text clears them and reports zero counts. Otherwise isSearching is
     * set before launching, so calls made during the search are ignored.
     */
    fun startSearch(
        transcriptList: List<ILiveTranscriptionEventData>,
        searchText: String,
        searchType: SearchType = SearchType.SEARCH_CURRENT
    ) {
        Logger2.debug(TAG, "Enter")
        when {
            isSearching -> {
                Logger2.debug(TAG, IGNORED_SEARCH_MESSAGE)
                return
            }
            transcriptList.isEmpty() -> {
                reset()
                Logger2.debug(TAG, "The transcript list is empty.")
                hasPendingSearch = false
                return
            }
            searchText.isEmpty() -> {
                reset()
                Logger2.debug(TAG, "The search text is empty.")
                onResultUpdated?.invoke()
                updateSearchNumber()
                hasPendingSearch = false
                return
            }
            else -> {
                isSearching = true
                Logger2.debug(TAG, "start searching")
                loadTranscriptResultList(transcriptList, searchText, searchType)
            }
        }
    }
}
