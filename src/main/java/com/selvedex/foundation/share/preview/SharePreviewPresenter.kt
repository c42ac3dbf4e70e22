/*
 * Drives the share selection screen. loadData resolves the allowed targets from feature
 * permissions, parses the shared URIs into preview items off the main thread, then shows them for
 * the chosen or first target. Each target maps to one SelectionValidator, which tags each item
 * with the targets that accept it and, in checkLimits and updateView, decides the screen state.
 * files and targets are filled during a load and read by every later call, so loadData must finish
 * before checkLimits, sendPreview or updateView are used.
 */
package com.selvedex.foundation.share.preview

import android.content.Context
import android.net.Uri
import com.selvedex.core.MyProfileInformation
import com.selvedex.core.common.RcPermissionUtil
import com.selvedex.core.common.RcServiceFeaturePermission
import com.selvedex.foundation.share.ShareTracker
import com.selvedex.foundation.share.common.ExternalShareModel
import com.selvedex.foundation.share.preview.validator.CountOnlyFileValidator
import com.selvedex.foundation.share.preview.validator.LimitedFileValidator
import com.selvedex.foundation.share.preview.validator.SelectionValidator
import com.selvedex.foundation.share.preview.validator.SmsAttachmentValidator
import com.selvedex.uikit.executors.BgThreadPoolExecutor
import com.selvedex.uikit.utils.FileSizeUtils
import com.selvedex.uikit.utils.FileUtils
import java.io.File
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Presenter for the share selection screen. Owns file parsing, target resolution,
 * and per-target validation rules (see [SharePreviewView] for the contract with the view).
 */
class SharePreviewPresenter(
    private val view: SharePreviewView,
    private val context: Context
) {

    private var shareModel: ExternalShareModel? = null
    private val files = mutableListOf<SharePreviewItem>()
    private val targets = mutableListOf<ShareTarget>()
    private var textEmpty = false

    /**
     * Main-dispatcher scope, so view calls run on the UI thread; cancel() ends any load still
     * running.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    private var messageValidator: SelectionValidator? = CountOnlyFileValidator()
    private var smsValidator: SelectionValidator? = SmsAttachmentValidator(context)
    private var faxValidator: SelectionValidator? = LimitedFileValidator(context)

    /**
     * A null target has no validator, so path checks reject every file and countSupported falls
     * back to 0.
     */
    private fun validatorFor(target: ShareTarget?): SelectionValidator? = when (target) {
        ShareTarget.MESSAGE -> messageValidator
        ShareTarget.SMS -> smsValidator
        ShareTarget.FAX -> faxValidator
        null -> null
    }

    /**
     * Resolves which targets (share destinations) the user is allowed to use,
     * based on their feature permissions and whether the share contains only text.
     */
    private fun resolveTargets(textEmpty: Boolean) {
        // Order matters: targets are added MESSAGE, then SMS, then FAX, and loadData falls back to
        // the first entry when no target is passed.
        if (RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.GLIP_MESSAGES_DISPLAY)) {
            targets.add(ShareTarget.MESSAGE)
        }
        // textEmpty is true when there are no files but there is text. SMS is then allowed by SMS
        // or pager send permission; otherwise the profile's text-sharing check decides.
        if (textEmpty && (
            RcPermissionUtil.isRcFeaturePermissionEnabled(
                RcServiceFeaturePermission.SMS_SEND
            ) || RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.PAGER_SEND)
            )
        ) {
            targets.add(ShareTarget.SMS)
        } else if (MyProfileInformation.canShareToText()) {
            targets.add(ShareTarget.SMS)
        }
        // FAX is offered here only when files are present.
        if (RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.FAX) && !textEmpty) {
            targets.add(ShareTarget.FAX)
        }
        // Text-only shares with neither MESSAGE nor SMS still get FAX when permitted, and the
        // loading indicator is hidden in that case.
        if (textEmpty && !targets.contains(ShareTarget.MESSAGE) && !targets.contains(ShareTarget.SMS)) {
            if (RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.FAX)) {
                targets.add(ShareTarget.FAX)
                view.hideLoading()
            }
        }
    }

    /** Returns true if the file path is acceptable for the given send target. */
    private fun acceptsPath(path: String, target: ShareTarget?): Boolean =
        validatorFor(target)?.isSupported(path) == true

    /** Builds a filtered [ExternalShareModel] containing only files accepted by [target]. */
    private fun buildFilteredModel(target: ShareTarget?): ExternalShareModel? {
        // Keeps action, type and text, and drops any URI whose path is null or is rejected by the
        // target's validator. With a null target the list ends up empty.
        val model = shareModel ?: return null
        val filteredUris = ArrayList<Uri>()
        filteredUris.addAll(
            model.contentUris
                .filter { uri -> uri.path?.let { acceptsPath(it, target) } == true }
        )
        return ExternalShareModel(model.action, model.type, model.text, filteredUris)
    }

    /** Parses the shared URIs into [SharePreviewItem]s on a background thread. */
    private suspend fun parseData(uriList: ArrayList<Uri>?) = withContext(BgThreadPoolExecutor.instance.asCoroutineDispatcher()) {
        // Runs on the background pool and appends to files; targets must already be filled for
        // supportedTypes to be tagged. Extensions are lowercased, so "Photo.JPG" and "photo.jpg"
        // get the same MIME lookup. Images keep only the URI and path, while other files also get
        // a name, extension and formatted size.
        uriList?.forEach { uri ->
            val path = FileSizeUtils.getRealPath(context, uri).orEmpty()
            val ext = FileUtils.getExtension(path).orEmpty().lowercase(Locale.getDefault())
            val type = FileSizeUtils.getMimeType(ext)
            val item = if (FileSizeUtils.isImageMimeType(type)) {
                SharePreviewItem(uri, "", path, "", true, "")
            } else {
                SharePreviewItem(uri, FileSizeUtils.getFilename(path), path, ext, false, FileUtils.formatFileSize(FileUtils.getFileSize(File(path))))
            }
            targets.forEach { target ->
                if (validatorFor(target)?.isSupported(path) == true) item.supportedTypes.add(target)
            }
            files.add(item)
        }
    }

    fun loadData(model: ExternalShareModel?, target: ShareTarget?) {
        shareModel = model
        ShareTracker.logFileCount(model?.contentUriCount ?: 0)
        scope.launch {
            // With no URIs, a share that has text continues as text-only; with no text either, the
            // screen closes and nothing else runs.
            if (model == null || model.contentUris.isNullOrEmpty()) {
                if (model != null && !model.text.isNullOrEmpty()) {
                    textEmpty = true
                } else {
                    view.onBackPressed()
                    return@launch
                }
            }
            // resolveTargets must come before parseData, since parsing tags each item with the
            // targets whose validator accepts it.
            resolveTargets(textEmpty)
            parseData(model.contentUris)
            if (textEmpty) view.showErrorMessage(model.text)
            view.showSupportedTypes(targets)
            updateView(target ?: targets.firstOrNull())
        }
    }

    fun cancel() {
        scope.cancel()
    }

    fun checkLimits(target: ShareTarget?) {
        val validator = validatorFor(target)
        var state = validator?.validate(files)
        // Text-only shares skip validation and go straight to the external model. A null validator
        // on a file share gives a null state, so no branch runs.
        if (textEmpty) state = 0
        when (state) {
            0 -> {
                ShareTracker.logSharePathSelected(target, "none")
                view.showExternalModel(shareModel)
            }
            1 -> {
                ShareTracker.logSharePathSelected(target, "unable to send all files")
                view.setSelectedPosition(files.size)
            }
            2 -> {
                ShareTracker.logSharePathSelected(target, "unable to send partial files")
                view.showItemCount(files.size)
            }
            3 -> {
                ShareTracker.logSharePathSelected(target, "Maximum attachments reached")
                view.showEmptyState()
            }
        }
    }

    fun sendPreview(target: ShareTarget?) {
        if (target == ShareTarget.MESSAGE) {
            view.showExternalModel(shareModel)
        } else {
            view.showExternalModel(buildFilteredModel(target))
        }
    }

    fun updateView(target: ShareTarget?) {
        // More than MAX_ITEMS URIs (e.g. 21) triggers a cancellation notice, but the items are
        // still shown below.
        if ((shareModel?.contentUris?.size ?: 0) > FileIconFactory.MAX_ITEMS) {
            view.onShareCancelled()
        }

        val validator = validatorFor(target)
        val supported = validator?.countSupported(files) ?: 0
        // atLimit holds when every file is supported, e.g. 3 of 3. Zero supported never counts, so
        // an empty list falls to the button check, which enables the button only for a single
        // image.
        val atLimit = supported != 0 && supported >= files.size

        if (atLimit) {
            view.showLoading()
        } else {
            val isSingleImage = files.size == 1 && files.firstOrNull()?.isImageFile == true
            view.setButtonEnabled(isSingleImage)
        }
        view.showItems(files)
        view.onFileTypeSelected(target)
    }
}
