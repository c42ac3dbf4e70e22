/*
 * Runs a media picker that lists local image or video folders, lets the user select items, and
 * returns their URIs to the caller in the activity result. Intent extras set the media type, FAB
 * look and selection limits. onCreate then shows the album list, wires two view models, prepares
 * the FAB and loads folders through a lazily built loader that reloads on media changes. Choosing
 * a folder swaps in a thumbnail fragment. Tapping an item either opens the cropper (edit mode) or
 * opens a preview for a result, and crop and preview results are turned into the final result
 * intent.
 */
package com.selvedex.foundation.gallery.picker

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.media.query.MediaFolder
import app.media.query.MediaFolderViewModel
import app.media.query.MediaSelectionViewModel
import com.attofficeathand.android.R
import com.selvedex.common.localfile.FileSelectLimitation
import com.selvedex.foundation.gallery.GalleryLauncher
import com.selvedex.foundation.gallery.GalleryUtil
import com.selvedex.foundation.gallery.loader.FolderMediaLoaderFactory
import com.selvedex.foundation.gallery.loader.LocalFolderAndMediaLoader
import com.selvedex.foundation.gallery.loader.MediaLoader
import com.selvedex.foundation.gallery.loader.MediaType
import com.selvedex.foundation.gallery.model.MediaItem
import com.selvedex.foundation.gallery.preview.MediaPreviewActivity
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.permission.PermissionChecker
import com.selvedex.uikit.utils.Logger2
import com.selvedex.widgets.fab.BadgeFAB
import com.yalantis.ucrop.UCrop
import drawable.DrawableUtils

/**
 * 媒體選擇器主 Activity
 * 統一處理圖片和視頻的選擇流程
 */
class MediaPickerActivity : AbstractBaseActivity(), MediaPickerCallback {
    
    // ViewModels
    private var folderViewModel: MediaFolderViewModel? = null
    /**
     * Both view models stay null until initViewModels runs in onCreate, so every safe call on them
     * before that does nothing.
     */
    private var selectionViewModel: MediaSelectionViewModel? = null
    
    // 配置相關屬性
    private var videoMode = false
    private var showCamera = false
    private var editPhotoMode = false
    /**
     * Filled from limitation.singleChoice; together with a maximum of 1 it decides whether
     * setupFab adds the send button.
     */
    private var limitationFlag = false
    private var fileSelectLimitation: FileSelectLimitation? = null
    /**
     * Stays Int.MAX_VALUE when no limitation extra arrives or its maxImgCountInNormal is null.
     */
    private var maxSelectionCount = Int.MAX_VALUE
    /**
     * Cleared when a preview is launched and set again only when that preview returns
     * RESULT_CANCELED, so repeated taps cannot open a second preview.
     */
    private var previewEnabled = true
    /**
     * Overwritten by setVideoMode once readIntentExtras finds extras; the loader captures whatever
     * value it holds on first access.
     */
    private var mediaType: MediaType = MediaType.AllMediaType
    
    // FAB 相關
    @StringRes private var fabIconResId = R.string.icon_send
    /**
     * Both resources can be replaced by intent extras and are forwarded to the preview screen.
     */
    @PluralsRes private var fabAccessibilityResId = R.plurals.accessibility_send_photo

    /**
     * Built on first getMediaLoader call and registered with the current mediaType and
     * loaderListener. Because the initializer runs later, loaderListener, declared below, is
     * already set by then.
     */
    private val mediaLoaderLazy: LocalFolderAndMediaLoader by lazy(LazyThreadSafetyMode.NONE) {
        LocalFolderAndMediaLoader(lifecycleScope).apply {
            registerObserver(
                this@MediaPickerActivity,
                mediaType,
                loaderListener
            )
        }
    }

    /**
     * 媒體加載器變化監聽器
     */
    private val loaderListener = MediaLoader.ChangeListener {
        // Any change reported by the loader reloads the whole folder list.
        onLoaderRefresh()
    }
    
    fun getNullResult(): Nothing? = null

    /**
     * 初始化 ViewModels
     */
    private fun initViewModels() {
        // Obtained with this activity as owner, so the same instances survive configuration
        // changes.
        folderViewModel = ViewModelProvider(this).get(MediaFolderViewModel::class.java)
        selectionViewModel = ViewModelProvider(this).get(MediaSelectionViewModel::class.java)
    }
    
    /**
     * 處理加載器刷新事件
     */
    private fun onLoaderRefresh() {
        loadMediaItems()
    }

    /**
     * 載入媒體項目
     */
    private fun loadMediaItems() {
        // Without READ_EXTERNAL_STORAGE nothing is loaded and the loader is not created here; no
        // permission request is made.
        if (PermissionChecker.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            showLoading3()
            val mediaLoader = getMediaLoader()
            // The callback hides the loading indicator first, so it disappears even when the
            // result is discarded. Only a List result, arriving while isActive is true, reaches
            // folderViewModel.
            mediaLoader.load(this, mediaType) { result ->
                hideLoading3()
                if (isActive && result is List<*>) {
                    @Suppress("UNCHECKED_CAST")
                    val folders = result as List<MediaFolder>
                    folderViewModel?.setFolders(folders)
                }
            }
        }
    }
    
    /**
     * 獲取媒體加載器
     */
    private fun getMediaLoader(): LocalFolderAndMediaLoader = mediaLoaderLazy
    
    /**
     * 設置視頻模式
     */
    private fun setVideoMode(isVideoMode: Boolean) {
        this.videoMode = isVideoMode
        // Video mode asks for AllMediaType (images and videos); otherwise only ImageType is
        // loaded.
        this.mediaType = if (videoMode) MediaType.AllMediaType else MediaType.ImageType
    }
    
    /**
     * 更新 FAB 可訪問性
     */
    private fun updateFabAccessibility(number: Int) {
        val fab = getFab()
        if (fab is BadgeFAB) {
            // A new delegate replaces the old one on every count change and captures that count.
            // For 3 it sets the description to the plural string for 3, formatted with 3. For 0
            // the default node info is left unchanged.
            fab.accessibilityDelegate = object : View.AccessibilityDelegate() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfo
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    if (number > 0) {
                        val content = resources.getQuantityString(fabAccessibilityResId, number)
                        info.contentDescription = String.format(content, number)
                    }
                }
            }
        }
    }
    
    /**
     * 更新 FAB 徽章
     */
    private fun updateFabBadge(unReadCount: Int) {
        val fab = getFab()
        if (fab is BadgeFAB) {
            // A count of 0 hides the FAB; for example a count of 2 shows it with badge 2.
            if (unReadCount == 0) {
                fab.hide()
            } else {
                fab.show()
                fab.setBadgeNumber(unReadCount)
            }
        }
    }

    /**
     * 完成圖片處理並返回結果
     */
    private fun finishWithImage(uri: Uri, width: Int, height: Int) {
        val result = Intent().apply {
            // Returns the cropped image URI and its size, both as read from the UCrop result.
            putExtra("K_O_PHOTO_URI", uri)
            putExtra("K_I_IMAGE_WIDTH", width)
            putExtra("K_I_IMAGE_HEIGHT", height)
        }
        setResult(RESULT_OK, result)
        finish()
    }

    /**
     * 完成多圖片選擇並返回結果
     */
    private fun finishWithUris(uris: ArrayList<Uri>) {
        val result = Intent().apply {
            putParcelableArrayListExtra("K_SA_SELECTOR_RESULTS", uris)
        }
        setResult(RESULT_OK, result)
        finish()
    }

    /**
     * 處理裁剪結果
     */
    private fun handleCropResult(resultCode: Int, data: Intent?) {
        when (resultCode) {
            RESULT_OK -> {
                // A missing intent or output URI is only logged, and the picker stays open.
                val imageUri = data?.let { UCrop.getOutput(it) }
                if (data != null && imageUri != null) {
                    Logger2.d(TAG, "UCrop result $imageUri")
                    finishWithImage(
                        imageUri,
                        UCrop.getOutputImageWidth(data),
                        UCrop.getOutputImageHeight(data)
                    )
                } else {
                    // YCrop output no result
                    Logger2.i(TAG,
                        "YCrop did not return result."
                    )
                }
            }
            // Errors are logged with the UCrop throwable, if any, and the picker stays open.
            UCrop.RESULT_ERROR -> {
                // cropError
                val throwable = data?.let { UCrop.getError(it) }
                Logger2.e(TAG, "UCrop returned RESULT_ERROR", throwable)
            }
            // Cancelling the crop closes the whole picker without setting a result.
            RESULT_CANCELED -> {
                // 用戶取消
                finish()
            }
        }
    }

    /**
     * 設置 FAB
     */
    private fun setupFab() {
        // With no limitation the maximum is Int.MAX_VALUE, so the FAB is set up. With a maximum of
        // 1 it appears only when singleChoice is true. It starts hidden, and updateFabBadge shows
        // it once a count is non-zero.
        if ((limitationFlag && maxSelectionCount == 1) || maxSelectionCount > 1) {
            val icon = DrawableUtils.createIconDrawable(
                this, fabIconResId, R.dimen.send_fab_icon_size, R.color.colorNeutralF01)
            setFabLayout(R.layout.pick_image_fab_view, icon)
            setFabVisibility(false)
        }
    }

    /**
     * 處理選擇結果
     */
    private fun handleSelectionResult(resultCode: Int, data: Intent?) {
        // 处理选择结果
        val images =
            data?.getParcelableArrayListExtra<Uri>("K_SA_SELECTED_IMAGES")
                ?: ArrayList()

        // RESULT_OK with an empty list does nothing, so the picker stays open. On cancel the
        // preview's selection, or an empty list when no data came back, replaces the current one,
        // and previews are allowed again.
        when (resultCode) {
            RESULT_OK -> if (images.isNotEmpty()) {
                finishWithUris(images)
            }
            RESULT_CANCELED -> {
                selectionViewModel?.setSelectedUris(images)
                previewEnabled = true
            }
        }
    }

    /**
     * 設置相冊列表 Fragment
     */
    private fun setupAlbumFragment() {
        // Adds the album list only when the container is empty, so a fragment restored after
        // recreation is kept.
        if (getCurrentFragment() == null) {
            val albumFragment = AlbumFragment()
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.fragment_container,
                    albumFragment,
                    albumFragment.javaClass.simpleName
                )
                .commit()
        }
    }

    /**
     * 設置 ViewModel 觀察者
     */
    private fun observeViewModels() {
        // 觀察選擇數量變化，更新FAB徽章
        selectionViewModel?.getSelectedCountLiveData()?.observe(this) { count ->
            updateFabBadge(count)
            // Folder updates are also passed to the selection view model, so it can drop
            // selections that are no longer in the loaded folders.
            updateFabAccessibility(count)
        }
        // 觀察文件夾變化，同步到選擇ViewModel
        folderViewModel?.foldersLive?.observe(this) { folders ->
            selectionViewModel?.removeUnavailable(folders)
        }
    }

    /**
     * 獲取當前顯示的 Fragment
     */
    override fun getCurrentFragment(): Fragment? {
        return supportFragmentManager.findFragmentById(R.id.fragment_container)
    }

    /**
     * 處理文件夾選擇
     */
    override fun onFolderSelected(folderItem: MediaFolder) {
        // The thumbnail fragment gets the same limits as this activity. Adding to the back stack
        // lets Back return to the album list.
        val fragment = MediaThumbnailFragment.newInstance(
            folderItem.path,
            maxSelectionCount,
            limitationFlag,
            fileSelectLimitation
        )
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment, fragment.javaClass.simpleName)
            .addToBackStack(null)
            .commit()
    }

    /**
     * 讀取 Intent 參數
     */
    override fun readIntentExtras(intent: Intent?) {
        super.readIntentExtras(intent)
        // A missing intent or missing extras leave every field at its default.
        if (intent == null) return
        
        val extras = intent.extras ?: return
        showCamera = extras.getBoolean("selector_show_camera", false)
        editPhotoMode = extras.getBoolean("K_B_EDIT_PHOTO", false)
        
        // FAB 相關配置
        fabIconResId = extras.getInt("EXTRA_FAB_RES_ID", R.string.icon_send)
        fabAccessibilityResId = extras.getInt("EXTRA_FAB_ACCESSIBILITY_RES_ID", R.plurals.accessibility_send_photo)

        // 媒體類型設置
        setVideoMode(extras.getBoolean("select_video", false))
        
        // 限制條件
        val limitation = extras.getParcelable<Parcelable>("limitation") as? FileSelectLimitation
        
        if (limitation != null) {
            fileSelectLimitation = limitation
            // Null fields fall back to an unlimited count and multi-choice.
            maxSelectionCount = limitation.maxImgCountInNormal ?: Int.MAX_VALUE
            limitationFlag = limitation.singleChoice ?: false
        }
    }

    /**
     * 完成並返回選中的圖片
     */
    fun finishWithSelection() {
        // Does nothing while the selection view model is null.
        selectionViewModel?.getSelectedUris()?.let { selectedUris ->
            finishWithUris(selectedUris)
        }
    }
    
    /**
     * 處理 Activity 結果
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            UCrop.REQUEST_CROP -> handleCropResult(resultCode, data)
            // REQ_CHOOSE_MEDIA results come back from the preview flow; other codes go to the base
            // class.
            REQ_CHOOSE_MEDIA -> handleSelectionResult(resultCode, data)
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Activity 創建
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.image_picker_activity)
        setupAlbumFragment()
        // The view models must exist before observeViewModels and loadMediaItems, whose safe calls
        // would otherwise silently skip.
        initViewModels()
        observeViewModels()
        setupFab()
        // Loading comes last, so the folder list it posts reaches the observers registered above.
        loadMediaItems()
    }

    /**
     * Activity 銷毀
     */
    override fun onDestroy() {
        // 取消註冊監聽器
        getMediaLoader().unregisterObserver(this, loaderListener)
        // With the listener removed above, loader changes no longer trigger loadMediaItems after
        // teardown.
        super.onDestroy()
    }

    /**
     * 恢復實例狀態
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // getInt yields 0 when the key is absent. The URI list is null when no selection was
        // saved, and that null is passed on to setSelectedUris.
        val selectedFolderIndex = savedInstanceState.getInt(SAVED_FOLDER_INDEX_KEY)
        val selectedImages = savedInstanceState.getParcelableArrayList<Uri>(SELECTED_IMAGES_KEY)
        folderViewModel?.setSelectedIndex(selectedFolderIndex)
        selectionViewModel?.setSelectedUris(selectedImages)
    }

    /**
     * 保存實例狀態
     *
     * @param outState The bundle
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // Index 0 is stored when the view model is missing. An empty selection is not stored, so
        // on restore the list reads as null.
        val selectedFolderIndex = folderViewModel?.getSelectedIndex() ?: 0
        val selectedImages = selectionViewModel?.getSelectedUris()?.toTypedArray()
        outState.putInt(SAVED_FOLDER_INDEX_KEY, selectedFolderIndex)
        if (selectedImages != null && selectedImages.isNotEmpty()) {
            outState.putParcelableArrayList(SELECTED_IMAGES_KEY, ArrayList(selectedImages.toList()))
        }
        super.onSaveInstanceState(outState)
    }

    /**
     * 處理媒體項目點擊
     */
    override fun onMediaItemClicked(
        mediaItem: MediaItem,
        folderItem: MediaFolder?,
        sharedImage: View,
        index: Int
    ) {
        if (editPhotoMode) {
            // In edit mode a tap goes straight to cropping into a new URI from
            // GalleryUtil.createPhotoUri, with no preview or selection.
            GalleryLauncher.startCrop(this, mediaItem.uri, GalleryUtil.createPhotoUri(this))
        } else {
            folderViewModel?.let {
                if (previewEnabled) {
                    val selectedImages = selectionViewModel?.getSelectedUris()

                    // A null folder gives the preview an empty path and an empty item list, while
                    // the index is still passed unchanged.
                    val source = FolderMediaLoaderFactory(folderItem?.path ?: "")
                    source.mediaItems = folderItem?.mediaItems ?: emptyList()
                    GalleryLauncher.startMediaPreviewForResult(
                        this,
                        MediaPreviewActivity::class.java,
                        source,
                        index,
                        selectedImages,
                        sharedImage,
                        fileSelectLimitation,
                        fabIconResId,
                        fabAccessibilityResId,
                        videoMode
                    )
                    // Blocks further previews until handleSelectionResult sees RESULT_CANCELED.
                    previewEnabled = false
                }
            }
        }
    }

    companion object {
        private const val TAG = "MediaPickerActivity"
        private const val SAVED_FOLDER_INDEX_KEY = "saved_selected_folder_index"
        private const val SELECTED_IMAGES_KEY = "selected_images"
        /**
         * Request code that onActivityResult routes to handleSelectionResult.
         */
        private const val REQ_CHOOSE_MEDIA = 1
    }
}
