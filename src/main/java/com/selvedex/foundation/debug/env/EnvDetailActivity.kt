/*
 * Hosts environment editing in a tabbed pager whose adapter gets the env id and mode from the
 * launching intent. onCreate runs in a set order: inflate, read extras, derive the mode, then
 * build pager, toolbar and tabs, since each of these reads the mode. It relays between the pages:
 * text changed in the edit fragment goes to the host fragment, and JSON from the host fragment
 * goes to the edit fragment's saveEnv. Edit-mode callbacks show the tabs and allow swiping;
 * read-only hides the tabs and locks swiping.
 */
package com.selvedex.foundation.debug.env

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.binding.EnvDetailBinding
import com.attofficeathand.android.R
import com.selvedex.uikit.base.activity.ThemeWrapBaseActivity
import com.selvedex.widgets.viewpage.NonSwipeableViewPager
import com.google.android.material.tabs.TabLayout

class EnvDetailActivity : ThemeWrapBaseActivity(),
    EnvHostFragment.EnvJsonListener,
    EditEnvFragment.EditEnvListener,
    EditEnvFragment.EditModeListener {

    private val toolbar: Toolbar by lazy { envDetailActivityBinding.toolbar }

    private val tabLayout: TabLayout by lazy { envDetailActivityBinding.envTabs }

    private val viewPager: NonSwipeableViewPager by lazy { envDetailActivityBinding.viewPager }

    private val titleView: TextView by lazy { envDetailActivityBinding.envText }

    private var editMode: EnvEditMode = EnvEditMode.UPDATE
    private var pagerAdapter: EnvDetailViewPagerAdapter? = null
    private var envId: Long = -1
    private var envTypeCode: Int = 1

    private lateinit var envDetailActivityBinding: EnvDetailBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        envDetailActivityBinding = EnvDetailBinding.inflate(layoutInflater)
        setContentView(envDetailActivityBinding.root)
        readIntent()
        resolveEditMode()
        setupViewPager()
        setupToolbar()
        setupTabs()
    }

    private fun readIntent() {
        intent?.apply {
            envId = getLongExtra(EXTRA_EDITED_ENV_ID, -1)
            envTypeCode = getIntExtra(
                EXTRA_EDIT_ENV_TYPE_CODE,
                1
            )
        }
    }

    private fun resolveEditMode() {
        // No id extra gives ADD whatever the type code; id 5 with type code 2 gives DUPLICATE; id
        // 5 with code 1 or no code gives UPDATE.
        editMode = if (envId == -1L) {
            EnvEditMode.ADD
        } else {
            // Type code 2 opens an existing environment as a duplicate.
            if (envTypeCode == 2) {
                EnvEditMode.DUPLICATE
            } else {
                EnvEditMode.UPDATE
            }
        }
    }

    private fun setupTabs() {
        tabLayout.setupWithViewPager(viewPager)

        // Duplicate mode starts with tabs hidden, matching the fragment starting read-only;
        // onEditModeEntered shows them later.
        when (editMode) {
            EnvEditMode.DUPLICATE -> {
                tabLayout.visibility = View.GONE
            }

            else -> {
                tabLayout.visibility = View.VISIBLE
            }
        }
    }

    private fun setupViewPager() {
        pagerAdapter = EnvDetailViewPagerAdapter(this, supportFragmentManager, envId, editMode).also {
            viewPager.adapter = it
        }
        // Swiping is locked for duplicates until the edit fragment reports edit mode.
        viewPager.setSwipingEnabled(editMode != EnvEditMode.DUPLICATE)
    }

    private fun setupToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar?.apply { setDisplayHomeAsUpEnabled(true) }
        // The when covers every mode, so a new mode needs its own title here.
        titleView.text = when (editMode) {
            EnvEditMode.UPDATE -> getString(R.string.update_environment)
            EnvEditMode.ADD -> getString(R.string.add_environment)
            EnvEditMode.DUPLICATE -> getString(R.string.environment)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The toolbar's up arrow behaves like the back button.
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onEnvTextChanged(envText: String) {
        // The null-safe chain drops the update if the adapter has no host fragment to give.
        pagerAdapter?.hostFragment?.updateEnvJson(envText)
    }

    override fun onEnvJsonChanged(envJson: String) {
        // JSON from the host page is saved through the edit fragment, which adds its own env id.
        pagerAdapter?.editFragment?.saveEnv(envJson)
    }

    override fun onEditModeEntered() {
        tabLayout.visibility = View.VISIBLE
        viewPager.setSwipingEnabled(true)
    }

    override fun onReadOnlyModeEntered() {
        tabLayout.visibility = View.GONE
        viewPager.setSwipingEnabled(false)
    }

    companion object {
        /**
         * Launchers set these; missing extras fall back to -1 (ADD) and type code 1.
         */
        const val EXTRA_EDITED_ENV_ID = "edited_env_id"
        const val EXTRA_EDIT_ENV_TYPE_CODE = "edit_env_type_code"
    }
}
