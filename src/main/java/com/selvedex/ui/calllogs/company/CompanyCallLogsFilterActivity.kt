/*
 * Lets the user choose a company call-log filter type from a list and, for the custom type, a
 * start and end date, then saves the choice and finishes with RESULT_OK. onCreate sets up the list
 * adapter and then restores the working CompanyCallLogFilter, either from saved state or from a
 * copy of the FilterLabels default. List clicks change the filter through updateFilterType, and
 * date-picker results change it through onFieldChanged. Nothing is saved until the done menu item
 * triggers submitFilter. The date-range section comes from a ViewStub that is inflated the first
 * time the custom type is selected, and after that it is only shown or hidden.
 */
package com.selvedex.ui.calllogs.company

import android.app.Activity
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewStub
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.appdynamics.eumagent.runtime.c_2
import com.attofficeathand.android.R
import com.selvedex.ui.R.id as ViewIds
import com.selvedex.ui.calllogs.CallLogsHelper
import com.selvedex.uikit.base.IconDrawableFactory
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.base.dialogfragment.DialogCallback
import com.selvedex.uikit.base.dialogfragment.DialogFragmentLauncher
import com.selvedex.uikit.base.field.BaseField
import com.selvedex.uikit.base.field.DateField
import com.selvedex.uikit.base.field.DateField2
import com.selvedex.uikit.base.field.FieldId
import com.selvedex.uikit.utils.DateTimeFormatter
import com.selvedex.uikit.utils.DateTimeUtils
import com.selvedex.widgets.recyclerview.NonScrollableLayoutManager
import com.selvedex.widgets.recyclerview.OnItemClickListener
import com.selvedex.widgets.utils.DeviceUtils

class CompanyCallLogsFilterActivity : AbstractBaseActivity(), DialogCallback, OnItemClickListener {
    /**
     * Built in onCreate before restoreFilter runs, which matters because updateFilterType calls
     * selectType and isCustomSelected on it.
     */
    private lateinit var filterAdapter: FilterAdapter
    /**
     * Working filter that this screen edits in place; it goes into onSaveInstanceState, so unsaved
     * choices survive recreation.
     */
    private var filter = CompanyCallLogFilter()
    /**
     * Stays null until the custom type is first selected; once set, it stops the ViewStub from
     * being inflated a second time, since the stub is gone from the hierarchy after its first
     * inflate.
     */
    private var fromToTimeLayout: View? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.company_call_logs_filter_activity)

        findViewById<RecyclerView>(ViewIds.recyclerView).apply {
            filterAdapter = FilterAdapter().apply {
                setHasStableIds(true)
                setOnItemClickListener(this@CompanyCallLogsFilterActivity)
            }
            adapter = filterAdapter
            layoutManager = NonScrollableLayoutManager(this@CompanyCallLogsFilterActivity, RecyclerView.VERTICAL, false)
        }

        // Has to come after the adapter is assigned, because restoring the filter immediately
        // drives the adapter's selection.
        restoreFilter(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable(KEY_FILTER, filter)
        super.onSaveInstanceState(outState)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.done, menu)

        menu?.findItem(R.id.menu_done)?.setIcon(IconDrawableFactory.create(this, R.string.icon_done))

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_done -> {
                submitFilter()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Only DateField2 results are handled and any other field is ignored. Each branch writes the
     * clamped date back into the field so that its display text matches what is stored.
     */
    override fun onFieldChanged(field: BaseField) {
        if (field !is DateField2) {
            return
        }
        when (field.fieldId) {
            FieldId.START_DATE_FIELD_ID -> {
                // Clamps the start to the current time, so picking a future day stores "now"
                // instead.
                if (field.date > System.currentTimeMillis()) {
                    field.date = System.currentTimeMillis()
                }
                // A new start also moves the end to the same instant, so the range restarts at
                // zero length and the end has to be picked again.
                filter.customStartDate = field.date
                filter.customEndDate = field.date
                findViewById<TextView>(ViewIds.startDateContent)?.text = field.getDisplayText(this)
                findViewById<TextView>(ViewIds.endDateContent)?.text = field.getDisplayText(this)
            }

            FieldId.END_DATE_FIELD_ID -> {
                // Keeps the end within [start, start + 6 months]. For example, with a start of Jan
                // 10, an end of Aug 1 becomes Jul 10 and an end of Jan 5 becomes Jan 10.
                if (field.date <= filter.customStartDate) {
                    field.date = filter.customStartDate
                } else if (field.date >= DateTimeUtils.addMonths(
                        filter.customStartDate,
                        6
                    )
                ) {
                    field.date = DateTimeUtils.addMonths(
                        filter.customStartDate,
                        6
                    )
                }
                filter.customEndDate = field.date
                findViewById<TextView>(ViewIds.endDateContent)?.text = field.getDisplayText(this)
            }
        }
    }

    /**
     * Left empty, so dismissing a picker leaves the filter unchanged.
     */
    override fun onFieldDismissed(field: BaseField) {

    }

    private fun restoreFilter(savedInstanceState: Bundle?) {
        // Works on a copy, so edits here do not touch the instance returned by FilterLabels or
        // unparcelled from the bundle until saveFilter is called.
        filter = (savedInstanceState?.getParcelable<CompanyCallLogFilter>(KEY_FILTER)
            ?: FilterLabels.instance.createDefaultFilter()).copy()
        // Re-applies the restored type so that the list selection and the date section match the
        // restored state.
        updateFilterType(filter.selectedFilter)
    }

    /**
     * The adapter position is stored directly as the filter's selectedFilter value.
     */
    private fun updateFilterType(position: Int) {
        filter.selectedFilter = position

        filterAdapter.selectType(position)
        // isCustomSelected reflects the selection that selectType applied just above.
        if (filterAdapter.isCustomSelected) {
            if (fromToTimeLayout == null) {
                fromToTimeLayout = findViewById<ViewStub>(ViewIds.fromToTimeStub).inflate().also {
                    findViewById<RelativeLayout>(ViewIds.startDateContainer)?.let { range ->
                        c_2.a(range, View.OnClickListener {
                            showStartDatePicker()
                        })
                    }
                    findViewById<RelativeLayout>(ViewIds.endDateContainer)?.let { range ->
                        c_2.a(range, View.OnClickListener {
                            showEndDatePicker()
                        })
                    }
                }
            }
            // A negative date is treated as unset and defaults to the current time, so the labels
            // and pickers always get a real value.
            if (filter.customStartDate < 0) {
                filter.customStartDate = System.currentTimeMillis()
            }
            if (filter.customEndDate < 0) {
                filter.customEndDate = System.currentTimeMillis()
            }
            findViewById<TextView>(ViewIds.startDateContent)?.text = DateTimeFormatter.formatDate(filter.customStartDate)
            findViewById<TextView>(ViewIds.endDateContent)?.text = DateTimeFormatter.formatDate(filter.customEndDate)
            fromToTimeLayout?.visibility = View.VISIBLE
        } else {
            fromToTimeLayout?.visibility = View.GONE
        }
    }

    /**
     * Saves through FilterLabels and records the adapter's selectedType in
     * CallLogsHelper.lastFilter before finishing. The result carries no Intent data.
     */
    private fun submitFilter() {
        FilterLabels.instance.saveFilter(filter)
        setResult(Activity.RESULT_OK)
        CallLogsHelper.lastFilter = filterAdapter.selectedType
        finish()
    }

    private fun showStartDatePicker() {
        // On tablets the picker gets no bounds. On phones the start is limited to the range from 0
        // to now, which matches the clamp in onFieldChanged.
        val startDateField = if (DeviceUtils.isTablet(this)) {
            DateField(
                FieldId.START_DATE_FIELD_ID,
                filter.customStartDate
            )
        } else {
            DateField(
                FieldId.START_DATE_FIELD_ID,
                filter.customStartDate,
                0L,
                System.currentTimeMillis()
            )
        }
        DialogFragmentLauncher.show(
            supportFragmentManager,
            startDateField
        )
    }

    private fun showEndDatePicker() {
        val endDateField = if (DeviceUtils.isTablet(this)) {
            DateField(
                FieldId.END_DATE_FIELD_ID,
                filter.customEndDate
            )
        } else {
            // On phones the end picker is bounded to start through start + 6 months, the same
            // window that onFieldChanged enforces.
            DateField(
                FieldId.END_DATE_FIELD_ID,
                filter.customEndDate,
                filter.customStartDate,
                DateTimeUtils.addMonths(filter.customStartDate, 6)
            )
        }
        DialogFragmentLauncher.show(
            supportFragmentManager,
            endDateField
        )
    }

    /**
     * A list tap switches the filter type and shows or hides the date range to match.
     */
    override fun onItemClick(view: View?, position: Int) {
        updateFilterType(position)
    }

    companion object {
        private const val KEY_FILTER = "company_call_logs_filter"
    }
}
