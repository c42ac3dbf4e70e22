/*
 * Shows the faxes of one fax filter in a list and opens a fax's preview on click. The filter type
 * travels in the arguments and is mapped to a fax status, and the presenter loads that status once
 * the view exists. The presenter then pushes its view model, change notices, counts and loading
 * state back through the FaxListView overrides, and each of these refreshes the adapter or the
 * progress and dialog UI. onResume and onPause pair enterFaxList with leaveFaxList, and onDestroy
 * releases the presenter.
 */
package com.selvedex.phone.fax

import android.os.Bundle
import android.view.View
import com.attofficeathand.android.R
import com.selvedex.core.EDataDirection
import com.selvedex.core.EModelChangeType
import com.selvedex.core.IFax
import com.selvedex.core.IFaxListViewModel
import com.selvedex.core.RcFaxStatus
import com.selvedex.phone.calllog.common.AbstractCallLogAdapter
import com.selvedex.uikit.base.fragment.list.AbstractBaseListFragment
import com.selvedex.uikit.utils.DialogUtils
import com.selvedex.uikit.utils.EnumUtil
import com.selvedex.uikit.view.EmptyView

/**
 * One fax filter page: the faxes of its status, opened on click; a fax id in the arguments is
 * loaded once, and the presenter opens it when it is a failed outbound fax.
 */
class FaxListFragment : AbstractBaseListFragment(), FaxListView {
    /**
     * Set in onCreate before super.onCreate; being lateinit, any use before onCreate throws.
     */
    private lateinit var presenter: FaxListPresenter
    private val adapter = FaxListAdapter()

    /**
     * Re-read from the arguments on each access; when parseEnum yields null, for example with no
     * filter argument, the filter is ALL.
     */
    private val filterType: FaxFilterType
        get() = EnumUtil.parseEnum(FaxFilterType::class.java, arguments?.getString(FILTER_TYPE_KEY))
            ?: FaxFilterType.ALL

    override fun onCreate(savedInstanceState: Bundle?) {
        presenter = FaxListPresenter(this)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutResId(): Int = R.layout.refreshable_fragment

    override fun getRecyclerViewId(): Int = R.id.recyclerView

    /**
     * A click on the checkbox is handled like a click on the row, so both open the fax preview;
     * the cast expects every item to be an IFax.
     */
    override fun createAdapter() = adapter.apply {
        setOnItemClickListener(object : AbstractCallLogAdapter.ItemClickListener {
            override fun onCheckboxClick(view: View, item: Any) = onItemClick(view, item)

            override fun onItemClick(view: View, item: Any) = showFaxDetail(item as IFax)
        })
    }

    override fun setupViews() {
        view?.findViewById<EmptyView>(R.id.emptyView)?.setTitle(R.string.no_faxes)
    }

    override fun showContentView() {
        view?.findViewById<View>(R.id.emptyView)?.visibility = View.GONE
    }

    override fun showEmptyView() {
        view?.findViewById<View>(R.id.emptyView)?.visibility = View.VISIBLE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ALL has no entry in STATUS_OF, so it loads RcFaxStatus.UNDEFINED; FAILED, for example,
        // loads OUTBOUND_FAILED.
        presenter.loadFaxesByStatus(STATUS_OF[filterType] ?: RcFaxStatus.UNDEFINED)
        // The fax id is removed from the arguments after loading, so a later onViewCreated on the
        // same fragment does not load it again.
        arguments?.takeIf { it.containsKey(FAX_ID_KEY) }?.let {
            presenter.loadFax(it.getLong(FAX_ID_KEY))
            it.remove(FAX_ID_KEY)
        }
    }

    override fun onResume() {
        super.onResume()
        presenter.enterFaxList()
    }

    override fun onPause() {
        presenter.leaveFaxList()
        super.onPause()
    }

    override fun onDestroy() {
        presenter.release()
        super.onDestroy()
    }

    fun onBottomNavigationExpanded(bottomSheet: View) {
        adapter.clearSelection()
    }

    override fun bindViewModel(viewModel: IFaxListViewModel) {
        adapter.viewModel = viewModel
        adapter.notifyDataSetChanged()
    }

    override fun showErrorMessage(title: Int, msg: Int) {
        DialogUtils.showDialogWithText(activity, getString(title), getString(msg))
    }

    /**
     * Any change, whatever its type or range, redraws the whole list.
     */
    override fun onModelChanged(type: EModelChangeType, startIndex: Int, count: Int) {
        adapter.notifyDataSetChanged()
    }

    override fun setLoadingState(loading: Boolean, errorCode: Int) {
        if (loading) showProgress() else hideProgress()
    }

    override fun showFaxDetail(fax: IFax) {
        FaxNavigator.openFaxPreview(requireContext(), fax.id, fax.rcFaxStatus)
    }

    override fun showFaxCount(count: Int) {
        adapter.notifyDataSetChanged()
    }

    override fun setDataDirection(dataDirection: EDataDirection) {
        adapter.notifyDataSetChanged()
    }

    companion object {
        private const val FILTER_TYPE_KEY = "fax_filter_type"
        private const val FAX_ID_KEY = "fax_id"
        private val STATUS_OF = mapOf(
            FaxFilterType.RECEIVED to RcFaxStatus.INBOUND,
            FaxFilterType.SENT to RcFaxStatus.OUTBOUND_SUCCESS,
            FaxFilterType.DRAFT to RcFaxStatus.OUTBOUND_DRAFT,
            FaxFilterType.FAILED to RcFaxStatus.OUTBOUND_FAILED
        )

        @JvmStatic
        fun newInstance(type: FaxFilterType, extras: Bundle?): FaxListFragment = FaxListFragment().apply {
            // Copies the extras into a new Bundle, so adding the filter type leaves the caller's
            // bundle untouched; null extras give a bundle holding only the filter type.
            arguments = Bundle(extras ?: Bundle()).apply { putString(FILTER_TYPE_KEY, type.name) }
        }

        @JvmStatic
        fun createArguments(faxId: Long): Bundle = Bundle().apply { putLong(FAX_ID_KEY, faxId) }
    }
}
