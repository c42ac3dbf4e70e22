package com.selvedex.foundation.share.preview

/**
 * Destination types available for External Share.
 * Each value represents one send path; [SharePreviewPresenter] resolves the
 * subset of enabled targets from the user's feature permissions.
 */
enum class ShareTarget {
    /** Send to team messaging chats. */
    MESSAGE,

    /** Send as an SMS or Pager text message. */
    SMS,

    /** Send via Fax. */
    FAX
}
