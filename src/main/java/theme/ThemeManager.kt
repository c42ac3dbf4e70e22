/*
 * Serves the app either its own resources or resources from a theme APK at a given path.
 * setDynamicTheme records the path and switches the mode to DYNAMIC. On API 30+ it attaches a
 * ResourcesLoader built from the APK to the Resources captured by an application-level
 * resolveResources call. Below API 30, resolveResources builds a new AssetManager through
 * reflection that holds the theme APK, the app APK and the extra paths the app's own AssetManager
 * had. resetTheme clears the path, returns to DEFAULT and detaches the loader; hidden-API lookups
 * are cached in ResourceReflection.
 */
package theme

import android.annotation.SuppressLint
import android.content.res.AssetManager
import android.content.res.Resources
import android.content.res.loader.ResourcesLoader
import android.content.res.loader.ResourcesProvider
import android.os.Build
import android.os.ParcelFileDescriptor
import androidx.annotation.RequiresApi
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.uikit.utils.Logger2
import java.io.File
import java.lang.reflect.Field
import java.lang.reflect.Method

object ThemeManager {

    private const val LOG_TAG = "DynamicAppLog"

    const val ACTION_THEME_CHANGED = "ACTION_THEME_CHANGED"

    /**
     * Loader currently attached to appResources; set only by setDynamicTheme on API 30+ and
     * cleared by revertDynamicRes.
     */
    private var resourcesLoader: ResourcesLoader? = null

    /**
     * Resources from the application-level resolveResources call; while null, loader add and
     * remove calls are skipped.
     */
    private var appResources: Resources? = null

    /**
     * Theme APK path added first to the compat AssetManager below API 30; null after resetTheme.
     */
    private var themeResPath: String? = null

    private var currentTheme = ThemeMode.DEFAULT

    @JvmStatic
    fun resetTheme() {
        setDynamicResPath(null)
        setAppTheme(ThemeMode.DEFAULT)
        revertDynamicRes()
    }

    @JvmStatic
    fun getCurrentTheme(): ThemeMode {
        return currentTheme
    }

    /**
     * Lists the paths of APKs loaded in an AssetManager through hidden APIs. From API 28 it reads
     * the ApkAssets array and asks each entry for its asset path; below that it treats the string
     * block count as the number of loaded cookies and asks getCookieName for each. An unreadable
     * array gives an empty list, and a cookie whose lookup throws is logged and skipped.
     */
    private fun getLoadedResourcesDirs(assetManager: AssetManager): List<String> {
        val resDirs = mutableListOf<String>()
        val apkAssets = (if (Build.VERSION.SDK_INT >= 28) {
            ResourceReflection.getApkAssetsMethod()?.invoke(assetManager) as? Array<Any>
        } else {
            ResourceReflection.getStringBlocksField()?.get(assetManager) as? Array<Any>
        }) ?: return emptyList()

        if (Build.VERSION.SDK_INT >= 28) {
            for (asset in apkAssets) {
                val assetPath = ResourceReflection.getAssetPathMethod()?.invoke(asset) as? String
                assetPath?.let { resDirs.add(it) }
            }
        } else {
            if (apkAssets.isEmpty()) return emptyList()
            // String block count is used as the cookie count, e.g. size 3 means cookies 1, 2 and 3
            // are queried.
            val resourcesSize = apkAssets.size
            Logger2.info(LOG_TAG, "Total resources count: $resourcesSize")
            // Asset cookies are 1-based
            for (index in 1..resourcesSize) {
                try {
                    // A null method or null result fails the String cast and lands in the catch,
                    // so that cookie is skipped.
                    val name = ResourceReflection.getCookieNameMethod()?.invoke(assetManager, index)
                            as String
                    resDirs.add(name)
                } catch (error: Throwable) {
                    val msg = "Unable to get cookie name for resources index $index"
                    Logger2.warn(LOG_TAG, msg, error)
                }
            }
        }
        return resDirs
    }

    /**
     * Meant to wrap getResources overrides. In DEFAULT mode superRes is returned untouched;
     * otherwise newDynamicResource's result is returned, falling back to superRes when that yields
     * null.
     */
    @JvmStatic
    @SuppressLint("ObsoleteSdkInt", "PrivateApi")
    fun resolveResources(superRes: Resources, isFromApplication: Boolean = false): Resources {
        if (isFromApplication) {
            // Stored before the DEFAULT check so setDynamicTheme has the application Resources
            // even while no theme is active.
            appResources = superRes
        }
        if (currentTheme == ThemeMode.DEFAULT) return superRes

        return newDynamicResource(superRes, isFromApplication) ?: superRes
    }

    /**
     * On API 30+ the theme comes from the loader already attached to appResources, so resources is
     * returned as is after logging its loaded paths; below 30 a separate Resources is built by
     * createResourcesCompact.
     */
    @SuppressLint("ObsoleteSdkInt", "PrivateApi")
    private fun newDynamicResource(resources: Resources, isFromApplication: Boolean): Resources? {
        return if (Build.VERSION.SDK_INT >= 30) {
            val assetManager = resources.assets
            val msg = buildString {
                append("DynamicAppLog OS 11 getResources: ")
                append(getLoadedResourcesDirs(assetManager))
                append("\n isFromApplication: ")
                append(isFromApplication)
            }
            Logger2.debug(
                LOG_TAG,
                msg
            )
            resources
        } else {
            createResourcesCompact(resources)
        }
    }

    /**
     * Builds a Resources over a new AssetManager, reusing the display metrics and configuration of
     * resources. The theme APK goes in first, then the app's publicSourceDir, then each path the
     * app's own AssetManager holds that the new one lacks. Any reflection failure logs and returns
     * null, so resolveResources falls back to the original resources.
     */
    private fun createResourcesCompact(resources: Resources): Resources? {
        try {
            val applicationContext = BaseApplication.getInstance()
            val newAssetManager = AssetManager::class.java.newInstance()
            val addAssetPathMethod =
                newAssetManager.javaClass.getMethod("addAssetPath", String::class.java)
            // Optional methods: when lookup fails they stay null and the matching paths in the
            // loop below are not added.
            var addAssetAsShareLibraryMethod: Method? = null
            try {
                addAssetAsShareLibraryMethod = newAssetManager.javaClass
                    .getMethod("addAssetPathAsSharedLibrary", String::class.java)
            } catch (ignored: Exception) {
            }
            var addOverlayPathMethod: Method? = null
            try {
                addOverlayPathMethod =
                    newAssetManager.javaClass.getMethod("addOverlayPath", String::class.java)
            } catch (ignored: Exception) {
            }
            addAssetPathMethod.invoke(newAssetManager, themeResPath)
            addAssetPathMethod.invoke(newAssetManager, applicationContext.applicationInfo.publicSourceDir)
            val originAssetManager = applicationContext.resources.assets
            // Paths starting with "overlay", ignoring case, are added as overlays and all others
            // as shared libraries; patch has already removed paths the new manager holds, so none
            // is added twice.
            patch(originAssetManager, newAssetManager).forEach {
                if (it.startsWith("overlay", true)) {
                    addOverlayPathMethod?.invoke(newAssetManager, it)
                } else {
                    addAssetAsShareLibraryMethod?.invoke(newAssetManager, it)
                }
            }
            Logger2.debug(
                LOG_TAG,
                "result: ${getLoadedResourcesDirs(newAssetManager)}"
            )
            // Exceptions thrown inside invoked methods also reach the catch below.
            return Resources(newAssetManager, resources.displayMetrics, resources.configuration)
        } catch (error: Exception) {
            error.printStackTrace()
            Logger2.error(
                LOG_TAG,
                "DynamicAppLog addAssetPath: $themeResPath failed."
            )
            return null
        }
    }

    /**
     * Returns paths loaded in oldAssetManager but absent from newAssetManager, in old order; e.g.
     * old [a, b, c] and new [a, t] give [b, c]. Any exception is logged and yields an empty list.
     */
    private fun patch(oldAssetManager: AssetManager, newAssetManager: AssetManager): List<String> {
        try {
            val oldResources = getLoadedResourcesDirs(oldAssetManager)
            val newResources = getLoadedResourcesDirs(newAssetManager)
            Logger2.debug(LOG_TAG,"Old dirs: $oldResources")
            Logger2.debug(LOG_TAG,"New dirs: $newResources")
            return oldResources.filter { it !in newResources }
        } catch (e: Exception) {
            Logger2.exception(LOG_TAG, "patch error", e)
        }
        return emptyList()
    }

    /**
     * Detaches the current loader from appResources on API 30+ and forgets it, logging loaded
     * paths before and after. Below API 30 no loader is kept, and the compat Resources stop being
     * built once currentTheme is DEFAULT.
     */
    private fun revertDynamicRes() {
        resourcesLoader?.let {
            if (Build.VERSION.SDK_INT >= 30) {
                appResources?.let { res ->
                    val assetManager = res.assets
                    val msg =
                        "DynamicAppLog ++++++revert app resources before+++++ ${getLoadedResourcesDirs(assetManager)}"
                    Logger2.debug(LOG_TAG, msg)
                    res.removeLoaders(it)
                    val assetManager2 = res.assets
                    val msg2 =
                        "DynamicAppLog -----revert app resources after----- ${getLoadedResourcesDirs(assetManager2)}"
                    Logger2.debug(LOG_TAG, msg2)
                }
                // Cleared even when appResources is null, so no stale loader survives into the
                // next setDynamicTheme.
                resourcesLoader = null
            }
        }
    }

    /**
     * Only writes the mode; resolveResources reads it on every call.
     */
    @JvmStatic
    private fun setAppTheme(theme: ThemeMode) {
        currentTheme = theme
        Logger2.debug(
            LOG_TAG,
            "set Theme: $theme"
        )
    }

    private fun setDynamicResPath(path: String?) {
        Logger2.debug(
            LOG_TAG,
            "DynamicAppLog set theme res path: $path"
        )
        themeResPath = path
    }

    /**
     * Applies the theme APK at path. A missing file resets to the default theme and returns.
     * Otherwise the path is recorded, any previous loader detached and the mode set to DYNAMIC. On
     * API 30+ the APK is wrapped in a new ResourcesLoader attached to appResources; below 30 only
     * state changes and the theme appears on the next resolveResources call.
     */
    @JvmStatic
    @SuppressLint("ObsoleteSdkInt", "NewApi")
    fun setDynamicTheme(path: String) {
        if (!File(path).exists()) {
            resetTheme()
            Logger2.error(
                LOG_TAG,
                "DynamicAppLog res file $path does not exist!"
            )
            return
        }
        setDynamicResPath(path)
        // Detaching first keeps two theme loaders from being stacked on appResources.
        revertDynamicRes()
        setAppTheme(ThemeMode.DYNAMIC)
        if (Build.VERSION.SDK_INT >= 30) {
            // Exceptions from opening or loading the APK are not caught here and propagate to the
            // caller after the mode is already DYNAMIC.
            val themeProvider =
                ResourcesProvider.loadFromApk(ParcelFileDescriptor.open(File(path),
                    ParcelFileDescriptor.MODE_READ_WRITE),
                    null)
            appResources?.let {
                val assetManager = it.assets
                val msg =
                    "DynamicAppLog +++++set appResources before+++++ ${getLoadedResourcesDirs(assetManager)}"
                Logger2.debug(LOG_TAG, msg)
            }
            // Removes any loader set meanwhile by another caller, then installs the new one; with
            // appResources null the loader is stored but attached nowhere.
            synchronized(ThemeManager::class) {
                resourcesLoader?.let {
                    appResources?.removeLoaders(it)
                }
                val loader = ResourcesLoader().apply {
                    addProvider(themeProvider)
                }
                resourcesLoader = loader
                appResources?.addLoaders(loader)
            }
            appResources?.let {
                val assetManager = it.assets
                val msg =
                    "DynamicAppLog -----set appResources after----- ${getLoadedResourcesDirs(assetManager)}"
                Logger2.debug(LOG_TAG, msg)
            }
        }
    }

    // Looks members up along the class hierarchy and makes them accessible
    private object ReflectionHelper {
        /**
         * Walks from originClazz up through superclasses and returns the first declared field
         * named name, made accessible; throws NoSuchFieldException when the hierarchy is
         * exhausted.
         */
        fun findField(originClazz: Class<*>, name: String): Field {
            var clazz: Class<*>? = originClazz
            while (clazz != null) {
                try {
                    val field = clazz.getDeclaredField(name)
                    if (!field.isAccessible) {
                        field.isAccessible = true
                    }
                    return field
                } catch (e: NoSuchFieldException) {
                    // ignored
                }
                clazz = clazz.superclass
            }
            throw NoSuchFieldException("Field $name not found in $originClazz")
        }

        /**
         * Same walk as findField, matching name and exact parameter types; throws
         * NoSuchMethodException listing the types when nothing matches.
         */
        fun findMethod(clz: Class<*>, name: String, vararg parameterTypes: Class<*>): Method {
            var clazz: Class<*>? = clz
            while (clazz != null) {
                try {
                    val method = clazz.getDeclaredMethod(name, *parameterTypes)
                    if (!method.isAccessible) {
                        method.isAccessible = true
                    }
                    return method
                } catch (e: NoSuchMethodException) {
                }
                clazz = clazz.superclass
            }
            throw NoSuchMethodException(
                "Method $name with parameters " +
                        "${parameterTypes.contentToString()} not found in $clz"
            )
        }
    }

    /**
     * Lazily resolves and caches hidden AssetManager and ApkAssets members. A failed lookup throws
     * out of the getter and leaves the cache null, so the next call retries.
     */
    private object ResourceReflection {

        private var stringBlocksField: Field? = null

        private var apkAssetsMethod: Method? = null

        private var assetPathMethod: Method? = null

        private var cookieNameMethod: Method? = null

        fun getStringBlocksField(): Field? {
            if (stringBlocksField == null) {
                stringBlocksField = ReflectionHelper.findField(AssetManager::class.java, "mStringBlocks")
            }
            return stringBlocksField
        }

        @RequiresApi(28)
        fun getApkAssetsMethod(): Method? {
            if (apkAssetsMethod == null) {
                apkAssetsMethod = ReflectionHelper.findMethod(AssetManager::class.java, "getApkAssets")
            }
            return apkAssetsMethod
        }

        @RequiresApi(28)
        @SuppressLint("PrivateApi")
        fun getAssetPathMethod(): Method? {
            if (assetPathMethod == null) {
                // ApkAssets is not public API, so it is loaded by name.
                val apkAssetsClass = Class.forName("android.content.res.ApkAssets")
                assetPathMethod = ReflectionHelper.findMethod(apkAssetsClass, "getAssetPath")
            }
            return assetPathMethod
        }

        /**
         * Resolved with an int parameter, matching the cookie index passed in
         * getLoadedResourcesDirs.
         */
        fun getCookieNameMethod(): Method? {
            if (cookieNameMethod == null) {
                cookieNameMethod = ReflectionHelper.findMethod(
                    AssetManager::class.java,
                    "getCookieName", Int::class.java
                )
            }
            return cookieNameMethod
        }

    }
}
