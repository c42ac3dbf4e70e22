/*
 * Hosts a picker web page in a WebViewFragment and turns the page's navigation to a share callback
 * URL into an activity result. start() launches it for a result, passing the page URL as the
 * intent data and the title as an extra. onCreate must read those extras before adding the
 * fragment; otherwise the URL is still empty and no page is shown. shouldOverrideUrlLoading
 * catches the callback, and handleShareResult sets either RESULT_OK with the chosen file URI or
 * RESULT_TOKEN_INVALID before the activity finishes. The activity also finishes as soon as the
 * meeting-ended view model emits.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.sharefile

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.attofficeathand.android.R
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.base.fragment.WebViewFragment
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.video.meeting.component.inmeeting.inmeeting.viewmodels.MeetingEndViewModel

class DriveFilePickerActivity : AbstractBaseActivity(), WebViewFragment.WebViewFragmentListener {

    /**
     * Empty until readIntentExtras runs; addWebViewFragment does nothing while it is empty.
     */
    private var filePickerUrl: String = ""

    private var viewModel: MeetingEndViewModel? = null

    companion object {
        const val FILE_PICKER_REQUEST_CODE = 10001
        /**
         * Custom result code that callers compare against resultCode; it differs from RESULT_OK
         * (-1) and RESULT_CANCELED (0).
         */
        const val RESULT_TOKEN_INVALID = 401

        private const val SHARE_URL_PREFIX = "glip://meetings/share/"
        private const val WEBPAGE_URL_PARAM_PREFIX = "webpage?url="
        private const val TOKEN_INVALID_MARKER = "tokeninvalid"

        /**
         * The caller gets the outcome in its onActivityResult under requestCode; the title travels
         * under the same "TITLE" key that readIntentExtras reads.
         */
        fun start(fragment: Fragment, uri: Uri, title: String, requestCode: Int) {
            Intent(fragment.requireContext(), DriveFilePickerActivity::class.java).apply {
                data = uri
                putExtra("TITLE", title)
            }.also { fragment.startActivityForResult(it, requestCode) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        showBackButton(true)
        setContentView(R.layout.common_web_view_container)
        observeViewModel()
        readIntentExtras()
        // Only on first creation; after recreation the fragment manager restores the existing
        // fragment, which a new replace would swap out and reload.
        if (savedInstanceState == null) {
            addWebViewFragment()
        }
    }

    override fun getContentFragment(): Fragment? {
        return supportFragmentManager.findFragmentById(R.id.web_view_fragment_container)
    }

    private fun addWebViewFragment() {
        if (filePickerUrl.isEmpty()) {
            return
        }
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.web_view_fragment_container, createWebViewFragment())
            .commit()
    }

    private fun createWebViewFragment(): Fragment {
        return WebViewFragment.Builder(filePickerUrl).build()
    }

    private fun readIntentExtras() {
        intent.takeIf { it != null }?.also {
            filePickerUrl = it.data.toString()
            // The title is applied only when the extra is present and non-empty; otherwise the
            // activity keeps its default title.
            it.getStringExtra("TITLE")?.takeIf { title -> title.isNotEmpty() }?.also { title ->
                setTitle(title)
            }
        }
    }

    override fun onPageFinished(view: WebView, url: String) { }

    override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) { }

    // The picker page reports its result by navigating to a share callback URL.
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        // Returning true for every URL cancels each navigation offered here; only URLs containing
        // the share prefix have an effect, and those also finish the activity.
        if (url.contains(SHARE_URL_PREFIX)) {
            handleShareResult(view, url)
            finish()
        }
        return true
    }

    private fun handleShareResult(view: WebView, url: String) {
        // A callback whose query carries url=<encoded file link> yields the decoded link as the
        // result data. If neither marker is present, no result is set and the caller sees
        // RESULT_CANCELED after finish.
        if (url.contains(WEBPAGE_URL_PARAM_PREFIX)) {
            val fileUrl = Uri.parse(url).getQueryParameter("url")
            setResult(Activity.RESULT_OK, Intent().setData(Uri.parse(fileUrl)))
            view.destroy()
        } else if (url.contains(TOKEN_INVALID_MARKER)) {
            setResult(RESULT_TOKEN_INVALID)
            view.destroy()
        }
    }

    /**
     * Returning false declines every new window the page asks to open.
     */
    override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
        return false
    }

    private fun observeViewModel() {
        // Runs in onCreate before the fragment is added, so a meeting ending while the picker is
        // open closes it.
        val meetingId = RcvMeetingsManager.getInstance().getMeetingId()
        viewModel = ViewModelProvider(this, MeetingEndViewModel.MeetingEndViewModelFactory(meetingId)).get(MeetingEndViewModel::class.java)
        viewModel?.endedState?.observe(this) {
            finish()
        }
    }
}
