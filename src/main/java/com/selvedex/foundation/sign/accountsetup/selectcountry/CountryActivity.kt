/*
 * Shows a selectable list of countries and returns the chosen one to the caller as a CountryInfo
 * result. launch starts it for a result, passing the current selection as an extra. The view model
 * posts the controller's country list, which is handed to the adapter once it arrives. A row click
 * posts the country back through the view model, and onCountrySelected stores it and finishes
 * through onBackPressed, which puts the selection into the result.
 */
package com.selvedex.foundation.sign.accountsetup.selectcountry

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.attofficeathand.android.R
import com.selvedex.core.ICountryViewModel
import com.selvedex.core.ISignInCountryInfo
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import app.binding.CountryListBinding
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory
import app.startup.ActivityAsyncInitAspect

class CountryActivity : AbstractBaseActivity() {

    private lateinit var binding: CountryListBinding
    /**
     * Created on first use and scoped to this activity through ViewModelProvider.
     */
    private val viewModel: CountryViewModel by lazy {
        ViewModelProvider(this).get(CountryViewModel::class.java)
    }
    private lateinit var countryAdapter: CountryAdapter
    /**
     * Lazy, so it is read only after binding is assigned in onCreate.
     */
    private val recyclerView by lazy { binding.countryRecyclerView }
    private var selectedCountry: CountryInfo? = null

    override fun handleIntent(intent: Intent?) {
        super.handleIntent(intent)
        // Null when the caller passed no country; it then serves as the result if nothing is
        // picked.
        selectedCountry = intent?.getParcelableExtra(EXTRA_COUNTRY_INFO)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        getToolbar().setTitle(R.string.select_country_region)
    }

    override fun onBackPressed() {
        // Always returns RESULT_OK, carrying either the newly picked country or the one passed in,
        // which may be null.
        val intent = Intent().apply {
            putExtra(EXTRA_COUNTRY_INFO, selectedCountry)
        }

        setResult(Activity.RESULT_OK, intent)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Hands the onCreate join point to the startup aspect before the superclass runs.
        val joinPoint = Factory.makeJP(tracingPart, this, this, savedInstanceState)
        ActivityAsyncInitAspect.aspectOf().onPreCreate(joinPoint, savedInstanceState)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_country)
        binding = CountryListBinding.bind(contentView)

        // Order matters: the observers are registered and the view model's controller is created
        // before loadCountries posts the list.
        initRecyclerView()
        observeViewModel()
        viewModel.loadCountries()
    }

    private fun initRecyclerView() {
        // With no selection, the empty code matches no row, so no check mark shows.
        val selectedCountryCode = selectedCountry?.countryCode ?: ""

        countryAdapter = CountryAdapter(
            selectedCountryCode,
            viewModel)
        // The adapter is attached only in onCountriesLoaded, because its item count needs the
        // country list model.
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
    }

    private fun observeViewModel() {
        // Must run before loadCountries, which reads the controller created here.
        viewModel.init()
        viewModel.getCountries().observe(this) { onCountriesLoaded(it) }
        viewModel.getSelectedCountry().observe(this) { onCountrySelected(it) }
    }

    private fun onCountriesLoaded(countryListModel: ICountryViewModel?) {
        countryListModel?.let {
            countryAdapter.setCountryViewModel(it)
            recyclerView.adapter = countryAdapter
        }
    }

    private fun onCountrySelected(iSignInCountryInfo: ISignInCountryInfo?) {
        iSignInCountryInfo?.let {
            selectedCountry = CountryInfo(it.getLocalizedCountryName(this), it.countryCode, it.brandId)
            // Finishes the activity with the new country as the result.
            onBackPressed()
        }
    }

    companion object {
        const val EXTRA_COUNTRY_INFO = "select_country_info"
        const val REQUEST_CODE = 100
        private lateinit var tracingPart: JoinPoint.StaticPart
        init {
            initJoinPoints()
        }

        @JvmStatic
        fun launch(activity: FragmentActivity, selectedCountry: CountryInfo?) {
            // The result arrives in the caller's onActivityResult under REQUEST_CODE, with the
            // country in EXTRA_COUNTRY_INFO.
            val intent = Intent(activity, CountryActivity::class.java)
                .apply {
                    putExtra(EXTRA_COUNTRY_INFO, selectedCountry)
                }
            activity.startActivityForResult(intent, REQUEST_CODE)
        }

        // Static part of the onCreate join point handed to the startup aspect
        private fun initJoinPoints() {
            val factory = Factory("CountryActivity.kt", CountryActivity::class.java)
            tracingPart = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.selvedex.foundation.sign.accountsetup.selectcountry.CountryActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 32)
        }
    }
}
