/*
 * Declares what a post screen drives: loading, sending, editing, deleting, pinning and bookmarking
 * posts, plus drafts, read-through state, file sharing, calls and permission queries. CppProxy
 * backs it by forwarding each call unchanged to a native method keyed by a stored handle. A
 * controller is obtained through create, which hands the delegate to the native side and returns
 * whatever object that side builds. Results come back as native return values or through the
 * callback objects passed in, and the proxy methods add no checks, caching or threading of their
 * own. Releasing the native peer is separate from onDestroy.
 */
package com.selvedex.core;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Post Ui Controller class.
 */
public abstract class IPostUiController {
  /**
   * Create PostUiController.
   * @param delegate the delegate of IPostUiController
   * @return IPostUiController
   */
  public static IPostUiController create(IPostViewModelDelegate delegate) {
    // The static factory is a thin wrapper: CppProxy.create is native, so building the controller
    // and any use of the delegate happen on the native side.
    return CppProxy.create(delegate);
  }

  /**
   * @param id id of post
   * @param bookmarked is need bookmark
   * @param callback callback
   */
  public abstract void bookmarkPost(long id, boolean bookmarked, IBookmarkPostCallback callback);

  public abstract boolean canUseHuddle();

  /**
   * Close the visual for Guest.
   */
  public abstract void closeVisualForGuest(long key);

  /**
   * Delete All Failed Post.
   * @param callback callback
   */
  public abstract void deleteAllFailedPost(IDeletePostCallback callback);

  /**
   * Delete file.
   * @param id id of file
   */
  public abstract void deleteFile(long id, IDeleteFileCallback callback);

  /**
   * Delete post.
   * @param id id of post
   * @param deleteFor is need delete
   */
  public abstract void deletePost(long id, boolean deleteFor, IDeletePostCallback callback);

  /**
   * Unlike most methods here, the callback sits between the text and the group and member list,
   * and implementations receive the arguments in exactly this order.
   */
  public abstract void editPost(long id, String text, IEditPostCallback callback, IGroup group, ArrayList<Long> members);

  /**
   * Returns nothing and takes no callback, so this call itself reports neither completion nor
   * failure of the forward.
   */
  public abstract void forwardPost(long postId, long from, long to, boolean isMergeMode, String text);

  /**
   * Takes a group object, whereas setDraftWithGroupId takes a numeric group id.
   */
  public abstract IDraftRecord getDraft(IGroup group);

  public abstract String getGiphyRating();

  public abstract IGroup getGroup();

  public abstract GlipType getIdType(long id);

  public abstract IPostViewModel getPostViewModel();

  /**
   * @return ArrayList<String>
   */
  public abstract ArrayList<String> getSayHi();

  /**
   * @return void
   */
  public abstract void initControllerByGroupId(long groupId, long personId, IPostControllerReadyCallback callback);

  /**
   * The stage value is passed through unchanged alongside the item id. As with the other init
   * methods, readiness is reported through the callback rather than a return value.
   */
  public abstract void initControllerByItemId(long itemId, long stage, IPostControllerReadyCallback callback);

  /**
   * @return void
   */
  public abstract void initControllerByPersonId(long personId, IPostControllerReadyCallback callback);

  /**
   * @return void
   */
  public abstract void inputTextFieldChange();

  /**
   * Pairs with inputTextFieldChange. Both take no arguments and return nothing, so any typing
   * state they affect is held by the implementation.
   */
  public abstract void inputTextFieldStopEditing();

  /**
   * @return boolean
   */
  public abstract boolean isMobileShareExtensionAllowed();

  /**
   * @return boolean
   */
  public abstract boolean isMobileUploadAllowed();

  /**
   * Is the visual for Guest has closed.
   * @return boolean
   */
  public abstract boolean isVisualForGuestHasClosed(long key);

  /**
   * Takes the latest read-through before the base one, the reverse of
   * loadAllUnReadPostsByThroughId. Callers switching between the two must swap the arguments to
   * keep each id in its role.
   */
  public abstract void loadAllUnReadPosts(IGroup group, long lastestReadThrough, long baseThrough);

  /**
   * Load all unread posts by read-through id.
   * @param baseThrough id of the base read-through
   * @param lastReadThrough id of the lastest read-through
   * @param group IGroup.
   */
  public abstract void loadAllUnReadPostsByThroughId(IGroup group, long baseThrough, long lastReadThrough);

  public abstract void loadConversationPostsByPost(IPost post);

  /**
   * The load-by-id methods for events, files, links, notes and tasks share the
   * IPostViewModelCallback type and all return void.
   */
  public abstract void loadEventById(long eventId, IPostViewModelCallback callback);

  public abstract void loadFileById(long fileId, IPostViewModelCallback callback);

  public abstract void loadLinkById(long linkId, IPostViewModelCallback callback);

  /**
   * Takes a direction, while loadMorePosts takes none. Both return void, so no loaded data comes
   * back from the call itself.
   */
  public abstract void loadMoreDatas(EDataDirection direction);

  public abstract void loadMorePosts();

  public abstract void loadNoteById(long noteId, IPostViewModelCallback callback);

  /**
   * Load posts.
   * @param group IGroup.
   * @return void
   */
  public abstract void loadPosts(IGroup group);

  public abstract void loadTaskById(long taskId, IPostViewModelCallback callback);

  /**
   * The number travels as a 32-bit int rather than a string, so only values from -2147483648 to
   * 2147483647 can be passed.
   */
  public abstract void makeCall2Parity(int phoneNumber);

  /**
   * Takes the post object itself rather than its id, as loadConversationPostsByPost does.
   */
  public abstract void markUnreadFromPost(IPost post);

  /**
   * Return post's mobileShareExtensionNotAllowed company admin name.
   * @return string
   */
  public abstract String mobileShareExtensionNotAllowedCompanyName();

  /**
   * Return post's mobileUploadNotAllowed company admin name.
   * @return string
   */
  public abstract String mobileUploadNotAllowedCompanyName();

  /**
   * @return void
   */
  public abstract void onDestroy();

  /**
   * pin a post.
   * @param id id of the post that needs to be pinned
   * @param groupId the group's id to which the post belongs
   * @param pin If true, pin the post. If false, unpin the post
   * @param callback callback to execute when pin status changes
   * @return void
   */
  public abstract void pinPost(long id, long groupId, boolean pin, IPinPostCallback callback);

  /**
   * Query if the group has member not register.
   * @param group conversation.
   */
  public abstract void queryHasMemberNotRegister(IGroup group, IQueryHasMemberNotRegisterCallback callback);

  /**
   * Query URI to start RC call.
   * @param callback receives the uri
   */
  public abstract void queryUriToStartRCCall(IQueryRcCallUriCallback callback);

  public abstract void removeLinkPreview(long postId, long linkId, IRemoveLinkPreviewCallback callback);

  /**
   * Resend All Failed Post.
   * @return void
   */
  public abstract void resendAllFailedPost();

  /**
   * Resend Failed Post.
   */
  public abstract void resendPost(long id);

  /**
   * Takes a callback and also returns a long, which comes straight from native code.
   */
  public abstract long sendNote(IGroup group, IItemNote note, ISendNoteCallback callback);

  /**
   * Send a post.
   * @param isInstant true, instant post; false, normal post
   * @return post id
   */
  public abstract long sendPost2(long id, XSendPostModel sendPostModel, boolean isInstant);

  /**
   * Send a post.
   * @param callback for create post
   * @param isInstant true, instant post; false, normal post
   * @return post id
   */
  public abstract long sendPostWithCallback(long id, XSendPostModel sendPostModel, ISendPostCallback callback, boolean isInstant);

  /**
   * The delegate is handed to native code as given. No Java field in the proxy keeps a reference
   * to it.
   */
  public abstract void setDataSourceChangeNotificationDelegate(ITableDataSourceChangeNotificationDelegate delegate);

  /**
   * Members and names travel as two separate lists, and the proxy passes them on without comparing
   * their lengths or checking for null.
   */
  public abstract void setDraftWithGroupId(long groupId, String draft, ArrayList<Long> members, ArrayList<String> names);

  public abstract void shareFileToGroup(long fileId, long filePersonId, long toGroupId, boolean isMergeMode, ISharedStatusCallback callback);

  public abstract boolean shouldShowMarkUnreadFromPost();

  /**
   * Create a conference.
   */
  public abstract void startRCConference(ICreateConferenceCallback callback);

  /**
   * Transform text into emoji string for sending post.
   * @param text the value of UI text field.
   * @return transformed string
   */
  public abstract String transformPostRawTextIntoEmojiText(String text);

  /**
   * Update read through.
   * @param groupState IGroupState
   * @return void
   */
  public abstract void updateReadThrough(IGroupState groupState);

  /**
   * Concrete controller that owns one native handle. Every override passes nativeRef first, then
   * its own arguments in declaration order, to a matching private native method, and returns that
   * method's result unchanged.
   */
  private static final class CppProxy extends IPostUiController
  {
    /**
     * Handle of the native peer. It is fixed for the proxy's lifetime and never zero.
     */
    private final long nativeRef;
    /**
     * Flips to true on the first destroy call. getAndSet makes the check and the set one atomic
     * step, so concurrent or repeated destroys free the peer once.
     */
    private final AtomicBoolean destroyed = new AtomicBoolean(false);

    private CppProxy(long nativeRef)
    {
      // A proxy without a native peer cannot be built, because a zero handle throws
      // RuntimeException before the field is assigned.
      if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
      this.nativeRef = nativeRef;
    }

    private native void nativeDestroy(long nativeRef);
    /**
     * Can be called any number of times: only the first call reaches nativeDestroy, and later ones
     * return at once.
     */
    public void _djinni_private_destroy()
    {
      if (!destroyed.getAndSet(true))
        nativeDestroy(nativeRef);
    }
    /**
     * Releases the peer during garbage collection when no explicit destroy happened. If one
     * already did, the flag makes this a no-op before the superclass finalizer runs.
     */
    protected void finalize() throws java.lang.Throwable
    {
      _djinni_private_destroy();
      super.finalize();
    }

    @Override
    public void bookmarkPost(long id, boolean bookmarked, IBookmarkPostCallback callback)
    {
      native_bookmarkPost(this.nativeRef, id, bookmarked, callback);
    }
    private native void native_bookmarkPost(long _nativeRef, long id, boolean bookmarked, IBookmarkPostCallback callback);

    @Override
    public boolean canUseHuddle()
    {
      return native_canUseHuddle(this.nativeRef);
    }
    private native boolean native_canUseHuddle(long _nativeRef);

    @Override
    public void closeVisualForGuest(long key)
    {
      native_closeVisualForGuest(this.nativeRef, key);
    }
    private native void native_closeVisualForGuest(long _nativeRef, long key);

    @Override
    public void deleteAllFailedPost(IDeletePostCallback callback)
    {
      native_deleteAllFailedPost(this.nativeRef, callback);
    }
    private native void native_deleteAllFailedPost(long _nativeRef, IDeletePostCallback callback);

    @Override
    public void deleteFile(long id, IDeleteFileCallback callback)
    {
      native_deleteFile(this.nativeRef, id, callback);
    }
    private native void native_deleteFile(long _nativeRef, long id, IDeleteFileCallback callback);

    @Override
    public void deletePost(long id, boolean deleteFor, IDeletePostCallback callback)
    {
      native_deletePost(this.nativeRef, id, deleteFor, callback);
    }
    private native void native_deletePost(long _nativeRef, long id, boolean deleteFor, IDeletePostCallback callback);

    @Override
    public void editPost(long id, String text, IEditPostCallback callback, IGroup group, ArrayList<Long> members)
    {
      native_editPost(this.nativeRef, id, text, callback, group, members);
    }
    private native void native_editPost(long _nativeRef, long id, String text, IEditPostCallback callback, IGroup group, ArrayList<Long> members);

    @Override
    public void forwardPost(long postId, long from, long to, boolean isMergeMode, String text)
    {
      // The post id, the from and to ids, the merge flag and the text reach native code in this
      // order, with no check here on their values.
      native_forwardPost(this.nativeRef, postId, from, to, isMergeMode, text);
    }
    private native void native_forwardPost(long _nativeRef, long postId, long from, long to, boolean isMergeMode, String text);

    @Override
    public IDraftRecord getDraft(IGroup group)
    {
      return native_getDraft(this.nativeRef, group);
    }
    private native IDraftRecord native_getDraft(long _nativeRef, IGroup group);

    @Override
    public String getGiphyRating()
    {
      return native_getGiphyRating(this.nativeRef);
    }
    private native String native_getGiphyRating(long _nativeRef);

    @Override
    public IGroup getGroup()
    {
      return native_getGroup(this.nativeRef);
    }
    private native IGroup native_getGroup(long _nativeRef);

    @Override
    public GlipType getIdType(long id)
    {
      return native_getIdType(this.nativeRef, id);
    }
    private native GlipType native_getIdType(long _nativeRef, long id);

    @Override
    public IPostViewModel getPostViewModel()
    {
      return native_getPostViewModel(this.nativeRef);
    }
    private native IPostViewModel native_getPostViewModel(long _nativeRef);

    @Override
    public ArrayList<String> getSayHi()
    {
      // The list object returned by native code is handed to the caller as it is.
      return native_getSayHi(this.nativeRef);
    }
    private native ArrayList<String> native_getSayHi(long _nativeRef);

    @Override
    public void initControllerByGroupId(long groupId, long personId, IPostControllerReadyCallback callback)
    {
      native_initControllerByGroupId(this.nativeRef, groupId, personId, callback);
    }
    private native void native_initControllerByGroupId(long _nativeRef, long groupId, long personId, IPostControllerReadyCallback callback);

    @Override
    public void initControllerByItemId(long itemId, long stage, IPostControllerReadyCallback callback)
    {
      native_initControllerByItemId(this.nativeRef, itemId, stage, callback);
    }
    private native void native_initControllerByItemId(long _nativeRef, long itemId, long stage, IPostControllerReadyCallback callback);

    @Override
    public void initControllerByPersonId(long personId, IPostControllerReadyCallback callback)
    {
      native_initControllerByPersonId(this.nativeRef, personId, callback);
    }
    private native void native_initControllerByPersonId(long _nativeRef, long personId, IPostControllerReadyCallback callback);

    @Override
    public void inputTextFieldChange()
    {
      native_inputTextFieldChange(this.nativeRef);
    }
    private native void native_inputTextFieldChange(long _nativeRef);

    @Override
    public void inputTextFieldStopEditing()
    {
      native_inputTextFieldStopEditing(this.nativeRef);
    }
    private native void native_inputTextFieldStopEditing(long _nativeRef);

    @Override
    public boolean isMobileShareExtensionAllowed()
    {
      return native_isMobileShareExtensionAllowed(this.nativeRef);
    }
    private native boolean native_isMobileShareExtensionAllowed(long _nativeRef);

    @Override
    public boolean isMobileUploadAllowed()
    {
      return native_isMobileUploadAllowed(this.nativeRef);
    }
    private native boolean native_isMobileUploadAllowed(long _nativeRef);

    @Override
    public boolean isVisualForGuestHasClosed(long key)
    {
      return native_isVisualForGuestHasClosed(this.nativeRef, key);
    }
    private native boolean native_isVisualForGuestHasClosed(long _nativeRef, long key);

    @Override
    public void loadAllUnReadPosts(IGroup group, long lastestReadThrough, long baseThrough)
    {
      // Passes lastestReadThrough before baseThrough, matching this method's own parameter order
      // rather than that of loadAllUnReadPostsByThroughId.
      native_loadAllUnReadPosts(this.nativeRef, group, lastestReadThrough, baseThrough);
    }
    private native void native_loadAllUnReadPosts(long _nativeRef, IGroup group, long lastestReadThrough, long baseThrough);

    @Override
    public void loadAllUnReadPostsByThroughId(IGroup group, long baseThrough, long lastReadThrough)
    {
      // Here baseThrough comes first, and the native method receives the ids in the same order as
      // this method's parameters.
      native_loadAllUnReadPostsByThroughId(this.nativeRef, group, baseThrough, lastReadThrough);
    }
    private native void native_loadAllUnReadPostsByThroughId(long _nativeRef, IGroup group, long baseThrough, long lastReadThrough);

    @Override
    public void loadConversationPostsByPost(IPost post)
    {
      native_loadConversationPostsByPost(this.nativeRef, post);
    }
    private native void native_loadConversationPostsByPost(long _nativeRef, IPost post);

    @Override
    public void loadEventById(long eventId, IPostViewModelCallback callback)
    {
      native_loadEventById(this.nativeRef, eventId, callback);
    }
    private native void native_loadEventById(long _nativeRef, long eventId, IPostViewModelCallback callback);

    @Override
    public void loadFileById(long fileId, IPostViewModelCallback callback)
    {
      native_loadFileById(this.nativeRef, fileId, callback);
    }
    private native void native_loadFileById(long _nativeRef, long fileId, IPostViewModelCallback callback);

    @Override
    public void loadLinkById(long linkId, IPostViewModelCallback callback)
    {
      native_loadLinkById(this.nativeRef, linkId, callback);
    }
    private native void native_loadLinkById(long _nativeRef, long linkId, IPostViewModelCallback callback);

    @Override
    public void loadMoreDatas(EDataDirection direction)
    {
      native_loadMoreDatas(this.nativeRef, direction);
    }
    private native void native_loadMoreDatas(long _nativeRef, EDataDirection direction);

    @Override
    public void loadMorePosts()
    {
      native_loadMorePosts(this.nativeRef);
    }
    private native void native_loadMorePosts(long _nativeRef);

    @Override
    public void loadNoteById(long noteId, IPostViewModelCallback callback)
    {
      native_loadNoteById(this.nativeRef, noteId, callback);
    }
    private native void native_loadNoteById(long _nativeRef, long noteId, IPostViewModelCallback callback);

    @Override
    public void loadPosts(IGroup group)
    {
      native_loadPosts(this.nativeRef, group);
    }
    private native void native_loadPosts(long _nativeRef, IGroup group);

    @Override
    public void loadTaskById(long taskId, IPostViewModelCallback callback)
    {
      native_loadTaskById(this.nativeRef, taskId, callback);
    }
    private native void native_loadTaskById(long _nativeRef, long taskId, IPostViewModelCallback callback);

    @Override
    public void makeCall2Parity(int phoneNumber)
    {
      native_makeCall2Parity(this.nativeRef, phoneNumber);
    }
    private native void native_makeCall2Parity(long _nativeRef, int phoneNumber);

    @Override
    public void markUnreadFromPost(IPost post)
    {
      native_markUnreadFromPost(this.nativeRef, post);
    }
    private native void native_markUnreadFromPost(long _nativeRef, IPost post);

    @Override
    public String mobileShareExtensionNotAllowedCompanyName()
    {
      return native_mobileShareExtensionNotAllowedCompanyName(this.nativeRef);
    }
    private native String native_mobileShareExtensionNotAllowedCompanyName(long _nativeRef);

    @Override
    public String mobileUploadNotAllowedCompanyName()
    {
      return native_mobileUploadNotAllowedCompanyName(this.nativeRef);
    }
    private native String native_mobileUploadNotAllowedCompanyName(long _nativeRef);

    @Override
    public void onDestroy()
    {
      // onDestroy is an ordinary native call: it neither sets the destroyed flag nor calls
      // nativeDestroy. From the Java side, the handle is still released only by
      // _djinni_private_destroy or finalization.
      native_onDestroy(this.nativeRef);
    }
    private native void native_onDestroy(long _nativeRef);

    @Override
    public void pinPost(long id, long groupId, boolean pin, IPinPostCallback callback)
    {
      native_pinPost(this.nativeRef, id, groupId, pin, callback);
    }
    private native void native_pinPost(long _nativeRef, long id, long groupId, boolean pin, IPinPostCallback callback);

    @Override
    public void queryHasMemberNotRegister(IGroup group, IQueryHasMemberNotRegisterCallback callback)
    {
      native_queryHasMemberNotRegister(this.nativeRef, group, callback);
    }
    private native void native_queryHasMemberNotRegister(long _nativeRef, IGroup group, IQueryHasMemberNotRegisterCallback callback);

    @Override
    public void queryUriToStartRCCall(IQueryRcCallUriCallback callback)
    {
      native_queryUriToStartRCCall(this.nativeRef, callback);
    }
    private native void native_queryUriToStartRCCall(long _nativeRef, IQueryRcCallUriCallback callback);

    @Override
    public void removeLinkPreview(long postId, long linkId, IRemoveLinkPreviewCallback callback)
    {
      native_removeLinkPreview(this.nativeRef, postId, linkId, callback);
    }
    private native void native_removeLinkPreview(long _nativeRef, long postId, long linkId, IRemoveLinkPreviewCallback callback);

    @Override
    public void resendAllFailedPost()
    {
      // Resending all failed posts takes no callback, unlike deleteAllFailedPost, so this call
      // itself reports no completion.
      native_resendAllFailedPost(this.nativeRef);
    }
    private native void native_resendAllFailedPost(long _nativeRef);

    @Override
    public void resendPost(long id)
    {
      native_resendPost(this.nativeRef, id);
    }
    private native void native_resendPost(long _nativeRef, long id);

    @Override
    public long sendNote(IGroup group, IItemNote note, ISendNoteCallback callback)
    {
      // The returned long is whatever native code produces, and the proxy neither checks nor
      // stores it.
      return native_sendNote(this.nativeRef, group, note, callback);
    }
    private native long native_sendNote(long _nativeRef, IGroup group, IItemNote note, ISendNoteCallback callback);

    @Override
    public long sendPost2(long id, XSendPostModel sendPostModel, boolean isInstant)
    {
      // sendPost2 and sendPostWithCallback differ on the Java side only in the extra callback
      // argument. Both forward isInstant last and return the native long directly.
      return native_sendPost2(this.nativeRef, id, sendPostModel, isInstant);
    }
    private native long native_sendPost2(long _nativeRef, long id, XSendPostModel sendPostModel, boolean isInstant);

    @Override
    public long sendPostWithCallback(long id, XSendPostModel sendPostModel, ISendPostCallback callback, boolean isInstant)
    {
      return native_sendPostWithCallback(this.nativeRef, id, sendPostModel, callback, isInstant);
    }
    private native long native_sendPostWithCallback(long _nativeRef, long id, XSendPostModel sendPostModel, ISendPostCallback callback, boolean isInstant);

    @Override
    public void setDataSourceChangeNotificationDelegate(ITableDataSourceChangeNotificationDelegate delegate)
    {
      native_setDataSourceChangeNotificationDelegate(this.nativeRef, delegate);
    }
    private native void native_setDataSourceChangeNotificationDelegate(long _nativeRef, ITableDataSourceChangeNotificationDelegate delegate);

    @Override
    public void setDraftWithGroupId(long groupId, String draft, ArrayList<Long> members, ArrayList<String> names)
    {
      native_setDraftWithGroupId(this.nativeRef, groupId, draft, members, names);
    }
    private native void native_setDraftWithGroupId(long _nativeRef, long groupId, String draft, ArrayList<Long> members, ArrayList<String> names);

    @Override
    public void shareFileToGroup(long fileId, long filePersonId, long toGroupId, boolean isMergeMode, ISharedStatusCallback callback)
    {
      native_shareFileToGroup(this.nativeRef, fileId, filePersonId, toGroupId, isMergeMode, callback);
    }
    private native void native_shareFileToGroup(long _nativeRef, long fileId, long filePersonId, long toGroupId, boolean isMergeMode, ISharedStatusCallback callback);

    @Override
    public boolean shouldShowMarkUnreadFromPost()
    {
      return native_shouldShowMarkUnreadFromPost(this.nativeRef);
    }
    private native boolean native_shouldShowMarkUnreadFromPost(long _nativeRef);

    @Override
    public void startRCConference(ICreateConferenceCallback callback)
    {
      native_startRCConference(this.nativeRef, callback);
    }
    private native void native_startRCConference(long _nativeRef, ICreateConferenceCallback callback);

    @Override
    public String transformPostRawTextIntoEmojiText(String text)
    {
      // The text goes to native code, and the string it returns comes back unchanged, with no
      // transformation done in Java.
      return native_transformPostRawTextIntoEmojiText(this.nativeRef, text);
    }
    private native String native_transformPostRawTextIntoEmojiText(long _nativeRef, String text);

    @Override
    public void updateReadThrough(IGroupState groupState)
    {
      native_updateReadThrough(this.nativeRef, groupState);
    }
    private native void native_updateReadThrough(long _nativeRef, IGroupState groupState);

    /**
     * Native factory behind IPostUiController.create. Because it is static it needs no handle, and
     * the native side decides which object it returns.
     */
    public static native IPostUiController create(IPostViewModelDelegate delegate);
  }
}
