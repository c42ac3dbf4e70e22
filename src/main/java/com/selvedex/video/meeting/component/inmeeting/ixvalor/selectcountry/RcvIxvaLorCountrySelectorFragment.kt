/*
 * Lists the dial-in countries and lets the user pick one. The meeting id is read from the meetings
 * manager in onCreate; if it is empty the fragment finishes, meetingId stays null and no presenter
 * is created. Once the view exists the adapter is wired to the list, then a presenter is built
 * with this fragment as its view and asked to load countries, which reach the list through
 * showCountries. A tap marks the row, hands its name to the presenter and closes the screen.
 */
package com.selvedex.video.meeting.component.inmeeting.ixvalor.selectcountry

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.viewbinding.ViewBinding
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.uikit.utils.Logger
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.widgets.listview.PinnedHeaderListView
import app.meeting.ixvalor.IxvaLorCountriesSelectorAdapter
import app.binding.IxvaLorCountriesSelectorBinding
import ixvalor.ui.IxvaLorView
import ixvalor.ui.IxvaLorPresenter

class RcvIxvaLorCountrySelectorFragment : AbstractBaseFragment(), IxvaLorView,
    AdapterView.OnItemClickListener {

    private var meetingId: String? = null
    private var adapter: IxvaLorCountriesSelectorAdapter? = null
    private var presenter: IxvaLorPresenter? = null

    /**
     * Null when no binding is available, in which case initListView creates the adapter but
     * attaches nothing to the list.
     */
    private val listView: PinnedHeaderListView?
        get() = selectorBinding?.countryList

    private val selectorBinding: IxvaLorCountriesSelectorBinding?
        get() = getBinding() as IxvaLorCountriesSelectorBinding?

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ViewBinding {
        return IxvaLorCountriesSelectorBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initMeetingId()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListView()
        // The adapter is created before the presenter starts loading; showCountries does nothing
        // while the adapter is null.
        initPresenter()
    }

    private fun initListView() {
        val context = requireContext()
        adapter = IxvaLorCountriesSelectorAdapter(context).apply {
            listView?.run {
                this.adapter = this@apply
                onItemClickListener = this@RcvIxvaLorCountrySelectorFragment
            }
        }
    }

    private fun initMeetingId() {
        val meetingId = RcvMeetingsManager.getInstance().meetingId
        if (meetingId.isEmpty()) {
            Logger.e(
                TAG,
                "(RcvIxvaLorCountrySelectorFragment.kt:67) initMeetingInfo Invalid meeting id."
            )
            finish()
            // Returning here leaves meetingId null, which is what stops initPresenter from
            // building a presenter.
            return
        }
        this.meetingId = meetingId
    }

    private fun initPresenter() {
        meetingId?.let { meetingId ->
            presenter = IxvaLorPresenter(meetingId, this).apply {
                loadCountries(requireContext())
            }
        }
    }

    /**
     * A null list leaves the current items as they are.
     */
    override fun showCountries(countryList: List<String>?, selectedCountry: String) {
        if (countryList == null) {
            return
        }
        adapter?.run {
            // Exactly one entry, the given country, is marked before the items are replaced.
            selectedItems = mutableListOf(selectedCountry)
            setItems(countryList.toMutableList())
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        adapter?.selectOnly(position)
        val selectedCountry = adapter?.getItem(position)
        presenter?.setCountryByName(requireContext(), selectedCountry)
        // The screen closes right after the choice is handed over, whether or not a presenter
        // exists.
        finish()
    }

    companion object {
        private const val TAG = "RcvIxvaLorCountrySelectorFragment"

        fun newInstance() = RcvIxvaLorCountrySelectorFragment()
    }
}
