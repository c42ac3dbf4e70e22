package com.selvedex.foundation.app.thirdparty

import android.content.Context
import com.attofficeathand.android.R
import net.gotev.uploadservice.UploadNotificationConfig
import net.gotev.uploadservice.UploadService

/** Upload service set-up: the service's namespace and the notification of an upload. */
object UploadServiceSdk {
    @JvmStatic
    fun init() {
        UploadService.NAMESPACE = R::class.java.`package`!!.name
    }

    @JvmStatic
    fun createNotificationConfig(context: Context): UploadNotificationConfig =
        UploadNotificationConfig().setTitleForAllStatuses(context.applicationInfo.loadLabel(context.packageManager).toString())
}
