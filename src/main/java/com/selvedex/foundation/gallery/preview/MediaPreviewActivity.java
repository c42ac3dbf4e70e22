/*
 * Shows a full-screen pager of media items from a loader taken out of LoaderRegistry, either for
 * viewing (ACTION_VIEW) or for picking (ACTION_PICK) with a check button and a send FAB. onCreate
 * runs in a fixed order: set up the shared-element transition, parse the intent (source, loader,
 * extras, preselection), restore saved or initial state, then build the FAB, check button and
 * pager. The list of selected URIs is shared by the check button, the FAB badge, the reload
 * pruning and the result Intent. Each loader change notification starts a load whose result goes
 * through onLoaded to updateItems, which prunes the selection and rebuilds the pager.
 */
package com.selvedex.foundation.gallery.preview;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.PluralsRes;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.viewpager.widget.ViewPager;

import com.attofficeathand.android.R;
import com.facebook.drawee.view.DraweeTransition;
import com.selvedex.common.localfile.AttachmentLimitChecker;
import com.selvedex.common.localfile.FileSelectLimitation;
import com.selvedex.foundation.gallery.loader.LoaderRegistry;
import com.selvedex.foundation.gallery.loader.MediaLoader;
import com.selvedex.foundation.gallery.loader.MediaSource;
import com.selvedex.foundation.gallery.loader.MediaType;
import com.selvedex.foundation.gallery.model.MediaItem;
import com.selvedex.foundation.gallery.player.PlayerProvider;
import com.selvedex.foundation.gallery.player.VideoPreviewPlayer;
import com.selvedex.uikit.base.activity.AbstractBaseActivity;
import com.selvedex.uikit.executors.MainThreadExecutor;
import com.selvedex.uikit.utils.DisplayCutoutUtils;
import com.selvedex.uikit.utils.ScreenUtils;
import com.selvedex.widgets.button.FontIconCheckButton;
import com.selvedex.widgets.fab.BadgeFAB;
import com.selvedex.widgets.utils.AccessibilityUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.facebook.drawee.drawable.ScalingUtils;

import analytics.TrackingEvent;
import call.launcher.PhoneUtil;
import app.debug.ui.DebugNavigator;
import drawable.DrawableUtils;
import kotlin.Unit;
import document.preview.FilePreviewTracker;

/**
 * ImagePreviewListener delivers taps from the pages; PlayerProvider hands every page the one
 * shared video player.
 */
public class MediaPreviewActivity extends AbstractBaseActivity implements ImagePreviewFragment.ImagePreviewListener,
        PlayerProvider {

    private static final String TAG = "ImagePreviewActivity";

    /**
     * Bundle key for the pager position. The selection uses "K_SA_SELECTED_IMAGES", the same key
     * as the incoming and result Intent extras.
     */
    private static final String KEY_CURRENT_POSITION = "current_position";
    /**
     * Fallback maximum width and height given to a page whose item is null.
     */
    private static final int DEFAULT_SIZE = 3072;
    /**
     * Milliseconds between the end of the shared-element enter transition and hiding the system
     * UI.
     */
    private static final int DELAY_MS = 1000;

    private MediaLoader loader;
    private List<MediaItem> items;
    private Fragment currentFragment; // 当前显示的 fragment
    private ViewPager viewPager;
    /**
     * Only ever set to true here; getMediaInfo uses it so that only the current page is marked
     * checkable.
     */
    private boolean pendingSharedElement; // 是否有共享元素转场动画
    private MediaPreviewPagerAdapter pagerAdapter;

    private String action;
    private int initialPosition;
    /**
     * Index of the page on screen. onPageSelected updates it, and it indexes items directly, so it
     * has to stay below items.size().
     */
    private int currentPosition;
    private FontIconCheckButton checkButton;
    /**
     * Kept in a field so onDestroy can unregister the very instance that was registered.
     */
    private MediaLoader.ChangeListener loaderCallback;
    private int thumbWidth;
    private int thumbHeight;
    /**
     * Preselection read from the launching intent. selectedUris is the live list that the user
     * edits and that is returned.
     */
    private ArrayList<Uri> initialSelected;
    private ArrayList<Uri> selectedUris;
    @Nullable
    private VideoPreviewPlayer videoPlayer;
    @StringRes
    private int fabIconRes = R.string.icon_send;
    @PluralsRes
    private int fabAccessibilityRes = R.plurals.accessibility_send_photo;

    private boolean fromAttachment;
    @Nullable
    private AttachmentLimitChecker localFileLimiter;
    private boolean selectVideo;

    @Override
    protected int getAppBarLayoutId() {
        return R.layout.gallery_image_preview_activity_base;
    }

    @Override
    protected int getContentLayoutId() {
        return 0;
    }

    /**
     * 恢复当前状态，还原已选择图片列表和当前浏览的图片位置
     *
     * @param savedInstanceState 表记当前状态的记录
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Falls back to initialPosition, so parsePreviewIntent must already have run.
            currentPosition = savedInstanceState.getInt(KEY_CURRENT_POSITION, initialPosition);
            selectedUris = savedInstanceState.getParcelableArrayList("K_SA_SELECTED_IMAGES");
        } else {
            currentPosition = initialPosition;
            selectedUris = initialSelected;
        }
        // A null list from either the bundle or the intent becomes an empty list, so the rest of
        // the class uses selectedUris without null checks.
        if (selectedUris == null) {
            selectedUris = new ArrayList<>();
        }
    }

    /**
     * 把当前选中 item 保存到已选中列表
     *
     * @param currentItem 当前item
     */
    private void addSelected(MediaItem currentItem) {
        // The isSelected check keeps URIs unique, so the FAB badge counts each item once.
        if (!isSelected(currentItem)) {
            selectedUris.add(currentItem.getUri());
        }
    }

    private void setupPager() {
        // Called from findViews and again by updateItems after each load; each call installs a new
        // adapter built on the live PagerDataSource.
        pagerAdapter = new MediaPreviewPagerAdapter(getSupportFragmentManager(),  new PagerDataSource());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentPosition);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // On every page change, adjacent video pages are reset for the new position, then
                // updateTitle refreshes the title and check state for that page.
                pagerAdapter.resetAdjacentVideos(position);
                updateTitle();
            }
        });
    }

    /**
     * 初始化 CheckButton, 并处理其点击事件
     */
    private void setupCheckButton() {

        ViewGroup root = ((ViewGroup) getAppBarView());
        // With touch exploration on, tapping the root does not toggle the system UI;
        // toggleSystemUi also returns early in that mode.
        if (!AccessibilityUtils.isTouchExplorationEnabled(this)) {
            root.setOnClickListener(this::onRootClick);
        }
        // Must be found before updateTitle, which dereferences checkButton whenever items is
        // non-empty.
        checkButton = root.findViewById(R.id.image_check_button);
        updateTitle();
        // Attached after updateTitle, so the initial setChecked there does not reach
        // onCheckChanged.
        checkButton.setOnCheckedChangeListener(this::onCheckChanged);
    }

    private void refreshFragments() {
        // Covers every ImagePreviewFragment the FragmentManager holds, not only the one on screen.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ImagePreviewFragment) {
                ((ImagePreviewFragment) fragment).pauseAnimation();
            }
        }
    }

    /**
     * 把当前选中 item 从已选中列表中移除
     *
     * @param currentItem 当前item
     */
    private void removeSelected(MediaItem currentItem) {
        for (Iterator<Uri> iterator = selectedUris.iterator(); iterator.hasNext(); ) {
            Uri uri = iterator.next();
            if (uri.equals(currentItem.getUri())) {
                iterator.remove();
                // Stopping at the first match is enough because addSelected never stores a
                // duplicate.
                break;
            }
        }
    }

    @Override
    protected void onFabClick() {
        Intent intent = new Intent();
        // Returns the current selection with RESULT_OK. A back press returns the same extra with
        // RESULT_CANCELED, so the caller gets the selection either way.
        intent.putParcelableArrayListExtra("K_SA_SELECTED_IMAGES", selectedUris);

        setResult(RESULT_OK, intent);
        finish();
    }

    private void setupFab() {
        // Uses fabIconRes, which parsePreviewIntent may have replaced from EXTRA_FAB_RES_ID;
        // setupFab runs after parsing, so that override takes effect.
        inflateFab(R.layout.pick_image_fab_view, DrawableUtils.createFontIconDrawable(this, fabIconRes, R
                .dimen.send_fab_icon_size, R.color.colorNeutralF01));
        updateFab();
        BadgeFAB fab = (BadgeFAB) getFab();
        fab.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Read each time the node info is built, so it follows the live selection. With 3
                // selected, the plural string for 3 is formatted with 3. With 0 selected, the
                // default description stays.
                int selectedCount = selectedUris.size();
                if (selectedCount > 0) {
                    String accessibilityContent = getResources().getQuantityString(fabAccessibilityRes, selectedCount);
                    //noinspection StringFormatMatches
                    info.setContentDescription(String.format(accessibilityContent, selectedCount));
                }
            }
        });
    }

    private void findViews() {
        viewPager = findViewById(R.id.images_view_pager);
        setupPager();
    }

    @Override
    public void onBackPressed() {
        // Every ImagePreviewFragment gets pauseAnimation before the return transition starts.
        refreshFragments();
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("K_SA_SELECTED_IMAGES", selectedUris);
        setResult(RESULT_CANCELED, intent);
        // Plays the return shared-element transition. onMapSharedElements maps it to the view of
        // the page now on screen.
        supportFinishAfterTransition();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupSharedElementTransition();
        setContentView(R.layout.gallery_image_preview_activity);
        // When parsing calls finish(), onCreate still goes on through the later steps; items may
        // then be null, which updateTitle and PagerDataSource both tolerate.
        parsePreviewIntent(getIntent());
        restoreState(savedInstanceState);
        // updateFab reads selectedUris, which restoreState has just made non-null.
        setupFab();
        setupCheckButton();
        findViews();
        // With touch exploration on, the system UI is not hidden automatically after the enter
        // transition.
        if (!AccessibilityUtils.isTouchExplorationEnabled(this)) {
            setupTransitionListener();
        }
        DisplayCutoutUtils.enableShortEdgesCutout(getWindow());
        FilePreviewTracker.trackFileFormat("image");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loader != null) {
            // Must pass the same callback instance that parsePreviewIntent registered.
            loader.unregisterObserver(this, loaderCallback);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same keys that restoreState reads back.
        outState.putInt(KEY_CURRENT_POSITION, currentPosition);
        outState.putParcelableArrayList("K_SA_SELECTED_IMAGES", selectedUris);
    }

    protected void applyCheckChange(CompoundButton checkButton, MediaItem currentItem, boolean checked) {
        boolean selected = isSelected(currentItem);
        // Limits apply only when checking; unchecking always succeeds. The URI check applies even
        // to an item that is already selected. The count check is skipped for such an item so it
        // is not counted twice.
        if (localFileLimiter != null && checked) {
            if (!localFileLimiter.checkUri(currentItem.getUri())
                    || (!selected && !localFileLimiter.checkCount(selectedUris.size(), PhoneUtil.isVoipOrPluginBusy()))) {
                // Setting the button back to false fires onCheckChanged again with checked false,
                // which runs removeSelected and updateFab.
                checkButton.setChecked(false);
                return;
            }
        }
        if (checked) {
            addSelected(currentItem);
        } else {
            removeSelected(currentItem);
        }
        // Refreshes the badge after every add or remove.
        updateFab();
    }

    /**
     * 配置共享元素转场动画
     */
    private void setupSharedElementTransition() {
        postponeEnterTransition();
        this.pendingSharedElement = true;
        // The enter transition morphs a CENTER_CROP thumbnail into the FIT_CENTER full image; the
        // return transition runs the other way.
        getWindow().setSharedElementEnterTransition(
                DraweeTransition.createTransitionSet(ScalingUtils.ScaleType.CENTER_CROP, ScalingUtils.ScaleType.FIT_CENTER));
        getWindow().setSharedElementReturnTransition(
                DraweeTransition.createTransitionSet(ScalingUtils.ScaleType.FIT_CENTER, ScalingUtils.ScaleType.CENTER_CROP));
        setEnterSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                // 切换到其他图片后，把共享元素映射为当前 fragment 的 view
                if (initialPosition != currentPosition) {
                    View view = currentFragment != null ? currentFragment.getView() : null;
                    // If the current page has no view yet, names is left empty, so no element is
                    // named for the transition.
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

    /**
     * 显示系统 UI 和顶部栏
     */
    private void showSystemUi() {
        ScreenUtils.setFullscreenLayoutFlags(getWindow());
        ((ViewGroup) getAppBarView()).setVisibility(View.VISIBLE);
    }

    private boolean isSelected(MediaItem currentItem) {
        // Linear scan with Uri.equals, run once per check or title update.
        for (Uri uri : selectedUris) {
            if (uri.equals(currentItem.getUri())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 隐藏系统 UI 和顶部栏
     */
    private void hideSystemUi() {
        ScreenUtils.setImmersiveFlags(getWindow());
        ((ViewGroup) getAppBarView()).setVisibility(View.GONE);
    }

    @Override
    public void onImageTap() {
        toggleSystemUi();
    }

    private Unit onLoaded(Object res1) {
        // Results arriving while isUiReady() is false are dropped. The null return stands in for
        // Kotlin's Unit.
        if (!isUiReady()) return null;
        // The loader result is cast unchecked; anything other than an ArrayList of MediaItem fails
        // here with ClassCastException.
        updateItems((ArrayList<MediaItem>) res1);
        return null;
    }

    @Override
    @NonNull
    public VideoPreviewPlayer getVideoPlayer() {
        // Created lazily on the first request and shared by all pages; observeActivity runs once,
        // at creation.
        if (videoPlayer == null) {
            videoPlayer = new VideoPreviewPlayer();
            videoPlayer.observeActivity(this);
        }
        return videoPlayer;
    }

    /**
     * 根据当前系统 UI 状态切换到此时相反的状态
     *
     * @see #hideSystemUi()
     * @see #showSystemUi()
     */
    private void toggleSystemUi() {
        // Toggling happens only in ACTION_VIEW without touch exploration; in pick mode the bars
        // stay visible.
        if (!AccessibilityUtils.isTouchExplorationEnabled(this)
                && Intent.ACTION_VIEW.equals(action)) {
            // The current state is taken from the decor view's SYSTEM_UI_FLAG_HIDE_NAVIGATION bit
            // rather than from a field.
            boolean isNavigationHidden =
                    (getWindow().getDecorView().getSystemUiVisibility()
                            & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0;
            if (isNavigationHidden) {
                showSystemUi();
            } else {
                hideSystemUi();
            }
        }
    }

    private void onRootClick(View v) {
        toggleSystemUi();
    }

    private void setupTransitionListener() {
        // Only view mode hides the system UI automatically.
        if (!Intent.ACTION_VIEW.equals(action)) {
            return;
        }
        getWindow().getSharedElementEnterTransition().addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {
            }

            @Override
            public void onTransitionEnd(Transition transition) {
                // Hiding is scheduled only when the transition ends; a cancelled transition
                // schedules nothing.
                scheduleHide();
            }

            @Override
            public void onTransitionCancel(Transition transition) {
            }

            @Override
            public void onTransitionPause(Transition transition) {
            }

            @Override
            public void onTransitionResume(Transition transition) {
            }
        });
    }

    private void scheduleHide() {
        // Runs hideSystemUi on the main thread DELAY_MS (1000 ms) later.
        MainThreadExecutor.getInstance().postDelayed(this::hideSystemUi, DELAY_MS);
    }

    /**
     * 更新媒体列表，并移除已不在列表中的已选中项；列表为空时关闭页面
     *
     * @param images 新的媒体 item 列表
     */
    private void updateItems(ArrayList<MediaItem> images) {
        // A null or empty load result closes the page.
        if (images == null || images.isEmpty()) {
            supportFinishAfterTransition();
            return;
        }
        this.items = images;
        // Drops selections that are no longer in the list. For example, with [a, b, c] selected
        // and a new list holding only a and c, the selection becomes [a, c] and the badge shows 2.
        for (Iterator<Uri> iterator = selectedUris.iterator(); iterator.hasNext(); ) {
            Uri uri = iterator.next();
            boolean exists = false;
            for (MediaItem item : images) {
                if (uri.equals(item.getUri())) {
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                iterator.remove();
            }
        }
        // Rebuilds the pager on the new list at the current position, then refreshes the badge and
        // title.
        setupPager();
        updateFab();
        updateTitle();
    }

    /**
     * CheckButton 状态改变时的监听方法
     *
     * @param button  CheckButton
     * @param checked 当前选中的状态
     */
    private void onCheckChanged(CompoundButton button, boolean checked) {
        // Works on the page at currentPosition, which the pager listener keeps in step with the
        // visible page.
        MediaItem currentItem = this.items.get(currentPosition);
        applyCheckChange(button, currentItem, checked);
    }

    private void updateFab() {
        BadgeFAB fab = (BadgeFAB) getFab();
        // Debug assertion that inflateFab in setupFab has already run.
        DebugNavigator.assertTrue("ImagePreviewActivity the fab should exist", fab != null);

        // The badge shows the selection count; the FAB is hidden when nothing is selected.
        if (selectedUris.size() > 0) {
            fab.setBadgeNumber(selectedUris.size());
            fab.show();
        } else {
            fab.hide();
        }
    }

    private void updateTitle() {
        if (this.items == null || this.items.isEmpty()) {
            return;
        }
        if (TextUtils.equals(action, Intent.ACTION_PICK)) {
            // Pick mode shows the position, for example "3/10" on the third of ten items. Other
            // actions show the item's name and hide the check button.
            setTitle(String.format("%d/%d", currentPosition + 1, this.items.size()));
            checkButton.setVisibility(View.VISIBLE);
            // If this changes the button's state, the listener runs applyCheckChange, including
            // its limit checks.
            checkButton.setChecked(isSelected(this.items.get(currentPosition)));
        } else {
            setTitle(this.items.get(currentPosition).getName());
            checkButton.setVisibility(View.GONE);
        }
    }

    /**
     * 解析 Intent 并派发逻辑
     *
     * @param intent activity 的启动 intent
     */
    private void parsePreviewIntent(Intent intent) {
        if (intent == null) {
            finish();
            return;
        }

        action = intent.getAction();
        selectVideo = intent.getBooleanExtra("select_video", false);
        String sourceId = intent.getStringExtra("K_S_IMAGE_SOURCE_ID");
        // The source id from the intent selects the registered source; without a matching source
        // the page closes.
        MediaSource source = LoaderRegistry.getInstance().takeLoader(sourceId);
        if (source == null) {
            finish();
            return;
        }
        // The loader is bound to this activity's lifecycle scope.
        loader = source.createLoader(LifecycleOwnerKt.getLifecycleScope(this));
        if (loader != null) {
            // Each change notification calls registerLoadListener, which starts a load that ends
            // in onLoaded.
            loaderCallback = this::registerLoadListener;
            loader.registerObserver(this, MediaType.ImageType.INSTANCE, loaderCallback);
        }
        // Items are taken from the source at once, so pages can show before any load finishes.
        items = source.getMediaItems();
        initialPosition = intent.getIntExtra("K_I_START_POSITION", 0);
        thumbWidth = intent.getIntExtra("K_I_THUMB_WIDTH", 0);
        thumbHeight = intent.getIntExtra("K_I_THUMB_HEIGHT", 0);
        fabIconRes = intent.getIntExtra("EXTRA_FAB_RES_ID", R.string.icon_send);
        fabAccessibilityRes = intent.getIntExtra("EXTRA_FAB_ACCESSIBILITY_RES_ID",
                                                 R.plurals.accessibility_send_photo);
        // Without the "limitation" extra, localFileLimiter stays null and applyCheckChange skips
        // every limit check.
        if (intent.hasExtra("limitation")) {
            FileSelectLimitation limitation = intent.getParcelableExtra("limitation");
            localFileLimiter = new AttachmentLimitChecker(this, limitation);
        }
        // A preselection is honoured only in pick mode; any other action starts with an empty
        // selection.
        if (TextUtils.equals(action, Intent.ACTION_PICK)) {
            initialSelected = intent.getParcelableArrayListExtra("K_SA_SELECTED_IMAGES");
            if (initialSelected == null) {
                initialSelected = new ArrayList<>();
            }
        } else {
            initialSelected = new ArrayList<>();
        }
        fromAttachment = intent.getBooleanExtra("from_attachment_list", false);
    }

    private void registerLoadListener() {
        // Every notification starts a fresh image-type load; its result goes to onLoaded.
        loader.load(this, MediaType.ImageType.INSTANCE, this::onLoaded);
    }

    @Override
    public void finish() {
        super.finish();
        // Turns off the default window animation for every finish call, including those in
        // parsePreviewIntent.
        overridePendingTransition(0, 0);
    }

    @Nullable
    @Override
    public TrackingEvent getAuthInfo() {
        return null;
    }

    /**
     * Lets the adapter read activity state live: items, currentPosition and the thumbnail size are
     * read on each call, so a reloaded list is seen without copying.
     */
    private class PagerDataSource implements MediaResourceHost {
        @Nullable
        @Override
        public MediaItem getMediaItem(int position) {
            // The position must lie within getCount(); a null items list yields null.
            return items == null ? null : items.get(position);
        }

        @NonNull
        @Override
        public ImagePreviewInfo getMediaInfo(int position) {
            MediaItem item = getMediaItem(position);
            // Only the page at currentPosition, while pendingSharedElement is true, is checkable.
            // A null item gets the 3072×3072 fallback. setShowCheckButton comes after setPickMode
            // and writes the same field, so fromAttachment alone decides showCheckButton.
            return ImagePreviewInfo.newInstance()
                    .setCheckable(pendingSharedElement && position == currentPosition)
                    .setThumbWidth(thumbWidth)
                    .setThumbHeight(thumbHeight)
                    .setMaxHeight(item != null ? item.getHeight() : DEFAULT_SIZE)
                    .setMaxWidth(item != null ? item.getWidth() : DEFAULT_SIZE)
                    .setPickMode(TextUtils.equals(action, Intent.ACTION_PICK))
                    .setShowCheckButton(fromAttachment)
                    .setSelectVideo(selectVideo);
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public void setPrimaryFragment(@NonNull Fragment fragment) {
            // The adapter reports the fragment on screen here; onMapSharedElements uses it for the
            // return transition.
            currentFragment = fragment;
        }
    }
}
