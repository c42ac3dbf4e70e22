/*
 * Downloads one voicemail at a time and reports when it is ready or when the download fails.
 * downloadVoiceMail first checks the network, then remembers the voicemail and hands its id and
 * remote URI to a controller built by ControllerFacade. The controller reports back through the
 * inner delegate, which compares the finished id with the remembered voicemail before telling the
 * view to show it or show an error. reset clears the remembered voicemail, so any callback that
 * arrives afterwards is ignored.
 */
package com.selvedex.message.messages.conversation.voicemail.base

import com.selvedex.core.IRcItemAttachmentsDownloadDelegate
import com.selvedex.core.IRcItemAttachmentsDownloadUiController
import com.selvedex.core.IVoicemail
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.uikit.utils.FileUtils
import com.selvedex.uikit.utils.Logger2
import com.ixlevan.pal.impl.utils.NetworkUtil

class VoiceMailDownloadPresenter(private val voiceMailDownloadView: VoicemailBaseView) {

    private var currentVoiceMail: IVoicemail? = null
    private var showDownloadProgress: Boolean = false
    /**
     * Declared before downloadUiController because property initializers run top to bottom, and
     * the controller is built with this delegate.
     */
    private val downloadDelegate: IRcItemAttachmentsDownloadDelegate = VoiceMailDownloadDelegate()
    private val downloadUiController: IRcItemAttachmentsDownloadUiController =
        ControllerFacade.createRcItemAttachmentsDownloadUiController(downloadDelegate, voiceMailDownloadView)

    fun downloadVoiceMail(voiceMailMessage: IVoicemail, showProgress: Boolean) {
        // With no network the view gets an error straight away and the remembered voicemail is
        // left unchanged.
        if (!NetworkUtil.hasNetwork(BaseApplication.getInstance())) {
            Logger2.e(TAG, "Download VoiceMail no network.")
            voiceMailDownloadView.showError()
            return
        }
        Logger2.i(TAG, "Start download VoiceMail id:${voiceMailMessage.id}")

        showDownloadProgress = showProgress
        voiceMailDownloadView.refresh()

        // Stored before the download starts, so a completion callback can match against it even if
        // the controller reports at once.
        currentVoiceMail = voiceMailMessage
        downloadUiController.downloadRcItemAttachment(
            voiceMailMessage.id,
            voiceMailMessage.remoteUri(),
            true
        )
    }

    fun isVoiceMailLocallyAvailable(voiceMailMessage: IVoicemail): Boolean {
        // Both checks must pass: a voicemail flagged as downloaded whose local file has since been
        // removed returns false.
        return voiceMailMessage.isVoiceMailDownloaded && FileUtils.exists(voiceMailMessage.localUri())
    }

    fun reset() {
        showDownloadProgress = false
        currentVoiceMail = null
    }

    private inner class VoiceMailDownloadDelegate : IRcItemAttachmentsDownloadDelegate() {
        override fun onDownloaded(id: Long, localUri: String, status: Boolean) {
            Logger2.i(TAG, "VoiceMail id: $id, status: $status")
            // Stays null before the first download and after reset, so callbacks then do nothing.
            currentVoiceMail?.let { voiceMail ->
                if (voiceMail.id != id) {
                    return
                }
                if (status) {
                    voiceMailDownloadView.showVoicemail(voiceMail)
                } else {
                    voiceMailDownloadView.showError()
                }
            }
        }

        /**
         * Progress updates are ignored, so the view only changes when a download finishes.
         */
        override fun onProgress(
            id: Long, localUri: String, downloadedBytes: Long, totalBytes: Long,
            uiController: IRcItemAttachmentsDownloadUiController) {
        }
    }

    companion object {
        private const val TAG = "VoiceMailDownloadPresenter"
    }
}
