/*
 * Hosts a slide-up grid for picking a virtual background during a meeting. onViewCreated loads the
 * animations, builds the grid and adapter, binds to an activity-scoped VbgViewModel and then wires
 * the click listeners. That order matters because setupListeners attaches to the adapter that
 * setupRecyclerView creates. LiveData from the view model carries the model list, the selection
 * and download status into the adapter, and adapter clicks go back to the view model as apply,
 * download, cancel or remove calls. The show button and the selection container swap visibility,
 * either directly or through enter and exit animations whose flags drop repeat requests while one
 * is running.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.banuba.vbg

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.meeting.util.MeetingAnalytics
import app.binding.RcvBanubaVbgBinding
import com.attofficeathand.android.R
import com.selvedex.common.localfile.FileSelectLimitation
import com.selvedex.foundation.gallery.GalleryLauncher
import com.selvedex.foundation.gallery.picker.MediaPickerActivity
import com.selvedex.core.rcv.VbgBackgroundType
import com.selvedex.core.rcv.XVbgModel
import com.selvedex.foundation.app.AppPermissions
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.uikit.permission.PermissionChecker
import com.selvedex.uikit.utils.ResourceUtils
import com.selvedex.uikit.utils.ToastUtils
import com.selvedex.uikit.utils.Logger2
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.widgets.utils.AccessibilityUtils
import com.selvedex.widgets.utils.anim.AnimUtil
import kotlin.math.max
import app.logging.InMeetingLogger

class VbgFragment : AbstractBaseFragment() {
    /**
     * Null until setupViewModel runs. Every use goes through ?., so callbacks that arrive earlier
     * do nothing.
     */
    private var viewModel: VbgViewModel? = null
    private var adapter: VbgAdapter? = null
    /**
     * Both animations are lateinit and set in initAnimations. A show or hide call with
     * withAnim=true before onViewCreated would throw.
     */
    private lateinit var enterAnim: Animation
    private lateinit var exitAnim: Animation
    /**
     * Set and cleared only by the animation listeners. They let show and hide ignore a request
     * while the matching animation is still running.
     */
    private var isExitAnimPlaying = false
    private var isEnterAnimPlaying = false

    /**
     * Falls back to "Self preview" when the argument is missing. reportDataTracking only logs for
     * that value.
     */
    val dataTrackingSource: String
        get() = arguments?.getString(ARG_DATA_TRACKING_SOURCE) ?: "Self preview"
    /**
     * The setter returns early when the value is unchanged. Otherwise it toggles the tips label
     * and asks the parent to re-layout, because switching between GONE and VISIBLE changes the
     * space the label takes.
     */
    var isSelectionListVisible = false
        set(value) {
            if (field == value) return

            field = value
            labelView?.visibility = if (field) View.VISIBLE else View.GONE
            labelView?.parent?.requestLayout()
        }
    /**
     * Read in readArguments. When true, setupRecyclerView shows the list at once, without
     * animation.
     */
    private var shouldShowSectionList = false
    /**
     * Mirrors the view model's saving LiveData. The next selection change uses it once to scroll
     * to the last item.
     */
    private var pendingScrollToEnd = false
    /**
     * Starts true so the first selection update scrolls the grid to the start, then it is cleared
     * for good.
     */
    private var shouldScrollToTop = true

    /**
     * Recomputed from the model list each time onModelsLoaded runs.
     */
    var customImageCount: Int = 0

    var customVideoCount: Int = 0

    /**
     * Used as the number of rows the list is sized for, not the grid's column count. It starts at
     * 1, so a first call with 1 changes nothing.
     */
    private var spanCount: Int = 1
    /**
     * Only acts when the row count changes. For example, going from 1 to 2 sets the height to
     * dimen_168dp, and a second call with 2 returns without touching the layout params.
     */
    private fun updateListHeight(spanCount: Int) {
        if (this.spanCount != spanCount) {
            this.spanCount = spanCount
            val height = if (spanCount > 1) {
                ResourceUtils.getDimensionPixel(
                    context,
                    R.dimen.dimen_168dp,
                )
            } else {
                ResourceUtils.getDimensionPixel(
                    context,
                    R.dimen.dimen_84dp,
                )
            }
            // Assigning layoutParams back to the view makes it request a new layout with the new
            // height.
            recyclerView?.let {
                it.layoutParams?.apply {
                    this.height = height
                }.let { lp -> it.layoutParams = lp }
            }
        }
    }

    /**
     * Compares the item count with the grid's column count. With 5 columns, 7 items give 2 rows
     * and 5 items give 1. With no GridLayoutManager the column count is 0, so any item gives 2
     * rows.
     */
    private fun updateSpanCount() {
        val totalCount = adapter?.itemCount ?: 0
        val layoutManager = recyclerView?.layoutManager as? GridLayoutManager
        val maxItemCount = layoutManager?.spanCount ?: 0
        updateListHeight(if (totalCount > maxItemCount) 2 else 1)
    }

    /**
     * Label of the currently selected background.
     */
    var currentBackgroundLabel: String = ""
        private set

    /**
     * Update current background label based on selected VBG model
     */
    private fun updatePreviewLabel(selectedModel: XVbgModel?) {
        val model = selectedModel ?: return
        val type = model.type ?: return
        currentBackgroundLabel = when (type) {
            VbgBackgroundType.NONE -> "OFF"
            VbgBackgroundType.BLUR -> "Blur"
            VbgBackgroundType.CUSTOM -> "Myimage"
            VbgBackgroundType.CUSTOM_VIDEO -> "Myvideo"
            VbgBackgroundType.DEFAULT -> "Preload image ${model.index}"
            VbgBackgroundType.CLOUD_VIDEO -> "Preload video"
            else -> ""
        }
    }

    /**
     * Only acts while touch exploration is on. It clears the show button's accessibility focus
     * before showSelectionList hides that button.
     */
    private fun focusShowButton() {
        if (AccessibilityUtils.isTouchExplorationEnabled(requireContext())) {
            showButton?.performAccessibilityAction(AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS, null)
        }
    }

    companion object {
        const val ARG_SHOW_SECTION_LIST = "arg_should_show_section_list"
        const val ARG_DATA_TRACKING_SOURCE = "arg_data_tracking_source"
        const val ARG_SHOULD_DATA_TRACKING = "arg_should_data_tracking"
        const val TAG = "VbgFragment"
        const val BACKGROUND_ALPHA = 0xDE
        const val REQUEST_CODE_FILE_PICKER = 10000

        /**
         * The three values are stored in the fragment arguments. readArguments reads the section
         * flag, and the other two are read from arguments when needed.
         */
        fun newInstance(
            shouldShowSectionList: Boolean,
            dataTrackingSource: String,
            shouldDataTracking: Boolean,
        ): VbgFragment {
            return VbgFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(ARG_SHOW_SECTION_LIST, shouldShowSectionList)
                    putString(ARG_DATA_TRACKING_SOURCE, dataTrackingSource)
                    putBoolean(ARG_SHOULD_DATA_TRACKING, shouldDataTracking)
                }
            }
        }
    }

    /**
     * Returns early when the container isn't visible or the exit animation is running. With
     * animation, the exit listener hides the container and fades the show button in when it ends;
     * without animation, the views swap at once.
     */
    fun hideSelectionList(withAnim: Boolean = false) {
        if (selectionContainer?.visibility != View.VISIBLE || isExitAnimPlaying) {
            val toast = "(VbgFragment.kt:406) hideSelectionList Need not hide selection list, isExitAnimPlaying=$isExitAnimPlaying"
            Logger2.e(TAG, toast)
            return
        }

        Logger2.e(TAG, "(VbgFragment.kt:409) hideSelectionList withAnim=$withAnim")
        if (withAnim) {
            selectionContainer?.startAnimation(exitAnim)
        } else {
            selectionContainer?.visibility = View.GONE
            showButton?.visibility = View.VISIBLE
        }
    }

    /**
     * Mirrors hideSelectionList. With animation, the swap happens in onAnimationStart, so the
     * container is already visible while it slides in.
     */
    fun showSelectionList(withAnim: Boolean) {
        if (selectionContainer?.visibility == View.VISIBLE || isEnterAnimPlaying) {
            val toast = "(VbgFragment.kt:380) showSelectionList Need not show selection list, isEnterAnimPlaying=$isEnterAnimPlaying"
            Logger2.e(TAG, toast)
            return
        }

        focusShowButton()
        Logger2.e(TAG, "(VbgFragment.kt:384) showSelectionList withAnim=$withAnim")
        if (withAnim) {
            selectionContainer?.startAnimation(enterAnim)
        } else {
            selectionContainer?.visibility = View.VISIBLE
            showButton?.visibility = View.GONE
        }
    }

    fun scrollToTop() {
        recyclerView?.scrollToPosition(0)
    }

    val isSelectionListShowing: Boolean
        get() = selectionContainer?.visibility == View.VISIBLE

    /**
     * With no bundle the section flag defaults to false.
     */
    override fun readArguments(args: Bundle?) {
        super.readArguments(args)
        shouldShowSectionList = args?.getBoolean(ARG_SHOW_SECTION_LIST) ?: false
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): ViewBinding = RcvBanubaVbgBinding.inflate(inflater, container, false)

    /**
     * Only the file picker request code is handled. The first Uri in the result list becomes the
     * new background, and nothing happens when the data or the list is missing or empty.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_FILE_PICKER) {
            val selectedFile = data?.getParcelableArrayListExtra<Uri>("K_SA_SELECTOR_RESULTS")?.firstOrNull() ?: return
            viewModel?.saveBackgroundFile(requireContext(), selectedFile)
        }
    }

    /**
     * These getters read the current binding each time, so they give null when no view exists.
     * That is why every caller uses ?.
     */
    private val binding: RcvBanubaVbgBinding?
        get() = getBinding<RcvBanubaVbgBinding>()

    private val rootLayout: ConstraintLayout?
        get() = binding?.selectionBgContainer
    private val closeButton: ImageView?
        get() = binding?.hideImageView
    private val showButton: Button?
        get() = binding?.showBtn
    private val labelView: TextView?
        get() = binding?.tipsTv
    private val recyclerView: RecyclerView?
        get() = binding?.recyclerView
    private val selectionContainer: FrameLayout?
        get() = binding?.selectionListContainer

    /**
     * Recomputes columns and width first, then the row count. updateSpanCount reads the column
     * count that updateGridForConfiguration has just set on the layout manager.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateGridForConfiguration()
        updateSpanCount()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initAnimations()
        setupRecyclerView()
        setupViewModel()
        setupListeners()
    }

    /**
     * Both listeners capture the fragment's views through the binding getters, so they act on
     * whatever view exists when the animation fires.
     */
    private fun initAnimations() {
        exitAnim =
            AnimationUtils.loadAnimation(context, R.anim.dialpad_slide_out_bottom).apply {
                setAnimationListener(
                    object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation?) {
                            isExitAnimPlaying = true
                        }

                        // The flag is cleared only after the container is gone, so a show request
                        // made during the fade-in is accepted.
                        override fun onAnimationEnd(animation: Animation?) {
                            selectionContainer?.visibility = View.GONE
                            AnimUtil.fadeIn(showButton, AnimUtil.DEFAULT_DURATION)
                            isExitAnimPlaying = false
                        }

                        override fun onAnimationRepeat(animation: Animation?) = Unit
                    },
                )
            }

        enterAnim =
            AnimationUtils.loadAnimation(context, R.anim.dialpad_slide_in_bottom).apply {
                setAnimationListener(
                    object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation?) {
                            selectionContainer?.visibility = View.VISIBLE
                            showButton?.visibility = View.GONE
                            isEnterAnimPlaying = true
                        }

                        override fun onAnimationEnd(animation: Animation?) {
                            isEnterAnimPlaying = false
                        }

                        override fun onAnimationRepeat(animation: Animation?) = Unit
                    },
                )
            }
    }

    private fun setupListeners() {
        closeButton?.setOnClickListener { onCloseClicked() }
        showButton?.setOnClickListener { onShowButtonClicked() }
        // Depends on the adapter that setupRecyclerView created earlier in onViewCreated.
        adapter?.listener =
            object : VbgAdapter.VbgAdapterListener {
                override fun onCloudClicked(vbgModel: XVbgModel) {
                    viewModel?.cancelDownload(vbgModel)
                }

                // If the item being removed is the current selection, the grid scrolls back to the
                // start before the view model removes it.
                override fun onCustomClicked(vbgModel: XVbgModel) {
                    val pos = vbgModel.index
                    val selectedModel = adapter?.selectedModel
                    if (selectedModel != null && pos == selectedModel.index) {
                        recyclerView?.smoothScrollToPosition(0)
                    }
                    viewModel?.removeBackground(vbgModel)
                }

                override fun onDownloadRequested(vbgModel: XVbgModel) {
                    viewModel?.downloadBackground(vbgModel)
                }

                // The MORE item opens the file picker unless the adapter reports the limit is
                // reached; a null adapter counts as allowed, because the check is `!= false`.
                // Every other type is applied through the view model.
                override fun onItemSelected(vbgModel: XVbgModel, position: Int) {
                    viewModel?.setPauseForwardOnApply(true)
                    InMeetingLogger.logBackgroundType(vbgModel.type)
                    scrollToModel(vbgModel)
                    if (vbgModel.type == VbgBackgroundType.MORE) {
                        if (adapter?.canAddCustom() != false) {
                            requestFilePicker()
                        } else {
                            val context = requireContext()
                            ToastUtils.makeToast(
                                context,
                                ToastUtils.ToastPosition.CENTER,
                                ToastUtils.ToastType.COMMON,
                                context.getString(R.string.reached_max_number_of_backgrounds),
                            ).show()
                        }
                    } else {
                        viewModel?.applyBackground(vbgModel)
                    }
                }
            }
    }

    private fun onCloseClicked() {
        hideSelectionList(true)
    }

    /**
     * The tips label is only switched on here, taking the view model's local video-off state. Once
     * it is true it stays true.
     */
    private fun onShowButtonClicked() {
        reportDataTracking()
        if (!isSelectionListVisible) {
            isSelectionListVisible = viewModel?.isLocalVideoOff ?: false
        }
        showSelectionList(true)
    }

    /**
     * Builds the grid with the column count and content width from VbgLayoutCalculator. The list
     * may be shown first if the section flag is set.
     */
    private fun setupRecyclerView() {
        labelView?.visibility = if (isSelectionListVisible) View.VISIBLE else View.GONE
        if (shouldShowSectionList) {
            showSelectionList(false)
        }

        adapter = VbgAdapter()
        val context = requireContext()
        val maxItemCount = VbgLayoutCalculator.calculateMaxItemCount(context)
        val contentWidth = VbgLayoutCalculator.calculateContentWidth(requireContext(), maxItemCount)
        recyclerView?.apply {
            layoutParams.apply {
                width = contentWidth
            }.let { layoutParams = it }
            layoutManager = GridLayoutManager(requireContext(), maxItemCount)
            adapter = this@VbgFragment.adapter
        }
        // mutate() gives this view its own drawable state, so the alpha change doesn't affect
        // other users of the same background resource.
        rootLayout?.background?.mutate()?.alpha = BACKGROUND_ALPHA
    }

    private fun setupViewModel() {
        // Scoped to the activity, so the view model and its state outlive this fragment's view. It
        // is created with the current meeting id.
        viewModel = ViewModelProvider(requireActivity(), VbgViewModel.ViewModelFactory(RcvMeetingsManager.instance.meetingId))[VbgViewModel::class.java]
        viewModel?.let {
            // Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed
            // and are added again with a new view.
            it.models.observe(viewLifecycleOwner) { models -> onModelsLoaded(models) }
            it.saving.observe(viewLifecycleOwner) { saving -> onScrollPendingChanged(saving) }
            it.selectedModel.observe(viewLifecycleOwner) { model -> onCurrentModelChanged(model) }
            it.saveDone.observe(viewLifecycleOwner) { isLoading -> onLoadingChanged(isLoading) }
            it.downloadingModel.observe(viewLifecycleOwner) { model -> onDownloadProgress(model) }
            it.downloadedModel.observe(viewLifecycleOwner) { model -> onDownloadCompleted(model) }
            it.failedModel.observe(viewLifecycleOwner) { model -> onDownloadFailed(model) }
            it.canceledModel.observe(viewLifecycleOwner) { model -> onModelUpdated(model) }
        }
    }

    /**
     * A pending scroll goes to the last item; for example, 6 items scroll to position 5, and max
     * keeps an empty list at 0. If the first-time scroll is also due, the scroll to 0 is issued
     * after it. The adapter selection and label then follow the model.
     */
    private fun onCurrentModelChanged(model: XVbgModel?) {
        if (pendingScrollToEnd) {
            recyclerView?.smoothScrollToPosition(max(0, (adapter?.itemCount ?: 0) - 1))
            pendingScrollToEnd = false
        }

        if (shouldScrollToTop) {
            recyclerView?.smoothScrollToPosition(0)
            shouldScrollToTop = false
        }

        adapter?.selectedModel = model
        updatePreviewLabel(model)
    }

    private fun onLoadingChanged(isLoading: Boolean) {
        if (isLoading) {
            showLoading()
        } else {
            hideLoading()
        }
    }

    /**
     * Progress is a whole percent. For example, 512 of 2048 bytes gives 25, and the max with 1
     * avoids dividing by zero when totalBytes is 0.
     */
    private fun onDownloadProgress(model: XVbgModel?) {
        model ?: return
        val progress = model.receivedBytes * 100 / max(model.totalBytes, 1)
        adapter?.replaceModel(VbgUpdateModel(model, VbgStatus.VbgStatusFailed, progress))
    }

    private fun onDownloadCompleted(model: XVbgModel?) {
        model ?: return
        adapter?.replaceModel(VbgUpdateModel(model, VbgStatus.VbgStatusReady))
    }

    /**
     * The dialog's OK button calls onRetryDownload, which marks the item as loading in the
     * adapter.
     */
    private fun onDownloadFailed(model: XVbgModel?) {
        model ?: return
        AlertDialog.Builder(requireContext()).run {
            setMessage(requireContext().getString(R.string.vgb_download_failed))
            setPositiveButton(R.string.ok) { _, _ -> onRetryDownload(model) }
            show()
        }
    }

    private fun onRetryDownload(model: XVbgModel) {
        adapter?.replaceModel(VbgUpdateModel(model, VbgStatus.VbgStatusLoading))
    }

    private fun onModelUpdated(model: XVbgModel?) {
        model ?: return
        adapter?.replaceModel(VbgUpdateModel(model, VbgStatus.VbgStatusIdle))
    }

    /**
     * A null list clears the adapter's models and sets both custom counts to 0. The row count is
     * then recomputed for the new size.
     */
    private fun onModelsLoaded(models: List<XVbgModel>?) {
        adapter?.models = models?.toMutableList()
        customImageCount = models?.count { it.type == VbgBackgroundType.CUSTOM } ?: 0
        customVideoCount = models?.count { it.type == VbgBackgroundType.CUSTOM_VIDEO } ?: 0
        updateSpanCount()
    }

    /**
     * Only an explicit true sets the flag; null counts as false.
     */
    private fun onScrollPendingChanged(pending: Boolean?) {
        pendingScrollToEnd = pending == true
    }

    /**
     * Logs at most once per argument bundle, because the flag is removed after logging. Other
     * sources never log.
     */
    private fun reportDataTracking() {
        val shouldLog = arguments?.getBoolean(ARG_SHOULD_DATA_TRACKING) ?: false
        if (dataTrackingSource == "Self preview" && shouldLog) {
            MeetingAnalytics.trackSelectVirtualBackground(dataTrackingSource)
            arguments?.remove(ARG_SHOULD_DATA_TRACKING)
        }
    }

    /**
     * The picker is only launched after storage permission is granted. It allows a single file,
     * images up to 20 MB and videos up to 100 MB, and its result comes back through
     * onActivityResult with REQUEST_CODE_FILE_PICKER.
     */
    private fun requestFilePicker() {
        PermissionChecker.from(this)
            .permissions(AppPermissions.STORAGE)
            .onGranted {
                val fileSelectLimitation =
                    FileSelectLimitation().apply {
                        maxImgCountInNormal = 1
                        supportedFileTypes = VbgConstants.SUPPORTED_FORMATS
                        maxSingleImageSize = 20L * 1024 * 1024
                        maxVideoSize = 100L * 1024 * 1024
                        hideAlertTitle = true
                        singleChoice = true
                    }
                GalleryLauncher.startMediaPickerDefault(this, REQUEST_CODE_FILE_PICKER, fileSelectLimitation, MediaPickerActivity::class.java)
            }
            .request()
    }

    /**
     * Runs on configuration change so the column count and list width follow the new screen size.
     */
    private fun updateGridForConfiguration() {
        val context = requireContext()
        val maxItemCount = VbgLayoutCalculator.calculateMaxItemCount(context)
        (recyclerView?.layoutManager as? GridLayoutManager)?.spanCount = maxItemCount
        val contentWidth = VbgLayoutCalculator.calculateContentWidth(requireContext(), maxItemCount)
        recyclerView?.layoutParams = recyclerView?.layoutParams?.apply {
            width = contentWidth
        }
    }

    /**
     * Returns when there is no adapter, and skips the scroll when the model isn't in the list
     * (NO_POSITION).
     */
    private fun scrollToModel(vbgModel: XVbgModel?) {
        val position = adapter?.indexOf(vbgModel) ?: return
        if (position != RecyclerView.NO_POSITION) {
            recyclerView?.smoothScrollToPosition(position)
        }
    }
}
