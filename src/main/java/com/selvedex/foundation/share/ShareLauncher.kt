/*
 * Each launcher builds an explicit Intent, fills it with extras and starts one activity. File
 * share, forward and internal file share all open ShareFilterSelectorActivity, while preview and
 * search open their own screens. Extra keys are string literals, so the receiving activity must
 * read exactly the same names. Only launchFileShare checks app permissions first, and only
 * launchPreview records an analytics page.
 */
package com.selvedex.foundation.share

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.attofficeathand.android.R
import com.selvedex.core.ESearchType
import com.selvedex.foundation.app.AppUtil
import com.selvedex.foundation.search.SpecialSearchActivity
import com.selvedex.foundation.share.common.ExternalShareModel
import com.selvedex.foundation.share.common.InternalFileShareModel
import com.selvedex.foundation.share.preview.SharePreviewActivity
import com.selvedex.uikit.utils.FileUtils
import analytics.Analytics
import analytics.TrackingEvent

object ShareLauncher {
    const val ACTION_SEND = "action_send"
    /**
     * This URI is built from ACTION_SEND, so renaming that constant changes the URI as well.
     */
    const val ACTION_SEND_URI = "glip://$ACTION_SEND"
    const val MODEL_KEY = "MODEL"

    @JvmStatic
    fun launchFileShare(context: Context, groupId: Long, postId: Long, fileId: Long) {
        // If the permission check fails, the method returns without starting anything or telling
        // the caller.
        if (!AppUtil.checkAppPermissions(context)) return

        val intent = Intent(context, ShareFilterSelectorActivity::class.java)
        intent.putExtra("EXTRA_SHARE_FILE_GROUP_ID", groupId)
        intent.putExtra("EXTRA_SHARE_FILE_POST_ID", postId)

        // One test sets both the file id extra and the contain flag. For example, fileId 0 adds no
        // file id extra and sets EXTRA_SHARE_CONTAIN_FILE to false.
        if (fileId > 0) {
            intent.putExtra("EXTRA_SHARE_FILE_FILE_ID", fileId)
        }

        intent.putExtra("EXTRA_SHARE_CONTAIN_FILE", fileId > 0)
        context.startActivity(intent)
    }

    @JvmStatic
    fun launchForward(
        context: Context,
        groupId: Long,
        postId: Long,
        quoteText: String,
        containFile: Boolean,
    ) {
        context.startActivity(Intent(context, ShareFilterSelectorActivity::class.java).apply {
            putExtra("EXTRA_SHARE_FILE_GROUP_ID", groupId)
            putExtra("EXTRA_SHARE_FILE_POST_ID", postId)
            putExtra("EXTRA_SHARE_FORWARD_TEXT", quoteText)
            putExtra("EXTRA_SHARE_CONTAIN_FILE", containFile)
            // The page title is resolved from resources on the caller's context at launch time.
            putExtra("EXTRA_PAGE_TITLE", context.getString(R.string.forward))
        })
    }

    @JvmStatic
    fun launchInternalFile(context: Context, uri: Uri) {
        // The single-URI constructor wraps the uri in a one-element list and stores a null MIME
        // type as an empty string.
        val sendModel = InternalFileShareModel(
            Intent.ACTION_SEND,
            FileUtils.getMimeType(uri),
            null,
            uri,
        )
        context.startActivity(Intent(context, ShareFilterSelectorActivity::class.java).apply {
            putExtra("INTERNAL_MODEL", sendModel)
        })
    }

    @JvmStatic
    fun launchPreview(context: Context, sendModel: ExternalShareModel?, clearTask: Boolean) {
        val intent = Intent(context, SharePreviewActivity::class.java)
        intent.putExtra("EXTERNAL_MODEL", sendModel)
        if (clearTask) {
            // Assigning flags replaces any flags already set. When clearTask is true, the preview
            // starts in a fresh task that replaces the existing one.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        context.startActivity(intent)
        Analytics.trackPage(TrackingEvent(null, "share preview"))
    }

    @JvmStatic
    fun launchSearch(context: Context, searchKey: String, searchType: ESearchType) {
        val intent = Intent(context, SpecialSearchActivity::class.java)
        intent.putExtra("search_key", searchKey)
        // The enum is sent by name, so the receiver must turn it back into an ESearchType by that
        // name.
        intent.putExtra("search_type", searchType.name)
        context.startActivity(intent)
    }
}
