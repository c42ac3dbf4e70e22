/*
 * Shows a swipeable full-screen preview of the images from a gallery source, found by the id in
 * the launching intent; in pick mode it lets the user check images and return their Uris. The
 * steps in onCreate depend on their order. Transitions are set before the layout. readIntent fills
 * imageItems and the initial selection before restoreState chooses between that and saved state.
 * The toolbar check button exists before the pager, because page changes update it. One
 * selected-Uri list feeds the check button, badge FAB, accessibility text, saved state and result
 * intent, and a source update reloads the list and rebuilds the pager.
 */
package com.selvedex.ui.gallery.preview;

import android.app.Activity;
import android.app.SharedElementCallback;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.Transition;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CompoundButton;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.attofficeathand.android.R;
import com.facebook.drawee.e.q;
import com.facebook.drawee.view.c_2;
import com.selvedex.ui.debug.DebugAssertions;
import com.selvedex.ui.document.DocumentTracker;
import com.selvedex.ui.gallery.source.GalleryRegistry;
import com.selvedex.ui.gallery.source.GallerySource;
import com.selvedex.ui.gallery.source.GalleryUtils;
import com.selvedex.ui.gallery.models.ImageItem;
import com.selvedex.ui.sms.FileSelectLimitation;
import com.selvedex.ui.sms.FileSelectValidator;
import com.selvedex.uikit.thread.MainThreadHelper;
import com.selvedex.uikit.base.IconDrawableFactory;
import com.selvedex.uikit.base.page.PageInfo;
import com.selvedex.uikit.base.activity.AbstractBaseActivity;
import com.selvedex.uikit.utils.ScreenUtils;
import com.selvedex.uikit.utils.WindowStyles;
import com.selvedex.widgets.utils.DeviceUtils;
import com.selvedex.widgets.button.FontIconCheckButton;
import com.selvedex.widgets.fab.BadgeFAB;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ImagePreviewActivity extends AbstractBaseActivity implements ImagePreviewFragment.PreviewListener {
    /**
     * Intent extra keys read in readIntent; K_SA_SELECTED_IMAGES is also the result extra and the
     * saved-state key for the selection.
     */
    public static final String K_I_START_POSITION = "K_I_START_POSITION";
    public static final String K_I_THUMB_HEIGHT = "K_I_THUMB_HEIGHT";
    public static final String K_I_THUMB_WIDTH = "K_I_THUMB_WIDTH";
    public static final String K_S_IMAGE_SOURCE_ID = "K_S_IMAGE_SOURCE_ID";
    public static final String K_SA_SELECTED_IMAGES = "K_SA_SELECTED_IMAGES";

    private static final String CURRENT_POSITION = "current_position";

    /**
     * Kept in a field so that onDestroy removes the same listener object that readIntent
     * registered; a second this::loadImages expression may yield a different object.
     */
    private GalleryUtils.GalleryUpdateListener imageLoadCallback;
    private GalleryUtils imageSource;

    private List<ImageItem> imageItems;

    private FontIconCheckButton checkButton;
    private ViewPager viewPager;
    private FileSelectValidator selectionLimiter;

    private ImagePreviewFragment currentPreviewFragment;

    private boolean sharedElementEnabled;

    private int mThumbWidth;
    private int mStartPosition;
    private int mCurrentPosition;
    private String mAction;
    private int thumbHeight;

    /**
     * Selection passed in by the caller in pick mode, else empty; on a fresh start selectedImages
     * is this same list object, so edits change both.
     */
    private ArrayList<Uri> initialSelectedImages;
    private ArrayList<Uri> selectedImages;

    @Override
    protected void onCreate(Bundle icicle) {
        // setupTransitions runs before setContentView so the window transitions and the postponed
        // enter are in place before any content exists.
        super.onCreate(icicle);
        setupTransitions();
        setContentView(R.layout.gallery_image_preview_activity);
        readIntent(getIntent());
        // Must follow readIntent, because mStartPosition and initialSelectedImages are the
        // fallbacks when there is no saved state.
        restoreState(icicle);
        setupFab();
        initToolbar();
        initViewPager();
        if (!DeviceUtils.isAccessibilityEnabled(this)) {
            // Listen for the transition to end
            listenForEnterTransitionEnd();
        }

        // Runs whether or not the enter-transition listener was attached.
        WindowStyles.applyStatusBarStyle(getWindow());

        DocumentTracker.trackPreviewOpened("image");
    }

    // ----------------------
    // region Initialization
    // ----------------------
    private void readIntent(Intent intent) {
        if (intent == null) {
            finish();
            return;
        }
        mAction = intent.getAction();
        String datasetType = intent.getStringExtra(K_S_IMAGE_SOURCE_ID);

        // Get image source
        GallerySource source = GalleryRegistry.getInstance().getSource(datasetType);
        if (source == null) {
            // Abort on no image source
            finish();
            return;
        }
        // Only sources that return an update notifier trigger reloads; loadImages is registered
        // with the activity as owner.
        imageSource = source.getUpdateNotifier();
        if (imageSource != null) {
            imageLoadCallback = this::loadImages;
            imageSource.addUpdateListener(this, imageLoadCallback);
        }

        // Load list of images from image source
        imageItems = source.getImageItems();
        mStartPosition = intent.getIntExtra(K_I_START_POSITION, 0);
        mThumbWidth = intent.getIntExtra(K_I_THUMB_WIDTH, 0);
        thumbHeight = intent.getIntExtra(K_I_THUMB_HEIGHT, 0);
        if (intent.hasExtra("limitation")) {
            FileSelectLimitation limitation = intent.getParcelableExtra("limitation");
            selectionLimiter = new FileSelectValidator(this, limitation);
        }
        // The passed-in selection is only honoured for ACTION_PICK; a missing extra becomes an
        // empty list so later size() and iteration need no null checks.
        if (TextUtils.equals(mAction, Intent.ACTION_PICK)) {
            initialSelectedImages = intent.getParcelableArrayListExtra(K_SA_SELECTED_IMAGES);
            if (initialSelectedImages == null) {
                initialSelectedImages = new ArrayList<>();
            }
        } else {
            initialSelectedImages = new ArrayList<>();
        }
    }

    private void restoreState(Bundle icicle) {
        if (icicle != null) {
            // After recreation the saved page wins, with the intent's start position as the
            // fallback if the key is absent.
            mCurrentPosition = icicle.getInt(CURRENT_POSITION, mStartPosition);
            selectedImages = icicle.getParcelableArrayList(K_SA_SELECTED_IMAGES);
        }else {
            mCurrentPosition = mStartPosition;
            selectedImages = initialSelectedImages;
        }
    }

    private void setupTransitions() {
        // postponeEnterTransition holds the shared-element animation until
        // startPostponedEnterTransition is called on this activity.
        postponeEnterTransition();
        sharedElementEnabled = true;
        getWindow().setSharedElementEnterTransition(
                c_2.a(q.c_2.Uv, q.c_2.Ur));
        getWindow().setSharedElementReturnTransition(
                c_2.a(q.c_2.Ur, q.c_2.Uv));
        setEnterSharedElementCallback(
                new SharedElementCallback() {
                    @Override
                    public void onMapSharedElements(List<String> names,
                                                    Map<String, View> sharedElements) {
                        // Runs on enter and on return. If the user swiped away from the page they
                        // opened, the shared element is remapped to the view of the page now
                        // shown, so the return animation targets that view. If the view is null,
                        // names stay empty and no element is shared.
                        if (mStartPosition != mCurrentPosition) {
                            // The user moved away from the start page:
                            // map the shared element to the current page's view instead.
                            final View view = currentPreviewFragment.getView();
                            names.clear();
                            if (view != null) {
                                names.add(view.getTransitionName());
                                sharedElements.clear();
                                sharedElements.put(view.getTransitionName(), view);
                            }
                        }
                    }
                });
    }

    private void initViewPager() {
        viewPager = findViewById(R.id.images_view_pager);

        setupPagerAdapter();
    }

    private void setupPagerAdapter() {
        viewPager.setAdapter(new ImagePreviewPagerAdapter(getSupportFragmentManager()));
        // Applied after the adapter is set so the pager has pages to select; this also restores
        // the page after rotation or a reload.
        viewPager.setCurrentItem(mCurrentPosition);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps mCurrentPosition in step for the title, the check handler, the
                // shared-element mapping and saved state.
                mCurrentPosition = position;
                updateTitle();
            }
        });
    }

    private void initToolbar() {
        Toolbar toolbar = getToolbar();
        if (!DeviceUtils.isAccessibilityEnabled(this)) {
            com.appdynamics.eumagent.runtime.c_2.a(toolbar, (View.OnClickListener) this::onToolbarClick);
        }

        // Must be found before updateTitle, which sets its visibility and checked state.
        checkButton = toolbar.findViewById(R.id.image_check_button);

        updateTitle();
        checkButton.setOnCheckedChangeListener(this::onCheckChanged);
    }

    private void onToolbarClick(View view) {
        toggleSystemUi();
    }

    private void onCheckChanged(CompoundButton compoundButton, boolean checked) {
        // The checked state applies to whichever item the pager shows now.
        onItemChecked(compoundButton, imageItems.get(mCurrentPosition), checked);
    }

    protected void onItemChecked(CompoundButton checkButton, ImageItem item, boolean checked) {
        // When a limiter was passed in, a file it rejects, or a check it refuses because
        // isWithinLimit fails for the current count, undoes the toggle by flipping the button
        // back. In that case the selection and badge stay untouched.
        if (selectionLimiter != null &&
                (!selectionLimiter.isFileValid(item.getUri()) || checked && !selectionLimiter.isWithinLimit(selectedImages.size()))) {
            checkButton.setChecked(!checked);
            return;
        }
        if (checked) {
            selectItem(item);
        } else {
            deselectItem(item);
        }
        updateFabBadge();
    }

    private void setupFab() {
        initFab(R.layout.pick_image_fab_view,
                IconDrawableFactory.create(this, R.string.icon_send,
                        R.dimen.send_fab_icon_size, R.color.colorPaletteOnBgVI100));

        // Sets the initial badge from the restored or passed-in selection.
        updateFabBadge();
        // Update accessibility description
        ((BadgeFAB) getFab()).setAccessibilityDelegate(
                new View.AccessibilityDelegate() {
                    @Override
                    public void onInitializeAccessibilityNodeInfo(View host,
                                                                  AccessibilityNodeInfo info) {
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        // Read at the moment accessibility queries the node, so the description
                        // always matches the current count; with no selection the default
                        // description is kept.
                        int count = selectedImages.size();
                        if (count > 0) {
                            info.setContentDescription(
                                    String.format(
                                            getResources()
                                                    .getQuantityString(R.plurals.accessibility_send_photo, count),
                                            count));
                        }
                    }
                });
    }

    private void updateTitle() {
        // Nothing to show yet; also guards the get(mCurrentPosition) calls below.
        if (imageItems == null || imageItems.isEmpty()) return;
        if (TextUtils.equals(mAction, Intent.ACTION_PICK)) {
            // One-based counter, e.g. position 2 of 10 items shows "3/10".
            setTitle(String.format("%d/%d", (mCurrentPosition + 1), imageItems.size()));
            checkButton.setVisibility(View.VISIBLE);
            // Syncs the check button to the new page; this set also fires onCheckChanged, which
            // then selects or deselects an item already in that state.
            checkButton.setChecked(isSelected(imageItems.get(mCurrentPosition)));
        } else {
            setTitle(imageItems.get(mCurrentPosition).getName());
            checkButton.setVisibility(View.GONE);
        }
    }

    private void updateFabBadge() {
        BadgeFAB fab = (BadgeFAB) getFab();
        DebugAssertions.assertTrue("ImagePreviewActivity the fab should exist", fab != null);

        // The badge shows the count and the FAB hides at zero, so sending with an empty selection
        // is not offered.
        if (selectedImages.size() > 0) {
            fab.setBadgeNumber(selectedImages.size());
            fab.show();
        } else {
            fab.hide();
        }
    }

    private boolean isSelected(ImageItem item) {
        // Linear scan comparing Uris by equals; items match by Uri, not by object identity.
        for (Uri uri : selectedImages) {
            if (uri.equals(item.getUri())) return true;
        }
        return false;
    }

    private void deselectItem(ImageItem item) {
        for (Iterator<Uri> iterator = selectedImages.iterator(); iterator.hasNext();) {
            Uri uri = iterator.next();
            if (uri.equals(item.getUri())) {
                // Stops at the first match; selectItem never adds a Uri twice, so one removal is
                // enough.
                iterator.remove();
                return;
            }
        }
    }

    private void selectItem(ImageItem item) {
        if (!isSelected(item)) selectedImages.add(item.getUri());
    }

    private void listenForEnterTransitionEnd() {
        // The auto-hide of system bars only applies in view mode; pick mode keeps the toolbar
        // visible.
        if (!Intent.ACTION_VIEW.equals(mAction)) {
            return;
        }
        // First register a listener with the shared element transition
        getWindow().getSharedElementEnterTransition().addListener(
                new Transition.TransitionListener() {
                    @Override public void onTransitionStart(Transition transition) {}

                    @Override
                    public void onTransitionEnd(Transition transition) {
                        onEnterTransitionEnd();
                    }

                    @Override public void onTransitionCancel(Transition transition) {}

                    @Override public void onTransitionPause(Transition transition) {}

                    @Override public void onTransitionResume(Transition transition) {}
                });
    }

    private void onEnterTransitionEnd() {
        // Hides the bars and toolbar one second after the enter animation finishes.
        MainThreadHelper.getMainHandler().postDelayed(this::hideSystemUi, 1000L);
    }
    // endregion

    // -------------------------
    // region Data loading
    // -------------------------
    private void loadImages() {
        imageSource.queryImages(this, this::onImagesLoaded);
    }

    private void onImagesLoaded(Object result) {
        // Drops results that arrive when isUiReady returns false.
        if (!isUiReady()) return;

        ArrayList<ImageItem> newImageItems = (ArrayList) result;
        applyImageItems(newImageItems);
    }

    private void applyImageItems(ArrayList<ImageItem> newImageItems) {
        // An empty or null reload means nothing is left to preview, so the activity closes with
        // its exit transition.
        if (newImageItems == null || newImageItems.size() < 1) {
            supportFinishAfterTransition();
        } else {
            imageItems = newImageItems;
            // Remove invalid selection
            for (Iterator<Uri> iterator = selectedImages.iterator(); iterator.hasNext();) {
                Uri uri = iterator.next();
                boolean found = false;
                for (ImageItem item: newImageItems) {
                    if (uri.equals(item.getUri())) {
                        found = true;
                        break;
                    }
                }
                if (!found) iterator.remove();
            }

            // A fresh adapter is needed because the item list object was replaced; the badge and
            // title follow the pruned selection and new list.
            setupPagerAdapter();
            updateFabBadge();
            updateTitle();
        }
    }
    // endregion

    // ----------------------
    // region Lifecycle
    // ----------------------
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(CURRENT_POSITION, mCurrentPosition);
        // The same list object is saved, so the selection survives recreation.
        outState.putParcelableArrayList(K_SA_SELECTED_IMAGES, selectedImages);
    }

    @Override
    protected void finishWithSelection() {
        Intent intent = new Intent();
        // Returns the current selection with RESULT_OK and closes without the exit transition.
        intent.putParcelableArrayListExtra(K_SA_SELECTED_IMAGES, selectedImages);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onPreviewTap() {
        toggleSystemUi();
    }

    @Override
    public void onBackPressed() {
        // Back also returns the selection, with result code 0 (RESULT_CANCELED), so the caller can
        // sync check states. It then leaves with the shared-element exit.
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra(K_SA_SELECTED_IMAGES, selectedImages);
        setResult(0, intent);
        supportFinishAfterTransition();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (imageSource != null) {
            imageSource.removeUpdateListener(this, imageLoadCallback);
        }
    }
    // endregion

    // ----------------
    // region UI utilities
    // ----------------
    private void toggleSystemUi() {
        if (DeviceUtils.isAccessibilityEnabled(this)) {
            return;
        }
        if (!Intent.ACTION_VIEW.equals(mAction)) {
            return;
        }
        // Treats the hide-navigation flag on the decor view as the current hidden state; each call
        // flips it.
        boolean isSystemUiHidden = (getWindow().getDecorView().getSystemUiVisibility() &
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0;
        if (isSystemUiHidden) {
            showSystemUi();
        } else {
            hideSystemUi();
        }
    }

    private void hideSystemUi() {
        ScreenUtils.hideSystemBars(getWindow());
        getToolbar().setVisibility(View.GONE);
    }

    private void showSystemUi() {
        ScreenUtils.showSystemBars(getWindow());
        getToolbar().setVisibility(View.VISIBLE);
    }
    // endregion

    @Override
    protected int getLayoutResId() {
        // Layout id handed to the base activity, separate from the content layout set in onCreate.
        return R.layout.gallery_image_preview_activity_base;
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Override
    public PageInfo getActionBarProvider() {
        return null;
    }

    // -------------------
    // region Inner class
    // -------------------
    private class ImagePreviewPagerAdapter extends FragmentStatePagerAdapter {
        public ImagePreviewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            ImageItem imageItem = getImageItem(position);
            // Only the page at mCurrentPosition is told to take part in the shared-element
            // transition. Max size comes from the item, with 3072 used when imageItems is null.
            ImagePreviewInfo previewInfo = ImagePreviewInfo.obtain()
                    .setSharedElement(
                            sharedElementEnabled && position == mCurrentPosition)
                    .setThumbWidth(mThumbWidth)
                    .setThumbHeight(thumbHeight)
                    .setMaxHeight(imageItem != null ? imageItem.getHeight() : 3072)
                    .setMaxWidth(imageItem != null ? imageItem.getWidth() : 3072)
                    .setPickMode(TextUtils.equals(mAction, Intent.ACTION_PICK));
            return ImagePreviewFragment.newInstance(imageItems.get(position), previewInfo);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // Tracks the fragment of the visible page for onMapSharedElements.
            currentPreviewFragment = (ImagePreviewFragment) object;
        }

        @Override
        public int getCount() {
            // Zero pages while imageItems is null.
            return imageItems == null ? 0 : imageItems.size();
        }

        public ImageItem getImageItem(int pos) {
            return imageItems == null ? null : imageItems.get(pos);
        }
    }
    // endregion
}
