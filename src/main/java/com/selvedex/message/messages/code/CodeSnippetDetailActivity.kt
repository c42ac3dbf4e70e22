/*
 * Reads the snippet id, title and content from the launching intent, shows the title and hosts a
 * CodeSnippetDetailFragment built from the id and content. A missing id becomes 0 and a missing
 * title or content becomes an empty string. getModel returns a fixed CrumbModel for every snippet.
 */
package com.selvedex.message.messages.code

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.attofficeathand.android.R
import com.selvedex.crumb.model.CrumbModel
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import app.crumb.ModelProvider

class CodeSnippetDetailActivity : AbstractBaseActivity(), ModelProvider {
    private var codeSnippetId: Long = 0L
    private var codeSnippetTitle: String? = null
    private var codeSnippetContent: String? = null

    private fun showFragment(fragment: Fragment?) {
        fragment?.let {
            supportFragmentManager.beginTransaction().replace(R.id.fragment_container, it).commit()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_container)
        intent?.apply {
            codeSnippetId = getLongExtra(ID_EXTRA, 0L)
            codeSnippetTitle = getStringExtra(TITLE_EXTRA) ?: ""
            codeSnippetContent = getStringExtra(CONTENT_EXTRA) ?: ""
        }
        super.setTitle(codeSnippetTitle)
        // The fragment replaces whatever is in fragment_container, so it runs on each onCreate,
        // including recreation.
        showFragment(CodeSnippetDetailFragment.newInstance(codeSnippetId, codeSnippetContent))
    }

    override fun getModel(): CrumbModel {
        return CrumbModel("Code Snippet", "Code Snippet Details")
    }

    companion object {
        const val ID_EXTRA = "code_snippet_id"
        const val TITLE_EXTRA = "code_snippet_title"
        const val CONTENT_EXTRA = "code_snippet_content"
    }
}
