/*
 * Static helpers for displaying contacts: an avatar kind per contact type, contact ids taken from
 * a list, and photo URIs for device contacts. getDevicePhotoUrl ties the photo parts together. It
 * returns the thumbnail URI and records the photo value in a process-wide map, so that a changed
 * value evicts both the thumbnail and display-photo URIs from Fresco's image cache.
 */
package com.selvedex.contacts.base;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.selvedex.core.EContactType;
import com.selvedex.widgets.image.AvatarType;
import com.selvedex.widgets.tokenautocomplete.Contact;

import com.facebook.drawee.backends.pipeline.Fresco;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ContactUtils {
    /**
     * Keyed by thumbnail URI, holding the last photo string that updatePhotoCache recorded for it.
     */
    private static final Map<Uri, String> photoUriCache = new HashMap<>();

    /**
     * Team and paging group each have their own avatar, five group-like types share the group
     * extension avatar, and every other type falls back to the individual avatar.
     */
    public static AvatarType getAvatarType(EContactType eContactType) {
        switch (eContactType) {
            case TEAM_CONTACT:
                return AvatarType.TEAM_AVATAR;
            case PAGING_GROUP:
                return AvatarType.PAGING_GROUP_AVATAR;
            case SHARED_LINE_GROUP:
            case LIMITED:
            case MESSAGE_ONLY:
            case ANNOUNCEMENT:
            case CALL_QUEUE:
                return AvatarType.GROUP_EXTENSION_AVATAR;
            default:
                return AvatarType.INDIVIDUAL_AVATAR;
        }
    }

    /**
     * A null or empty list gives a length-0 array. Otherwise the ids keep the list's order.
     */
    public static long[] getContactIds(List<Contact> list) {
        if (list == null || list.isEmpty()) {
            return new long[0];
        }
        long[] jArr = new long[list.size()];
        int i = 0;
        for (Contact contact : list) {
            jArr[i] = contact.getId();
            i++;
        }
        return jArr;
    }

    public static String resolveAvatarUrl(EContactType eContactType, String str, String str2) {
        // Only DEVICE contacts are rewritten to a content URI built from the id in str2. For any
        // other type, str is returned unchanged.
        return eContactType == EContactType.DEVICE ? getDevicePhotoUrl(str, str2) : str;
    }

    public static String getDevicePhotoUrl(String str, String str2) {
        // An empty photo value returns an empty string before the id is parsed. Otherwise str2
        // must be a decimal id, since Long.valueOf throws on anything else; for example, id 42
        // yields contact 42's URI with a "photo" segment appended.
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        Uri photoUri = getPhotoUri(Long.valueOf(str2));
        updatePhotoCache(photoUri, getDisplayPhotoUri(Long.valueOf(str2)), str);
        return photoUri.toString();
    }

    public static Uri getDisplayPhotoUri(long j) {
        return Uri.withAppendedPath(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, j), ContactsContract.Contacts.Photo.DISPLAY_PHOTO);
    }

    public static Uri getPhotoUri(long j) {
        return Uri.withAppendedPath(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, j), "photo");
    }

    /** Evicts both photo URIs from the image cache when the stored photo changes. */
    public static void updatePhotoCache(Uri uri, Uri uri2, String str) {
        // A URI not yet in the map counts as changed, since get returns null. For example, the
        // first call for a URI with value "x" stores it and evicts both URIs, while a repeat call
        // with "x" does nothing.
        if (!TextUtils.isEmpty(str) && !str.equals(photoUriCache.get(uri))) {
            photoUriCache.put(uri, str);
            Fresco.getImagePipeline().evictFromCache(uri);
            Fresco.getImagePipeline().evictFromCache(uri2);
        }
    }
}
