/*
 * Declares a company call-list view that can also be told to refresh.
 */
package com.selvedex.phone.calllog.company.search

import com.selvedex.phone.calllog.company.CompanyCallListView

/**
 * Call Logs view
 */
interface CompanyCallLogsSearchView : CompanyCallListView {
    fun refresh()
}
