/*
 * Builds intents for the fax screens and usually starts them right away. Each receiving activity
 * reads extras by these literal keys, so a key renamed here must also be renamed where it is read.
 * Methods that take a `requestCode` use `startActivityForResult`, so the caller gets the result.
 * Several methods also return the intent they already started, for callers that want to inspect
 * it.
 */
package com.selvedex.phone.fax

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.print.PrintManager
import com.selvedex.common.utils.FilePrintAdapter
import com.selvedex.core.RcFaxStatus
import com.selvedex.foundation.home.HomeActivity
import com.selvedex.foundation.share.common.ExternalShareModel
import com.selvedex.phone.fax.preview.FaxPreviewActivity
import com.selvedex.widgets.tokenautocomplete.Contact
import navigation.HomeTab
import java.io.File

object FaxNavigator {

    @JvmStatic
    fun startNewFaxWithNumbers(activity: Activity, source: String, requestCode: Int, phoneNumbers: ArrayList<String>?) : Intent {
        return Intent(activity, CreateNewFaxActivity::class.java).also {
            // The extra is added only for a non-null, non-empty list, so null and empty inputs
            // both leave it absent.
            if (phoneNumbers?.isNotEmpty() == true) {
                it.putExtra("pre_entered_phone_number", phoneNumbers)
            }
            it.putExtra("source", source)
            activity.startActivityForResult(it, requestCode)
        }
    }

    @JvmStatic
    fun startNewFaxWithContacts(context: Context, source: String, vararg contacts: Contact) : Intent {
        return Intent(context, CreateNewFaxActivity::class.java).also {
            // `putParcelableArrayListExtra` needs an `ArrayList`, so the vararg array is copied
            // into one.
            it.putParcelableArrayListExtra("selected_contacts", contacts.toList().toCollection(ArrayList()))
            it.putExtra("source", source)
            // This is a plain `startActivity`, so no result comes back to the caller.
            context.startActivity(it)
        }
    }

    @JvmStatic
    fun startEditFax(activity: Activity, source: String, faxId: Long, requestCode: Int) : Intent {
        return Intent(activity, CreateNewFaxActivity::class.java).also {
            it.putExtra("source", source)
            // The presence of `fax_id` tells `CreateNewFaxActivity` to edit an existing fax.
            it.putExtra("fax_id", faxId)
            activity.startActivityForResult(it, requestCode)
        }
    }

    @JvmStatic
    fun startShareFileToFax(context: Context, externalShareModel: ExternalShareModel, intentFlags: Int) {
        // The home tab is chosen by the enum's `name` string. The caller's flags apply only to
        // this home intent.
        val homeIntent = Intent(context, HomeActivity::class.java)
            .putExtra("selected_navigation_item_id_name", HomeTab.FAX.name)
            .setFlags(intentFlags)
        val createFaxIntent = Intent(context, CreateNewFaxActivity::class.java)
            .putExtra("fax_external_model", externalShareModel)
            .putExtra("source", "shareFiletoFax")
        // `startActivities` puts the create screen on top of home, so pressing back from it lands
        // on the fax tab. Analytics is recorded after the launch.
        context.startActivities(arrayOf(homeIntent, createFaxIntent))
        FaxAnalytics.trackShareFileToFax()
    }

    fun startNewFaxWithAttachment(activity: Activity, source: String, filePath: String, requestCode: Int) {
        Intent(activity, CreateNewFaxActivity::class.java).also {
            it.putExtra("fax_attachment_path", filePath)
            it.putExtra("source", source)
            activity.startActivityForResult(it, requestCode)
        }
    }

    /**
     * The intent is returned without being started, so the caller decides how it is launched.
     * `notification_id` travels with it.
     */
    fun createFaxPreviewIntent(context: Context, faxId: Long, notificationId: Int) : Intent {
        return Intent(context, FaxPreviewActivity::class.java).also {
            it.putExtra("fax_id", faxId)
            it.putExtra("notification_id", notificationId)
        }
    }

    fun openFaxPreview(context: Context, faxId: Long, rcFaxStatus: RcFaxStatus) {
        Intent(context, FaxPreviewActivity::class.java).also {
            it.putExtra("fax_id", faxId)
            // The status is sent as the enum's `name` string, which the receiver has to turn back
            // into a constant.
            it.putExtra("fax_status", rcFaxStatus.name)
            context.startActivity(it)
        }
    }

    fun printFile(activity: Activity, filePath: String) {
        // `as?` yields null when the service is not a `PrintManager`, and the `?.` call then does
        // nothing. The job name is the last path segment, for example `report.pdf`.
        val printManager = activity.getSystemService(Context.PRINT_SERVICE) as? PrintManager
        val printAdapter = FilePrintAdapter(activity, filePath)
        val jobName = File(filePath).name
        printManager?.print(jobName, printAdapter, null)
    }

    fun openRecipientsList(context: Context, faxId: Long, isInbound: Boolean) {
        Intent(context, FaxRecipientsListActivity::class.java).also {
            it.putExtra("fax_id", faxId)
            // `isInbound` is stored under the key `fax_profile_show_log`.
            it.putExtra("fax_profile_show_log", isInbound)
            context.startActivity(it)
        }
    }
}
