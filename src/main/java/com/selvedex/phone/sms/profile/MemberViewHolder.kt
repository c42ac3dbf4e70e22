/*
 * Binds one group member row: an avatar with presence, a display name and an item tag. bind picks
 * the avatar photo source by contact type, links presence to a remote id and marks the current
 * user with a suffix. The accessibility delegate set at construction reads the bound name and the
 * avatar's description each time node info is built.
 */
package com.selvedex.phone.sms.profile

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.common.presence.PresenceAvatarView
import com.selvedex.common.scheme.SchemeUtil
import com.selvedex.common.utils.AvatarColorPalette
import com.selvedex.contacts.base.ContactUtils
import com.selvedex.core.EContactType
import com.selvedex.core.ITextMessageContactInfo
import com.selvedex.foundation.contacts.ContactUtil
import com.selvedex.message.shelf.viewholder.ItemTag
import com.selvedex.widgets.image.AvatarType
import com.selvedex.widgets.utils.setAccessibilityDelegate

class MemberViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val avatarView = itemView.findViewById<PresenceAvatarView>(R.id.avatar_view)
    private val mainTextView = itemView.findViewById<TextView>(R.id.main_text)

    init {
        itemView.setAccessibilityDelegate(object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                // Built from the current texts when it is queried, so it reflects whatever bind
                // set last. With no avatar description only the name is read; otherwise the name
                // and the avatar description both go into the presence string.
                info?.contentDescription = if (TextUtils.isEmpty(avatarView.contentDescription)) {
                    itemView.context.getString(
                        R.string.accessibility_view_contact_name_profile,
                        mainTextView.text
                    )
                } else {
                    itemView.context.getString(
                        R.string.accessibility_view_contact_name_with_presence_profile,
                        mainTextView.text.toString(),
                        avatarView.contentDescription
                    )
                }
            }
        })
    }

    /**
     * Binds a contact info to this view holder.
     */
    fun bind(contactInfo: ITextMessageContactInfo) {
        avatarView.setAvatarImage(
            AvatarType.INDIVIDUAL_AVATAR,
            if (contactInfo.contactType() == EContactType.DEVICE) {
                val customPhotoUri = contactInfo.photoUriWithSize(192)
                ContactUtils.getPhotoUri(contactInfo.contactRawId().toLong()).also {
                    ContactUtils.updatePhotoCache(
                        it,
                        ContactUtils.getDisplayPhotoUri(contactInfo.contactRawId().toLong()),
                        customPhotoUri
                    )
                }.toString()
            } else {
                contactInfo.photoUriWithSize(192)
            },
            contactInfo.initialsAvatarName(),
            AvatarColorPalette.getColor2(avatarView.context, contactInfo.headShotColor())
        )
        avatarView.updatePresenterId(
            if (ContactUtil.isGlipOrCompanyType(contactInfo.contactType())) {
                contactInfo.contactRemoteId()
            } else {
                0L
            }
        )
        mainTextView.text = contactInfo.run {
            // The current user's name is formatted into the suffix_me string, so the row text
            // differs from displayName only when isMyself is true.
            if (isMyself) {
                itemView.context.getString(R.string.suffix_me).format(displayName())
            } else {
                displayName()
            }
        }
        mainTextView.ellipsize = TextUtils.TruncateAt.END
        // The tag carries the contact together with the "person:" scheme joined to the contact id.
        itemView.tag = ItemTag(
            contactInfo,
            SchemeUtil.concat(
                "person:",
                contactInfo.contactId()
            )
        )
    }
}
