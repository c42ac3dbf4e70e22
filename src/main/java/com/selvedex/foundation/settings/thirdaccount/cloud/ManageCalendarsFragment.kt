/*
 * Lists a provider's cloud calendars so the user can toggle which ones are used. The source type
 * name in the arguments picks the provider for CloudCalendarSettingsViewModel, which is created in
 * onCreate before any view work. Row clicks go to toggleCalendar. The view model's LiveData drive
 * the progress view, the list, a sync-failure dialog that closes the screen, and a dialog for the
 * connection limit. A header stating the limit sits above the list through HeaderFooterAdapter.
 */
package com.selvedex.foundation.settings.thirdaccount.cloud

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.attofficeathand.android.R
import com.selvedex.core.common.EContactSourceType
import com.selvedex.core.common.EProviderId
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.uikit.utils.EnumUtil
import com.selvedex.widgets.recyclerview.HeaderFooterAdapter
import app.binding.CloudCalendarLimitViewBinding
import app.binding.ManageCalendarsFragmentBinding

class ManageCalendarsFragment : AbstractBaseFragment() {

    private lateinit var viewModel: CloudCalendarSettingsViewModel
    /**
     * The click listener reads viewModel at click time, which works because initViewModel runs in
     * onCreate before any row exists.
     */
    private val calendarAdapter = CalendarListAdapter().apply {
        clickListener = object : CalendarListAdapter.CalendarClickListener {
            override fun onCalendarClick(calendarId: String) {
                viewModel.toggleCalendar(calendarId)
            }
        }
    }
    private val headerAdapter = HeaderFooterAdapter(calendarAdapter)

    /**
     * Calls saveChanges each time auto-load is queried; when it returns true the base decision
     * applies, otherwise auto-load is forced to true.
     */
    override fun shouldAutoLoad(): Boolean {
        return if (viewModel.saveChanges()) {
            super.shouldAutoLoad()
        } else {
            true
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = ManageCalendarsFragmentBinding.inflate(inflater, container, false)

    private val binding: ManageCalendarsFragmentBinding
        get() = requireViewBinding<ManageCalendarsFragmentBinding>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        observeViewModel()
    }

    private fun observeViewModel() {
        viewModel.loading.observe(viewLifecycleOwner) { updateLoading(it) }
        viewModel.getCalendarModels().observe(viewLifecycleOwner) { updateCalendars(it) }
        viewModel.loadErrorEvent.observe(viewLifecycleOwner) { isError -> onSyncStatusChanged(isError) }
        viewModel.limitExceededEvent.observe(viewLifecycleOwner) { connectLimit -> onMaxLimitChanged(connectLimit) }
    }

    private fun updateLoading(isLoading: Boolean?) {
        // A null loading value is treated as not loading, so the list is shown.
        if (isLoading == true) {
            binding.includeProgress.root.visibility = View.VISIBLE
            binding.recyclerView.visibility = View.GONE
        } else {
            binding.includeProgress.root.visibility = View.GONE
            binding.recyclerView.visibility = View.VISIBLE
        }
    }

    private fun updateCalendars(calendars: List<CloudCalendarViewModel.CloudCalendarModel>) {
        // The header is added on the first list only, so later updates don't stack copies; its
        // limit text is fixed at that moment.
        if (!headerAdapter.hasHeaderViews()) {
            headerAdapter.addHeaderView(
                CloudCalendarLimitViewBinding.inflate(
                    layoutInflater, binding.recyclerView, false
                ).root.apply {
                    text = getString(R.string.calendar_selected_limit, viewModel.getConnectionLimit())
                }
            )
        }
        // ListAdapter diffs against the previous list, so a toggle rebinds just the changed row
        // with the check-state payload.
        calendarAdapter.submitList(calendars)
    }

    private fun onSyncStatusChanged(isError: Boolean?) {
        if (isError == true) {
            showSyncFailedDialog()
        }
    }

    private fun onMaxLimitChanged(connectLimit: Int?) {
        if (connectLimit != null) {
            showMaxLimitDialog(connectLimit)
        }
    }

    private fun initViewModel() {
        val sourceTypeName = arguments?.getString(EXTRA_SOURCE_TYPE)
        val sourceType = EnumUtil.parseEnum(EContactSourceType::class.java, sourceTypeName)
        // Only MICROSOFT maps to the Microsoft provider; every other parse result falls back to
        // GOOGLE.
        val providerId = if (sourceType == EContactSourceType.MICROSOFT) {
            EProviderId.MICROSOFT
        } else {
            EProviderId.GOOGLE
        }
        // The factory supplies providerId, and the view model is scoped to this fragment, so it
        // survives configuration changes.
        viewModel = ViewModelProvider(
            this,
            CloudCalendarSettingsViewModel.CloudCalendarSettingsViewModelFactory(providerId)
        ).get(CloudCalendarSettingsViewModel::class.java)
    }

    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = headerAdapter
    }

    private fun showSyncFailedDialog() {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.title_sync_calendar_failed)
            .setMessage(R.string.msg_sync_calendar_failed)
            .setPositiveButton(R.string.ok, this::onSyncFailedOk)
            .show()
    }

    /**
     * The only button of the sync failure dialog leaves the screen through finish().
     */
    private fun onSyncFailedOk(dialog: DialogInterface, which: Int) {
        finish()
    }

    private fun showMaxLimitDialog(connectLimit: Int) {
        // The limit both picks the plural form and fills in the text; for example, a limit of 1
        // selects the singular wording.
        AlertDialog.Builder(requireContext())
            .setTitle(resources.getQuantityString(R.plurals.title_calendar_max_limit, connectLimit, connectLimit))
            .setMessage(resources.getQuantityString(R.plurals.msg_calendar_max_limit, connectLimit, connectLimit))
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    companion object {
        const val EXTRA_SOURCE_TYPE = "source_type"

        /**
         * Takes the enum name as a string, as ManageCalendarsActivity passes it on from its
         * intent.
         */
        fun newInstance(sourceType: String) = ManageCalendarsFragment().apply {
            arguments = Bundle().apply {
                putString(EXTRA_SOURCE_TYPE, sourceType)
            }
        }
    }
}
