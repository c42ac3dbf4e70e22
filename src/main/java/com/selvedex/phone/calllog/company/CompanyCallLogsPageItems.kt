/*
 * Builds the company call log pages from CompanyCallLogType, either as plain tabs or as search
 * tabs.
 */
package com.selvedex.phone.calllog.company

import android.content.Context
import com.selvedex.phone.calllog.company.search.SearchCompanyCallLogsPageItem

/** One company call log tab per CompanyCallLogType, in declaration order. */
fun generateCompanyCallLogsPageItems(context: Context): List<CompanyCallLogsPageItem> =
    CompanyCallLogType.values().map { CompanyCallLogsPageItem(context, it) }

/**
 * Mapped in the same enum order as the plain tabs, so equal indexes name the same type.
 */
fun generateSearchCompanyCallLogsPageItems(context: Context): List<SearchCompanyCallLogsPageItem> =
    CompanyCallLogType.values().map { SearchCompanyCallLogsPageItem(context, it) }
