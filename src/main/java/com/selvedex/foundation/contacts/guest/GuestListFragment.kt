/*
 * Shows the guest contacts list. On first visibility it gets a view model queried for guest
 * contacts; each emitted list hides progress, binds or rebinds the adapter and may add a one-time
 * explanatory header. Action-button clicks reinvite through ContactReinviteHelper, which reports
 * back through onInviteCompleted or showError, and row clicks open the contact profile. For one
 * brand, the empty view gains an invite link that can be tapped anywhere only while touch
 * exploration is on. The fragment listens for accessibility changes from initViews until
 * onDestroyView.
 */
package com.selvedex.foundation.contacts.guest

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import android.widget.AdapterView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.crumb.ModelProvider
import app.resources3.AppConfig
import com.attofficeathand.android.R
import com.selvedex.common.branding.Brand
import com.selvedex.core.EContactQueryType
import com.selvedex.core.IContact
import com.selvedex.core.MyProfileInformation
import com.selvedex.crumb.model.CrumbModel
import com.selvedex.foundation.contacts.ContactAnalytics
import com.selvedex.foundation.contacts.ContactNavigator
import com.selvedex.foundation.contacts.common.AbstractContactsListAdapter
import com.selvedex.foundation.contacts.common.AbstractContactsListFragment
import com.selvedex.foundation.contacts.common.ContactReinviteHelper
import com.selvedex.foundation.contacts.common.ContactsDataSource
import com.selvedex.foundation.contacts.person.CompanyListViewModel
import com.selvedex.foundation.contacts.widget.ContactExplanatoryView
import com.selvedex.uikit.utils.DialogUtils
import com.selvedex.uikit.utils.HtmlUtils
import com.selvedex.uikit.utils.ToastUtils
import com.selvedex.widgets.utils.AccessibilityUtils

class GuestListFragment : AbstractContactsListFragment(),
    ContactReinviteHelper.ReinviteView,
    AbstractContactsListAdapter.ItemClickListener,
    AdapterView.OnItemClickListener,
    AccessibilityManager.AccessibilityStateChangeListener,
    ModelProvider {

    private var viewModel: CompanyListViewModel? = null
    private var explanatoryView: ContactExplanatoryView? = null
    private var contentTextView: TextView? = null
    private var adapter: GuestListAdapter? = null
    private val presenter = ContactReinviteHelper(this, this)

    /**
     * The manage-contacts URL fills the placeholder in the invite string, and the HTML is parsed
     * so the link becomes a ClickableSpan that LinkMovementMethod and dispatchLinkClick can use.
     */
    private fun buildInviteText(): SpannableString {
        val text = getString(R.string.invite_external_guests)
        val formattedText = String.format(text, getString(R.string.manage_company_contacts_url))
        return SpannableString(HtmlUtils.fromHtml(formattedText))
    }

    /**
     * With touch exploration a small inline link is hard to hit, so a tap anywhere on the text
     * fires the first ClickableSpan. Non-Spannable text, or text with no spans, does nothing.
     */
    private fun dispatchLinkClick(linkTextView: TextView, targetView: View) {
        val contentDescription = linkTextView.text
        if (contentDescription is Spannable) {
            val links = contentDescription.getSpans(0, contentDescription.length, ClickableSpan::class.java)
            if (links.isNotEmpty()) {
                links[0].onClick(linkTextView)
            }
        }
    }

    private fun updateLinkClick(enabled: Boolean, linkTextView: TextView?) {
        // The view is null for brands that never set contentTextView.
        if (linkTextView == null) {
            return
        }

        if (enabled) {
            linkTextView.setOnClickListener {
                dispatchLinkClick(linkTextView, it)
            }
        } else {
            // Clearing the listener leaves link handling to LinkMovementMethod alone.
            linkTextView.setOnClickListener(null)
        }
    }

    /**
     * The first emission creates the adapter and registers both click listeners. Later emissions
     * only swap the data source and refresh, so listeners are never registered twice.
     */
    private fun bindGuests(guests: ContactsDataSource) {
        adapter?.run {
            setDataSource(guests)
            notifyDataSetChanged()
        } ?: run {
            adapter = GuestListAdapter(requireContext(), guests).apply {
                setItemClickListener(this@GuestListFragment)
            }.also {
                listView.adapter = it
                listView.onItemClickListener = this
            }
        }
        // Runs on every bind so the empty view tracks the current list size.
        updateEmptyState()
    }

    /**
     * The header is added only when the list has rows, the profile flag still asks for it and no
     * header exists yet.
     */
    private fun showExplanatoryCard() {
        if ((adapter?.count ?: 0) > 0) {
            if (MyProfileInformation.isNeedToDisplayGuestsContactExplanatory()) {
                if (explanatoryView == null) {
                    val introductionView = ContactExplanatoryView(requireContext())
                    introductionView.setCloseCardListener(object : ContactExplanatoryView.CloseCardListener {
                        override fun onClose() {
                            // Closing removes the header and persists the flag as false. Because
                            // explanatoryView stays non-null, the header is not re-added while
                            // this fragment lives.
                            listView.removeHeaderView(explanatoryView)
                            MyProfileInformation.setNeedToDisplayGuestsContactExplanatory(false)
                        }
                    })
                    introductionView.setType(2)
                    explanatoryView = introductionView
                    // The final false makes the header unselectable, so it is not treated as a
                    // clickable row.
                    listView.addHeaderView(explanatoryView, null, false)
                }
            }
        }
    }

    // AbstractContactsListAdapter.ItemClickListener

    override fun onItemClick2(position: Int, childView: View) {
        when (childView.id) {
            // Only the action button triggers a reinvite; other child views are ignored.
            R.id.action_button -> {
                // reinvite
                val item = adapter?.getItem(position) as? IContact
                // Positions that do not resolve to an IContact are skipped silently.
                if (item != null) {
                    presenter.reinvite(item.id)
                }
            }
        }
    }

    // ContactReinviteHelper.ReinviteView

    override fun onInviteCompleted() {
        // After an invite, the rows are rebound and a toast is shown only while the fragment still
        // has a context.
        adapter?.notifyDataSetChanged()
        context?.let {
            ToastUtils.showToastShort(it, R.string.invite_sent)
        }
    }

    override fun showError(titleResId: Int, messageResId: Int) {
        DialogUtils.showDialogWithResIds(context, titleResId, messageResId)
    }

    // END ContactReinviteHelper.ReinviteView

    // AdapterView.OnItemClickListener

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Reading from the parent's adapter keeps positions right once a header is added, because
        // ListView then wraps the adapter and counts the header.
        val contact = parent?.adapter?.getItem(position)
        if (contact is IContact) {
            ContactNavigator.startContactProfile(context, contact.id, contact.type)
        }
    }

    // END AdapterView.OnItemClickListener

    // BEGIN AccessibilityStateChangeListener

    override fun onAccessibilityStateChanged(enabled: Boolean) {
        updateLinkClick(enabled, contentTextView)
    }

    // END AccessibilityStateChangeListener

    override fun onFirstVisible(savedInstanceState: Bundle?) {
        onPermissionUpdated()

        // The factory argument GUEST_CONTACT selects which contacts the view model loads.
        viewModel = ViewModelProvider(
            this,
            CompanyListViewModel.CompanyListViewModelFactory(EContactQueryType.GUEST_CONTACT)
        ).get(CompanyListViewModel::class.java)
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed.
        viewModel!!.contactList.observe(viewLifecycleOwner) { guests ->
            hideProgress()
            // A null emission keeps the previous binding, but progress is still hidden and the
            // header check still runs.
            guests?.let { bindGuests(it) }
            showExplanatoryCard()
        }
    }

    override fun initViews() {
        emptyView.setImageResource(R.drawable.bg_promote_guests)
        emptyView.setDescriptionLayout(R.layout.contacts_guest_empty_view)
        val emptyTitleText = emptyView.findViewById<TextView>(R.id.empty_title_text)
        emptyTitleText.text =
            getString(R.string.guests_contacts_description, getString(R.string.dynamic_brand_name))
        // Only this brand shows the invite link and registers for accessibility changes.
        if (AppConfig.brand == Brand.IXLEVAN) {
            contentTextView = emptyView.findViewById<TextView>(R.id.empty_content_text).apply {
                visibility = View.VISIBLE
                text = buildInviteText()
                movementMethod = LinkMovementMethod.getInstance()
            }
            // The initial state comes from current touch exploration, because the listener reports
            // only later changes.
            updateLinkClick(
                AccessibilityUtils.isTouchExplorationEnabled(requireContext()),
                contentTextView
            )
            AccessibilityUtils.getAccessibilityManager(requireContext())?.apply {
                addAccessibilityStateChangeListener(this@GuestListFragment)
            }
        }

        emptyView.findViewById<TextView>(R.id.empty_button).apply {
            setOnClickListener {
                ContactNavigator.startInvitePeople(requireActivity(), null)
                ContactAnalytics.logInviteNewUserFromGuestEmpty()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters the listener added in initViews so the manager stops calling back into a
        // destroyed view.
        AccessibilityUtils.getAccessibilityManager(requireContext())?.apply {
            removeAccessibilityStateChangeListener(this@GuestListFragment)
        }
    }

    override fun getModel(): CrumbModel {
        return CrumbModel("Contacts", "Glip_Mobile_contacts_guestsContacts")
    }

    override fun createFilterView(container: ViewGroup): View? {
        return null
    }

    companion object {
        fun newInstance(): GuestListFragment = GuestListFragment()
    }
}
