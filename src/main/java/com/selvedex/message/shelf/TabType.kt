/*
 * Kinds of shelf page; each one maps to one fragment in TabsAdapter.
 */
package com.selvedex.message.shelf

enum class TabType {
    TASK,
    EVENT,
    LINK,
    FILE,
    PAGE,
    PINNED
}
