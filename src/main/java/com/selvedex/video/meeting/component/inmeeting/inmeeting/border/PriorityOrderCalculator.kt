/*
 * Returns participant indices sorted by ascending priority value. It remembers the last input
 * array and result, so a repeated call with equal contents returns the stored order without
 * sorting.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.border

object PriorityOrderCalculator {

    private var lastInput: Array<Long>? = null
    private var lastOrder: Array<Int>? = null

    fun getPriorityOrder(priorityToCompare: Int, priorityArray: Array<Long>): Array<Int>? {
        when {
            // Returns null when there are fewer than two entries or the given count disagrees with
            // the array size.
            priorityToCompare < 2 || priorityToCompare != priorityArray.size -> return null
            matchesLastInput(priorityArray) -> return lastOrder
            else -> {
                // Pairs each index with its value before sorting; e.g. [30, 10, 20] yields [1, 2,
                // 0]. Equal values keep their original index order because the array sort is
                // stable.
                val pairArray = Array(priorityToCompare) { i -> Pair(i, priorityArray[i]) }
                pairArray.sortWith(PriorityComparator())
                val orderedIndices = Array(priorityToCompare) { i -> pairArray[i].first }
                lastInput = priorityArray
                lastOrder = orderedIndices
                return orderedIndices
            }
        }
    }

    private fun matchesLastInput(priorityArray: Array<Long>): Boolean {
        if (lastOrder == null) {
            return false
        } else if (lastInput == null || lastInput!!.size != priorityArray.size) {
            return false
        } else {
            for (index in priorityArray.indices) {
                if (priorityArray[index] != lastInput!![index]) {
                    return false
                }
            }
        }
        return true
    }

    private class PriorityComparator : Comparator<Pair<Int, Long>> {
        override fun compare(o1: Pair<Int, Long>, o2: Pair<Int, Long>): Int {
            // smaller priority value comes first
            return compareValues(o1.second, o2.second)
        }
    }
}
