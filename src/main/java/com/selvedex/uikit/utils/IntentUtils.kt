package com.selvedex.uikit.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.provider.MediaStore
import android.provider.Settings
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import java.io.File

/**
 * Starts the system's activities for links, mail, sharing, files, the camera and the clipboard.
 */
object IntentUtils {

    /**
     * Returns true only when startActivity did not throw ActivityNotFoundException; other
     * exceptions still propagate. A context that is not an activity gets FLAG_ACTIVITY_NEW_TASK
     * added to the caller's intent, which a start from outside an activity requires.
     */
    private fun start(context: Context?, intent: Intent): Boolean {
        if (context == null) return false
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return try {
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }

    /**
     * A null url becomes an empty Uri, so an intent is always built and only resolution can fail.
     */
    private fun viewIntent(url: String?): Intent = Intent(Intent.ACTION_VIEW, Uri.parse(url ?: ""))

    /**
     * The authority is the package name plus ".fileprovider" and must match the app's declared
     * provider. getUriForFile throws for a file outside the provider's configured paths.
     */
    private fun fileUri(context: Context, file: File): Uri =
        FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)

    private fun mimeType(name: String): String =
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substringAfterLast('.', "").lowercase())
            ?: "*/*"

    @JvmStatic
    fun copyToClipboard(context: Context?, text: CharSequence?) {
        // Does nothing when the context is null or has no clipboard service. A null text is stored
        // as an empty clip.
        val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text ?: ""))
    }

    @JvmStatic
    fun getClipboardText(context: Context?): String? {
        val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return null
        val clip = clipboard.primaryClip ?: return null
        if (clip.itemCount == 0) return null
        // Reads only the first item. coerceToText gives a string even for uri or intent items.
        return clip.getItemAt(0).coerceToText(context).toString()
    }

    @JvmStatic
    fun copyFromClipboard(context: Context?): String? = getClipboardText(context)

    /**
     * Only asks the package manager and starts nothing. On newer Android versions the answer also
     * depends on which packages are visible to the app.
     */
    @JvmStatic
    fun canResolve(context: Context?, intent: Intent): Boolean =
        context != null && intent.resolveActivity(context.packageManager) != null

    @JvmStatic
    fun canResolveUrl(context: Context?, url: String?): Boolean = canResolve(context, viewIntent(url))

    @JvmStatic
    fun canHandleUrl(context: Context?, url: String?): Boolean = canResolveUrl(context, url)

    @JvmStatic
    fun canHandleUri(context: Context?, url: String?): Boolean = canResolveUrl(context, url)

    @JvmStatic
    fun canOpenUri(context: Context?, uri: Uri?): Boolean =
        uri != null && canResolve(context, Intent(Intent.ACTION_VIEW, uri))

    @JvmStatic
    fun isDeepLinkSupported(context: Context?, url: String?): Boolean {
        // Pinning the intent to this app's package makes the result true only when one of this
        // app's own activities handles the url.
        if (context == null) return false
        return viewIntent(url).setPackage(context.packageName).resolveActivity(context.packageManager) != null
    }

    @JvmStatic
    fun isValidContentUri(context: Context?, uri: Uri?): Boolean {
        if (context == null || uri == null) return false
        return try {
            // Opening and closing a stream checks that the uri can be read now. Any exception,
            // such as a missing file or a permission denial, gives false, while a null stream
            // still counts as valid.
            context.contentResolver.openInputStream(uri)?.close()
            true
        } catch (e: Exception) {
            false
        }
    }

    @JvmStatic
    fun hasTelephony(context: Context): Boolean =
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)

    @JvmStatic
    fun openUrl(context: Context?, url: String?): Boolean = start(context, viewIntent(url))

    @JvmStatic
    fun openUri(context: Context?, uri: Uri?): Boolean = uri != null && start(context, Intent(Intent.ACTION_VIEW, uri))

    @JvmStatic
    fun openLink(context: Context?, url: String?): Boolean = openUrl(context, url)

    @JvmStatic
    fun openSsoUrl(context: Context?, url: String?): Boolean = openUrl(context, url)

    @JvmStatic
    fun openUrlInApp(context: Context?, url: String?): Boolean = openUrl(context, url)

    /**
     * The BROWSABLE category limits the handlers to activities that declare it.
     */
    @JvmStatic
    fun openInBrowser(context: Context?, url: String?): Boolean =
        start(context, viewIntent(url).addCategory(Intent.CATEGORY_BROWSABLE))

    @JvmStatic
    fun openUrlInBrowser(context: Context?, url: String?): Boolean = openInBrowser(context, url)

    @JvmStatic
    fun openExternalUrl(context: Context?, url: String?): Boolean = openInBrowser(context, url)

    @JvmStatic
    fun openUrlExternally(context: Context?, url: String?): Boolean = openInBrowser(context, url)

    @JvmStatic
    fun openWithChooser(context: Context?, url: String?, titleRes: Int): Boolean {
        if (context == null) return false
        // getString throws when titleRes is not a string resource.
        return start(context, Intent.createChooser(viewIntent(url), context.getString(titleRes)))
    }

    @JvmStatic
    fun openAppStore(context: Context?, packageName: String?): Boolean =
        start(context, viewIntent("market://details?id=$packageName")) ||
            openUrl(context, "https://play.google.com/store/apps/details?id=$packageName")

    @JvmStatic
    fun openPlayStore(context: Context?, packageName: String?): Boolean = openAppStore(context, packageName)

    @JvmStatic
    fun openAppSettings(context: Context?): Boolean = context != null &&
        start(context, Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null)))

    @JvmStatic
    fun openAppSettingsForResult(activity: Activity?, requestCode: Int) {
        activity ?: return
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        try {
            // Unlike the other launchers, this reports nothing. A null activity or a missing
            // settings screen is silently ignored, and any result arrives in the activity's
            // onActivityResult under requestCode.
            activity.startActivityForResult(intent, requestCode)
        } catch (e: ActivityNotFoundException) {
        }
    }

    @JvmStatic
    fun openSystemLinkSettings(context: Context?): Boolean = context != null &&
        start(context, Intent(Settings.ACTION_APP_OPEN_BY_DEFAULT_SETTINGS, Uri.fromParts("package", context.packageName, null)))

    @JvmStatic
    fun getMailApps(context: Context): List<ResolveInfo> =
        context.packageManager.queryIntentActivities(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), 0)

    @JvmStatic
    fun openEmail(context: Context?, mailto: String?): Boolean = start(context, Intent(Intent.ACTION_SENDTO, Uri.parse(mailto ?: "mailto:")))

    private fun emailIntent(context: Context, recipients: Array<String>?, subject: String?, body: String?, file: File?): Intent {
        // Without a file, this is a SENDTO to mailto:. With a file, it is a SEND of type
        // message/rfc822 that carries the FileProvider uri and read permission. Each extra is
        // added only when its value is not null.
        val intent = Intent(if (file == null) Intent.ACTION_SENDTO else Intent.ACTION_SEND)
        if (file == null) {
            intent.data = Uri.parse("mailto:")
        } else {
            intent.type = "message/rfc822"
            intent.putExtra(Intent.EXTRA_STREAM, fileUri(context, file))
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        if (recipients != null) intent.putExtra(Intent.EXTRA_EMAIL, recipients)
        if (subject != null) intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        if (body != null) intent.putExtra(Intent.EXTRA_TEXT, body)
        return intent
    }

    @JvmStatic
    fun sendEmail(context: Context?, recipients: Array<String>?, subject: String?, body: String?, file: File?): Boolean =
        context != null && start(context, emailIntent(context, recipients, subject, body, file))

    @JvmStatic
    fun startEmail(context: Context?, recipients: Array<String>?, subject: String?, body: String?, file: File?): Boolean =
        sendEmail(context, recipients, subject, body, file)

    @JvmStatic
    fun composeEmail(context: Context?, recipients: Array<String>?, subject: String?, body: String?, file: File?): Boolean =
        sendEmail(context, recipients, subject, body, file)

    @JvmStatic
    fun composeEmailWithChooser(context: Context?, recipients: Array<String>?, subject: String?, body: String?, file: File?): Boolean =
        context != null && start(context, Intent.createChooser(emailIntent(context, recipients, subject, body, file), null))

    /** Sends through a mail app, or else through any app that takes the text. */
    @JvmStatic
    fun sendEmailWithAlternative(context: Context?, recipients: Array<String>?, subject: String?, body: String?, file: File?): Boolean {
        if (sendEmail(context, recipients, subject, body, file)) return true
        // Rebuilds the mail intent and turns it into a plain-text SEND. setData(null) clears the
        // rfc822 type and setType then sets text/plain, while the extras, including any attached
        // stream, are kept. With a null context both attempts give false.
        return context != null && start(context, emailIntent(context, recipients, subject, body, file).setAction(Intent.ACTION_SEND).setData(null).setType("text/plain"))
    }

    @JvmStatic
    fun sendSms(text: String?, context: Context?, phone: String?): Boolean =
        start(context, Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (phone ?: ""))).putExtra("sms_body", text))

    @JvmStatic
    fun sendSms(text: String?, context: Context?, phones: List<String>?): Boolean =
        sendSms(text, context, phones?.joinToString(";"))

    private fun textIntent(text: String?): Intent =
        Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)

    @JvmStatic
    fun shareText(context: Context?, text: String?, titleRes: Int): Boolean {
        if (context == null) return false
        // A titleRes of 0 gives the chooser no title of its own.
        val title = if (titleRes == 0) null else context.getString(titleRes)
        return start(context, Intent.createChooser(textIntent(text), title))
    }

    @JvmStatic
    fun shareText(context: Context?, text: String?, title: String?, component: ComponentName?): Boolean {
        val chooser = Intent.createChooser(textIntent(text), title)
        if (component != null) chooser.putExtra(Intent.EXTRA_EXCLUDE_COMPONENTS, arrayOf(component))
        return start(context, chooser)
    }

    @JvmStatic
    fun shareTextExcluding(context: Context?, text: String?, excludedPackages: List<String>, title: String?): Boolean {
        if (context == null) return false
        // Builds one explicit intent for each text handler whose package is not excluded. The
        // first becomes the chooser's base and the rest are added as initial intents, so only
        // those activities are offered. For example, three handlers with one excluded leave two.
        // When none are left, it returns false and starts nothing.
        val targets = context.packageManager.queryIntentActivities(textIntent(text), 0)
            .filter { it.activityInfo.packageName !in excludedPackages }
            .map { Intent(textIntent(text)).setComponent(ComponentName(it.activityInfo.packageName, it.activityInfo.name)) }
        if (targets.isEmpty()) return false
        val chooser = Intent.createChooser(targets[0], title)
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, targets.drop(1).toTypedArray())
        return start(context, chooser)
    }

    @JvmStatic
    fun shareWithApps(context: Context?, text: String?, packageNames: List<String>, title: String?): Boolean {
        if (context == null || packageNames.isEmpty()) return false
        // Each package name gets its own package-pinned text intent, in list order, without
        // checking whether the package is installed.
        val targets = packageNames.map { Intent(textIntent(text)).setPackage(it) }
        val chooser = Intent.createChooser(targets[0], title)
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, targets.drop(1).toTypedArray())
        return start(context, chooser)
    }

    @JvmStatic
    fun shareFile(context: Context?, file: File?): Boolean {
        if (context == null || file == null) return false
        val intent = Intent(Intent.ACTION_SEND).setType(mimeType(file.name))
            .putExtra(Intent.EXTRA_STREAM, fileUri(context, file))
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        return start(context, Intent.createChooser(intent, null))
    }

    @JvmStatic
    fun openFile(context: Context?, uri: Uri?): Boolean {
        if (context == null || uri == null) return false
        // The resolver's type wins. Otherwise the type is guessed from the text after the last dot
        // of the whole uri string.
        val type = context.contentResolver.getType(uri) ?: mimeType(uri.toString())
        return start(context, Intent(Intent.ACTION_VIEW).setDataAndType(uri, type).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
    }

    @JvmStatic
    fun openFile(context: Context?, file: File?): Boolean {
        if (context == null || file == null) return false
        return start(context, Intent(Intent.ACTION_VIEW).setDataAndType(fileUri(context, file), mimeType(file.name))
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
    }

    @JvmStatic
    fun openIn(context: Context?, file: File?): Boolean {
        if (context == null || file == null) return false
        val intent = Intent(Intent.ACTION_VIEW).setDataAndType(fileUri(context, file), mimeType(file.name))
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // Same intent as openFile for a file, but always shown through a chooser, so no default
        // app is used silently.
        return start(context, Intent.createChooser(intent, null))
    }

    @JvmStatic
    fun openFileWith(context: Context?, file: File?): Boolean = openIn(context, file)

    @JvmStatic
    fun openFilePicker(fragment: Fragment, requestCode: Int): Boolean {
        // Any openable type, with multiple selection allowed. The picked uris return through the
        // fragment's onActivityResult under requestCode.
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE)
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        return try {
            fragment.startActivityForResult(intent, requestCode)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }

    @JvmStatic
    fun openFileManager(fragment: Fragment, requestCode: Int): Boolean = openFilePicker(fragment, requestCode)

    @JvmStatic
    fun startActivityForResultSafely(fragment: Fragment, requestCode: Int, photoUri: Uri?): Boolean {
        // The camera is asked to write the photo to photoUri and is granted write permission for
        // it. With no camera app, ActivityNotFoundException gives false, while other exceptions
        // propagate.
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        return try {
            fragment.startActivityForResult(intent, requestCode)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }

    @JvmStatic
    fun launchCamera(fragment: Fragment, requestCode: Int, photoUri: Uri?): Boolean =
        startActivityForResultSafely(fragment, requestCode, photoUri)

    @JvmStatic
    fun openCameraWithUri(fragment: Fragment, requestCode: Int, photoUri: Uri?): Boolean =
        startActivityForResultSafely(fragment, requestCode, photoUri)
}
