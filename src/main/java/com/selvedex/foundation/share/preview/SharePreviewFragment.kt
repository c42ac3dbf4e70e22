/*
 * Shows a preview of externally shared content and lets the user pick whether to send it as a
 * message, SMS or fax, acting as the view for SharePreviewPresenter. onViewCreated restores the
 * chosen target, creates the presenter and asks it to load the ExternalShareModel from the
 * arguments; the presenter then calls back into the view methods here to fill the spinner, show
 * items, footers and dialogs. The shared targetType field is set by restore, by showSupportedTypes
 * and by spinner changes, and most callbacks read it. The Next menu item saves the choice and asks
 * the presenter to check limits, and showExternalModel finally hands off to the chosen channel and
 * finishes.
 */
package com.selvedex.foundation.share.preview

import android.content.Intent
import android.graphics.Matrix
import android.graphics.Rect
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.ScrollingMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding

import com.attofficeathand.android.R
import com.facebook.drawee.drawable.ScalingUtils
import com.selvedex.foundation.home.HomeNavigator
import com.selvedex.foundation.share.ShareFilterSelectorActivity
import com.selvedex.foundation.share.common.ExternalShareModel
import com.selvedex.phone.fax.FaxNavigator
import com.selvedex.phone.sms.SmsConversationHelper
import com.selvedex.settings.base.AppSharedPreferences
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.uikit.utils.EnumExtras

import app.binding.SharePreviewFragmentBinding

import kotlin.math.min

class SharePreviewFragment : AbstractBaseFragment(), SharePreviewView {
    /**
     * Each view property reads through binding on every access instead of caching a view
     * reference.
     */
    private val contentView
        get() = binding.contentView

    private val dividerView
        get() = binding.sharePreviewFooter.dividerView

    private val expandView
        get() = binding.expand

    private val flowLayout
        get() = binding.flowLayout

    private val footTextView
        get() = binding.sharePreviewFooter.footTextView

    private val largeItemRoot
        get() = binding.largeImageGroup.root

    private val largeItemFooter
        get() = binding.largeImageGroup.footerView

    private val largeItemImage
        get() = binding.largeImageGroup.imageView

    private val largeItemTextView
        get() = binding.largeImageGroup.textView

    private val limitTextView
        get() = binding.sharePreviewFooter.limitTextView

    private val sendViaContainer
        get() = binding.sendViaContainer

    private val sendViaSpinner
        get() = binding.sendViaSpinner

    private val sendViaTextView: TextView
        get() = binding.sendViaTextView

    private val shareTextView
        get() = binding.shareTextView

    /**
     * Fresco scale type for the single-image preview that scales the image to fit and also
     * positions the footer below it, so layout params change as a side effect of computing the
     * transform.
     */
    inner class ShareTransformListener : ScalingUtils.ScaleType {
        override fun getTransform(
            outTransform: Matrix,
            parentRect: Rect,
            childWidth: Int,
            childHeight: Int,
            focusX: Float,
            focusY: Float
        ): Matrix {
            val maxWidth = resources.getDimensionPixelSize(R.dimen.share_preview_large_image_width)
            val marginTop = resources.getDimensionPixelSize(R.dimen.share_preview_item_margin_top)
            // Worked example: maxWidth 600, child 1200x800, parent 1000x900 at left 0 gives
            // widthRatio 0.5 and heightRatio 1.125.
            val widthRatio = maxWidth / childWidth.toFloat()
            val heightRatio = parentRect.height().toFloat() / childHeight

            var ratio = 1f
            // Height is also compared with maxWidth, so a tall narrow image is scaled too; an
            // image under maxWidth on both sides (e.g. 400x300) keeps ratio 1.
            if (childWidth >= maxWidth || childHeight >= maxWidth) {
                // In the example ratio = min(0.5, 1.125) = 0.5, so the image is drawn at 600x400.
                ratio = min(widthRatio, heightRatio)
            }

            val scaledChildWidth = childWidth * ratio
            // Centers horizontally: (1000 - 600) * 0.5 + 0 = 200; the vertical offset stays 0, so
            // the image sits at the top of the parent.
            val translateX = (parentRect.width() - scaledChildWidth) * 0.5f + parentRect.left

            outTransform.setScale(ratio, ratio)
            outTransform.postTranslate(translateX + 0.5f, 0f)

            // The footer is made visible (at alpha 0) by setButtonEnabled(true); here the image
            // gets room below it for the footer's current height.
            if (largeItemFooter?.visibility == View.VISIBLE) {
                (largeItemImage.layoutParams as? FrameLayout.LayoutParams)?.let {
                    it.bottomMargin = largeItemFooter.height + marginTop
                    largeItemImage.layoutParams = it
                }
                // Posted so the footer is moved once it has been measured and laid out.
                largeItemFooter.post {
                    adjustLargeItemMargin(childHeight, ratio, marginTop)
                }
            } else {
                (largeItemImage.layoutParams as? FrameLayout.LayoutParams)?.let {
                    it.bottomMargin = resources.getDimensionPixelSize(R.dimen.share_preview_large_image_margin_bottom)
                    largeItemImage.layoutParams = it
                }
            }

            return outTransform
        }

        private fun adjustLargeItemMargin(childHeight: Int, ratio: Float, marginTop: Int) {
            (largeItemFooter.layoutParams as? FrameLayout.LayoutParams)?.apply {
                // Places the footer just under the scaled image, e.g. 800 * 0.5 + 16 = 416 px,
                // then reveals it by restoring alpha 1.
                topMargin = (childHeight * ratio).toInt() + marginTop
                largeItemFooter.layoutParams = this
                largeItemFooter.alpha = 1f
            }
        }
    }

    private var presenter: SharePreviewPresenter? = null
    /**
     * Chosen send channel; null until restored from saved state or picked in showSupportedTypes.
     */
    private var targetType: ShareTarget? = null

    private val binding: SharePreviewFragmentBinding
        get() = requireViewBinding<SharePreviewFragmentBinding>()

    /**
     * Uses the same strings as the spinner labels; null or any other target yields an empty label.
     */
    private fun getTargetTypeLabel(targetType: ShareTarget?): String {
        return when (targetType) {
            ShareTarget.MESSAGE -> getString(R.string.share_preview_message)
            ShareTarget.SMS -> getString(R.string.test_message_sms)
            ShareTarget.FAX -> getString(R.string.fax)
            else -> ""
        }
    }

    private fun initPresenter() {
        // Must run after restoreTargetType, because loadData receives the current targetType.
        presenter = SharePreviewPresenter(this, requireActivity())
        arguments?.let { args ->
            presenter?.loadData(args.getParcelable<ExternalShareModel>("EXTERNAL_MODEL"), targetType)
        }
    }

    private fun restoreTargetType(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            // Only a non-null stored value overwrites targetType, so a missing key leaves it null.
            val type = EnumExtras.getEnumArgument(it, ShareTarget::class.java, STATE_TARGET_TYPE_KEY)
            if (type != null) {
                targetType = type
            }
        }
    }

    private fun showSingleFilePreview(item: SharePreviewItem) {
        with(largeItemImage) {
            hierarchy.setPlaceholderImage(R.color.colorNeutralL02)
            hierarchy.setActualImageScaleType(ShareTransformListener())
            setImageURI(item.uri, null)
            // Dims the image to 0.1 alpha when the current target cannot send this item.
            alpha = if (targetType in item.supportedTypes) 1f else 0.1f
        }
    }

    override fun showLoading() {
        // Hides the footer text and keeps the large-image footer laid out but invisible; the
        // divider is hidden only when the limit text is hidden as well.
        footTextView.visibility = View.GONE
        largeItemFooter.visibility = View.INVISIBLE
        if (limitTextView.visibility == View.GONE) {
            dividerView.visibility = View.GONE
        }
    }

    override fun hideLoading() {
        // Shows a non-cancelable cannot-share-via-fax dialog whose OK goes home and finishes.
        AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.cannot_share))
            .setCancelable(false)
            .setMessage(getString(R.string.cannot_share_via_fax))
            .setPositiveButton(R.string.ok) { _, _ -> onBackPressed() }
            .show()
    }

    /**
     * Reveals the divider and limit text that showLoading may have hidden.
     */
    override fun onShareCancelled() {
        dividerView.visibility = View.VISIBLE
        limitTextView.visibility = View.VISIBLE
    }

    override fun showItems(fileList: List<SharePreviewItem>) {
        // Items are added only once; later calls only refresh alphas for the new target. A single
        // image goes to the large preview and leaves flowLayout empty, so each call re-runs
        // showSingleFilePreview, which reapplies the alpha for the current target.
        if (flowLayout.childCount == 0) {
            when (fileList.size) {
                1 -> {
                    if (fileList.first().isImageFile) {
                        showSingleFilePreview(fileList.first())
                    } else {
                        largeItemRoot.visibility = View.GONE
                        // A lone non-image item goes into the flow layout with the flag true;
                        // multiple items use false. An empty list hides the large preview and adds
                        // nothing.
                        flowLayout?.addItem(fileList.first(), targetType, true)
                    }
                }
                else -> {
                    largeItemRoot.visibility = View.GONE
                    for (item in fileList) {
                        flowLayout?.addItem(item, targetType, false)
                    }
                }
            }
        } else {
            flowLayout.updateItemAlphas(targetType)
        }
    }

    override fun showEmptyState() {
        // The count formatted into the message is 20 for MESSAGE and FAX and 10 for SMS; any other
        // target shows an empty message.
        val maxSendLimit = when (targetType) {
            ShareTarget.MESSAGE -> String.format(
                getString(R.string.maximum_attachments_reached_message),
                20
            )
            ShareTarget.SMS -> String.format(
                getString(R.string.maximum_attachments_reached_message),
                10
            )
            ShareTarget.FAX -> String.format(
                getString(R.string.maximum_attachments_reached_fax),
                20
            )
            else -> ""
        }
        AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.maximum_attachments_reached))
            .setMessage(maxSendLimit)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    override fun onFileTypeSelected(shareTarget: ShareTarget?) {
        val targetLabel = getTargetTypeLabel(shareTarget)
        val sendVia = String.format(getString(R.string.share_preview_send_via), targetLabel)
        // The highlight color runs from the first occurrence of the label to the end of the text.
        sendViaTextView.text = SpannableString(sendVia).apply {
            setSpan(
                ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.colorInteractiveF01)),
                indexOf(targetLabel),
                length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    override fun showItemCount(invalidFileCount: Int) {
        // Proceed sends anyway through presenter.sendPreview with the current target; Cancel just
        // closes the dialog.
        AlertDialog.Builder(requireContext())
            .setTitle(resources.getQuantityString(R.plurals.unable_to_send_file, invalidFileCount))
            .setMessage(
                String.format(
                    getString(R.string.some_file_can_not_be_shared),
                    getTargetTypeLabel(targetType)
                )
            )
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.proceed) { _, _ -> presenter?.sendPreview(targetType) }
            .show()
    }

    override fun setSelectedPosition(unSupportedFiles: Int) {
        // Informational only: the plural text is chosen by unSupportedFiles and OK just closes the
        // dialog.
        AlertDialog.Builder(requireContext())
            .setTitle(resources.getQuantityString(R.plurals.unable_to_send_file, unSupportedFiles))
            .setMessage(
                resources.getQuantityString(
                    R.plurals.all_file_can_not_be_shared,
                    unSupportedFiles,
                    getTargetTypeLabel(targetType)
                )
            )
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    override fun onBackPressed() {
        // Starts the home screen first, then finishes this screen.
        HomeNavigator.startHome(requireContext())
        finish()
    }

    /**
     * Fills the send-via spinner and picks the starting target. Each MESSAGE, SMS or FAX entry
     * adds one label in list order, which onItemSelected relies on to map a position back to
     * shareTypes.
     */
    override fun showSupportedTypes(shareTypes: MutableList<ShareTarget>) {
        val paramsEntries = mutableListOf<String>()
        var selectedShareType: ShareTarget? = null
        val savedShareSendType = AppSharedPreferences.instance.selectedShareSendType
        for (shareType in shareTypes) {
            when (shareType) {
                ShareTarget.MESSAGE -> paramsEntries.add(getString(R.string.share_preview_message))
                ShareTarget.SMS -> paramsEntries.add(getString(R.string.test_message_sms))
                ShareTarget.FAX -> paramsEntries.add(getString(R.string.fax))
                else -> {
                }
            }
            // Remembers the entry whose name matches the value saved by the Next menu item.
            if (savedShareSendType == shareType.name) {
                selectedShareType = shareType
            }
        }
        if (targetType == null) {
            // A restored target wins; otherwise the saved preference, else the last type.
            // shareTypes must not be empty here, since last() throws NoSuchElementException on an
            // empty list.
            targetType = selectedShareType ?: shareTypes.last()
        }
        sendViaSpinner?.let { spinner ->
            val spinnerAdapter =
                ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item).apply {
                    setDropDownViewResource(R.layout.common_spinner_dropdown_item)
                    addAll(paramsEntries)
                }
            spinner.adapter = spinnerAdapter
        }
        targetType?.let { type ->
            sendViaSpinner?.post {
                val index = shareTypes.indexOf(type)
                sendViaSpinner?.setSelection(index)
            }
        }
        // The first callback comes from the initial selection and is ignored
        var isFirst = true
        sendViaSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (isFirst) {
                    isFirst = false
                } else {
                    // Later selections switch the target and let the presenter re-evaluate the
                    // view for it.
                    targetType = shareTypes[position]
                    presenter?.updateView(targetType)
                }
            }
        }
        // With only one type there is nothing to choose, so the expand indicator is hidden and no
        // click handler opens the spinner.
        if (shareTypes.size == 1) {
            expandView.visibility = View.GONE
        } else {
            sendViaContainer?.setOnClickListener {
                sendViaSpinner?.performClick()
            }
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ViewBinding {
        // Not attached to the container here; the fragment machinery adds the returned root.
        return SharePreviewFragmentBinding.inflate(inflater, container, false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.share_preview_menu, menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops any work the presenter still has running once the fragment is destroyed.
        presenter?.cancel()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.menu_next -> {
            // Persists the target name so showSupportedTypes preselects it next time, before the
            // presenter checks limits.
            AppSharedPreferences.instance.selectedShareSendType = targetType?.name
            presenter?.checkLimits(targetType)
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Pairs with restoreTargetType under the same key so the choice survives recreation.
        EnumExtras.putEnumArgument(outState, STATE_TARGET_TYPE_KEY, targetType)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Enables onCreateOptionsMenu, which adds the Next item.
        setHasOptionsMenu(true)
        restoreTargetType(savedInstanceState)
        initPresenter()
    }

    override fun setButtonEnabled(isEnabled: Boolean) {
        // SMS gets the SMS maximum text; every other target, MESSAGE included, gets the fax
        // maximum text.
        val limitText = String.format(
            getString(R.string.share_preview_not_supported_text),
            getTargetTypeLabel(targetType),
            if (targetType == ShareTarget.SMS) {
                getString(R.string.share_preview_sms_maximum_text)
            } else {
                getString(R.string.share_preview_fax_maximum_text)
            }
        )
        if (isEnabled) {
            // Text goes into the large-image footer, which is made visible but transparent;
            // ShareTransformListener later positions it and sets alpha back to 1.
            largeItemTextView.text = limitText
            largeItemFooter.alpha = 0f
            largeItemFooter.visibility = View.VISIBLE
        } else {
            // Without the large preview, the text is shown in the bottom footer together with the
            // divider.
            footTextView.text = limitText
            dividerView.visibility = View.VISIBLE
            footTextView.visibility = View.VISIBLE
        }
    }

    override fun showExternalModel(externalModel: ExternalShareModel?) {
        // MESSAGE forwards to ShareFilterSelectorActivity with the model and a title; SMS and FAX
        // hand off only when the model is non-null. Each handoff finishes this screen, while a
        // null or other target does nothing.
        when (targetType) {
            ShareTarget.MESSAGE -> {
                val forwardIntent = Intent(
                    lifecycleActivity,
                    ShareFilterSelectorActivity::class.java
                ).apply {
                    putExtra("EXTERNAL_MODEL", externalModel)
                    putExtra("EXTRA_PAGE_TITLE", getString(R.string.message))
                    setFlags(flags)
                }
                startActivity(forwardIntent)
                finish()
            }
            ShareTarget.SMS -> {
                externalModel?.let {
                    SmsConversationHelper.requestContactsAndShare(requireActivity(), externalModel.text, externalModel)
                    finish()
                }
            }
            ShareTarget.FAX -> {
                externalModel?.let {
                    FaxNavigator.startShareFileToFax(requireContext(), externalModel, 0)
                    finish()
                }
            }
            else -> {
            }
        }
    }

    override fun showErrorMessage(string: String) {
        // Replaces the whole content with a scrollable error text.
        shareTextView.visibility = View.VISIBLE
        contentView.visibility = View.GONE
        shareTextView.text = string
        shareTextView.movementMethod = ScrollingMovementMethod.getInstance()
    }

    companion object {
        const val TAG: String = "SharePreviewFragment"
        /**
         * Copies the model from the intent extra into arguments under the same key that
         * initPresenter reads; a missing extra is stored as null.
         */
        fun newInstance(intent: Intent): SharePreviewFragment {
            return SharePreviewFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(
                        "EXTERNAL_MODEL",
                        intent.getParcelableExtra<ExternalShareModel>(
                            "EXTERNAL_MODEL"
                        )
                    )
                }
            }
        }

        private const val STATE_TARGET_TYPE_KEY = "state_target_type"
    }
}
