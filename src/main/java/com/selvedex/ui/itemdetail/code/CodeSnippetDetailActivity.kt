/*
 * Shows one code snippet: it reads the snippet's id, title and content from the launching Intent,
 * sets the title and places a factory-built fragment in the container. It also reports fixed
 * screen names for analytics through ScreenTrackable.
 */
package com.selvedex.ui.itemdetail.code

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.attofficeathand.android.R
import com.selvedex.analytics.screen.ScreenInfo
import com.selvedex.analytics.tracker.ScreenTrackable
import com.selvedex.uikit.base.activity.AbstractBaseActivity

class CodeSnippetDetailActivity : AbstractBaseActivity(), ScreenTrackable {

    private var codeSnippetId: Long = 0L
    private var codeSnippetTitle: String? = null
    private var codeSnippetContent: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_container)
        val intent = intent
        intent?.let {
            codeSnippetId = it.getLongExtra(
                "code_snippet_id",
                0L
            )
            // A missing title or content becomes an empty string, so neither setTitle nor the
            // factory receives null from these extras.
            codeSnippetTitle = it.getStringExtra(
                "code_snippet_title"
            ) ?: ""
            codeSnippetContent = it.getStringExtra(
                "code_snippet_content"
            ) ?: ""
        }
        super.setTitle(codeSnippetTitle)
        showFragment(
            CodeSnippetFragmentFactory.newInstance(
                codeSnippetId,
                codeSnippetContent
            )
        )
    }

    private fun showFragment(fragment: Fragment?) {
        // A null fragment leaves the container unchanged. Otherwise replace removes whatever
        // fragment the container holds, and this runs on every onCreate.
        if (fragment != null) {
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit()
        }
    }

    override fun getTrackingInfo(): ScreenInfo {
        return ScreenInfo(
            "Code Snippet",
            "Code Snippet Details"
        )
    }

    companion object
}
