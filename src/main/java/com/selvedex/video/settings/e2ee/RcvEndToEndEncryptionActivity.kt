/*
 * Screen that shows one end-to-end encryption switch and turns taps on it into requests to a view
 * model. State flows one way: the view model's LiveData updates the EndToEndEncryptionItem, which
 * is then resubmitted to E2eeFieldAdapter. The switch therefore changes only when the view model
 * reports a new value. A false settingUpdated value shows a failure dialog.
 */
package com.selvedex.video.settings.e2ee

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.attofficeathand.android.R
import com.selvedex.common.banner.BannerController
import com.selvedex.foundation.app.AppUtil
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.base.field.AbstractField
import com.selvedex.uikit.base.field.FieldAdapter
import com.selvedex.uikit.base.field.FieldId
import com.selvedex.uikit.base.field.SwitchField
import com.selvedex.uikit.utils.DialogUtils
import app.binding.FieldListBinding
import aldanix.AldaNix

/**
 * This class describes "E2EE" part
 */
class RcvEndToEndEncryptionActivity : AbstractBaseActivity(), FieldAdapter.OnFieldChangedListener {

    /**
     * Unsynchronized lazy, because it is read only from activity callbacks. Deferring creation
     * lets getString run after the activity is set up.
     */
    private val summaryItemLazy = lazy(LazyThreadSafetyMode.NONE) {
        EndToEndEncryptionItem(
            title = getString(R.string.end_to_end_encryption_title),
            e2eeOnSummary = getString(R.string.end_to_end_encryption_tip_on),
            e2eeOffSummary = getString(R.string.end_to_end_encryption_tip_off)
        )
    }

    private var binding: FieldListBinding? = null
    private var adapter: E2eeFieldAdapter? = null
    private var viewModel: RcvEndToEndEncryptionViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.schedule_meeting_activity)

        binding = FieldListBinding.bind(getContentView())
        setBannerController(BannerController(AldaNix.DEFAULT))
        // The adapter is attached before the observers are registered, so LiveData values find it
        // in place. Loading comes last.
        setupRecycler()
        setupViewModel()
        observeViewModel()
        viewModel?.loadSettings()
    }

    override fun onFieldClicked(field: AbstractField, position: Int) {
        if (!AppUtil.checkAppPermissions(this)) {
            return
        }

        (field as? SwitchField)?.let {
            when (it.id) {
                FieldId.E2EE_ID -> {
                    // Requests the opposite of the current state without flipping the switch here.
                    // The switch follows once useE2eeForInstant emits.
                    viewModel?.setUseE2eeForInstant(!it.isChecked)
                }
                else -> {}
            }
        }
    }

    private fun setupRecycler() {
        binding?.fieldList?.layoutManager = LinearLayoutManager(this)
        val fieldList = getSummaryItem()
        val fieldAdapter = E2eeFieldAdapter(fieldList).apply {
            setHasStableIds(true)
            setOnFieldChangedListener(this@RcvEndToEndEncryptionActivity)
        }
        adapter = fieldAdapter
        binding?.fieldList?.adapter = fieldAdapter
    }

    private fun setupViewModel() {
        viewModel = ViewModelProvider(this).get(RcvEndToEndEncryptionViewModel::class.java)
    }

    private fun observeViewModel() {
        viewModel?.run {
            useE2eeForInstant.observe(this@RcvEndToEndEncryptionActivity) {
                updateEncryptionOn(it)
            }
            e2eeLocked.observe(this@RcvEndToEndEncryptionActivity) {
                updateEncryptionOff(it)
            }
            settingUpdated.observe(this@RcvEndToEndEncryptionActivity) {
                // Only an explicit false shows the dialog; true or null is ignored.
                if (it == false) {
                    showChangeFailedDialog()
                }
            }
        }
    }

    private fun updateEncryptionOn(enabled: Boolean) {
        // The same list object is changed and then resubmitted, so the adapter receives the
        // updated fields.
        getSummaryItem().updateEnabledState(enabled)
        adapter?.submitFieldGroup(getSummaryItem())
    }

    private fun updateEncryptionOff(e2eeLocked: Boolean) {
        // Applies the locked flag from e2eeLocked and resubmits the same list.
        getSummaryItem().updateLockedState(e2eeLocked)
        adapter?.submitFieldGroup(getSummaryItem())
    }

    private fun showChangeFailedDialog() {
        DialogUtils.showDialogWithText(
            this,
            getString(R.string.cannot_change_settings),
            getString(R.string.change_the_setting_failed_message)
        )
    }

    private fun getSummaryItem() = summaryItemLazy.value
}
