/*
 * Edits a fax cover page choice and its notes, then hands the result back to the hosting activity.
 * A FaxCoverPagePresenter built from the argument item holds the page list and the current
 * selection. The FaxInfoView methods let it drive the title, name and status row. The picker
 * dialog's confirm reports the chosen index back to it. The presenter must exist from onCreate
 * before onViewCreated calls initialize.
 */
package com.selvedex.phone.fax

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.attofficeathand.android.R.id as ResourceIds
import analytics.TrackingEvent
import com.attofficeathand.android.R
import com.facebook.drawee.view.SimpleDraweeView
import com.selvedex.uikit.base.dialogfragment.DialogFragmentLauncher
import com.selvedex.uikit.base.dialogfragment.FieldDialogCallback
import com.selvedex.uikit.base.dialogfragment.ListItem
import com.selvedex.uikit.base.field.AbstractField
import com.selvedex.uikit.base.field.FieldId
import com.selvedex.uikit.base.field.FieldItem
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.uikit.utils.KeyboardUtil
import drawable.DrawableUtils

class FaxCoverPageFragment : AbstractBaseFragment(), FieldDialogCallback, FaxInfoView {

    private lateinit var faxCoverPagePresenter: FaxCoverPagePresenter

    /**
     * Like the other view methods here, this needs the fragment's view to exist, because view!!
     * throws otherwise. The cursor goes to the end of the text so typing appends to it.
     */
    override fun showTitle(title: String) {
        val etTitle = view!!.findViewById<EditText>(ResourceIds.etTitle)
        etTitle.setText(title)
        etTitle.setSelection(etTitle.text.length)
    }

    override fun showSubtitle(name: String) {
        view!!.findViewById<TextView>(ResourceIds.tvName).text = name
        view!!.findViewById<EditText>(ResourceIds.etTitle).text.clear()
        view!!.findViewById<LinearLayout>(ResourceIds.llStatus).visibility = View.GONE
        KeyboardUtil.hideKeyboardFromWindow(context, view!!.findViewById<TextView>(ResourceIds.tvName).windowToken)
    }

    override fun onConfirmed(field: AbstractField) {
        val id = field.id
        // Only the cover page picker is handled. Its selected index is the cover page's position,
        // as showCoverPagePicker lists them in coverPageList order.
        if (id == FieldId.FAX_COVER_PAGE_FIELD_ID && field is FieldItem) {
            faxCoverPagePresenter.selectCoverPage(field.selectedIndex)
        }
    }

    override fun onCancelled(field: AbstractField?) {
        // Do nothing
    }

    /**
     * Reverses showSubtitle's hiding of the status row and sets its name and icon.
     */
    override fun showStatusIcon(name: String, @DrawableRes icon: Int) {
        view!!.findViewById<LinearLayout>(ResourceIds.llStatus).visibility = View.VISIBLE
        view!!.findViewById<TextView>(ResourceIds.tvName).text = name
        view!!.findViewById<SimpleDraweeView>(ResourceIds.ivStatus).setActualImageResource(icon)
    }

    /**
     * Returns null when no inflater is given.
     */
    override fun createFallbackView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.fax_cover_page_fragment, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The fragment cannot run without its cover page argument, so creating it without
        // newInstance throws here.
        faxCoverPagePresenter = (arguments
            ?.getParcelable<FaxCoverPageListItem?>(EXTRA_SELECTED_COVER_PAGE)
            ?.let { FaxCoverPagePresenter(this, it) })
            ?: throw IllegalArgumentException("No FaxCoverPageListItem")

        publishCrumb(TrackingEvent("Phone", "Fax Cover Page"))
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.done, menu)
        menu.findItem(R.id.menu_done)?.apply {
            // The done icon is built from a string resource through DrawableUtils, not from a
            // drawable resource.
            this.icon = DrawableUtils.getIconDrawable(requireContext(), R.string.icon_done)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.menu_done) {
            returnResult()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.view!!.findViewById<LinearLayout>(ResourceIds.llCoverPage).setOnClickListener { showCoverPagePicker() }
        // initialize runs only once the view exists, since the FaxInfoView methods it may trigger
        // look up views through view!!.
        faxCoverPagePresenter.initialize(requireContext())
        this.view!!.findViewById<LinearLayout>(ResourceIds.llStatus).setOnClickListener { v ->
            KeyboardUtil.hideKeyboardFromWindow(v.context, v.windowToken)
        }
        this.view!!.findViewById<EditText>(ResourceIds.etTitle).setOnTouchListener { v, event ->
            // Keep the parent from scrolling while the notes field is touched
            v.parent.requestDisallowInterceptTouchEvent(true)
            // Masking keeps only the base action, so a release is caught even when pointer bits
            // are set. On release the parent may intercept again.
            if ((event.action and MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                v.parent.requestDisallowInterceptTouchEvent(false)
            }
            // Returning false lets the field keep its normal touch handling, such as cursor
            // placement.
            false
        }
        // Without this the done menu is never inflated and returnResult is unreachable.
        setHasOptionsMenu(true)
    }

    fun returnResult() {
        val intent = Intent()
        // The presenter builds the item to return from the current notes text. The key is the same
        // string as FaxCoverPageActivity.EXTRA_SELECTED_COVER_PAGE.
        intent.putExtra(EXTRA_SELECTED_COVER_PAGE, faxCoverPagePresenter.applyNotes(view!!.findViewById<EditText>(ResourceIds.etTitle).text.toString()))
        // When lifecycleActivity is null, no result is set before finish.
        this.lifecycleActivity?.setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun showCoverPagePicker() {
        val item = FieldItem(
            FieldId.FAX_COVER_PAGE_FIELD_ID,
            R.string.icon_detail_repeat,
            true,
            true,
            R.string.cover_page,
            true
        )

        // Rows follow coverPageList order, so a confirmed selectedIndex maps straight back to a
        // list position. Each row shows the page title, or an empty string when it has none, and
        // uses the id as its value.
        item.setListItems(faxCoverPagePresenter.coverPageList
            .map {
                ListItem(
                    it.title ?: "",
                    it.id.toString()
                )
            }.toTypedArray())

        // Sets the field value in the same form as the row values, e.g. a current page with id 3
        // gives "3".
        item.value = faxCoverPagePresenter.selectedCoverPage.id.toString()
        DialogFragmentLauncher.showFieldDialog(fragmentManager, item, this)
    }

    companion object {
        /**
         * Private here, but its value equals the activity's key, and returnResult uses it for the
         * result intent too.
         */
        private const val EXTRA_SELECTED_COVER_PAGE = "selected_cover_page"

        /**
         * Supplies the argument that onCreate requires.
         */
        fun newInstance(coverPage: FaxCoverPageListItem) =
             FaxCoverPageFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(EXTRA_SELECTED_COVER_PAGE, coverPage)
                }
            }
    }
}
