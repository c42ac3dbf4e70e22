/*
 * Shows one MediaItem as a zoomable full-screen image with save, share and delete actions.
 * newInstance puts the item and an ImagePreviewInfo into the arguments, onCreate reads them,
 * onCreateView binds the views and the delete helper, and onViewCreated starts the full-image
 * request through Fresco. For a remote image a resized thumbnail is shown with a progress bar
 * until controllerListener receives the final image, then the thumbnail is hidden and the full
 * image zooms in from it; a local image is shown directly. The listener also starts the host
 * activity's postponed enter transition once, and animated images are started and stopped with
 * resume and pause.
 */
package com.selvedex.foundation.gallery.preview;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.attofficeathand.android.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.selvedex.core.EGroupType;
import com.selvedex.core.MyProfileInformation;
import com.selvedex.foundation.app.AppPermissions;
import com.selvedex.foundation.gallery.GalleryAnalytics;
import com.selvedex.foundation.gallery.GalleryUtil;
import com.selvedex.foundation.gallery.SaveImageCallBack;
import com.selvedex.foundation.gallery.model.MediaItem;
import com.selvedex.foundation.share.ShareLauncher;
import com.selvedex.message.files.download.FileDeleteDelegate;
import com.selvedex.uikit.base.activity.AbstractBaseActivity;
import com.selvedex.uikit.permission.PermissionChecker;
import com.selvedex.uikit.utils.BitmapUtils;
import com.selvedex.uikit.utils.Logger2;
import com.selvedex.uikit.utils.ToastUtils;
import com.selvedex.widgets.image.ZoomableDraweeView;

import com.facebook.drawee.backends.pipeline.Fresco;

import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;

import com.facebook.imagepipeline.common.ResizeOptions;

import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Implementing SaveImageCallBack lets saveImage pass this fragment to
 * GalleryUtil.saveImageToGallery, which reports back through onSaveSucceeded or onSaveFailed.
 */
public class ImagePreviewFragment extends Fragment implements SaveImageCallBack {
    private static final String TAG = "ImagePreviewFragment";
    private final static String ARG_MEDIA_ITEM = "image";
    private final static String ARG_PREVIEW_INFO = "image_preview_info";
    /**
     * Upper bound in pixels for the decoded full image; setupImageView compares it with the
     * device's own maximum texture size and uses the smaller.
     */
    private static final int MAX_TEXTURE_SIZE = 4096;

    private SimpleDraweeView thumbnailView;
    private ZoomableDraweeView imageView;
    private ProgressBar progressBar;

    private FileDeleteDelegate fileDownloader;

    private ImagePreviewListener listener;
    private ImagePreviewInfo previewInfo;
    private MediaItem mediaItem;

    // animation
    private boolean pendingZoomIn;
    /**
     * Set from the final image and null for still images, which makes setAnimationRunning a no-op;
     * pendingZoomIn above is true only for remote images, so their final image arrives with a zoom
     * from the thumbnail instead of a plain transition.
     */
    private Animatable animatable;

    /**
     * Attached only to the full-image controller built in setupImageView, so these callbacks
     * report on the full image, never on the thumbnail.
     */
    private ControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {
        @Override
        public void onFailure(String id, Throwable throwable) {
            Logger2.i(TAG, "(ImagePreviewFragment.java:109) onFailure "
                    + "Id: " + id);
            super.onFailure(id, throwable);
            // For a local image the thumbnail was hidden in onViewCreated and never loaded, so on
            // failure it is shown and loaded here to have something on screen, then stretched to
            // fill the parent; the postponed transition is started so the activity does not keep
            // waiting for an image that will not arrive.
            if (thumbnailView.getVisibility() == View.INVISIBLE) {
                thumbnailView.setVisibility(View.VISIBLE);
                loadImage();
            }
            PreviewTransitionHelper.setViewSize(thumbnailView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            progressBar.setVisibility(View.INVISIBLE);
            maybeStartPostponedTransition();
        }

        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
            Logger2.d(TAG, "(ImagePreviewFragment.java:86) onFinalImageSet "
                    + "Id: " + id
                    + " width: " + imageInfo.getWidth()
                    + " height: " + imageInfo.getHeight());
            super.onFinalImageSet(id, imageInfo, anim);
            animatable = anim;
            // The full image takes the item id as transition name only once it is showing, so a
            // shared-element transition targets it rather than the hidden thumbnail.
            imageView.setTransitionName(Long.toString(mediaItem.getId()));
            imageView.setImageInfo(imageInfo);
            progressBar.setVisibility(View.INVISIBLE);
            thumbnailView.setVisibility(View.INVISIBLE);
            // For a remote image the postponed transition already started in onViewCreated, so
            // only the zoom runs; for a local image the transition was held until this point.
            if (pendingZoomIn) {
                runZoomAnimation();
            } else {
                maybeStartPostponedTransition();
            }
            setHasOptionsMenu(true);
            // Long press opens this context menu, so the menu becomes reachable only after the
            // full image has loaded.
            registerForContextMenu(imageView);
            // If the fragment is paused at this moment, onResume starts the animation later
            // instead.
            if (isResumed()) {
                setAnimationRunning(true);
            }
        }
    };

    private void loadImage() {
        Uri thumbUri = mediaItem.getThumbnailUri();
        // Nothing is loaded when the thumbnail uri is the Uri.EMPTY constant; otherwise the view
        // is first sized to the thumbnail dimensions in previewInfo so it lines up with the tapped
        // thumbnail.
        if (thumbUri != Uri.EMPTY) {
            PreviewTransitionHelper.setViewSize(thumbnailView, previewInfo.getThumbWidth(), previewInfo.getThumbHeight());
            ImageRequestBuilder newRequestBuilder = ImageRequestBuilder.newBuilderWithSource(thumbUri);
            // A width or height of 0 skips resizing, and the thumbnail decodes at its own size.
            if (previewInfo.getThumbWidth() != 0 && previewInfo.getThumbHeight() != 0) {
                newRequestBuilder.setResizeOptions(new ResizeOptions(previewInfo.getThumbWidth(), previewInfo.getThumbHeight()));
            }
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setOldController(thumbnailView.getController())
                    .setImageRequest(newRequestBuilder.build())
                    .build();
            thumbnailView.setController(controller);
        }
    }

    private void shareImage() {
        GalleryUtil.shareMediaItem(getContext(), mediaItem);
        GalleryAnalytics.trackFileSharedFromGlip();
    }

    private void shareFile() {
        // Items from a post are shared by id through launchFileShare with 0 for both other ids;
        // any other item is shared by its uri.
        if (mediaItem.isFromPost()) {
            ShareLauncher.launchFileShare(
                    requireContext(),
                    0L,
                    0L,
                    mediaItem.getId()
            );
        } else {
            ShareLauncher.launchInternalFile(
                    requireContext(),
                    mediaItem.getUri()
            );
        }
        GalleryAnalytics.trackFileShared("image");
    }

    private void maybeStartPostponedTransition() {
        // The checkable flag works as a one-shot latch: clearing it on previewInfo stops later
        // calls from onFailure or onFinalImageSet from starting the transition a second time.
        if (previewInfo.isCheckable()) {
            getActivity().startPostponedEnterTransition();
            // only start postpone transition once
            previewInfo.setCheckable(false);
        }
    }

    private void setAnimationRunning(boolean run) {
        // Checking isRunning first means repeated start or stop calls, such as from onResume and
        // onFinalImageSet, change nothing.
        if (animatable != null) {
            if (run) {
                if (!animatable.isRunning()) {
                    animatable.start();
                }
            } else {
                if (animatable.isRunning()) {
                    animatable.stop();
                }
            }
        }
    }

    private void updateShareFileMenuItem(final Menu menu) {
        // A missing menu or a menu without the share-file item is skipped; otherwise the item
        // shows only when mobile upload is allowed for the profile.
        if (menu == null) {
            return;
        }

        final MenuItem menuItem = menu.findItem(R.id.menu_share_file);
        if (menuItem == null) {
            return;
        }

        menuItem.setVisible(MyProfileInformation.isMobileUploadAllowed());
    }

    private void runZoomAnimation() {
        // Before onCreateView the views are null; the zoom is then skipped and pendingZoomIn stays
        // true.
        if (thumbnailView != null && imageView != null) {
            PreviewTransitionHelper.createZoomAnimator(thumbnailView, imageView).start();
            pendingZoomIn = false;
        }
    }

    /**
     * Delete image
     */
    private void deleteImage() {
        // The delegate built in onCreateView was given a callback that finishes the host activity.
        fileDownloader.deleteFile(mediaItem.getId(), mediaItem.isPinned(), mediaItem.getName());
    }

    /**
     * Save image to local gallery
     */
    private void saveImage() {
        Logger2.e(TAG, "(ImagePreviewFragment.java:372) lambda$save$3 "
                + "Image name: " + mediaItem.getName() + ", url: " + mediaItem.getUri());
        GalleryUtil.saveImageToGallery(getActivity(), mediaItem, this);
    }


    private void onImageClick(View view) {
        if (listener != null) {
            listener.onImageTap();
        }
    }

    private boolean onImageLongClick(View view) {
        // Opens the context menu registered in onFinalImageSet; returning true consumes the long
        // press so it is not also handled as a click.
        getActivity().openContextMenu(view);

        return true;
    }

    /**
     * The item and preview info go into the arguments so they survive fragment recreation;
     * onCreate reads them back.
     */
    public static ImagePreviewFragment newInstance(MediaItem mediaItem, ImagePreviewInfo previewInfo) {
        ImagePreviewFragment fragment = new ImagePreviewFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_MEDIA_ITEM, mediaItem);
        args.putParcelable(ARG_PREVIEW_INFO, previewInfo);
        fragment.setArguments(args);
        return fragment;
    }

    private void requestSaveImage() {
        // Analytics is tracked when the save is requested, whether or not storage permission is
        // granted; saveImage runs only from the onGranted callback.
        GalleryAnalytics.trackFileSaved(EGroupType.MULTI_USER_GROUP);

        Logger2.e(TAG, "(ImagePreviewFragment.java:369) save "
                + "Image name: " + mediaItem.getName() + ", url: " + mediaItem.getUri());

        PermissionChecker.from(getActivity()).withPermissions(AppPermissions.STORAGE)
                .onGranted(() -> saveImage()).request();
    }

    private void setupImageView() {
        // Chooses the shared element: the full image when its own uri is local, otherwise the
        // thumbnail when its uri is local, otherwise neither.
        if (PreviewTransitionHelper.isLocalUri(mediaItem.getUri())) {
            imageView.setTransitionName(Long.toString(mediaItem.getId()));
        } else if (PreviewTransitionHelper.isLocalUri(mediaItem.getThumbnailUri())) {
            thumbnailView.setTransitionName(Long.toString(mediaItem.getId()));
        }
        ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder
                .newBuilderWithSource(mediaItem.getUri())
                .setRequestPriority(Priority.HIGH);
        // The decode size is capped only when both limits are positive. Example: max 1080 by 5000
        // on a device whose texture limit is 8192 gives a cap of 4096, so width 1080, height 4096
        // and a maximum bitmap size of 4096.
        if (previewInfo.getMaxWidth() > 0 && previewInfo.getMaxHeight() > 0) {
            int maxTextureSize = Math.min(MAX_TEXTURE_SIZE, BitmapUtils.getMaxTextureSize());
            int height = Math.min(previewInfo.getMaxHeight(), maxTextureSize);
            int width = Math.min(previewInfo.getMaxWidth(), maxTextureSize);
            int screenSize = Math.max(width, height);
            imageRequestBuilder.setResizeOptions(new ResizeOptions(width, height, screenSize));
        }
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setOldController(imageView.getController())
                .setAutoPlayAnimations(false)
                .setControllerListener(controllerListener)
                .setImageRequest(imageRequestBuilder.build())
                .build();
        imageView.setController(controller);

        imageView.setOnClickListener(this::onImageClick);
        imageView.setOnLongClickListener(this::onImageLongClick);
        imageView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    @Override
    public void onSaveSucceeded() {
        // When the fragment has no live view, the result is dropped without a toast or dialog.
        if (isViewAlive()) {
            ToastUtils.showToast(requireContext(), R.string.photo_saved, Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onSaveFailed() {
        if (isViewAlive()) {
            new AlertDialog.Builder(requireActivity())
                    .setTitle(R.string.storage_is_full)
                    .setMessage(R.string.storage_is_full_message)
                    .setPositiveButton(R.string.ok, null)
                    .show();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Taps are reported only when the host context implements ImagePreviewListener; otherwise
        // onImageClick does nothing.
        if (context instanceof ImagePreviewListener) {
            this.listener = (ImagePreviewListener) context;
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // A fragment that is not resumed returns false, so only a resumed fragment acts on the
        // selected item.
        if (!isResumed()) {
            return false;
        }

        AdapterView.AdapterContextMenuInfo info =
                (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        switch (item.getItemId()) {
            case R.id.menu_save: {
                requestSaveImage();
                return true;
            }
            case R.id.menu_share: {
                shareImage();
                return true;
            }
            case R.id.menu_share_file: {
                shareFile();
                return true;
            }
            case R.id.menu_delete: {
                deleteImage();
                return true;
            }
            default:
                return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mediaItem and previewInfo stay null and later callbacks dereference
        // them, so the fragment must be created through newInstance.
        if (getArguments() != null) {
            mediaItem = getArguments().getParcelable(ARG_MEDIA_ITEM);
            previewInfo = getArguments().getParcelable(ARG_PREVIEW_INFO);
        }
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The context menu is inflated only when no check button is shown, and delete is visible
        // only for a selected item; updateShareFileMenuItem still runs and returns early if the
        // share-file item is absent.
        if (!previewInfo.isShowCheckButton()) {
            MenuInflater inflater = getActivity().getMenuInflater();
            inflater.inflate(R.menu.image_preview_context_menu, menu);
            MenuItem deleteItem = menu.findItem(R.id.menu_delete);
            deleteItem.setVisible(mediaItem.isSelected());
        }
        updateShareFileMenuItem(menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // No options menu in check-button, full-screen or video-selection modes.
        if (previewInfo.isShowCheckButton() || previewInfo.isFullScreen() || previewInfo.isSelectVideo()) {
            return;
        }
        inflater.inflate(R.menu.image_preview_menu, menu);
        MenuItem deleteItem = menu.findItem(R.id.menu_delete);
        deleteItem.setVisible(mediaItem.isSelected());
        updateShareFileMenuItem(menu);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gallery_image_preview_fragment, container, false);
        thumbnailView = view.findViewById(R.id.thumbnail_drawee_view);
        imageView = view.findViewById(R.id.image_drawee_view);
        progressBar = view.findViewById(R.id.image_progress_bar);
        // SRC_IN tints the spinner's shape with colorNeutralF01.
        progressBar.getIndeterminateDrawable().setColorFilter(
                BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                        ContextCompat.getColor(requireContext(), R.color.colorNeutralF01),
                        BlendModeCompat.SRC_IN
                )
        );

        // The cast requires the host to be an AbstractBaseActivity; the callback finishes that
        // activity and returns null to the delegate.
        fileDownloader = new FileDeleteDelegate((AbstractBaseActivity) requireActivity(), () -> {
            requireActivity().finish();
            return null;
        });

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Dropping the listener keeps the fragment from calling a detached host.
        listener = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_save: {
                requestSaveImage();
                return true;
            }
            case R.id.menu_share: {
                shareImage();
                return true;
            }
            case R.id.menu_share_file: {
                shareFile();
                return true;
            }
            case R.id.menu_delete: {
                deleteImage();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger2.d(TAG, "(ImagePreviewFragment.java:208) onPause " + "Enter");
        setAnimationRunning(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger2.d(TAG, "(ImagePreviewFragment.java:201) onResume " + "Enter");
        setAnimationRunning(true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The full-image request starts first; the branch below then decides whether the thumbnail
        // and progress bar cover it while it loads.
        setupImageView();

        // Remote image: show the sized thumbnail and progress bar, mark the zoom as pending and
        // start the postponed transition now, since the thumbnail view is the one on screen. Local
        // image: hide both and let onFinalImageSet start the transition.
        if (!PreviewTransitionHelper.isLocalUri(mediaItem.getUri())) {
            Logger2.d(TAG, "(ImagePreviewFragment.java:176) onViewCreated "
                    + "Not in cache, path: " + mediaItem.getPath());
            pendingZoomIn = true;
            loadImage();
            progressBar.setVisibility(View.VISIBLE);
            thumbnailView.setVisibility(View.VISIBLE);
            maybeStartPostponedTransition();
        } else {
            Logger2.d(TAG, "(ImagePreviewFragment.java:183) onViewCreated "
                    + "In cache, path: " + mediaItem.getPath());
            pendingZoomIn = false;
            progressBar.setVisibility(View.INVISIBLE);
            thumbnailView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * True only when the fragment is added and has an activity and a view, and that activity is
     * either not finishing or at least STARTED.
     */
    public boolean isViewAlive() {
        return isAdded()
                && getActivity() != null
                && (!getActivity().isFinishing()
                || getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED))
                && getView() != null;
    }

    /**
     * Lets a host stop the animation without pausing the fragment; the next onResume, or
     * onFinalImageSet while resumed, starts it again.
     */
    public void pauseAnimation() {
        setAnimationRunning(false);
    }

    /**
     * Implemented by the host activity to receive single taps on the image.
     */
    interface ImagePreviewListener {
        void onImageTap();
    }
}
