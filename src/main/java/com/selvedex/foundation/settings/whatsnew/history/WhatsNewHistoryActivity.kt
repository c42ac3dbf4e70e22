/*
 * Shows the what's-new history as a list. onCreate builds the adapter around an expand-state
 * holder restored from the saved bundle. It then observes the view model's items and asks it to
 * load, so each emitted list replaces the adapter's contents. The expand state is written back
 * into the bundle on save, and a configuration change drops the adapter's cached text heights.
 */
package com.selvedex.foundation.settings.whatsnew.history

import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.foundation.settings.whatsnew.ItemExpandStatusProvider
import com.selvedex.foundation.settings.whatsnew.WhatsNewManager
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.widgets.recyclerview.addDivider

class WhatsNewHistoryActivity : AbstractBaseActivity() {

    private lateinit var expandStatusProvider: ItemExpandStatusProvider

    private lateinit var adapter: WhatsNewHistoryAdapter

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes which rows are expanded, so a recreated activity reopens the same rows.
        expandStatusProvider.saveState(outState)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // the text heights may not be same between previous and current screen
        adapter.clearHeightCache()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_whats_new_history)
        window.setBackgroundDrawableResource(R.color.colorVNeutralB02)
        supportActionBar?.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.colorVNeutralB02, theme)))
        // The recycler view setup must come first: the observer below hands lists to adapter, a
        // lateinit field that is only assigned there.
        setupRecyclerView(savedInstanceState)
        observeViewModel()
    }

    private fun setupRecyclerView(savedInstanceState: Bundle?) {
        expandStatusProvider = ItemExpandStatusProvider(savedInstanceState)
        adapter = WhatsNewHistoryAdapter.create(expandStatusProvider)
        findViewById<RecyclerView>(R.id.recyclerView).let {
            it.adapter = adapter
            it.addDivider(
                R.dimen.whats_new_history_divider_height,
                R.color.colorNeutralL02,
                null,
                false
            )
        }
    }

    private fun observeViewModel() {
        // Loading is requested on every onCreate, so a recreated activity reloads even though the
        // view model instance is kept.
        WhatsNewHistoryViewModel.get(ViewModelProvider(this)).apply {
            items.observe(this@WhatsNewHistoryActivity) {
                adapter.setItems(it)
            }

            // load data
            loadData(this@WhatsNewHistoryActivity, WhatsNewManager.getPermissionFlags())
        }
    }
}
