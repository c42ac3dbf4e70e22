/*
 * Tab kinds for the detail screen; DETAIL is the activity's default starting tab.
 */
package com.selvedex.message.itemdetail

enum class DetailType {
    DETAIL, REPLY
}
