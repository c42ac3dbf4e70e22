/*
 * Builds and starts the intents that open the gallery screens: a square crop shown as a circle via
 * UCrop, a media picker, and a preview screen in pick, attachment and plain view modes. Options
 * travel as intent extras under the EXTRA_ keys, which the receiving activities read by the same
 * strings. A preview never carries its MediaSource in the intent: createPreviewIntent registers it
 * in the LoaderRegistry singleton under its name and passes only that name, so the receiving
 * screen can fetch it by id. Preview launches that have a thumbnail view use it as the shared
 * element of a scene transition.
 */
package com.selvedex.foundation.gallery;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.PluralsRes;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.attofficeathand.android.R;
import com.selvedex.common.localfile.FileSelectLimitation;
import com.selvedex.foundation.gallery.loader.LoaderRegistry;
import com.selvedex.foundation.gallery.loader.MediaSource;
import com.selvedex.foundation.gallery.picker.MediaPickerActivity;
import com.selvedex.foundation.gallery.preview.MediaPreviewActivity;
import com.yalantis.ucrop.UCrop;

import java.util.ArrayList;

public class GalleryLauncher {

    public static final String CAMERA_FOLDER_PATH = "/CAMERA/CAMERA";
    public static final int MAX_LIMIT = Integer.MAX_VALUE;
    public static final int DEFAULT_MAX_COUNT = 1;
    /**
     * Fixed request code that startMediaPreviewForResult always uses, so the calling activity must
     * check for 1 when it handles the result.
     */
    public static final int REQUEST_CODE_PICK = 1;
    public static final boolean DEFAULT_SHOW_CAMERA = false;
    public static final int NO_VALUE = -1;

    /**
     * These key strings are the contract with the picker and preview activities; renaming one on
     * only one side means the extra is no longer found.
     */
    public static final String EXTRA_START_POSITION = "K_I_START_POSITION";
    public static final String EXTRA_SELECTED_IMAGES = "K_SA_SELECTED_IMAGES";
    public static final String EXTRA_SELECTOR_RESULTS = "K_SA_SELECTOR_RESULTS";
    public static final String EXTRA_SHOW_CAMERA = "selector_show_camera";
    public static final String EXTRA_EDIT_PHOTO = "K_B_EDIT_PHOTO";
    public static final String EXTRA_PHOTO_URI = "K_O_PHOTO_URI";
    public static final String EXTRA_SOURCE_ID = "K_S_IMAGE_SOURCE_ID";
    public static final String EXTRA_FAB_RES_ID = "EXTRA_FAB_RES_ID";
    public static final String EXTRA_FAB_ACCESSIBILITY_RES_ID = "EXTRA_FAB_ACCESSIBILITY_RES_ID";
    public static final String EXTRA_THUMB_WIDTH = "K_I_THUMB_WIDTH";
    public static final String EXTRA_THUMB_HEIGHT = "K_I_THUMB_HEIGHT";
    public static final String EXTRA_IMAGE_WIDTH = "K_I_IMAGE_WIDTH";
    public static final String EXTRA_IMAGE_HEIGHT = "K_I_IMAGE_HEIGHT";
    public static final String EXTRA_LIMITATION = "limitation";
    public static final String EXTRA_FROM_ATTACHMENT_LIST = "from_attachment_list";

    /**
     * select video
     */
    public static final String EXTRA_SELECT_VIDEO = "select_video";

    @NonNull
    private static UCrop createCropper(@NonNull Uri source,
            @NonNull Uri destination) {
        // Fixes a 1:1 aspect ratio, and withMaxResultSize below caps the output at 1024 by 1024
        // pixels, so the result is a square JPEG of at most that size, written at quality 100.
        UCrop uCrop = UCrop.of(source, destination)
                .withAspectRatio(1.0f, 1.0f);

        UCrop.Options options = new UCrop.Options();
        options.setCompressionQuality(100);
        options.setHideBottomControls(true);
        // The circular dimmed layer, with frame and grid hidden, presents the crop area as a
        // circle while the saved image stays square.
        options.setCircleDimmedLayer(true);
        options.setShowCropFrame(false);
        options.setShowCropGrid(false);
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        // Empty title, transparent toolbar and white widgets leave only the toolbar controls
        // visible over the image.
        options.setToolbarTitle("");
        options.setToolbarColor(Color.TRANSPARENT);
        options.setToolbarWidgetColor(Color.WHITE);
        uCrop.withOptions(options);
        uCrop.withMaxResultSize(1024, 1024);

        return uCrop;
    }

    private static Intent createPreviewIntent(Context context, Class<? extends MediaPreviewActivity> targetCls,
            MediaSource mediaSource, int startPosition, View thumbImage) {
        Intent intent = new Intent(context, targetCls);

        // Registering under the source's name replaces any source already stored under that name;
        // only the name goes into the intent.
        LoaderRegistry.getInstance().putLoader(mediaSource.getName(), mediaSource);
        intent.putExtra(EXTRA_SOURCE_ID, mediaSource.getName());
        intent.putExtra(EXTRA_START_POSITION, startPosition);
        // With a thumbnail view its current measured size is passed; without one the default
        // thumbnail dimensions from resources are used, so the receiver always gets both
        // EXTRA_THUMB_WIDTH and EXTRA_THUMB_HEIGHT.
        if (thumbImage != null) {
            intent.putExtra(EXTRA_THUMB_WIDTH, thumbImage.getWidth());
            intent.putExtra(EXTRA_THUMB_HEIGHT, thumbImage.getHeight());
        } else {
            intent.putExtra(EXTRA_THUMB_WIDTH,
                    context.getResources().getDimensionPixelSize(R.dimen.thumb_image_default_width));
            intent.putExtra(EXTRA_THUMB_HEIGHT,
                    context.getResources().getDimensionPixelSize(R.dimen.thumb_image_default_height));
        }

        return intent;
    }

    public static void startCrop(Activity activity, @NonNull Uri uri, @NonNull Uri destinationUri) {
        // UCrop starts its activity from the given activity, so the crop result arrives in that
        // activity's onActivityResult.
        createCropper(uri, destinationUri).start(activity);
    }

    public static void startCropFromFragment(Fragment fragment, @NonNull Uri uri, @NonNull Uri destinationUri) {
        // Starting through the fragment routes the crop result to the fragment's onActivityResult
        // instead of the host activity's.
        createCropper(uri, destinationUri).start(fragment.requireContext(), fragment);
    }

    public static void startPhotoEditPicker(Fragment caller, int requestCode) {
        Intent intent = new Intent(caller.getActivity(), MediaPickerActivity.class);

        //limited to 1;
        FileSelectLimitation limit = new FileSelectLimitation();
        // At most one image, no camera, and EXTRA_EDIT_PHOTO set to true for the picker to read.
        limit.setMaxImgCountInNormal(1);
        intent.putExtra(EXTRA_LIMITATION, limit);
        intent.putExtra(EXTRA_SHOW_CAMERA, false);
        intent.putExtra(EXTRA_EDIT_PHOTO, true);
        caller.startActivityForResult(intent, requestCode);
    }

    public static void startMediaPicker(Fragment caller, int requestCode,
            @StringRes int fabResId, @PluralsRes int fabAccessibilityResId, @Nullable FileSelectLimitation limitation,
            Class<? extends MediaPickerActivity> mediaPickerCls) {
        Intent intent = new Intent(caller.getContext(), mediaPickerCls);

        intent.putExtra(EXTRA_SHOW_CAMERA, DEFAULT_SHOW_CAMERA);
        intent.putExtra(EXTRA_EDIT_PHOTO, false);
        // A resource id of 0 means not set, so the extra is left out rather than stored as 0; the
        // accessibility id and a null limitation are handled the same way.
        if (fabResId != 0) {
            intent.putExtra(EXTRA_FAB_RES_ID, fabResId);
        }
        if (fabAccessibilityResId != 0) {
            intent.putExtra(EXTRA_FAB_ACCESSIBILITY_RES_ID, fabAccessibilityResId);
        }
        if (limitation != null) {
            intent.putExtra(EXTRA_LIMITATION, limitation);
        }
        caller.startActivityForResult(intent, requestCode);
    }

    public static void startMediaPickerDefault(Fragment caller, int requestCode,
            @Nullable FileSelectLimitation limitation, Class<? extends MediaPickerActivity> mediaPickerCls) {
        // Passes 0 for both resource ids, so no FAB extras are added.
        startMediaPicker(caller, requestCode, 0, 0, limitation, mediaPickerCls);
    }

    // startMediaPreview for PICK action
    public static void startMediaPreviewForResult(Activity activity,
            Class<? extends MediaPreviewActivity> mediaPreviewCls, MediaSource mediaSource,
            int startPosition, ArrayList<Uri> selectedImages, View thumbImage,
            @Nullable FileSelectLimitation limitation, @StringRes int fabResId,
            @PluralsRes int fabAccessibilityResId, boolean isSelectVideo) {
        // startMediaPreview for PICK action
        Intent intent = createPreviewIntent(activity, mediaPreviewCls, mediaSource, startPosition, thumbImage);
        // ACTION_PICK, together with the current selection and the video flag, marks this preview
        // as part of a selection flow, unlike the ACTION_VIEW launches below.
        intent.setAction(Intent.ACTION_PICK);
        intent.putParcelableArrayListExtra(EXTRA_SELECTED_IMAGES, selectedImages);
        intent.putExtra(EXTRA_SELECT_VIDEO, isSelectVideo);
        if (limitation != null) {
            intent.putExtra(EXTRA_LIMITATION, limitation);
        }
        if (fabResId != 0) {
            intent.putExtra(EXTRA_FAB_RES_ID, fabResId);
        }
        if (fabAccessibilityResId != 0) {
            intent.putExtra(EXTRA_FAB_ACCESSIBILITY_RES_ID, fabAccessibilityResId);
        }
        // The scene transition pairs the thumbnail with its transition name; without a thumbnail
        // the activity opens with no shared-element transition.
        if (thumbImage != null) {
            activity.startActivityForResult(intent, REQUEST_CODE_PICK, ActivityOptions
                    .makeSceneTransitionAnimation(activity, thumbImage, thumbImage.getTransitionName())
                    .toBundle());
        } else {
            activity.startActivityForResult(intent, REQUEST_CODE_PICK);
        }
    }

    public static void startAttachmentPreview(Activity activity, MediaSource mediaSource, View thumbImage) {
        Intent intent =
                createPreviewIntent(activity, MediaPreviewActivity.class, mediaSource, 0, thumbImage);
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra(EXTRA_FROM_ATTACHMENT_LIST, true);
        if (thumbImage != null) {
            activity.startActivity(intent,
                    ActivityOptions.makeSceneTransitionAnimation(activity, thumbImage, thumbImage.getTransitionName())
                            .toBundle());
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * start Media preview for default preview action.
     */
    public static void startMediaPreview(Activity activity, MediaSource mediaSource, int startPosition,
            View thumbImage) {
        // Same as startAttachmentPreview, but with a caller-chosen start position and no
        // attachment flag.
        Intent intent =
                createPreviewIntent(activity, MediaPreviewActivity.class, mediaSource, startPosition, thumbImage);
        intent.setAction(Intent.ACTION_VIEW);
        if (thumbImage != null) {
            activity.startActivity(intent,
                    ActivityOptions.makeSceneTransitionAnimation(activity, thumbImage, thumbImage.getTransitionName())
                            .toBundle());
        } else {
            activity.startActivity(intent);
        }
    }
}
