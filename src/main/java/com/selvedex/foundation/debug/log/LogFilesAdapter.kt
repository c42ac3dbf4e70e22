/*
 * Binds a list of log files to rows that show each file's name, its formatted size and a send
 * button. A single click listener is shared by every row. Each bind stores that row's file in the
 * button's tag, and the listener reads the tag back and forwards the file to the
 * LogFileClickListener.
 */
package com.selvedex.foundation.debug.log

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.uikit.utils.FileUtils
import java.io.File

class LogFilesAdapter(
    private val onLogFileItemClickListener: LogFileClickListener,
    private val context: Context,
    private val logFiles: List<File>,
) : RecyclerView.Adapter<LogFilesAdapter.LogFileViewHolder>() {

    override fun getItemCount(): Int = logFiles.size

    override fun onBindViewHolder(holder: LogFileViewHolder, position: Int) {
        holder.bind(logFiles, position, onItemClick)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LogFileViewHolder {
        val itemView = LayoutInflater.from(context)
            .inflate(R.layout.debug_log_files_list_item, parent, false)
        return LogFileViewHolder(itemView)
    }

    class LogFileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private lateinit var file: File
        /**
         * Each view is looked up on first use and then cached for the life of the holder.
         */
        private val nameText by lazy { itemView.findViewById<TextView>(R.id.debug_log_file_name_text) }
        private val sizeText by lazy { itemView.findViewById<TextView>(R.id.debug_log_file_size_text) }
        private val sendButton by lazy { itemView.findViewById<Button>(R.id.debug_log_file_send_button) }

        fun bind(files: List<File>, position: Int, listener: View.OnClickListener) {
            // Rebinding a recycled holder overwrites both the file and the button tag, so a click
            // reports the file currently shown in that row.
            file = files[position]
            nameText.text = file.name
            sizeText.text = FileUtils.formatFileSize(file.length())
            with(sendButton) {
                tag = file
                setOnClickListener(listener)
            }
        }
    }

    /**
     * The safe cast ignores clicks from any view whose tag is not a File.
     */
    private val onItemClick = View.OnClickListener { view ->
        (view.tag as? File)?.let { onLogFileItemClickListener.onLogFileClicked(it) }
    }
}
