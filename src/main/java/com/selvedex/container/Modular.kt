/*
 * Sets up routing, URI schemes, banners and the app's feature modules in one fixed sequence when
 * `initialize` is called with a context. The router is created from that context first, before
 * schemes are registered and before the media picker route is added at the end. Banner priorities
 * are set before the container banner provider is registered. All six modules are first registered
 * under string keys and then loaded by those same keys, so a key passed to `loadModule` has to
 * match a `registerModule` name exactly.
 */
package com.selvedex.container

import android.content.Context
import androidx.annotation.Keep
import app.auth.routes.AuthRouteRegistrar
import banner.ContainerBannerProvider
import app.quavetor.QuaveTor
import com.selvedex.common.banner.BannerManager
import com.selvedex.common.trace.TraceSwitch
import com.selvedex.container.scheme.SchemeComponent
import com.selvedex.contacts.impl.ContactsModule
import com.selvedex.foundation.app.banner.BannerType
import com.selvedex.foundation.gallery.picker.MediaPickerActivity
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.uikit.router.Router
import com.selvedex.uikit.router.common.DefaultRouter
import com.selvedex.uikit.router.registerActivityClass
import com.selvedex.video.impl.VideoModule
import team.create.TeamRoutesModule
import app.modules.ModuleRegistry
import app.settings.routing.SettingsModule
import app.telephony.bindings.TelephonyBindings

@Keep
object Modular {

    @JvmStatic
    fun initialize(context: Context) {
        // The router is set up before anything below registers schemes or routes, and it keeps the
        // context that was passed in.
        Router.initialize(DefaultRouter(context))
        SchemeComponent.registerSchemes()

        QuaveTor.registerBrands()

        // 注册 Container Banner Provider
        val priorities = BannerType.values().map { it.key }
        // `values()` returns the constants in declaration order, so the banner priority list
        // follows the order of `BannerType`, mapped to each constant's `key`.
        BannerManager.setPriorities(priorities)
        BannerManager.registerProvider("container", ContainerBannerProvider())

        // 注册所有模块
        ModuleRegistry.registerModule(
            name = "settings",
            moduleClass = SettingsModule::class.java,
        )
        // The module keys do not always match the class names: "message" maps to
        // `TeamRoutesModule`, "phone" to `TelephonyBindings` and "auth" to `AuthRouteRegistrar`.
        ModuleRegistry.registerModule(
            name = "message",
            moduleClass = TeamRoutesModule::class.java,
        )
        ModuleRegistry.registerModule(
            name = "video",
            moduleClass = VideoModule::class.java,
        )
        ModuleRegistry.registerModule(
            name = "phone",
            moduleClass = TelephonyBindings::class.java,
        )
        ModuleRegistry.registerModule(
            name = "auth",
            moduleClass = AuthRouteRegistrar::class.java,
        )
        ModuleRegistry.registerModule(
            name = "contacts",
            moduleClass = ContactsModule::class.java,
        )

        // Every module is registered before any module is loaded, and the loads run in the same
        // order as the registrations.
        ModuleRegistry.loadModule("settings")
        ModuleRegistry.loadModule("message")
        ModuleRegistry.loadModule("video")
        ModuleRegistry.loadModule("phone")
        ModuleRegistry.loadModule("auth")
        ModuleRegistry.loadModule("contacts")

        // 初始化 Trace Switch
        TraceSwitch.setEnabled(BaseApplication.isInitialized())
        // 注册 Media Picker 路由
        registerActivityClass("/container/media/picker", MediaPickerActivity::class.java)
    }
}
