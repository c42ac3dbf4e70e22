/*
 * Joins the listeners of each compose input (mentions, edit mode, files, GIFs, contacts, gallery
 * photos, camera) with the state queries and actions into one handler contract. Redeclaring
 * onPostSent, setLoading and hideKeyboard without bodies makes them abstract here, so every
 * implementer must define them even though ComposeActions gives them empty defaults. The handler
 * is tied to its screen through setConversationView, and edit mode is switched on and off through
 * setEditMode.
 */
package com.selvedex.message.messages.compose

import android.net.Uri
import android.util.Pair
import com.selvedex.core.ESendStatus
import com.selvedex.core.IGiphyData
import com.selvedex.message.messages.compose.input.AtMentionInputHandler
import com.selvedex.message.messages.compose.input.ContactsInput
import com.selvedex.message.messages.compose.input.EditModeInputHandler
import com.selvedex.message.messages.compose.input.FileInput
import com.selvedex.message.messages.compose.input.GifInput
import com.selvedex.message.messages.compose.input.PhotoInput
import com.selvedex.message.messages.compose.input.TakePhotoInput

interface ComposeEventHandler :
        AtMentionInputHandler.AtMentionInput,
        EditModeInputHandler.EditModeCallback,
        FileInput.FileSelectListener,
        GifInput.GifInputListener,
        ContactsInput.ContactsInputListener,
        PhotoInput.PhotoInputListener,
        TakePhotoInput.TakePhotoCallback,
        ComposeStateQuery,
        ComposeActions {

    /**
     * Binds this handler to the conversation view that it drives; the other callbacks act on that
     * view.
     */
    fun setConversationView(conversationView: ComposeConversationView)

    override fun setAtMentionVisible(visible: Boolean)

    override fun onGalleryRequested()

    override fun onCancelAction()

    override fun onContactsInserted()

    override fun saveEditedPost(post: Pair<String, ArrayList<Long>>?, status: ESendStatus)

    override fun onFileSelected(uri: Uri): Boolean

    fun hasDraft(): Boolean

    fun hasContent(): Boolean

    override fun onPostSent()

    override fun onGifSelected(gif: IGiphyData)

    override fun onPhotosSelected(uris: List<Uri>)

    override fun onPhotoTaken(uri: Uri)

    override fun setLoading(showLoading: Boolean)

    /**
     * Abstract property that an implementer must supply; it overrides a declaration from one of
     * the input interfaces.
     */
    override val rating: String

    fun setEditMode(editing: Boolean)

    override fun hideKeyboard()
}
