/*
 * The view side of EmailPresenter: it receives the full list on load, then the index of each row
 * inserted or removed.
 */
package com.selvedex.foundation.contacts.cloud.widget

import com.selvedex.core.IEmailAddress

interface EmailView {
    fun showEmails(emails: List<IEmailAddress>)
    fun onEmailInserted(index: Int)
    fun onEmailRemoved(index: Int)
}
