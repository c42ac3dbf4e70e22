/*
 * Static helpers that let chat screens query and act on the messaging back end through the shared
 * PTApp singleton. Most methods fetch the current messenger, search manager or file content
 * manager from PTApp and fall back to a fixed default when it is null. File checks share one
 * lookup path: lookupFileInfo resolves a message or web file to an MMFileItem, and the send,
 * upload and download checks then ask PTApp whether the extension is allowed. When one of those
 * checks refuses a file, it shows a dialog on the given activity as a side effect before returning
 * false.
 */
package chat.imutils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.AppContext;
import com.belrozo.videobox.dialog.FileDownloadDialog;
import com.belrozo.videobox.fragment.SimpleMessageDialog;
import com.belrozo.videobox.ptapp.ABContactsCache;
import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.MMFileContentMgr;
import com.belrozo.videobox.ptapp.mm.SearchMgr;
import com.belrozo.videobox.ptapp.mm.ZMBuddySyncInstance;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomFile;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.util.CallRegistry;
import com.belrozo.videobox.util.CloudJoinNowEventUseCase;
import com.belrozo.videobox.view.IMAddrBookItem;
import com.belrozo.videobox.view.mm.MMMessageItem;
import com.belrozo.videobox.view.mm.MMFileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.resources2.StringRes2;

import us.google.protobuf.ByteString;
import us.google.protobuf.GeneratedMessageLite;
import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.data.Dimelo;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ActivityUtil;
import us.zoom.androidlib.utils.AppInitializer;
import us.zoom.androidlib.utils.CallLogFilterHelper;
import us.zoom.androidlib.utils.CallLogType;
import us.zoom.androidlib.utils.FileUtils;
import us.zoom.androidlib.utils.StringUtils;

/**
 * Stateless and final; every member is static and reads live state from PTApp on each call, so
 * results can change between calls as the messenger's settings change.
 */
public final class IMUtils {

    /**
     * Returns false when no file info can be resolved. Otherwise it compares the resolved item's
     * size against the messenger's raw size cap through isSizeWithinLimit.
     */
    public static boolean isFileWithinSizeLimit(@Nullable String sessionId, @Nullable String msgGuid, @Nullable String webFileId) {
        MMFileItem fileInfo = getFileInfoFromMessenger(sessionId, msgGuid, webFileId);
        if (fileInfo == null) return false;
        return isSizeWithinLimit(fileInfo.getFileSize());
    }

    /**
     * Returns null, not an empty list, when the group ID is empty or the messenger, group or group
     * property is missing, so callers can tell missing data apart from a group with no announcers.
     */
    @Nullable
    public static List<String> getGroupAnnouncers(@Nullable String groupID) {
        if (StringUtils.isEmptyOrNull(groupID)) return null;

        ZoomMessenger zm = PTApp.getInstance().getZoomMessenger();
        if (zm == null) return null;

        ZoomGroup group = zm.getGroupById(groupID);
        if (group == null) return null;

        IMProtos.zGroupProperty groupProp = group.getGroupProperty();
        if (groupProp != null) {
            return groupProp.getAnnouncersList();
        } else {
            return null;
        }
    }

    /**
     * All three checks must hold: zero buddies, zero groups and an empty address-book cache. A
     * null messenger makes the result false rather than true.
     */
    public static boolean isContactListEmpty() {
        ABContactsCache abContactsCache = ABContactsCache.getInstance();

        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();

        return zoomMessenger != null &&
                zoomMessenger.getBuddyCount() == 0 &&
                zoomMessenger.getGroupCount() == 0 &&
                CallLogFilterHelper.isEmpty(abContactsCache.getAllCacheContacts());
    }

    /**
     * Only the receiver option value 2 counts as set; any other value, or a null messenger, gives
     * false.
     */
    public static boolean isFileTransferReceiverOptionSet() {
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return false;
        }
        if (2 == zoomMessenger.getFileTransferInReceiverOption()) {
            return true;
        }
        return false;
    }

    public static boolean isFileTransferResumeAllowed(String sessionId) {
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        return zoomMessenger != null && zoomMessenger.isFileTransferResumeEnabled(sessionId);
    }

    /**
     * Plain negation of isReplyDisabled, so replies count as enabled when the messenger is null.
     */
    public static boolean isReplyEnabled() {
        return !isReplyDisabled();
    }

    /**
     * Only one-to-one sessions can qualify; group sessions always return false. The buddy is
     * looked up in the sync instance by the session ID used as a JID, and only buddy types 1 and 2
     * return true.
     */
    public static boolean isSystemBuddy(@Nullable String sessionId) {

        if (StringUtils.isEmptyOrNull(sessionId)) return false;

        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) return false;

        ZoomChatSession session = zoomMessenger.getSessionById(sessionId);
        if (session == null) return false;


        if (!session.isGroup()) {
            IMAddrBookItem abItem = ZMBuddySyncInstance.getInsatance()
                    .getBuddyByJid(sessionId);
            return abItem != null && (abItem.getBuddyType() == 1 || abItem.getBuddyType() == 2);
        }
        return false;
    }

    public static boolean isReplyDisabled() {
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        return zoomMessenger != null && zoomMessenger.isDisableReply();
    }

    /**
     * False when the ID is empty or the messenger or group is missing; otherwise the group's own
     * broadcast flag decides.
     */
    public static boolean isBroadcastGroup(@Nullable String groupId) {

        if (StringUtils.isEmptyOrNull(groupId)) return false;

        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) return false;

        ZoomGroup zoomGroup = zoomMessenger.getGroupById(groupId);
        if (zoomGroup == null) return false;

        return zoomGroup.isBroadcast();
    }

    /**
     * Unlike the reply and record checks, a null messenger yields true here, so reactions count as
     * enabled by default.
     */
    public static boolean isReactionEnabled() {
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        return zoomMessenger == null || !zoomMessenger.isDisableReaction();
    }

    /**
     * An empty JID or null messenger blocks chat. A JID with no known buddy is allowed (true);
     * only a known buddy can block chat through isContactCanChat.
     */
    public static boolean canChatWithContact(@Nullable String jid) {
        if (StringUtils.isEmptyOrNull(jid)) {
            return false;
        }
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return false;
        }
        ZoomBuddy buddy = zoomMessenger.getBuddyWithJID(jid);
        if (buddy == null) {
            return true;
        }
        return buddy.isContactCanChat();
    }

    public static boolean isRecordMessageEnabled() {
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        return zoomMessenger != null && zoomMessenger.isEnableRecordMessage();
    }

    /**
     * True only when the buddy exists and reports itself as a room device through isZoomRoom.
     */
    public static boolean isZoomRoomBuddy(@Nullable String buddyJid) {
        if (StringUtils.isEmptyOrNull(buddyJid)) {
            return false;
        }

        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return false;
        }

        ZoomBuddy buddy = zoomMessenger.getBuddyWithJID(buddyJid);
        return buddy != null && buddy.isZoomRoom();
    }

    /**
     * Falls back to sort type 2 when there is no search manager; setSearchMessageSortType writes
     * the same setting.
     */
    public static int getSearchMessageSortType() {
        SearchMgr searchMgr = PTApp.getInstance().getSearchMgr();
        if (searchMgr != null) {
            return searchMgr.getSearchMessageSortType();
        }
        return 2;
    }

    /**
     * The whole string must be 9 to 11 ASCII digits with nothing else: "123456789" passes, while
     * "+123456789" and "12-3456789" fail.
     */
    public static boolean isPhoneNumberValid(@NonNull String phoneNumber) {
        return !StringUtils.isEmptyOrNull(phoneNumber) && phoneNumber.matches("^[0-9]{9,11}$");
    }

    /**
     * Same default of 2 as the message sort type when the search manager is missing.
     */
    public static int getAllFilesSortType() {
        SearchMgr searchMgr = PTApp.getInstance().getSearchMgr();
        if (searchMgr != null) {
            return searchMgr.getAllFilesSortType();
        }
        return 2;
    }

    /**
     * matches() must cover the whole string with one of four alternatives: the dial-string form
     * also used by isDialStringFormat, a "+" country code followed by a 3-3-4 number such as "+1
     * (555) 555-0100", a short "555-0100" form, or a leading-zero form such as "010-12345678".
     */
    public static boolean isPhoneNumberFormat(@NonNull String phoneNumber) {
        return !StringUtils.isEmptyOrNull(phoneNumber) && phoneNumber.matches("\\+*\\d{6,11}(,+)\\d{9,11}#((,+)\\d+?#(,+)\\d{6,11}#)?|\\+\\d{1,3}\\s*\\(?\\d{3}\\)?\\s*\\d{3}(?:\\s*|-)\\d{4}|\\d{3,4}(?:\\s*|-)\\d{4}|(?<!\\d)(?:^0\\d{2,3}(?:\\s*|-)\\d{7,8})(?<!\\d)");
    }

    /**
     * Digits, one or more commas, 9 to 11 digits and "#", with an optional second block. For
     * example, "123456,,123456789#" matches: six digits, two commas, nine digits, then the hash.
     */
    public static boolean isDialStringFormat(@NonNull String phoneNumber) {
        return !StringUtils.isEmptyOrNull(phoneNumber) && phoneNumber.matches("\\+*\\d{6,11}(,+)\\d{9,11}#((,+)\\d+?#(,+)\\d{6,11}#)?");
    }

    /**
     * The big picture path is preferred over the local path. Each path must be non-empty and exist
     * on disk, otherwise the next one is tried, and null is returned when neither exists.
     */
    @Nullable
    public static File getGiphyFile(@Nullable String giphyId) {
        if (TextUtils.isEmpty(giphyId)) return null;
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (null == zoomMessenger) return null;
        IMProtos.GiphyMsgInfo giphyMsgInfo = zoomMessenger.getGiphyInfo(giphyId);
        if (null == giphyMsgInfo) return null;

        if (!TextUtils.isEmpty(giphyMsgInfo.getBigPicPath()) && new File(giphyMsgInfo.getBigPicPath()).exists()) {
            return new File(giphyMsgInfo.getBigPicPath());
        } else if (!TextUtils.isEmpty(giphyMsgInfo.getLocalPath())  && new File(giphyMsgInfo.getLocalPath()).exists()) {
            return new File(giphyMsgInfo.getLocalPath());
        } else {
            return null;
        }
    }

    /**
     * Only checks whether the content manager knows the web file ID; it does not check that the
     * file exists locally.
     */
    public static boolean hasFileWithWebFileId(@Nullable String fileId) {
        if (TextUtils.isEmpty(fileId)) {
            return false;
        }
        MMFileContentMgr fileContentMgr = PTApp.getInstance().getZoomFileContentMgr();
        if (fileContentMgr == null) {
            return false;
        }
        return fileContentMgr.getFileWithWebFileID(fileId) != null;
    }

    /**
     * Returns false without a messenger or signed-in user. Otherwise it returns
     * hasExternalAdminOrOwner with the user's own JID as the first argument and the given jid as
     * the group ID.
     */
    public static boolean isMyJid(String jid) {
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) return false;
        ZoomBuddy myself = zoomMessenger.getMyself();
        if (myself != null) {
            return hasExternalAdminOrOwner(myself.getJid(), jid);
        } else {
            return false;
        }
    }


    /**
     * Message lookup takes priority: when both session ID and message GUID are non-empty, a
     * missing file yields a placeholder item from createForMessage instead of null. Only the
     * web-file-ID branch, or a null manager, can return null.
     */
    @Nullable
    public static MMFileItem lookupFileInfo(@Nullable MMFileContentMgr fileContentMgr, String sessionId, String msgGuid, String webFileId) {
        if (fileContentMgr == null) return null;
        ZoomFile zoomFile;

        // Both IDs are needed for a message lookup; if either is empty, the web file ID is used
        // even when the other ID is set.
        if (!StringUtils.isEmptyOrNull(msgGuid) && !StringUtils.isEmptyOrNull(sessionId)) {
            zoomFile = fileContentMgr.getFileWithMessageID(sessionId, msgGuid);
            if (zoomFile == null) {
                return MMFileItem.createForMessage(sessionId, msgGuid);
            }
        } else {
            zoomFile = fileContentMgr.getFileWithWebFileID(webFileId);
        }
        if (zoomFile != null) {
            return MMFileItem.fromZoomFile(zoomFile, fileContentMgr);
        }
        return null;
    }

    /**
     * Requires a live messenger before looking up the file, even though the lookup itself only
     * uses the file content manager.
     */
    @Nullable
    public static MMFileItem getFileInfoFromMessenger(String sessionId, String msgGuid, String webFileId) {
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        if (messenger == null) return null;
        return lookupFileInfo(PTApp.getInstance().getZoomFileContentMgr(), sessionId, msgGuid, webFileId);
    }

    /**
     * Empty or null input gives an empty string; otherwise the suffix is appended, so "abc"
     * becomes "abc.atall".
     */
    public static String appendAtAll(@Nullable String atId) {
        if (TextUtils.isEmpty(atId)) {
            return "";
        }
        return atId + ".atall";
    }

    /**
     * Serializes each protobuf message in list order into a new list; an empty input gives an
     * empty list.
     */
    @NonNull
    public static <T  extends GeneratedMessageLite<T, ?>>
    ArrayList<ByteString> toByteStrings(@NonNull List<T> list) {
        ArrayList<ByteString> byteStrings = new ArrayList<>();
        for (T data : list) {
            byteStrings.add(data.toByteString());
        }
        return byteStrings;
    }

    /**
     * Does nothing when the search manager is missing, so the getter keeps returning its default
     * of 2.
     */
    public static void setSearchMessageSortType(int sortType) {
        SearchMgr searchMgr = PTApp.getInstance().getSearchMgr();
        if (searchMgr != null) {
            searchMgr.setSearchMessageSortType(sortType);
        }
    }

    /**
     * Casts to ZMActivity, so callers must pass an activity of that type or the cast throws
     * ClassCastException. The button listener does nothing itself.
     */
    private static void showDownloadForbiddenDialog(@NonNull Activity activity) {
        CallRegistry.showDialog((ZMActivity) activity,
                activity.getString(StringRes2.downloadForbiddenTitle),
                activity.getString(StringRes2.downloadForbiddenMessage),
                StringRes2.ok,
                (dialog, which) -> {
                });
    }

    /**
     * Null context or empty URL returns quietly. Any exception thrown while starting the view
     * intent is caught and not reported, so the caller gets no signal when no activity handles the
     * URL.
     */
    public static void openUrl(@Nullable Context context, String url) {
        if (context == null || StringUtils.isEmptyOrNull(url)) return;
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW);
        it.setData(uri);
        try {
            CloudJoinNowEventUseCase.startActivity(context, it);
        } catch (Exception e) {
        }
    }

    /**
     * The hint is shown only when the view's context allows hints.
     */
    public static void showViewHint(@NonNull View view, @NonNull String hint) {
        if (ActivityUtil.canShowHint(view.getContext())) {
            ActivityUtil.showHint(view, hint);
        }
    }

    /**
     * Returns without showing anything when the activity or messenger is missing.
     */
    public static void showMaxFileSizeDialog(@Nullable FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        final ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }

        // The byte cap is shown in whole mebibytes by integer division: 536870912 bytes shows as
        // 512, and 1.5 MiB is truncated to 1.
        long maxFileSize = zoomMessenger.getMaxRawFileSizeInByte();
        SimpleMessageDialog.newInstance(activity.getString(StringRes2.maxFileSizeMessage, maxFileSize / 1048576L))
                .show(activity.getSupportFragmentManager(), SimpleMessageDialog.class.getName());
    }

    /**
     * A null messenger counts as disabled, as does option value 2.
     */
    public static boolean isImChatDisabled() {
        final ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();

        return zoomMessenger == null || zoomMessenger.imChatGetOption() == 2;
    }

    /**
     * The limit is inclusive: a file exactly at the cap passes. With no messenger every size
     * fails.
     */
    public static boolean isSizeWithinLimit(long fileSizeInBytes) {
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) return false;
        return fileSizeInBytes <= zoomMessenger.getMaxRawFileSizeInByte();
    }

    /**
     * Returns false with no dialog for a null activity, an empty path or, in file mode, a missing
     * or non-regular file. A dialog appears only when the extension is rejected.
     */
    public static boolean checkCanSendFile(@Nullable Activity activity, @Nullable String filePath) {
        if (activity == null) return false;

        if (TextUtils.isEmpty(filePath)) return false;

        String extName = "";
        // In this mode the path is a content Uri rather than a file path
        if (AppInitializer.isContentUriMode()) {
            Uri fileUri = Uri.parse(filePath);

            Dimelo mitanix = FileUtils.getFileInfo(AppContext.getInstance(), fileUri);
            if (mitanix != null) {
                extName = mitanix.getExtension();
            }

            if (StringUtils.isEmptyOrNull(extName)) {
                String name = FileUtils.getFileName(AppContext.getInstance(), fileUri);
                if (!StringUtils.isEmptyOrNull(name)) {
                    extName = CallLogType.getFileExtension(name);
                } else {
                    ContentResolver cr = AppContext.getInstance().getContentResolver();
                    extName = CallLogType.getExtensionFromMimeType(cr.getType(Uri.parse(filePath)));
                }
            }

            // In content Uri mode no existence check is made; the outcome depends only on the
            // extension, which may still be empty here.
            if (!PTApp.getInstance().isFileTypeAllowSendInChat(extName)) {
                showFileTypeNotAllowedDialog(activity);
                return false;
            }

            return true;
        }

        File file = new File(filePath);
        String name = file.getName();
        if (StringUtils.isEmptyOrNull(name) || !file.exists() || !file.isFile()) {
            return false;
        }

        // A name without an extension leaves extName as the empty string, which is then passed to
        // the allow check.
        extName = CallLogType.getFileExtension(name) != null ? CallLogType.getFileExtension(name) : extName;

        if (!PTApp.getInstance().isFileTypeAllowSendInChat(extName)) {
            showFileTypeNotAllowedDialog(activity);
            return false;
        }

        return true;
    }

    /**
     * Only file types 100, 1, 4 and 5 are checked against the extension rules; any other type
     * returns true at once.
     */
    public static boolean checkUploadFileType(@Nullable Activity activity,
                                              @Nullable String sessionId, @Nullable String msgGuid,
                                              @Nullable String webFileId) {
        if (activity == null) return false;

        final MMFileContentMgr fileContentMgr = PTApp.getInstance().getZoomFileContentMgr();
        if (fileContentMgr == null) return false;

        final MMFileItem fileInfo = lookupFileInfo(fileContentMgr, sessionId, msgGuid, webFileId);
        if (fileInfo == null) return false;

        // The extension is taken from getFileName, not from the local path.
        String filePath = fileInfo.getFileName();
        if (filePath == null) return false;

        ZMLog.d("ZmIMUtils", "zoomFile.getFileType():" + fileInfo.getFileType() + ";Upload FileTransferState(): " + fileInfo.getFileTransferState());

        if (!(fileInfo.getFileType() == 100 || fileInfo.getFileType() == 1 || fileInfo.getFileType() == 1
                || fileInfo.getFileType() == 4 || fileInfo.getFileType() == 5)) {
            return true;
        }

        String extName = CallLogType.getFileExtension(filePath) != null ? CallLogType.getFileExtension(filePath) : "";

        if (!PTApp.getInstance().isFileTypeAllowSendInChat(extName)) {
            showFileTypeNotAllowedDialog(activity);
            return false;
        }

        return true;
    }

    /**
     * Only transfer states 0, 12, 11 and 18 go through the extension check; every other state
     * returns true without asking PTApp.
     */
    public static boolean checkCanDownloadFile(@Nullable Activity activity,
                                               @Nullable String sessionId, @Nullable String msgGuid,
                                               @Nullable String webFileId,
                                               boolean isAutoDownLoad) {
        if (activity == null) {
            return false;
        }

        final MMFileContentMgr fileContentMgr = PTApp.getInstance().getZoomFileContentMgr();
        if (fileContentMgr == null) {
            return false;
        }

        final MMFileItem fileInfo = lookupFileInfo(fileContentMgr, sessionId, msgGuid, webFileId);
        if (fileInfo == null) {
            return false;
        }
        ZMLog.d("ZmIMUtils", "Download FileTransferState(): " + fileInfo.getFileTransferState());

        if (!(fileInfo.getFileTransferState() == 0 || fileInfo.getFileTransferState() == 12
                || fileInfo.getFileTransferState() == 11 || fileInfo.getFileTransferState() == 18)) {
            return true;
        }

        String filePath = fileInfo.getFileName();
        if (filePath == null) return false;

        // The allow check also receives the item's download check value, so the verdict is not
        // based on the extension alone.
        String extName = CallLogType.getFileExtension(filePath) != null ? CallLogType.getFileExtension(filePath) : "";
        int downloadStatus = PTApp.getInstance()
                .isFileTypeAllowDownloadInChat(extName,
                        fileInfo.getDownloadCheckValue());

        // Status 0 shows the forbidden dialog. Status 2 hands off to FileDownloadDialog and also
        // returns false, because that dialog takes over the download. Any other status lets the
        // caller proceed.
        switch (downloadStatus) {
            case 0:
                showDownloadForbiddenDialog(activity);
                return false;
            case 2:
                String path = fileInfo.getFilePath();
                FileDownloadDialog.show(activity,
                        sessionId, msgGuid,
                        webFileId, filePath, path, isAutoDownLoad);
                return false;
        }
        return true;
    }

    /**
     * Both indices must lie strictly inside the text, including end, with start no greater than
     * end. For text of length 5, (1, 4) passes, but (1, 5) fails because end equals the length.
     */
    public static boolean isValidSpanRange(@Nullable Spanned spanned, int start, int end) {
        if (TextUtils.isEmpty(spanned)) {
            return false;
        }
        if (start < 0 || end < 0) {
            return false;
        }
        if (end < start) {
            return false;
        }
        if (start >= spanned.length() || end >= spanned.length()) {
            return false;
        }
        return true;
    }

    /**
     * Once the session ID, info objects and file name are present, the item is invalid only when
     * its transfer state is 13 or 4 and the file is also available locally. Every other state
     * passes at once.
     */
    public static boolean isFileMessageValid(@Nullable MMMessageItem messageItem) {
        if (messageItem == null) return false;
        if (StringUtils.isEmptyOrNull(messageItem.sessionId)) return false;
        if (messageItem.fileInfo == null || messageItem.fileTransferInfo == null) return false;
        if (StringUtils.isEmptyOrNull(messageItem.fileInfo.name)) return false;
        return !(messageItem.fileTransferInfo.state == 13 || messageItem.fileTransferInfo.state == 4)
                || !isFileAvailableLocally(messageItem.sessionId, messageItem.messageId, messageItem.webFileId);
    }

    /**
     * The state stays 0 when any lookup along the chain fails, so missing data reads as "not in
     * error". Only states 11 and 2 count as errors.
     */
    public static boolean isFileTransferInErrorState(String sessionId,
                                                     String msgGuid) {
        if (StringUtils.isEmptyOrNull(sessionId) || StringUtils.isEmptyOrNull(msgGuid)) {
            return false;
        }

        int state = 0;
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger != null) {
            ZoomChatSession sessionById =
                    zoomMessenger.getSessionById(sessionId);
            if (sessionById != null) {
                ZoomMessage message = sessionById.getMessageById(msgGuid);
                if (message != null) {
                    ZoomMessage.FileTransferInfo fileTransferInfo =
                            message.getFileTransferInfo();
                    if (fileTransferInfo != null) {
                        state = fileTransferInfo.state;
                    }
                }
            }
        }
        return state == 11 ||
                state == 2;
    }

    /**
     * Same ZMActivity cast requirement as the download-forbidden dialog; the button listener does
     * nothing itself.
     */
    private static void showFileTypeNotAllowedDialog(@NonNull Activity activity) {
        CallRegistry.showDialog((ZMActivity) activity,
                activity.getString(StringRes2.fileTypeNotAllowedTitle),
                activity.getString(StringRes2.fileTypeNotAllowedMessage),
                StringRes2.ok,
                (dialog, which) -> {
                });
    }

    /**
     * Only option value 1 enables notes; a null messenger disables them.
     */
    public static boolean isMyNotesEnabled() {
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();

        return zoomMessenger != null && zoomMessenger.myNotesGetOption() == 1;

    }

    /**
     * The extension check runs only for transfer states 0, 1, 2, 3 and 18; in any other state the
     * file is allowed without a check. The extension is computed beforehand in every case.
     */
    public static boolean checkCanUploadFileInChat(@Nullable Activity activity,
                                                   @Nullable String sessionId,
                                                   @Nullable String msgGuid,
                                                   @Nullable String webFileId) {
        if (activity == null) return false;
        MMFileContentMgr fileContentMgr = PTApp.getInstance().getZoomFileContentMgr();
        if (fileContentMgr == null) return false;
        MMFileItem fileInfo = lookupFileInfo(fileContentMgr, sessionId, msgGuid, webFileId);
        if (fileInfo == null) return false;

        String filePath = fileInfo.getFileName();
        if (filePath == null) return false;

        ZMLog.d("ZmIMUtils", "Upload FileTransferState(): " + fileInfo.getFileTransferState());

        String extName = CallLogType.getFileExtension(filePath) != null ? CallLogType.getFileExtension(filePath) : "";

        if ((fileInfo.getFileTransferState() == 0 || fileInfo.getFileTransferState() == 1
                || fileInfo.getFileTransferState() == 3 || fileInfo.getFileTransferState() == 2 || fileInfo.getFileTransferState() == 18)
        ) {
            if (!PTApp.getInstance().isFileTypeAllowSendInChat(extName)) {
                showFileTypeNotAllowedDialog(activity);
                return false;
            }
        }

        return true;
    }

    /**
     * My own option 2 turns encryption on for any session that exists. Otherwise groups use their
     * force flag, and one-to-one sessions ask the buddy's ability given my option, with 2 meaning
     * enabled.
     */
    public static boolean isE2EEnabledSession(String sessionId) {
        if (StringUtils.isEmptyOrNull(sessionId)) {
            return false;
        }
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return false;
        }
        ZoomChatSession session = zoomMessenger.getSessionById(sessionId);
        if (session == null) {
            return false;
        }
        int myOption = zoomMessenger.e2eGetMyOption();
        if (myOption == 2) {
            return true;
        }
        if (session.isGroup()) {
            ZoomGroup group = zoomMessenger.getGroupById(sessionId);
            return group != null && group.isForceE2EGroup();
        }
        ZoomBuddy buddy = zoomMessenger.getBuddyWithJID(sessionId);
        return buddy != null && buddy.getE2EAbility(myOption) == 2;
    }

    /**
     * Admins are scanned first, then the owner. The result is true as soon as one of them gets
     * false from isRealNotSameOrg against myJid. An empty admin list with an empty owner gives
     * false.
     */
    public static boolean hasExternalAdminOrOwner(String myJid, String groupId) {
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return false;
        }
        if (StringUtils.isEmptyOrNull(groupId) || StringUtils.isEmptyOrNull(myJid)) {
            return false;
        }
        ZoomGroup group = zoomMessenger.getGroupById(groupId);
        if (group == null) {
            return false;
        }
        List<String> admins = group.getGroupAdmins();
        String owner = group.getGroupOwner();
        if (!CallLogFilterHelper.isNullOrEmpty(admins)) {
            for (String adminID : admins) {
                if (!zoomMessenger.isRealNotSameOrg(adminID, myJid)) {
                    return true;
                }
            }
        }
        return !StringUtils.isEmptyOrNull(owner) &&
                !zoomMessenger.isRealNotSameOrg(owner, myJid);
    }

    /**
     * A ready local file returns true at once. Otherwise the item must be marked as downloaded and
     * its local path must still exist on disk, so a deleted download reads as unavailable.
     */
    public static boolean isFileAvailableLocally(String sessionId, String msgGuid, String webFileId) {
        final MMFileItem mmFileItem = getFileInfoFromMessenger(sessionId, msgGuid, webFileId);
        if (mmFileItem == null) return false;
        if (mmFileItem.isLocalFileReady()) return true;
        if (!mmFileItem.isDownloaded()) return false;
        String path = mmFileItem.getLocalPath();
        return !StringUtils.isEmptyOrNull(path) && new File(path).exists();
    }

    public static boolean isAddContactDisabled() {
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        return zoomMessenger != null && zoomMessenger.isAddContactDisable();
    }

    /**
     * Same as checkCanDownloadFile with auto-download off.
     */
    public static boolean checkCanDownloadFileDefault(@Nullable Activity activity, @Nullable String sessionId,
                                                      @Nullable String msgGuid, @Nullable String webFileId) {
        return checkCanDownloadFile(activity, sessionId, msgGuid, webFileId, false);
    }

    /**
     * Permissive default: an empty ID, missing messenger or unknown group all allow announcing.
     * Only a found group where the user is not an announcer returns false.
     */
    public static boolean canAnnounceInGroup(@Nullable String groupId) {
        if (StringUtils.isEmptyOrNull(groupId)) return true;

        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) return true;

        ZoomGroup group = zoomMessenger.getGroupById(groupId);
        if (group != null) {
            return group.amIAnnouncer();
        }

        return true;
    }
}
