/*
 * Lets the user pick a company call log filter from a list, including a custom date range, and
 * stores the choice when done is tapped. onCreate sets up the adapter and then loads a working
 * copy of the filter from saved state or from CompanyCallLogFilters. A list click goes through
 * setFilterType, which shows or hides the custom range panel. Each date picker reports back
 * through onConfirmed, which clamps the date and updates the panel text. The shared filter is
 * written back only in applyAndFinish, which runs from the done menu item.
 */
package com.selvedex.phone.calllog.company

import app.calllog.CallLogAnalytics
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewStub
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.base.dialogfragment.DialogFragmentLauncher
import com.selvedex.uikit.base.dialogfragment.FieldDialogCallback
import com.selvedex.uikit.base.field.AbstractField
import com.selvedex.uikit.base.field.ConstraintDateField
import com.selvedex.uikit.base.field.DateField
import com.selvedex.uikit.base.field.FieldId
import com.selvedex.uikit.utils.DateUtils2
import com.selvedex.uikit.utils.DurationFormatter
import com.selvedex.widgets.recyclerview.NonScrollableLayoutManager
import com.selvedex.widgets.recyclerview.OnItemClickListener
import com.selvedex.widgets.utils.AccessibilityUtils
import drawable.DrawableUtils
import com.attofficeathand.android.R.id as ResourceIds

class CompanyCallLogsFilterActivity : AbstractBaseActivity(), OnItemClickListener, FieldDialogCallback {
    /**
     * Null until the custom range stub is first inflated. After that the panel is only switched
     * between VISIBLE and GONE.
     */
    private var filterPanel: View? = null
    /**
     * This is a copy that the screen edits freely. restoreFilter replaces it with a copy of the
     * saved or stored filter, so edits do not touch the stored object until applyAndFinish.
     */
    private var filter = CompanyCallLogFilter()
    /**
     * This is assigned in onCreate before restoreFilter runs, because setFilterType reads it
     * straight away.
     */
    private lateinit var filterAdapter: CompanyCallLogFilterAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.company_call_logs_filter_activity)

        // set up the filter list
        findViewById<RecyclerView>(ResourceIds.filterList).apply {
            filterAdapter = CompanyCallLogFilterAdapter().apply {
                setHasStableIds(true)
                setItemClickListener(this@CompanyCallLogsFilterActivity)
            }
            adapter = filterAdapter
            layoutManager = NonScrollableLayoutManager(this@CompanyCallLogsFilterActivity, RecyclerView.VERTICAL, false)
        }
        // This must run after the adapter is set, since setFilterType calls into filterAdapter and
        // may inflate the panel.
        restoreFilter(savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.done, menu)
        menu?.findItem(R.id.menu_done)?.setIcon(
            DrawableUtils.getIconDrawable(
                this, R.string.icon_done
            )
        )
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_done -> {
                applyAndFinish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onItemClick(view: View?, position: Int) {
        // The clicked position is used directly as the filter type, so adapter positions and
        // filter type values must line up. The last position is the custom range.
        setFilterType(position)
    }

    /**
     * Only DateFields with the start or end id are handled. Any other field that is confirmed
     * leaves the filter unchanged.
     */
    override fun onConfirmed(field: AbstractField) {
        if (field is DateField) {
            when (field.id) {
                FieldId.START_DATE_FIELD_ID -> {
                    // the start date can't lie in the future; the end date follows it
                    if (field.dateMillis > System.currentTimeMillis()) {
                        field.dateMillis = System.currentTimeMillis()
                    }
                    filter.customStartDate = field.dateMillis
                    filter.customEndDate = field.dateMillis
                    findViewById<TextView>(ResourceIds.startDateText)?.text =
                        field.getDisplayText(this)
                    findViewById<TextView>(ResourceIds.endDateText)?.text =
                        field.getDisplayText(this)
                }

                FieldId.END_DATE_FIELD_ID -> {
                    // keep the end date within the allowed range after the start date
                    if (field.dateMillis <= filter.customStartDate) {
                        field.dateMillis = filter.customStartDate
                    } else if (field.dateMillis >= DateUtils2.addMonths(
                            filter.customStartDate,
                            CompanyCallLogsFilterActivity.MAX_RANGE_MONTHS
                        )
                    ) {
                        field.dateMillis = DateUtils2.addMonths(
                            filter.customStartDate,
                            CompanyCallLogsFilterActivity.MAX_RANGE_MONTHS
                        )
                    }
                    filter.customEndDate = field.dateMillis
                    findViewById<TextView>(ResourceIds.endDateText)?.text =
                        field.getDisplayText(this)
                }
                else -> {}
            }
        }
    }

    /**
     * Cancelling a picker keeps whatever dates the filter already had.
     */
    override fun onCancelled(field: AbstractField) {}

    override fun onSaveInstanceState(outState: Bundle) {
        // The key must match the one read in restoreFilter, or choices that were not applied are
        // lost when the activity is recreated.
        outState.putParcelable("company_call_logs_filter", filter)
        super.onSaveInstanceState(outState)
    }

    private fun restoreFilter(savedInstanceState: Bundle?) {
        // Saved state takes priority over the stored filter, so a recreated screen keeps choices that
        // weren't applied yet.
        filter = (savedInstanceState?.getParcelable<CompanyCallLogFilter>("company_call_logs_filter")
            ?: CompanyCallLogFilters.getFilter()).copy()
        // Re-applying the selection also brings back the custom panel when the restored filter is
        // the custom range.
        setFilterType(filter.selectedFilter)
    }

    private fun setFilterType(filterType: Int) {
        filter.selectedFilter = filterType
        // The selection must be set before isLastSelected is read, because that check looks at the
        // adapter's selection.
        filterAdapter.setSelectedPosition(filterType)
        if (filterAdapter.isLastSelected) {
            // A ViewStub can be inflated only once, so the inflated panel is kept and reused on
            // later selections.
            if (filterPanel == null) {
                // inflate custom panel
                filterPanel = findViewById<ViewStub>(ResourceIds.customDateRangeStub)
                    .inflate()
                findViewById<RelativeLayout>(ResourceIds.startDateLayout)?.setOnClickListener {
                    showStartDatePicker()
                }
                findViewById<RelativeLayout>(ResourceIds.endDateLayout)?.setOnClickListener {
                    showEndDatePicker()
                }
            }
            // A negative date counts as unset and defaults to the current time. For example, a
            // first visit to the custom range shows today for both start and end.
            if (filter.customStartDate < 0) {
                filter.customStartDate = System.currentTimeMillis()
            }
            if (filter.customEndDate < 0) {
                filter.customEndDate = System.currentTimeMillis()
            }
            findViewById<TextView>(ResourceIds.startDateText)?.text =
                DurationFormatter.formatDate(filter.customStartDate)
            findViewById<TextView>(ResourceIds.endDateText)?.text = DurationFormatter.formatDate(
                filter.customEndDate
            )

            filterPanel?.visibility = View.VISIBLE
        } else {
            filterPanel?.visibility = View.GONE
        }
    }

    private fun showStartDatePicker() {
        // With touch exploration on, the picker gets no minimum or maximum. The clamping in
        // onConfirmed is then the only limit on the chosen date.
        val field = if (AccessibilityUtils.isTouchExplorationEnabled(this)) {
            ConstraintDateField(
                FieldId.START_DATE_FIELD_ID,
                filter.customStartDate
            )
        } else {
            // Without touch exploration, the start is bounded from 0 up to the current time.
            ConstraintDateField(
                FieldId.START_DATE_FIELD_ID,
                filter.customStartDate,
                0,
                System.currentTimeMillis()
            )
        }
        DialogFragmentLauncher.showFieldDialog(supportFragmentManager, field)
    }

    private fun showEndDatePicker() {
        val field = if (AccessibilityUtils.isTouchExplorationEnabled(this)) {
            ConstraintDateField(
                FieldId.END_DATE_FIELD_ID,
                filter.customEndDate
            )
        } else {
            // Without touch exploration, the end picker is bounded from the current start to
            // MAX_RANGE_MONTHS after it, the same range onConfirmed enforces.
            ConstraintDateField(
                FieldId.END_DATE_FIELD_ID,
                filter.customEndDate,
                filter.customStartDate,
                DateUtils2.addMonths(filter.customStartDate, CompanyCallLogsFilterActivity.MAX_RANGE_MONTHS)
            )
        }
        DialogFragmentLauncher.showFieldDialog(supportFragmentManager, field)
    }

    /**
     * Saves the filter settings, reports the selected filter and finishes
     * the current activity.
     */
    private fun applyAndFinish() {
        // The filter is stored before finishing, so whoever reads CompanyCallLogFilters after
        // RESULT_OK sees the new values.
        CompanyCallLogFilters.setFilter(filter)
        setResult(RESULT_OK)
        // The adapter's selected position equals filter.selectedFilter, because setFilterType
        // always updates both together.
        CallLogAnalytics.trackCompanyCallRecordsFilter(
            filterAdapter.getSelectedPosition()
        )
        finish()
    }

    companion object {
        /** The max length of date range  */
        private const val MAX_RANGE_MONTHS = 6
    }
}
