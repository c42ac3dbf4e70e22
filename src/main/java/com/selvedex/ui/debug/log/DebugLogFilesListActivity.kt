/*
 * Shows the debug log files as a list and hands a tapped file to the log file manager together
 * with this activity. The list is built once in onCreate from the manager's file list, and the
 * upload callbacks are received without changing the screen.
 */
package com.selvedex.ui.debug.log

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.ui.debug.settings.LogFileActionListener
import com.selvedex.ui.debug.settings.LogFileManager
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import java.io.File
import net.gotev.uploadservice.UploadInfo

/**
 * A dedicated activity for debug log files list
 */
class DebugLogFilesListActivity : AbstractBaseActivity(), LogFilesListener, LogFileActionListener {
    /**
     * Created with the activity itself when the activity object is constructed, before onCreate
     * runs, and reused both to list files and to handle a selected one.
     */
    private val mLogFileManager = LogFileManager(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.debug_log_files_list_activity)

        loadLogFiles()
    }

    override fun onLogFileSelected(file: File) {
        mLogFileManager.handleLogFile(this, file)
    }

    override fun onUploadStarted() {}

    override fun onUploadProgress(uploadInfo: UploadInfo?) {
        // nothing to do
    }

    override fun onUploadComplete(fileName: String) {
        // nothing to do
    }

    private fun loadLogFiles() {
        // The file list is read only here, so files created later appear only after the activity
        // is created again.
        val logFilesAdapter = LogFilesAdapter(this, this, mLogFileManager.getLogFiles(this, true))
        val recyclerView = findViewById<RecyclerView>(R.id.debug_log_files_recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = logFilesAdapter
    }
}
