/*
 * Classifies where this rectangle lies against another, testing emptiness, then containment, then
 * intersection, then side-by-side placement; the first matching case wins.
 */
package com.selvedex.uikit.view.bubble

import android.graphics.Rect

internal fun Rect.computeRelation(rect: Rect): RectRelation {
    return when {
        rect.isEmpty || isEmpty -> RectRelation.NONE
        // OUTSIDE means this rectangle surrounds the argument; INSIDE below is the reverse.
        contains(rect) -> RectRelation.OUTSIDE
        rect.contains(this) -> RectRelation.INSIDE
        Rect.intersects(this, rect) -> RectRelation.INTERSECT
        // Horizontal spans share a column of the argument's interior, so the rectangles are
        // stacked. For example, this = (0,100,50,150) against (10,0,40,100) gives BOTTOM, because
        // 100 ≥ 100.
        left.rangeTo(right).overlaps((rect.left + 1).until(rect.right)) -> {
            if (top >= rect.bottom) RectRelation.BOTTOM else RectRelation.TOP
        }
        // Vertical spans overlap instead, so the rectangles are side by side; reaching this branch
        // means they did not intersect.
        top.rangeTo(bottom).overlaps((rect.top + 1).until(rect.bottom)) -> {
            if (left >= rect.right) RectRelation.RIGHT else RectRelation.LEFT
        }
        else -> RectRelation.NONE
    }
}

// True when either range contains an endpoint of the other.
internal fun <T : Comparable<T>> ClosedRange<T>.overlaps(range: ClosedRange<T>): Boolean {
    return contains(range.start) or
        contains(range.endInclusive) or
        range.contains(this.start) or
        range.contains(endInclusive)
}
