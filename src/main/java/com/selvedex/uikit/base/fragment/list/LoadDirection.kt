/*
 * Direction of a load; the presenter's sort helpers never produce BOTH.
 */
package com.selvedex.uikit.base.fragment.list

enum class LoadDirection {
    OLDER,
    NEWER,
    BOTH
}
