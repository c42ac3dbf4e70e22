/*
 * Reads and writes the company call log filter choice, which is kept in SettingsRegistry under one
 * key, and turns it into row labels, summaries and day boundaries for queries. Row labels come
 * from a string array loaded once when the object is first used, and filterCount is that array's
 * size. setFilter merges into the stored filter instead of replacing it, so every getter that goes
 * through getFilter sees the last saved selection and custom dates.
 */
package com.selvedex.phone.calllog.company

import com.attofficeathand.android.R
import com.selvedex.settings.base.SettingsRegistry
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.uikit.utils.DateUtils2
import com.selvedex.uikit.utils.TimeFormat

internal object CompanyCallLogFilters {
    private const val COMPANY_CALL_LOGS_FILTER = "company_call_logs_filter"

    /**
     * Loaded once when the object is initialized and not reloaded afterwards.
     */
    private val filterLabels = BaseApplication.getAppContext().resources.getStringArray(R.array.company_calllogs_filter)

    val filterCount: Int
        get() = filterLabels.size

    /**
     * TODAY and LAST_7_DAY both take the end of the current day with offset 0. YESTERDAY passes an
     * offset of -1. CUSTOM_RANGE and any unknown position use the end of the stored customEndDate.
     */
    fun getStartTime(position: Int): Long {
        return when (position) {
            CompanyCallLogFilter.TODAY -> DateUtils2.getEndOfDay(System.currentTimeMillis(), 0)
            CompanyCallLogFilter.YESTERDAY -> DateUtils2.getEndOfDay(System.currentTimeMillis(), -1)
            CompanyCallLogFilter.LAST_7_DAY -> DateUtils2.getEndOfDay(System.currentTimeMillis(), 0)
            CompanyCallLogFilter.CUSTOM_RANGE -> DateUtils2.getEndOfDay(getFilter().customEndDate, 0)
            else -> DateUtils2.getEndOfDay(getFilter().customEndDate, 0)
        }
    }

    /**
     * LAST_7_DAY passes an offset of -6 where TODAY passes 0, so its range reaches further back
     * than a single day. CUSTOM_RANGE and any unknown position read the stored customStartDate.
     */
    fun getEndTime(position: Int): Long {
        return when (position) {
            CompanyCallLogFilter.TODAY -> DateUtils2.getStartOfDay(System.currentTimeMillis(), 0)
            CompanyCallLogFilter.YESTERDAY -> DateUtils2.getStartOfDay(System.currentTimeMillis(), -1)
            CompanyCallLogFilter.LAST_7_DAY -> DateUtils2.getStartOfDay(System.currentTimeMillis(), -6)
            CompanyCallLogFilter.CUSTOM_RANGE -> DateUtils2.getStartOfDay(getFilter().customStartDate, 0)
            else -> DateUtils2.getStartOfDay(getFilter().customStartDate, 0)
        }
    }

    /**
     * Falls back to a fresh CompanyCallLogFilter when nothing is stored. The cast requires the
     * value under this key to be a CompanyCallLogFilter and throws ClassCastException otherwise.
     */
    fun getFilter() = SettingsRegistry.getInstance()
        .getOrDefault(COMPANY_CALL_LOGS_FILTER, CompanyCallLogFilter()) as CompanyCallLogFilter

    /**
     * Positions outside the four known filters yield an empty label instead of indexing into the
     * array.
     */
    fun getFilterLabel(position: Int) = when (position) {
        CompanyCallLogFilter.TODAY, CompanyCallLogFilter.YESTERDAY, CompanyCallLogFilter.LAST_7_DAY, CompanyCallLogFilter.CUSTOM_RANGE ->
            filterLabels[position]

        else -> ""
    }

    /**
     * Picks the same texts as getFilterSummary, except that a custom range fills the
     * accessibility_from_to template with the two custom dates.
     */
    fun getAccessibilityLabel() = with(getFilter()) {
        when (this.selectedFilter) {
            CompanyCallLogFilter.TODAY -> BaseApplication.getAppContext().getString(R.string.today)
            CompanyCallLogFilter.YESTERDAY -> BaseApplication.getAppContext().getString(R.string.yesterday)
            CompanyCallLogFilter.LAST_7_DAY -> BaseApplication.getAppContext().getString(R.string.last_7_days)
            CompanyCallLogFilter.CUSTOM_RANGE -> String.format(
                BaseApplication.getAppContext().getString(R.string.accessibility_from_to),
                TimeFormat.formatDateInShortUs(this.customStartDate),
                TimeFormat.formatDateInShortUs(this.customEndDate)
            )
            else -> ""
        }
    }

    fun getFilterSummary() = with(getFilter()) {
        when (this.selectedFilter) {
            CompanyCallLogFilter.TODAY -> BaseApplication.getAppContext().getString(R.string.today)
            CompanyCallLogFilter.YESTERDAY -> BaseApplication.getAppContext().getString(R.string.yesterday)
            CompanyCallLogFilter.LAST_7_DAY -> BaseApplication.getAppContext().getString(R.string.last_7_days)
            CompanyCallLogFilter.CUSTOM_RANGE -> String.format(
                BaseApplication.getAppContext().getString(R.string.date_to_date),
                TimeFormat.formatDateInShortUs(this.customStartDate),
                TimeFormat.formatDateInShortUs(this.customEndDate)
            )
            else -> ""
        }
    }

    /**
     * The selection is always copied. Custom dates are copied only for CUSTOM_RANGE, so switching
     * to a preset keeps the earlier custom dates stored.
     */
    fun setFilter(filter: CompanyCallLogFilter) {
        val prefFilter = getFilter().apply {
            selectedFilter = filter.selectedFilter
            if (filter.selectedFilter == CompanyCallLogFilter.CUSTOM_RANGE) {
                customStartDate = filter.customStartDate
                customEndDate = filter.customEndDate
            }
        }
        SettingsRegistry.getInstance().put(COMPANY_CALL_LOGS_FILTER, prefFilter)
    }
}
