/*
 * Replaces the default text-selection menu of a transcript TextView with copy, look up and share
 * actions. onCreateActionMode swaps in its own menu. onActionItemClicked reads the selected
 * substring from the TextView at click time, runs the chosen action, records an analytics event
 * and closes the action mode.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.transcription

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import app.meeting.util.MeetingAnalytics
import com.attofficeathand.android.R
import com.selvedex.uikit.utils.IntentUtils

class SelectionActionCallback(val context: Context, private val textView: TextView) :
    ActionMode.Callback {

    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        // Clearing first removes the system's default items, so only the transcript menu is shown.
        menu?.clear()
        mode?.menuInflater?.inflate(R.menu.live_transcript_item_content_menu, menu)
        return true
    }

    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        // False tells the framework the menu was not changed.
        return false
    }

    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
        val text = textView.text.toString()
        // Selection bounds are read when the item is clicked; substring needs selectionStart not
        // greater than selectionEnd and both within the text.
        val selectedText = text.substring(textView.selectionStart, textView.selectionEnd)
        when (item?.itemId) {
            R.id.copy -> {
                IntentUtils.copyToClipboard(
                    context,
                    selectedText
                )
                MeetingAnalytics.trackLongPressMenu("Copy")
                mode?.finish()
            }

            R.id.look_up -> {
                launchWebSearch(selectedText)
                MeetingAnalytics.trackLongPressMenu("Lookup")
                mode?.finish()
            }

            R.id.share -> {
                shareViaMail(selectedText)
                MeetingAnalytics.trackLongPressMenu("Share")
                mode?.finish()
            }
        }
        return false
    }

    override fun onDestroyActionMode(mode: ActionMode?) {
    }

    private fun launchWebSearch(text: String) {
        Intent(Intent.ACTION_WEB_SEARCH).apply {
            // NEW_TASK lets startActivity work when the given context is not an Activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra(SearchManager.QUERY, text)
            context.startActivity(this)
        }
    }

    // Offers the mail apps, excluding this app itself, as share targets.
    private fun shareViaMail(text: String) {
        // Package names come from each resolved mail activity. This app's own package is dropped
        // before the list and the share string are handed to shareWithApps.
        val mailApps = IntentUtils.getMailApps(context)
        val packageNameList =
            mailApps.asSequence().map { it.activityInfo.packageName }.minus(context.packageName)
                .toList()
        IntentUtils.shareWithApps(context, text, packageNameList, context.getString(R.string.share))
    }
}
