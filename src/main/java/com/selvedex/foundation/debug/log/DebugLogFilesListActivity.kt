/*
 * Shows the log files returned by DebugLogPresenter in a vertical list and hands a tapped file to
 * the presenter for sharing. The activity is both the presenter's view and the adapter's click
 * listener, so a row click comes back through onLogFileClicked. The list is read once in onCreate
 * and is not refreshed afterwards.
 */
package com.selvedex.foundation.debug.log

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.foundation.debug.settings.DebugLogPresenter
import com.selvedex.foundation.debug.settings.DebugLogView
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import net.gotev.uploadservice.UploadInfo
import java.io.File

class DebugLogFilesListActivity : AbstractBaseActivity(), DebugLogView, LogFileClickListener {

    private val presenter = DebugLogPresenter(this)

    override fun showUploadingFile(fileName: String) {
    }

    override fun hideUploadProgress() {
    }

    override fun updateUploadProgress(uploadInfo: UploadInfo) {
    }

    override fun onLogFileClicked(file: File) {
        presenter.shareLogToOthers(this, file)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.debug_log_files_list_activity)
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        val files = presenter.getLogFiles(this, true)
        // The activity is passed twice: first as the LogFileClickListener, then as the Context
        // used to inflate rows.
        val adapter = LogFilesAdapter(this, this, files)
        findViewById<RecyclerView>(R.id.debug_log_files_recycler_view).apply {
            layoutManager = LinearLayoutManager(this@DebugLogFilesListActivity)
            this.adapter = adapter
        }
    }
}
