/*
 * Builds intents for the call-log and voicemail screens and starts them from the given context.
 * The three openCalls variants share createHomeIntent, which wraps a CALLS phone-page intent
 * inside a home intent on the CALL tab; they differ only in flags and one extra. The other methods
 * build explicit intents whose string extra keys must match what the target activities read. The
 * filter screen is started for a result, so the calling activity must check FILTER_REQUEST_CODE in
 * its result handling.
 */
package app.calllog

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.selvedex.foundation.home.HomeNavigator
import com.selvedex.phone.calllog.company.CompanyCallLogType
import com.selvedex.phone.calllog.company.CompanyCallLogsActivity
import com.selvedex.phone.calllog.company.CompanyCallLogsFilterActivity
import com.selvedex.phone.calllog.company.detail.CompanyCallDetailActivity
import com.selvedex.phone.telephony.page.HomePhonePageFragment
import com.selvedex.phone.telephony.page.PhoneItemType
import com.selvedex.phone.voicemail.detail.VoiceMailDetailActivity
import com.selvedex.phone.voicemail.detail.VoiceMailSeeMoreActivity
import navigation.HomeTab

object CallNavigator {
    /**
     * Request code the calling activity compares against when the filter screen returns.
     */
    const val FILTER_REQUEST_CODE = 1
    const val COMPANY_CALL_LOGS_FILTER = "company_call_logs_filter"

    /**
     * Shared by the openCalls variants, so all three land on the CALL tab with the CALLS page
     * selected.
     */
    private fun createHomeIntent(context: Context, itemType: PhoneItemType): Intent {
        val itemIntent = HomePhonePageFragment.newPageIntent(itemType)
        return HomeNavigator.newHomeIntentWithItem(context, HomeTab.CALL, itemIntent)
    }
    @JvmStatic
    fun openCalls(context: Context) {
        val intent = createHomeIntent(context, PhoneItemType.CALLS)
        // Assigning flags replaces any flags HomeNavigator already set, instead of adding to them.
        intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
        context.startActivity(intent)
    }
    @JvmStatic
    fun openCallsNewTask(context: Context) {
        val intent = createHomeIntent(context, PhoneItemType.CALLS)
        // FLAG_ACTIVITY_CLEAR_TASK only works together with FLAG_ACTIVITY_NEW_TASK; together they
        // clear the existing task, so the home screen becomes its root.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }
    @JvmStatic
    fun openCallsRecovered(context: Context) {
        val intent = createHomeIntent(context, PhoneItemType.CALLS)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        // Same launch as openCallsNewTask, plus this boolean extra set to false.
        intent.putExtra("is_glip_down_recover_success", false)
        context.startActivity(intent)
    }
    @JvmStatic
    fun openCompanyCallDetail(
        context: Context,
        callId: Long,
        recordId: String,
        queryType: CompanyCallLogType
    ) {
        val intent = Intent(context, CompanyCallDetailActivity::class.java)
        intent.putExtra("call_id", callId)
        intent.putExtra("record_id", recordId)
        // Passed as the enum name, so the receiver has to turn it back with valueOf.
        intent.putExtra("query_type", queryType.name)
        context.startActivity(intent)
    }
    @JvmStatic
    fun openCompanyCallLogs(context: Context) {
        val intent = Intent(context, CompanyCallLogsActivity::class.java)
        context.startActivity(intent)
    }
    /**
     * Returns the same intent openCompanyCallLogs starts, for callers that start it themselves.
     */
    @JvmStatic
    fun companyCallLogsIntent(context: Context): Intent {
        val intent = Intent(context, CompanyCallLogsActivity::class.java)
        return intent
    }
    @JvmStatic
    fun openVoiceMailDetail(context: Context, voiceMailId: Long) {
        // Reuses voiceMailDetailIntent so both entry points carry the same extra key.
        val intent = voiceMailDetailIntent(context, voiceMailId)
        context.startActivity(intent)
    }
    @JvmStatic
    fun voiceMailDetailIntent(context: Context, voiceMailId: Long): Intent {
        val intent = Intent(context, VoiceMailDetailActivity::class.java)
        intent.putExtra("voice_mail_id", voiceMailId)
        return intent
    }
    @JvmStatic
    fun openVoiceMailSeeMore(context: Context, content: String) {
        val intent = Intent(context, VoiceMailSeeMoreActivity::class.java)
        intent.putExtra("CONTENT", content)
        context.startActivity(intent)
    }
    fun openCompanyCallLogsFilter(activity: Activity) {
        val intent = Intent(activity, CompanyCallLogsFilterActivity::class.java)
        activity.startActivityForResult(intent, FILTER_REQUEST_CODE)
    }
}
