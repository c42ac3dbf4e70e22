/*
 * Chooses and applies brand-specific configuration and theme. For the default brand, a logged-in
 * account's config.json, plus theme.zip for partner accounts, is read from a per-brand folder
 * under the app files directory. Any other brand loads a bundled asset JSON named after the brand.
 * loadAndApplyResPackage asks the brand controller for the account's resources, then applies or
 * unloads them in the callback before running the caller's action. The state involved lives in
 * DynamicAppConfig and ThemeManager, and unLoadDynamicRes resets both only for the default brand.
 */
package com.selvedex.common.branding

import com.selvedex.core.MyProfileInformation
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.common.IDynamicBrandController
import com.selvedex.core.common.IUpdateDynamicBrandResourceCallback
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.uikit.utils.Logger2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import theme.ThemeManager
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

object DynamicAppHelper {

    private const val LOG_TAG = "DynamicAppLog"

    private const val DYNAMIC_BRAND_DIR = "dynamicBrand"

    private const val CONFIG_FILE_NAME = "config.json"

    private const val THEME_FILE_NAME = "theme.zip"

    private const val DEFAULT_APP_ID = "1210"

    const val APP_ID_2210 = "2210"

    const val APP_ID_4610 = "4610"

    const val APP_ID_4210 = "4210"

    const val APP_ID_4810 = "4810"

    const val APP_ID_4710 = "4710"

    const val APP_ID_4910 = "4910"

    const val APP_ID_2040 = "2040"

    const val APP_ID_2030 = "2030"

    /**
     * Fixed table from brand to the app ids that select it; an id missing from every list resolves
     * to DEFAULT_BRAND.
     */
    private val BRAND_APP_IDS = mapOf(
        BrandType.IXLEVAN to listOf(DEFAULT_APP_ID, "3610", "3710", "2010", "5010", "1250"),
        BrandType.ATT to listOf("3420", "3460"),
        BrandType.TELUS to listOf("7310"),
        BrandType.BT to listOf("7710"),
        BrandType.AVAYA to listOf("6010"),
        BrandType.ATOS to listOf("2020"),
        BrandType.RAINBOW to listOf("2110"),
        BrandType.VODAFONE to listOf("7010")
    )

    private val DEFAULT_BRAND = BrandType.IXLEVAN

    /**
     * Created once, when this object is first initialized, and shared by every
     * loadAndApplyResPackage call.
     */
    private val brandController: IDynamicBrandController = ControllerFacade.createDynamicBrandController()

    @JvmStatic
    val isDefaultBrand: Boolean
        get() = DynamicAppConfig.brand === DEFAULT_BRAND

    @JvmStatic
    val isCustomBrand: Boolean
        get() = !isDefaultBrand

    @JvmStatic
    fun getBrandTarget(): Brand = DynamicAppConfig.brand

    @JvmStatic
    fun getCurrentBrand(): Brand = DynamicAppConfig.brand

    @JvmStatic
    fun getDefaultTarget(): Brand = DEFAULT_BRAND

    @JvmStatic
    fun onAppLaunch() = appLaunch()

    @JvmStatic
    fun unloadDynamicRes() = unLoadDynamicRes()

    /** Runs [action] once the account's brand resources are in place. */
    @JvmStatic
    fun runOnAppReady(action: Runnable) = loadAndApplyResPackage { action.run() }

    /**
     * Same path as runOnAppReady: the action runs at once for custom brands or logged-out users,
     * otherwise after the brand resource callback.
     */
    @JvmStatic
    fun runWhenBrandReady(action: Runnable) = loadAndApplyResPackage { action.run() }

    @JvmStatic
    fun appLaunch() {
        Logger2.info(LOG_TAG, "(DynamicAppHelper.kt:82) appLaunch $LOG_TAG -----appLaunch-----")
        // For the default brand with no logged-in user, nothing is applied. With brandId "3610",
        // the config path is filesDir/dynamicBrand/theme/3610/config.json.
        if (isDefaultBrand) {
            if (CommonProfileInformation.isLoggedIn()) {
                val brandId = CommonProfileInformation.getBrandId()
                val brandPath =
                    BaseApplication.getInstance().filesDir.toString() + "/" + DYNAMIC_BRAND_DIR + "/" + "theme" + "/" + brandId
                DynamicAppHelper.applyDynamicConfig("$brandPath/$CONFIG_FILE_NAME")
                // Config is applied for every logged-in account, but the theme only for partner
                // accounts.
                if (MyProfileInformation.isPartnerAccount()) {
                    ThemeManager.setDynamicTheme("$brandPath/$THEME_FILE_NAME")
                }
            }
        } else {
            // Custom brands read their config from bundled assets instead of downloaded files.
            DynamicAppHelper.applyPartnerAppConfig()
        }
    }

    private fun applyDynamicConfig(path: String) {
        val file = File(path)
        // A missing file is only logged, leaving DynamicAppConfig as it was.
        if (!file.exists()) {
            Logger2.error(LOG_TAG, "(DynamicAppHelper.kt:114) applyDynamicConfig DynamicAppLog config: $path is not exist.")
        } else {
            DynamicAppConfig.loadConfig(FileInputStream(file))
        }
    }

    private fun applyPartnerAppConfig() {
        Logger2.info(LOG_TAG, "(DynamicAppHelper.kt:121) applyPartnerAppConfig DynamicAppLog applyPartnerAppConfig: ")
        // The asset path is dynamicBrand/<lowerCaseName>.json; an IOException from open propagates
        // to appLaunch's caller.
        val fileName = "dynamicBrand/" + DynamicAppConfig.brand.lowerCaseName + ".json"
        val fileIn: InputStream = BaseApplication.getInstance().getAssets().open(fileName)
        DynamicAppConfig.loadConfig(fileIn)
    }

    /**
     * Obtains [BrandType] by target id.
     * @param appId The target id.
     * @return Returns [BrandType]. If the id is not conformed, returns the default brand.
     */
    @JvmStatic
    fun getBrandTargetById(appId: String? = CommonProfileInformation.getBrandId()): BrandType {
        // A null or unknown id falls back to DEFAULT_BRAND. For example, "3420" gives ATT and
        // "9999" gives IXLEVAN.
        var target = DEFAULT_BRAND
        // Every entry is scanned with no early exit, so if an id were listed under two brands, the
        // last one in map order would win.
        BRAND_APP_IDS.forEach { (brand, ids) ->
            if (ids.contains(appId)) {
                target = brand
            }
        }
        Logger2.info(LOG_TAG, "(DynamicAppHelper.kt:149) getBrandTargetById DynamicAppLog getBrandTargetById $appId -> $target")
        return target
    }

    /**
     * Get meeting package id by target.
     * @param target Refer to [BrandType].
     * @return Returns package id.
     */
    @JvmStatic
    fun getMeetingAppPackageId(target: BrandType?): String {
        // The id is read from VideoConfigProvider even when target is null; the null case is only
        // logged as an error, naming the brand that id maps back to.
        val appId = VideoConfigProvider.getConfig(target).appId
        if (target == null) {
            Logger2.error(
                LOG_TAG,
                "(DynamicAppHelper.kt:159) getMeetingAppPackageId With null parameter in getMeetingAppPackageId by target ${getBrandTargetById(appId)} - $appId"
            )
        } else {
            Logger2.info(LOG_TAG, "(DynamicAppHelper.kt:164) getMeetingAppPackageId getMeetingAppPackageId by target $target - $appId")
        }
        return appId
    }

    @JvmStatic
    fun isDefaultAppId(appId: String?) = DEFAULT_APP_ID == appId

    @JvmStatic
    fun loadAndApplyResPackage(action: () -> Unit) {
        // No download for custom brands or logged-out users; the action then runs synchronously on
        // the caller's thread.
        if (isCustomBrand || !CommonProfileInformation.isLoggedIn()) {
            action.invoke()
            return
        }
        val callback = object : IUpdateDynamicBrandResourceCallback() {
            override fun onUpdateDynamicBrandResource(resourcePath: String?) {
                Logger2.info(LOG_TAG, "(DynamicAppHelper.kt:61) onUpdateDynamicBrandResource DynamicAppLog -----onUpdateDynamicBrandResource $resourcePath-----")
                // Applies the downloaded theme and config, or unloads them when nothing was downloaded
                CoroutineScope(Dispatchers.Unconfined).launch {
                    // The scope is made per callback and not kept. Under Unconfined, an empty path
                    // runs unload and the action on the callback's thread, while after
                    // withContext(IO) the action continues on an IO worker thread.
                    if (!resourcePath.isNullOrEmpty()) {
                        withContext(Dispatchers.IO) {
                            // Here the theme is applied for any logged-in default-brand account,
                            // not only partner accounts as in appLaunch.
                            ThemeManager.setDynamicTheme("$resourcePath/$THEME_FILE_NAME")
                            applyDynamicConfig("$resourcePath/$CONFIG_FILE_NAME")
                        }
                    } else {
                        // A null or empty path resets theme and config back to defaults.
                        DynamicAppHelper.unLoadDynamicRes()
                    }
                    Logger2.info(LOG_TAG, "(DynamicAppHelper.kt:71) invokeSuspend DynamicAppLog -----action.invoke()-----")
                    // The action runs in both branches, only after resources are applied or reset.
                    action.invoke()
                }
            }
        }
        Logger2.info(LOG_TAG, "(DynamicAppHelper.kt:76) loadAndApplyResPackage $LOG_TAG -----loadDynamicBrandResource-----")
        // The action is invoked only from the callback, so it waits until the controller reports a
        // resource path.
        brandController.loadDynamicBrandResource(callback)
    }

    @JvmStatic
    fun unLoadDynamicRes() {
        // Does nothing for custom brands, so their asset-based config stays in place.
        if (isDefaultBrand) {
            Logger2.info(LOG_TAG, "(DynamicAppHelper.kt:105) unLoadDynamicRes $LOG_TAG -----unLoadDynamicRes-----")
            ThemeManager.resetTheme()
            DynamicAppConfig.reset()
        }
    }
}
