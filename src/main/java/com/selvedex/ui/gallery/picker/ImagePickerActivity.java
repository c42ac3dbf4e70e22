/*
 * Lets the user pick images from the device's gallery folders, then returns the chosen URIs or one
 * cropped photo to the caller. handleIntent reads the options: camera, edit mode, and a limitation
 * that sets the type rules and the maximum count. onCreate shows the grid fragment and starts
 * loading through ImageLoader. The first result creates the selection and registers a callback
 * that reloads on gallery changes; each later result prunes the selection against the new folder
 * list. Fragments are registered as weakly held listeners and refreshed after every selection or
 * folder change, and taps are routed to onItemSelectionToggled or onItemClicked.
 */
package com.selvedex.ui.gallery.picker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.attofficeathand.android.R;
import com.selvedex.ui.gallery.GalleryConfig;
import com.selvedex.ui.gallery.GalleryNavigator;
import com.selvedex.ui.gallery.data.FolderGallerySource;
import com.selvedex.ui.gallery.data.GallerySource;
import com.selvedex.ui.gallery.data.GalleryLoader.GalleryUpdateListener;
import com.selvedex.ui.gallery.data.GalleryLoader.GalleryImagesListener;
import com.selvedex.ui.gallery.data.ImageLoader;
import com.selvedex.ui.gallery.models.ImageFolder;
import com.selvedex.ui.gallery.models.ImageFolderList;
import com.selvedex.ui.gallery.models.ImageItem;
import com.selvedex.ui.gallery.models.ImageSelection;
import com.selvedex.ui.gallery.preview.ImagePreviewActivity;
import com.selvedex.ui.sms.FileSelectLimitation;
import com.selvedex.ui.sms.FileSelectValidator;
import com.selvedex.uikit.base.IconDrawableFactory;
import com.selvedex.uikit.base.activity.AbstractBaseActivity;
import com.selvedex.uikit.base.page.PageInfo;
import com.selvedex.uikit.utils.ListUtils;
import com.selvedex.uikit.utils.Logger;
import com.selvedex.uikit.permission.PermissionHelper;
import com.selvedex.widgets.fab.BadgeFAB;
import com.yalantis.ucrop.UCrop;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ImagePickerActivity extends AbstractBaseActivity implements ImagePickerListener {
    /**
     * Tag passed to Logger for every debug and error line in this activity.
     */
    private static final String TAG = "ImagePickerActivity";
    /**
     * Null until the first successful load runs initFolder, so the code that reads it relies on
     * loading having happened.
     */
    private ImageSelection selection;
    private boolean showCamera;
    private boolean editPhoto;
    /**
     * Holds the whole loaded folder list plus the index of the folder being shown, and is replaced
     * on every reload.
     */
    private ImageFolderList currentFolder;
    private ImageLoader imageLoader = new ImageLoader();
    /**
     * Listeners are held weakly, so a fragment can be collected without calling removeListener;
     * refreshUi drops cleared references as it goes.
     */
    private List<WeakReference<ImageListListener>> listeners = new ArrayList<>();
    private Class<? extends ImagePreviewActivity> previewActivityClass = ImagePreviewActivity.class;
    /**
     * Defaults to 0; only restored saved state changes it, and refreshUi writes it back into the
     * folder list.
     */
    private int selectedFolderIndex= 0;
    /**
     * Stays null unless the intent carried a limitation, and then no type or count checks are made
     * on selection.
     */
    private FileSelectValidator limitation = null;

    //How many images can be selected
    private int selectLimit = 18;

    /**
     * Registered in initFolder after the first load; because currentFolder and selection are set
     * by then, every reload it triggers goes to updateFolderImages.
     */
    private final GalleryUpdateListener folderCallback = new GalleryUpdateListener() {
        @Override
        public void update() {
            loadImages();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_picker_activity);
        // Only multi-select mode gets the send FAB, and it stays hidden until updateFabBadge sees
        // at least one selected image.
        if(selectLimit > 1) {
            setupFab(R.layout.pick_image_fab_view, IconDrawableFactory.create(this, R.string.icon_send, R.dimen.send_fab_icon_size, R.color.colorPaletteOnBgVI100));
            setFabVisible(false);
        }
        if (savedInstanceState != null) {
            selectedFolderIndex = savedInstanceState.getInt("saved_selected_folder_index", 0);
        }
        // After recreation the fragment manager restores the fragment in the container, so this
        // check avoids stacking a second grid on top of it.
        if(getCurrentFragment() == null) {
            ImageGridFragment selectorFragment = ImageGridFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, selectorFragment, ImageGridFragment.class.getSimpleName()).commit();
            addListener(selectorFragment);
        }
        // Returns at once without the storage permission, leaving selection and currentFolder
        // null.
        loadImages();

        setupFabAccessibility();
    }

    /**
     * Setup the accessibility description for the floating action button
     */
    private void setupFabAccessibility() {
        final BadgeFAB badgeFAB = (BadgeFAB) getFab();
        if (badgeFAB == null) {
            return;
        }
        badgeFAB.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Counted each time accessibility info is built, so the description tracks the
                // live selection; with zero selected, the default description stays.
                int countOfSelectedPhotos = selection.getSelectedUris().size();
                if (countOfSelectedPhotos > 0) {
                    String contentDescription = String.format(getResources().getQuantityString(R.plurals.accessibility_send_photo, countOfSelectedPhotos), countOfSelectedPhotos);
                    info.setContentDescription(contentDescription);
                }
            }
        });
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            showCamera = bundle.getBoolean("selector_show_camera", false);
            editPhoto = bundle.getBoolean("K_B_EDIT_PHOTO", false);
            FileSelectLimitation limit = bundle.getParcelable("limitation");
            if(limit != null) {
                // A null maximum keeps the current limit, so with the default it stays 18.
                selectLimit = limit.getMaxImgCountInNormal() != null?
                        limit.getMaxImgCountInNormal() : selectLimit;
                limitation = new FileSelectValidator(this,limit);
            }
        }
    }

    @Override
    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private void loadImages() {
        if(!PermissionHelper.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return;
        }
        imageLoader.load(this, new GalleryImagesListener() {
            @Override
            public void onImagesLoaded(Object objects) {
                // The load can finish after the activity has died, so the result is dropped then.
                if(!isAlive()) {
                    return;
                }
                ImageFolderList folders = (ImageFolderList)objects;

                // The first result initializes the folder list and selection, and later results
                // from the gallery-change callback are merged.
                if(currentFolder == null || selection == null) {
                    initFolder(folders);
                }
                else {
                    updateFolderImages(folders);
                }
            }
        });
    }

    private void initFolder(ImageFolderList folderList) {
        if(folderList != null) {
            currentFolder = folderList;
            selection = new ImageSelection();
            imageLoader.register(this, folderCallback);
            updateFabBadge();
            refreshUi();
        }
    }

    private void updateFolderImages(ImageFolderList folders) {
        Logger.debug(TAG, "(ImagePickerActivity.java:171) updateFolderImages " +
                "Enter");
        // The shown folder is looked up in the new list before the reference is swapped, so the
        // user stays on the same folder; if it is gone (-1), the first folder is shown.
        int currentIndex = folders.indexOf(currentFolder.getCurrentFolder());
        currentFolder = folders;
        if(currentIndex != -1){
            currentFolder.setCurrentIndex(currentIndex);
        }else{
            currentFolder.setCurrentIndex(0);
        }
        // remove any selected images that don't exist in the new folder
        Iterator<Uri> selectedImages = selection.getSelectedUris().iterator();
        // Example: two selected URIs, one of them deleted from storage, leave one selected, and
        // the badge below then shows 1.
        while (selectedImages.hasNext()) {
            Uri selectedImage = selectedImages.next();
            if (!currentFolder.containsUri(selectedImage)) {
                selectedImages.remove();
            }
        }

        updateFabBadge();
        refreshUi();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initFolder so gallery changes stop triggering reloads after
        // destruction.
        imageLoader.unregister(this, folderCallback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // A missing intent or extra becomes an empty list, so the branches below need no null
            // checks.
            case 1:
                @SuppressWarnings("unchecked")
                ArrayList<Uri> selectedImages = null;
                if (data != null) {
                    selectedImages = data.getParcelableArrayListExtra("K_SA_SELECTED_IMAGES");
                }
                if (selectedImages == null) {
                    selectedImages = new ArrayList<>();
                }

                // OK with at least one URI returns them to the caller, and OK with an empty list
                // does nothing. CANCELED copies the returned list into this selection, for example
                // after the user unchecked two images before backing out.
                if (resultCode == Activity.RESULT_OK && selectedImages.size() > 0) {
                    finishWithSelection(selectedImages);
                }
                else if (resultCode == Activity.RESULT_CANCELED) {
                    updateSelection(selectedImages);
                }
                break;
            // Handles the crop request: success returns the cropped URI with UCrop's reported
            // size, and an error is only logged.
            case UCrop.REQUEST_CROP:
                if (resultCode == Activity.RESULT_OK) {
                    final Uri resultUri = UCrop.getOutput(data);
                    if (resultUri != null) {
                        Logger.debug(TAG, "(ImagePickerActivity.java:218) onActivityResult " + ("UCrop result " + resultUri));
                        finishWithCroppedImage(resultUri, UCrop.getOutputImageWidth(data),
                                UCrop.getOutputImageHeight(data));
                    } else {
                        Logger.error(TAG, "(ImagePickerActivity.java:221) onActivityResult " + ("YCrop did not return result."));
                    }
                } else if (resultCode == 99) {
                    finish();
                } else if (resultCode == UCrop.RESULT_ERROR) {
                    final Throwable cropError = UCrop.getError(data);
                    Logger.error(TAG, "(ImagePickerActivity.java:226) onActivityResult " + ("UCrop returned RESULT_ERROR"), cropError);
                }
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);

        }
    }

    @Override
    public void onRestoreInstanceState(Bundle state) {
        // The index is applied inside refreshUi only once currentFolder exists; before the first
        // load it waits there for initFolder's refresh.
        selectedFolderIndex = state.getInt("saved_selected_folder_index");
        refreshUi();
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        // Saved only after folders have loaded; otherwise onCreate falls back to index 0.
        if (currentFolder != null) {
            state.putInt("saved_selected_folder_index",currentFolder.getCurrentIndex());
        }
        super.onSaveInstanceState(state);
    }

    /**
     * Return the selected images to the originating activity.
     *
     * @param images The image URIs the user selected.
     */
    private void finishWithSelection(ArrayList<Uri> images) {
        Intent data = new Intent();
        data.putParcelableArrayListExtra("K_SA_SELECTOR_RESULTS", images);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * The width and height come from UCrop's output extras and are passed to the caller unchanged.
     */
    private void finishWithCroppedImage(Uri resultUri, int imageWidth, int imageHeight) {
        Intent data = new Intent();
        data.putExtra("K_O_PHOTO_URI", resultUri);
        data.putExtra("K_I_IMAGE_WIDTH", imageWidth);
        data.putExtra("K_I_IMAGE_HEIGHT", imageHeight);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    private void updateSelection(ArrayList<Uri> selectedImages) {
        // Equal lists mean the preview changed nothing, so the badge and listeners are left alone.
        if ( ListUtils.isEqual(selectedImages, selection.getSelectedUris())) {
            //The selection did not change in the preview, nothing to update
            return;
        }
        selection.replaceSelection(selectedImages);
        updateFabBadge();
        refreshUi();
    }

    @Override
    public void onFolderSelected(ImageFolder folder) {
        // Marks the folder as current, then puts a ParticipantsAdapter fragment for that folder's
        // path and the selection limit on the back stack, so Back returns to the grid. It is also
        // registered for refreshes.
        currentFolder.selectFolder(folder);
        ParticipantsAdapter  selectorFragment = ParticipantsAdapter.create(folder.mPath,selectLimit);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, selectorFragment, ParticipantsAdapter.class.getSimpleName());
        transaction.addToBackStack(null);
        transaction.commit();
        addListener(selectorFragment);
    }
    /**
     * Called after each selection change: it hides the FAB when nothing is selected, otherwise it
     * shows it with the count as a badge.
     */
    public void updateFabBadge() {
        BadgeFAB fab = (BadgeFAB) getFab();
        if (fab == null) {
            return;
        }
        int selectedItemCount = selection.getSelectedUris().size();
        if (selectedItemCount == 0) {
            fab.hide();
        }
        else {
            fab.show();
            fab.setBadgeNumber(selection.getSelectedUris().size());
        }
    }

    @Override
    public ItemCheckResult onItemSelectionToggled(ImageItem item) {
        // UNHANDLE is returned when the type is unsupported, the limit is reached, or the item is
        // invalid; callers then leave the item's check state unchanged.
        ItemCheckResult ret = ItemCheckResult.UNHANDLE;
        if(limitation !=null &&  !limitation.isSupported(item.getUri())){
            return ret;
        }
        if(!selection.isSelected(item.getUri())) {
            // The count excludes the tapped item; when the validator rejects it, only the
            // limit-reached flag is set and nothing is added.
            int count = selection.selectedItems.size();
            if(limitation != null && !limitation.isWithinLimit(count)){
                selection.setLimitReached(true);
            }else {
                if (item.isValid()) {
                    selection.toggle(item.getUri());
                    ret = ItemCheckResult.CHECK;
                    updateFabBadge();
                }
            }
        }
        else {
            // Deselecting skips the count check, so the user can always shrink a selection that is
            // at the limit.
            selection.toggle(item.getUri());
            ret = ItemCheckResult.DISCHECK;
            updateFabBadge();
        }
        return ret;
    }

    @Override
    public void onItemClicked(ImageItem item, View clickedView, int position) {
        // In edit mode a tap sends the image straight to the editor with the configured options
        // instead of the preview.
        if(editPhoto) {
            GalleryNavigator.openPhotoEditor(this, item.getUri(), GalleryConfig.getEditorOptions(this));
        }
        else {
            // The preview gets the whole current folder, the tapped position, the current
            // selection, and the supported types, which are null when no limitation was given.
            ArrayList<ImageItem> dataset = currentFolder.getCurrentFolder().getImages();
            ArrayList<Uri> selectedImages = selection.getSelectedUris();
            GallerySource source = new FolderGallerySource(imageLoader.getContentUri(),
                    currentFolder.getCurrentFolder().mPath);
            source.setImages(dataset);
            GalleryNavigator.openPreview(this, previewActivityClass, source, position, selectedImages, clickedView,
                                         limitation == null? null : limitation.getSupportedTypes());
        }
    }

    @Override
    public ImageFolderList getSelectedFolder() {
        return currentFolder;
    }

    @Override
    public ImageSelection getSelection() {
        return selection;
    }

    /**
     * Stored weakly; refreshUi notifies the listener until it is removed or collected.
     */
    public void addListener(ImageListListener listener) {
        listeners.add(new WeakReference<>(listener));
    }

    /**
     * Returns the current selection as an OK result and closes the picker; onSelectionConfirmed
     * uses the same path.
     */
    public void finishWithCurrentSelection() {
        finishWithSelection(selection.getSelectedUris());
    }

    @Override
    public void onSelectionConfirmed() {
        finishWithCurrentSelection();
    }

    @Override
    public PageInfo getPageInfo() {
        return null;
    }

    @Override
    public void removeListener(ImageListListener listener) {
        Iterator<WeakReference<ImageListListener>> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            WeakReference<ImageListListener> listenerRef = iterator.next();
            // Compares by identity and removes only the first matching reference.
            if(listenerRef.get() == listener) {
                iterator.remove();
                break;
            }
        }
    }

    /**
     * Notifies the live listeners and drops collected ones. It then reapplies the folder index and
     * refreshes the fragment in the container; a fragment that is also a registered listener is
     * refreshed twice.
     */
    private void refreshUi() {
        Iterator<WeakReference<ImageListListener>> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            WeakReference<ImageListListener> listenerRef = iterator.next();
            ImageListListener listener = listenerRef.get();
            if (listener != null) {
                listener.refresh();
            }
            else {
                iterator.remove();
            }
        }

        if (currentFolder != null) {
            // Sets the folder list's current index to selectedFolderIndex, which only saved-state
            // restore changes.
            currentFolder.setCurrentIndex(selectedFolderIndex);

            Fragment currentFragment = getCurrentFragment();
            if (currentFragment instanceof ImageListListener) {
                ((ImageListListener) currentFragment).refresh();
            }
        }
    }
}
