/*
 * Supplies AtMentionPostFragment to the shared preview host. For every intent it handles, it
 * records a shortcut launch when the action is the app's SHORTCUT action.
 */
package com.selvedex.ui.messages.preview.atmention

import android.content.Intent
import com.selvedex.ui.app.AppActions
import com.selvedex.ui.messages.preview.PostPreviewActivity
import com.selvedex.ui.messages.preview.PostPreviewFragment

/**
 * Creates the unified interface for preview page of @ person post.
 */
class AtMentionPostActivity : PostPreviewActivity() {
    override fun handleIntent(intent: Intent?) {
        // Base handling runs before the shortcut check.
        super.handleIntent(intent)
        handleShortcutIntent(intent)
    }

    override fun createFragment(): PostPreviewFragment {
        return AtMentionPostFragment.newInstance() as PostPreviewFragment
    }

    private fun handleShortcutIntent(intent: Intent?) {
        if (intent?.action == "com.attofficeathand.android.action.SHORTCUT") {
            AppActions.trackShortcut(2)
        }
    }
}
