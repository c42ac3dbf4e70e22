/*
 * Resolves a tone name to a file path by asking the platform file storage provider for its app
 * bundle path.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting

import com.selvedex.core.rcv.ITonesSettingsProvider
import com.ixlevan.pal.impl.PalFactoryImpl

class ToneFilePathProvider : ITonesSettingsProvider() {
    override fun getFilePath(tone: String): String {
        return PalFactoryImpl.getInstance().getFileStorageProvider()
            .getAppBundleFilePath(tone, false)
    }
}
