/*
 * Accepts rich content committed by the soft keyboard into the compose editor and routes it to a
 * KeyboardGifListener. The init block forces the lazy editor lookup and installs a commit-content
 * listener. handleContent sends content with a non-empty link uri as GIF data, or else a non-empty
 * content uri as a file uri. It then logs the link's file extension. setVisible and setActive only
 * return fixed values.
 */
package com.selvedex.message.messages.compose.input

import android.net.Uri
import android.text.TextUtils
import androidx.core.view.inputmethod.InputContentInfoCompat
import com.selvedex.core.IGiphyData
import com.selvedex.core.IGiphyMobileUrlData
import com.selvedex.message.messages.MessageActionLogger
import com.selvedex.message.messages.compose.ComposeHost
import com.selvedex.message.messages.compose.ComposePlugin
import com.selvedex.widgets.text.PostEditText

class KeyboardGifInput(composeView: ComposeHost, private val keyboardInput: KeyboardGifListener) :
    ComposePlugin(composeView) {
    interface KeyboardGifListener {
        /**
         * Handle the gif data from keyboard
         * @param data The selected gif data
         */
        fun onGifData(data: IGiphyData)

        /**
         * Handle the image from keyboard
         */
        fun onFileUri(uri: Uri)
    }

    private val editTextLazy = lazy {
        composeView.composeEditText
    }
    private val editText: PostEditText by editTextLazy

    init {
        setupKeyboardGifListener()
    }

    private fun setupKeyboardGifListener() {
        editText.setOnCommitContentListener { info, flags, opts, _ ->
            info?.let { handleContent(it) }
            // Returning false reports the content as not handled by this listener, even when it
            // was forwarded.
            false
        }
    }

    private fun handleContent(info: InputContentInfoCompat) {
        var source: String? = null
        val linkUri = info.linkUri
        val contentUri = info.contentUri
        // A link uri takes priority: when one is present, the content uri is ignored even if it is
        // also set.
        if (linkUri != null && !TextUtils.isEmpty(linkUri.toString())) {
            source = linkUri.toString()
            keyboardInput.onGifData(createGifData(info))
        } else if (!TextUtils.isEmpty(contentUri.toString())) {
            keyboardInput.onFileUri(contentUri)
        }

        // source is set only on the link path; the postfix is everything after the last dot, e.g.
        // ".../abc.gif" logs "gif", and a link with no dot gives lastIndexOf -1, so the whole
        // string is logged.
        if (source != null && source.isNotEmpty()) {
            val postfix = source.substring(
                source.lastIndexOf('.') + 1, source.length
            )
            if (!TextUtils.isEmpty(postfix)) {
                MessageActionLogger.logKeyboardGifFormat(postfix)
            }
        }
    }

    private fun createGifData(info: InputContentInfoCompat): IGiphyData {
        // Width and height are given as 0, the link serves as both url fields, and the id is the
        // info object's hash code as text.
        val data = IGiphyMobileUrlData(info.linkUri.toString(), 0, 0)
        return IGiphyData(
            info.description.label.toString(), info.linkUri.toString(), info.hashCode().toString(),
            0, data
        )
    }

    override fun setVisible(visible: Boolean): Boolean {
        return true
    }

    override fun setActive(active: Boolean): Boolean {
        return false
    }
}
