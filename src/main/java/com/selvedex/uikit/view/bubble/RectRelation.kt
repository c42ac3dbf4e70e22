/*
 * Placement of one rectangle relative to another, as computeRelation reports it.
 */
package com.selvedex.uikit.view.bubble

enum class RectRelation {
    LEFT,
    TOP,
    RIGHT,
    BOTTOM,
    INSIDE,
    OUTSIDE,
    INTERSECT,
    NONE,
}
