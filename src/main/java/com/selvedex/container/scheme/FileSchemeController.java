/*
 * Opens a file named by a scheme whose id follows a five-character prefix. After
 * SchemeComponent.checkOpenItem approves, a bare IItemFile goes straight to the download screen.
 * For a post, the file is looked up by id among the attachments first and then among the
 * at-mention items. A matching image opens in a one-item gallery preview, and any other file goes
 * to the download screen. Any other obj, or a post with no match, does nothing.
 */
package com.selvedex.container.scheme;

import android.app.Activity;

import app.debug.ui.DebugNavigator;
import com.selvedex.common.scheme.SchemeHandler;
import com.selvedex.core.IItemFile;
import com.selvedex.core.IItemType;
import com.selvedex.core.IPost;
import com.selvedex.foundation.gallery.GalleryLauncher;
import com.selvedex.foundation.gallery.loader.MediaIdSource;
import com.selvedex.foundation.gallery.loader.MediaSource;
import com.selvedex.foundation.gallery.model.MediaItem;
import com.selvedex.message.messages.MessageNavigator;
import com.selvedex.message.messages.MessagesUtil;
import com.selvedex.uikit.utils.Logger2;

import java.util.ArrayList;

public class FileSchemeController implements SchemeHandler {

    private static final String TAG = "FileSchemeController";

    @Override
    public void execute(Activity activity, String scheme, Object obj) {
        long itemId;
        try {
            // A malformed id is logged and ends the call instead of letting NumberFormatException
            // propagate.
            itemId = Long.parseLong(scheme.substring(5, scheme.length()));
        } catch (NumberFormatException e) {
            Logger2.e(TAG, "(FileSchemeController.java:36) execute " + "execute", e);
            return;
        }

        if (!SchemeComponent.checkOpenItem(activity, IItemType.FILE, obj, itemId)) {
            return;
        }

        // A bare IItemFile always goes to download, even when it is an image; only files found
        // inside a post go through openFileItem.
        if (obj instanceof IItemFile) {
            MessageNavigator.openFileDownload(activity, (IItemFile) obj);
        } else if (obj instanceof IPost) {
            IPost post = (IPost) obj;
            // Attachments are searched before at-mention items, so an id present in both lists
            // opens the attachment.
            for (int i = 0; i < post.getAttachItemCount(); i++) {
                if (post.getAttachItemType(i) == IItemType.FILE) {
                    IItemFile file = post.getFileItem(i);
                    if (file.getId() == itemId) {
                        openFileItem(activity, file);
                        return;
                    }
                }
            }

            for (int i = 0; i < post.getAtMentionItemsCount(); i++) {
                if (post.getAtMentionItemType(i) == IItemType.FILE) {
                    IItemFile file = post.getAtMentionItemFileItem(i);
                    if (file.getId() == itemId) {
                        openFileItem(activity, file);
                        return;
                    }
                }
            }
        }
    }

    private void openFileItem(Activity activity, IItemFile file) {
        if (file.getIsImage()) {
            openImageItem(activity, file);
        } else {
            MessageNavigator.openFileDownload(activity, file);
        }
    }

    private void openImageItem(Activity activity, IItemFile file) {
        // The gallery gets a list with exactly one item, which is why the start index passed below
        // is 0.
        ArrayList<MediaItem> mediaItems = new ArrayList<>();
        MediaItem mediaItem = MessagesUtil.toMediaItem(file, activity);
        // The selected and pinned flags are copied from whether the file was created by the user
        // and whether it is shared.
        mediaItem.setSelected(file.getIsCreatedByMyself());
        mediaItem.setPinned(file.getIsFileShared());
        mediaItems.add(mediaItem);
        DebugNavigator.assertTrue("The image should exist.", mediaItems.size() > 0);
        // The media source is keyed by the file id and given the one-item list before the preview
        // starts.
        MediaSource source = new MediaIdSource(file.getId());
        source.setMediaItems(mediaItems);
        GalleryLauncher.startMediaPreview(activity, source, 0, null);
    }
}
