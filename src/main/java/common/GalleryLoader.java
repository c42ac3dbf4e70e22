/*
 * Queries the media store for the IDs of the newest images, up to 50 of them, and turns each ID
 * into a content URI. The URIs go into one list, which is shared with a single GalleryAdapter.
 * That adapter is passed to the callback. The constructor runs the first load. Each reload refills
 * the same list and hands the same adapter on again without notifying it. The ImageSelection
 * survives reloads and is emptied only by clearSelection.
 */
package common;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/** Reads the newest images of the device's media store for the attachment menu and hands on their adapter. */
public class GalleryLoader {

    public interface Callback {
        void onAdapterReady(@NonNull GalleryAdapter adapter);
    }

    private static final int MAX_IMAGES = 50;

    private final Fragment fragment;
    private final Callback callback;
    private final ArrayList<Uri> images = new ArrayList<>();
    private final ImageSelection selection = new ImageSelection();
    private GalleryAdapter adapter;

    public GalleryLoader(Fragment fragment, Callback callback) {
        this.fragment = fragment;
        this.callback = callback;
        reload();
    }

    public void setSelectionListener(ImageSelection.Listener listener) {
        selection.setListener(listener);
    }

    public void clearSelection() {
        selection.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    public void reload() {
        // Without an attached context, nothing is queried and the callback is not called, so the
        // list keeps its earlier contents.
        if (fragment.getContext() == null) return;
        images.clear();
        String[] projection = {MediaStore.Images.Media._ID};
        try (Cursor cursor = fragment.getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // The size check stops after 50 URIs even if the cursor holds more rows. A null cursor
            // leaves the list empty.
            while (cursor != null && cursor.moveToNext() && images.size() < MAX_IMAGES) {
                images.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)));
            }
        } catch (SecurityException e) {
            // no permission to read the gallery: the menu stays empty
        }
        if (adapter == null) adapter = new GalleryAdapter(images, selection);
        callback.onAdapterReady(adapter);
    }
}
