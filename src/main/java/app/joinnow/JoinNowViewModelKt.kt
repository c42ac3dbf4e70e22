package app.joinnow

import com.selvedex.core.joinnow.EJoinNowEventType
import com.selvedex.core.joinnow.IJoinNowEvent
import com.selvedex.core.joinnow.IJoinNowViewModel
import com.selvedex.uikit.utils.Logger

private const val TAG: String = "IJoinNowViewModel"

/**
 * Zero, used both as the first section and row, and as the section slot of currentEventIndex().
 */
private const val SECTION: Int = 0

private const val INDEX_IN_SECTION: Int = 1

private const val INVALID_INDEX: Int = -1

private const val MIN_INDEX_COUNT: Int = 2

/**
 * Get all specific event objects from the source IJoinNowViewModel excluding free time events
 */
fun IJoinNowViewModel.getAllEventsWithoutFreeTime(): List<IJoinNowEvent> {
    val lists = (SECTION until this.numberOfSections()).map { section ->
        (SECTION until this.numberOfRowsInSection(section)).map { indexInSection ->
            this.cellForRowAtIndex(section, indexInSection)
        }
    }
    // Null cells are dropped before the event type is read.
    return lists.flatten().filterNotNull().filter { joinNowEvent ->
        joinNowEvent.eventType != EJoinNowEventType.EVENT_FREE_TIME
    }
}

/**
 * Get all upcoming calendar event objects from the source IJoinNowViewModel, starting at the current event
 */
fun IJoinNowViewModel.getAllUpcomingEventsWithoutFreeTime(): List<IJoinNowEvent> {
    // currentEventIndex() is read as [section, indexInSection]; fewer than two entries means there
    // is no current event.
    this.currentEventIndex().run {
        if (this.size < MIN_INDEX_COUNT) {
            Logger.log(TAG, "(IJoinNowViewModel+upcoming.kt:35) getAllUpcomingEventsWithoutFreeTime Invalid index of current event.")
            return emptyList()
        }

        // Events from the current one to the end of its section
        val currentSectionEvents =
            (this[INDEX_IN_SECTION] until numberOfRowsInSection(this[SECTION])).map { indexInSection ->
                cellForRowAtIndex(this[SECTION], indexInSection)
            }
        // Events of all sections after the current one
        val upcomingSectionEvents = (this[SECTION] + 1 until numberOfSections()).map { section ->
            (SECTION until numberOfRowsInSection(section)).map { indexInSection ->
                cellForRowAtIndex(section, indexInSection)
            }
        }.flatten()

        // Only calendar events are kept, which is stricter than just dropping free time.
        return (currentSectionEvents + upcomingSectionEvents).filterNotNull().filter { joinNowEvent ->
            joinNowEvent.eventType == EJoinNowEventType.EVENT_CALENDAR
        }
    }
}

/**
 * Build a map from the absolute row position to the event for every node in refreshEventsMap.
 */
fun IJoinNowViewModel.buildRefreshEventsMap(): Map<Int, IJoinNowEvent> {
    // The key is the rows of earlier sections plus the index; rows 3 and 2 with (1, 1) give 3 + 1
    // = 4. If two positions share a key, associateBy keeps the last.
    return refreshEventsMap.associateBy({ pos ->
        (SECTION until pos.section).fold(SECTION) { lastEventPos, section ->
            lastEventPos + numberOfRowsInSection(section)
        } + pos.index
    }, { pos ->
        cellForRowAtIndex(pos.section, pos.index)
    })
}

/**
 * Get the absolute position of current specific event
 */
fun IJoinNowViewModel.getCurrentEventPosition(): Int {
    this.currentEventIndex().run {
        if (this.size < MIN_INDEX_COUNT) {
            Logger.log(TAG, "(IJoinNowViewModel+upcoming.kt:65) getCurrentEventPosition Invalid index of current event.")
            return INVALID_INDEX
        }

        // Starting at -1 and adding 1 cancels out, so the result is zero-based; rows 3 and 2 with
        // (1, 0) give -1 + 3 + 0 + 1 = 3.
        return (SECTION until this[SECTION]).fold(INVALID_INDEX) { lastEventPos, section ->
            lastEventPos + numberOfRowsInSection(section)
        } + this[INDEX_IN_SECTION] + 1
    }
}

/**
 * Get the count of rows covering all sections
 */
fun IJoinNowViewModel.getTotalRowCount(): Int {
    // Yields 0 when there are no sections.
    return (SECTION until numberOfSections()).fold(SECTION) { totalCount, section ->
        totalCount + numberOfRowsInSection(section)
    }
}

/**
 * Get the corresponding section to the input row index
 *
 * Note: returns INVALID_INDEX if the row index is negative or beyond all sections
 */
fun IJoinNowViewModel.getSectionForRowIndex(rowIndex: Int): Int {
    if (rowIndex < SECTION) {
        return INVALID_INDEX
    }

    // Starting at -1 makes maxRowCount the last zero-based row of each section; rows 3 and 2 give
    // 2, then 4, so row 3 maps to section 1.
    var maxRowCount: Int = INVALID_INDEX
    (SECTION until numberOfSections()).forEach forEach@{ section ->
        maxRowCount += numberOfRowsInSection(section)
        // An empty section leaves maxRowCount unchanged, so a row already matched the earlier
        // section and it is never returned.
        if (rowIndex <= maxRowCount) {
            return section
        }
    }
    return INVALID_INDEX
}

/**
 * Check whether the current specific event is the first specific event in its corresponding section
 */
fun IJoinNowViewModel.isCurrentEventFirstInSection(): Boolean {
    this.currentEventIndex().run {
        if (this.size < MIN_INDEX_COUNT) {
            Logger.log(TAG, "(IJoinNowViewModel+upcoming.kt:79) isCurrentEventFirstInSection Invalid index of current event.")
            return false
        }

        return this[INDEX_IN_SECTION] == SECTION
    }
}
