/*
 * Hosts the at-mention preview screen by supplying AtMentionPostFragment, and records an analytics
 * shortcut event when launched with the shortcut action.
 */
package com.selvedex.message.messages.preview.atmention

import android.content.Intent
import com.selvedex.foundation.app.Analytics
import com.selvedex.message.messages.preview.PostPreviewActivity
import com.selvedex.message.messages.preview.PostPreviewFragment

class AtMentionPostActivity : PostPreviewActivity() {

    private fun handleShortcutIntent(intent: Intent?) {
        if (intent?.action == ACTION_SHORTCUT) {
            Analytics.track3DTouchShortcut(2)
        }
    }

    override fun createFragment(): PostPreviewFragment {
        return AtMentionPostFragment.newInstance()
    }

    override fun handleIntent(intent: Intent?) {
        // The base handling runs first; the extra step only reads the intent's action.
        super.handleIntent(intent)
        handleShortcutIntent(intent)
    }

    companion object {

        private const val ACTION_SHORTCUT = "com.attofficeathand.android.action.SHORTCUT"
    }
}
