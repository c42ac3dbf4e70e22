/*
 * Removes a legacy phone app's leftover data from this app's data directory. run checks a
 * preference flag and acts only while the flag is unset. It sets the flag first, then deletes the
 * listed preference and database files, then the listed directories. Last, it deletes every direct
 * subdirectory of filesDir that holds the legacy database. Once the flag is set, later runs only
 * log it and return.
 */
package app.account

import com.selvedex.settings.base.AppSharedPreferences
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.uikit.utils.Logger2
import java.io.File

class RemoveLegacyRcPhoneDataTask : Runnable {

    override fun run() {
        val context = BaseApplication.getInstance()
        // The paths below are relative to the parent of filesDir, so "files/settings.db" resolves
        // to settings.db inside filesDir and "shared_prefs/..." to the sibling preferences
        // directory.
        val appDataDir = context.filesDir.parent
        val isTaskFinished = AppSharedPreferences.getInstance().isLegacyRcPhoneDataRemoved
        Logger2.i(TAG, "isTaskFinished: $isTaskFinished")
        // The flag is stored before any deletion. If a delete fails or the process stops midway,
        // the remaining files are not retried on later runs.
        if (!isTaskFinished) {
            // delete settings, tmp db and pic
            AppSharedPreferences.getInstance().isLegacyRcPhoneDataRemoved = true

            for (path in LEGACY_PREFS_PATHS) {
                val file = File(appDataDir, path)
                if (file.exists()) {
                    // delete returns false on failure. The result is only logged and never
                    // retried.
                    val ret = file.delete()
                    Logger2.i(TAG, "delete file $file $ret")
                }
            }

            for (path in LEGACY_DIR_PATHS) {
                val file = File(appDataDir, path)
                if (file.exists()) {
                    // deleteRecursively returns false if any part could not be removed, and it can
                    // leave some of the directory's contents deleted.
                    val ret = file.deleteRecursively()
                    Logger2.i(TAG, "delete directory $file $ret")
                }
            }
            // delete every directory that holds a legacy data db
            context.filesDir.listFiles()?.forEach {
                val file = File(it, LEGACY_DB_NAME)
                // Only a directory that has rcm.db directly inside it is removed, along with all
                // its other contents. Plain files and directories without that database are kept.
                if (it.isDirectory && file.exists()) {
                    val ret = it.deleteRecursively()
                    Logger2.i(TAG, "delete db file $it/$LEGACY_DB_NAME $ret")
                }
            }
        }
    }

    companion object {
        private const val TAG = "RemoveLegacyRcPhoneDataTask"
        private const val LEGACY_DB_NAME = "rcm.db"
        /**
         * Each entry is joined to appDataDir, so its prefix picks the target directory.
         */
        private val LEGACY_PREFS_PATHS = arrayOf(
            "shared_prefs/com.example.legacyphone_preferences.xml",
            "shared_prefs/com.example.legacyphone_VOIP_PREF.xml",
            "shared_prefs/com.example.legacyphone.call_logs.xml",
            "shared_prefs/com.example.legacyphone.contacts.documents.xml",
            "shared_prefs/com.example.legacyphone.env_config.xml",
            "shared_prefs/com.example.legacyphone.featureswitch.header.xml",
            "shared_prefs/com.example.legacyphone.login_status.xml",
            "shared_prefs/com.example.legacyphone.main_menu_state.xml",
            "shared_prefs/com.example.legacyphone.messages.xml",
            "shared_prefs/tutorial.xml",
            "shared_prefs/NativeCallInterceptor.xml",
            "files/settings.db",
            "files/rcm_tmp.db"
        )
        private val LEGACY_DIR_PATHS = arrayOf(
            "files/rc_image/",
            "files/rc_mms/",
            "files/rc/",
            "files/WorkPhone/",
            "files/partner_a/",
            "files/partner_b_voip/",
            "files/new_rc_attachment/",
            "files/pictures/"
        )
    }
}
