/*
 * Hosts an AddNumberFragment below a toolbar search field and passes each search text change on to
 * it. onCreate sets up the layout, the back-arrow icon, the search view, the fragment and then the
 * search listener. initSearchView has to run before setSearchListener, because cleanableSearchView
 * is lateinit and reading it earlier throws. After the activity is recreated, the fragment already
 * in the container is reused rather than added again. onRestart asks the fragment to reload its
 * data.
 */
package com.selvedex.ui.contacts.cloud

import android.os.Bundle
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable
import com.attofficeathand.android.R
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.widgets.search.CleanableSearchView
import com.selvedex.widgets.search.SearchTextWatcher

class AddNumberToContactActivity : AbstractBaseActivity(), SearchTextWatcher.SearchListener {
    private lateinit var cleanableSearchView: CleanableSearchView
    /**
     * Null until initFragment either finds or creates the fragment, so callers use safe calls.
     */
    private var addNumberFragment: AddNumberFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_number_to_contact_activity)

        initNavigationIcon()
        initSearchView()
        initFragment(savedInstanceState)
        setSearchListener()
    }

    public override fun onRestart() {
        super.onRestart()
        addNumberFragment?.refreshData()
    }

    override fun getAppBarLayoutId(): Int {
        return R.layout.add_number_to_contact_app_bar
    }

    private fun initNavigationIcon() {
        val arrowDrawable = DrawerArrowDrawable(baseContext)
        // A DrawerArrowDrawable at progress 1 draws the fully formed arrow instead of the
        // hamburger icon.
        arrowDrawable.progress = 1.0f
        toolBar.navigationIcon = arrowDrawable
    }

    private fun initSearchView() {
        cleanableSearchView = toolBar.findViewById(R.id.cleanable_search_view)
        cleanableSearchView.setHintText(R.string.search)
    }

    private fun initFragment(savedInstanceState: Bundle?) {
        // After recreation the FragmentManager has already restored the fragment, so it is looked
        // up by container id; `as?` gives null if the container holds some other type, which falls
        // through to creation.
        if (savedInstanceState != null) {
            val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
            addNumberFragment = fragment as? AddNumberFragment
        }
        if (addNumberFragment == null) {

            // A missing phone-number extra is passed as an empty string.
            addNumberFragment = AddNumberFragment.newInstance(
                intent.getStringExtra(EXTRA_PHONE_NUMBER) ?: ""
            )
            supportFragmentManager.beginTransaction().add(
                R.id.fragment_container,
                addNumberFragment!!
            ).commit()
        }
    }

    private fun setSearchListener() {
        cleanableSearchView.setOnSearchListener(this)
    }

    override fun onSearchTextChanged(text: String) {
        // Does nothing if no fragment is attached yet.
        addNumberFragment?.startSearch(text)
    }

    override fun onSearchModeChanged(isSearch: Boolean) {}

    companion object {
        internal const val EXTRA_PHONE_NUMBER = "PHONE_NUMBER"
    }
}
