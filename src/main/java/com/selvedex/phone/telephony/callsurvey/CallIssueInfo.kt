/*
 * One issue row: the shown text, the fixed report text, and a checked flag the adapter mutates.
 */
package com.selvedex.phone.telephony.callsurvey

data class CallIssueInfo(val issueText: String, val reportText: String, var checked: Boolean = false) {
    override fun toString(): String {
        return "IssueInfo(issueText=$issueText, reportText=$reportText, checked=$checked)"
    }
}
