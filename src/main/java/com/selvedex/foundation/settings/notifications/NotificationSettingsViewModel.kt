/*
 * Backs the notification settings screen by wrapping several platform UI controllers obtained from
 * ControllerFacade. Reads flow from the controllers' view models into private MutableLiveData
 * fields, which the screen observes through the LiveData getters. Writes flow the other way: each
 * setter forwards straight to a controller and does not touch the LiveData. The fields change only
 * through the init loads, the two delegate callbacks and refreshSystemNotificationsEnabled.
 * onCleared releases controllers when the ViewModel goes away.
 */
package com.selvedex.foundation.settings.notifications

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.attofficeathand.android.R
import com.selvedex.core.EEmailNotificationsPushFrequency
import com.selvedex.core.EMobileNotificationsPushTeams
import com.selvedex.core.EPushNotificationType
import com.selvedex.core.EUmiMode
import com.selvedex.core.IConversationSettingUiController
import com.selvedex.core.IConversationSettingViewModel
import com.selvedex.core.IConversationSettingViewModelDelegate
import com.selvedex.core.INotificationRingtoneCallback
import com.selvedex.core.INotificationsSettingUiController
import com.selvedex.core.INotificationsSettingViewModel
import com.selvedex.core.INotificationsSettingViewModelDelegate
import com.selvedex.core.IRingtoneSettingUiController
import com.selvedex.core.common.IConnectionNotificationUiController
import com.selvedex.core.common.NetworkStatus
import com.selvedex.core.common.RcPermissionUtil
import com.selvedex.core.common.RcServiceFeaturePermission
import com.selvedex.core.joinnow.EJoinNowAlertTime
import com.selvedex.core.joinnow.IJoinNowSettingsUiController
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.uikit.base.dialogfragment.ListItem
import user.settings.UserSettings

class NotificationSettingsViewModel : ViewModel() {

    /**
     * Set only by refreshSystemNotificationsEnabled, so it holds no value until the screen first
     * calls that method.
     */
    private val systemNotificationsEnabled = MutableLiveData<Boolean>()
    private val pushNotificationType = MutableLiveData<EPushNotificationType>()
    private val pushDirectMessages = MutableLiveData<Boolean>()
    private val pushMentions = MutableLiveData<Boolean>()
    private val pushTeams = MutableLiveData<EMobileNotificationsPushTeams>()
    private val pushMissedCallAndVoiceMail = MutableLiveData<Boolean>()

    private val emailDirectMessages = MutableLiveData<EEmailNotificationsPushFrequency>()
    private val emailMentions = MutableLiveData<Boolean>()
    private val emailTeams = MutableLiveData<EEmailNotificationsPushFrequency>()
    private val emailGlipToday = MutableLiveData<Boolean>()

    private val umiMode = MutableLiveData<EUmiMode>()

    /**
     * Filled only by onNotificationsSettingUpdated. No initial load sets it, so observers see
     * nothing until that callback fires.
     */
    private val notificationsEnabled = MutableLiveData<Boolean>()

    /**
     * Set only from onUMIModeSettingChanged. loadUmiMode reads the mode but not this state.
     */
    private val umiEnabled = MutableLiveData<Boolean>()

    private var notificationsSettingUiController: INotificationsSettingUiController? = null
    private var conversationSettingUiController: IConversationSettingUiController? = null
    private var joinNowSettingsUiController: IJoinNowSettingsUiController? = null
    private var ringtoneSettingUiController: IRingtoneSettingUiController? = null
    private var connectionNotificationUiController: IConnectionNotificationUiController? = null

    private var notificationsSettingViewModel: INotificationsSettingViewModel? = null
    private var conversationSettingViewModel: IConversationSettingViewModel? = null

    /**
     * Order matters here. Each controller must exist before its view model is read, and each view
     * model must be assigned before its load runs. Otherwise the loads would see null and post
     * null to every field.
     */
    init {
        notificationsSettingUiController =
            ControllerFacade.createNotificationsSettingUi(object : INotificationsSettingViewModelDelegate() {
                // Records the flag and then rereads every notification field, so one callback
                // refreshes the whole screen. LiveData.value may only be set on the main thread,
                // so this callback must arrive there.
                override fun onNotificationsSettingUpdated(enabled: Boolean) {
                    notificationsEnabled.value = enabled
                    loadNotificationSettings()
                }
            })
        conversationSettingUiController =
            ControllerFacade.createConversationSettingUi(object : IConversationSettingViewModelDelegate() {
                // Takes both the state and the mode from the callback's arguments instead of
                // rereading the conversation view model.
                override fun onUMIModeSettingChanged(mode: EUmiMode, umiState: Boolean) {
                    umiEnabled.value = umiState
                    umiMode.value = mode
                }
            })
        connectionNotificationUiController = ControllerFacade.createConnectionNotificationUi(null, null)
        joinNowSettingsUiController = ControllerFacade.createJoinNowSettingsUi()
        ringtoneSettingUiController = ControllerFacade.createRingtoneSettingUi()
        notificationsSettingViewModel = notificationsSettingUiController?.notificationsSettingViewModel
        loadNotificationSettings()
        conversationSettingViewModel = conversationSettingUiController?.viewModel
        loadUmiMode()
    }

    /**
     * Copies each current value from the controller's view model into its LiveData. If the view
     * model is null, every field is set to null rather than left unchanged.
     */
    private fun loadNotificationSettings() {
        pushNotificationType.value = notificationsSettingViewModel?.pushNotificationType()
        pushDirectMessages.value = notificationsSettingViewModel?.wantPushDirectMessages()
        pushMentions.value = notificationsSettingViewModel?.wantPushMentions()
        pushTeams.value = notificationsSettingViewModel?.wantPushTeams()
        pushMissedCallAndVoiceMail.value = notificationsSettingViewModel?.wantPushMissedCallAndVoiceMail()
        emailDirectMessages.value = notificationsSettingViewModel?.wantEmailDirectMessages()
        emailMentions.value = notificationsSettingViewModel?.wantEmailMentions()
        emailTeams.value = notificationsSettingViewModel?.wantEmailTeams()
        emailGlipToday.value = notificationsSettingViewModel?.wantEmailGlipToday()
    }

    /**
     * Reads only the mode; umiEnabled has no matching initial load.
     */
    private fun loadUmiMode() {
        umiMode.value = conversationSettingViewModel?.umiMode
    }

    fun getPushMissedCallAndVoiceMail(): LiveData<Boolean> {
        return pushMissedCallAndVoiceMail
    }

    fun getPushTeams(): LiveData<EMobileNotificationsPushTeams> {
        return pushTeams
    }

    /**
     * Queried on every call rather than cached, so it reflects the current feature permission.
     */
    fun isGlipMessagesDisplayPermitted(): Boolean {
        return RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.GLIP_MESSAGES_DISPLAY)
    }

    /**
     * Returns false when the controller is null or when the status is anything other than
     * NOTREACHABLE.
     */
    fun isNetworkUnreachable(): Boolean {
        return connectionNotificationUiController?.networkStatus == NetworkStatus.NOTREACHABLE
    }

    fun setJoinNowAlertTime(context: Context?, alertTime: String?) {
        // alertTime must be an exact EJoinNowAlertTime constant name. A null or unknown name makes
        // valueOf throw IllegalArgumentException before anything is stored.
        val time = EJoinNowAlertTime.valueOf(alertTime ?: "")
        joinNowSettingsUiController?.alertTime = time
        // The same value goes both to the controller and to UserSettings. context must be
        // non-null, or the !! throws NullPointerException after the controller has already been
        // updated.
        UserSettings.setJoinNowAlertTime(context!!, time)
    }

    fun setPushNotificationRingtone(
        ringTone: String,
        userSpecific: Boolean,
        callback: INotificationRingtoneCallback
    ) {
        ringtoneSettingUiController?.setPushNotificationRingtone(ringTone, userSpecific, callback)
    }

    /**
     * Like the other setters, this only forwards to the controller. The observed LiveData is not
     * changed here; it updates only if the controller later reports back through a delegate.
     */
    fun setPushNotificationType(pushNotificationType: EPushNotificationType) {
        notificationsSettingUiController?.setPushNotificationType(pushNotificationType)
    }

    fun setUmiMode(umiMode: EUmiMode) {
        conversationSettingUiController?.setUMIMode(umiMode)
    }

    fun setEmailDirectMessages(frequency: EEmailNotificationsPushFrequency?) {
        notificationsSettingUiController?.setWantEmailDirectMessages(frequency)
    }

    fun setEmailGlipToday(enabled: Boolean) {
        notificationsSettingUiController?.setWantEmailGlipToday(enabled)
    }

    fun setEmailMentions(enabled: Boolean) {
        notificationsSettingUiController?.setWantEmailMentions(enabled)
    }

    fun setEmailTeams(frequency: EEmailNotificationsPushFrequency?) {
        notificationsSettingUiController?.setWantEmailTeams(frequency)
    }

    fun setPushDirectMessages(enabled: Boolean) {
        notificationsSettingUiController?.setWantPushDirectMessages(enabled)
    }

    fun setPushMentions(enabled: Boolean) {
        notificationsSettingUiController?.setWantPushMentions(enabled)
    }

    fun setPushMissedCallAndVoiceMail(enabled: Boolean) {
        notificationsSettingUiController?.setWantPushMissedCallAndVoiceMail(enabled)
    }

    fun setPushTeams(teams: EMobileNotificationsPushTeams?) {
        notificationsSettingUiController?.setWantPushTeams(teams)
    }

    /**
     * Reads the system-level notification switch for the app, separate from the in-app settings
     * held above.
     */
    fun areNotificationsEnabled(context: Context): Boolean {
        return NotificationManagerCompat.from(context).areNotificationsEnabled()
    }

    fun refreshSystemNotificationsEnabled(context: Context) {
        systemNotificationsEnabled.value = areNotificationsEnabled(context)
    }

    fun getJoinNowAlertTime(): EJoinNowAlertTime? {
        return joinNowSettingsUiController?.alertTime
    }

    /**
     * Captions come from the string array, indexed by each constant's ordinal. The array must
     * therefore list captions in enum declaration order and be long enough for every ordinal used;
     * for example, THIRTY_SECONDS takes the caption at its own ordinal. Each item's second value
     * is the constant's toString. setJoinNowAlertTime parses its string with valueOf, so any value
     * passed there must be a constant name.
     */
    fun buildJoinNowAlertTimeItems(context: Context): List<ListItem> {
        return mutableListOf<ListItem>().apply {
            val entries =
                context.resources.getStringArray(R.array.settings_join_now_notification_entries)
            add(
                ListItem(
                    entries[EJoinNowAlertTime.NONE.ordinal],
                    EJoinNowAlertTime.NONE.toString()
                )
            )
            add(
                ListItem(
                    entries[EJoinNowAlertTime.THIRTY_SECONDS.ordinal],
                    EJoinNowAlertTime.THIRTY_SECONDS.toString()
                )
            )
            add(
                ListItem(
                    entries[EJoinNowAlertTime.ONE_MINUTE.ordinal],
                    EJoinNowAlertTime.ONE_MINUTE.toString()
                )
            )
            add(
                ListItem(
                    entries[EJoinNowAlertTime.TWO_MINUTES.ordinal],
                    EJoinNowAlertTime.TWO_MINUTES.toString()
                )
            )
            add(
                ListItem(
                    entries[EJoinNowAlertTime.FIVE_MINUTES.ordinal],
                    EJoinNowAlertTime.FIVE_MINUTES.toString()
                )
            )
            add(
                ListItem(
                    entries[EJoinNowAlertTime.TEN_MINUTES.ordinal],
                    EJoinNowAlertTime.TEN_MINUTES.toString()
                )
            )
            add(
                ListItem(
                    entries[EJoinNowAlertTime.FIFTEEN_MINUTES.ordinal],
                    EJoinNowAlertTime.FIFTEEN_MINUTES.toString()
                )
            )
        }
    }

    /**
     * Uses the same ordinal-to-caption mapping as buildJoinNowAlertTimeItems. An ordinal at or
     * beyond the array length throws ArrayIndexOutOfBoundsException.
     */
    fun getJoinNowAlertTimeCaption(context: Context, alertTime: EJoinNowAlertTime): String {
        val entries =
            context.resources.getStringArray(R.array.settings_join_now_notification_entries)
        return entries[alertTime.ordinal]
    }

    fun getPushNotificationRingtone(): String? {
        return ringtoneSettingUiController?.pushNotificationRingtone
    }

    /**
     * Releases the notifications, connection and conversation controllers. The notifications and
     * conversation controllers carry the delegates registered in init.
     */
    override fun onCleared() {
        super.onCleared()
        notificationsSettingUiController?.onDestroy()
        connectionNotificationUiController?.onDestroy()
        conversationSettingUiController?.onDestroy()
    }

    fun getPushNotificationTypeLiveData(): LiveData<EPushNotificationType> {
        return pushNotificationType
    }

    fun getSystemNotificationsEnabled(): LiveData<Boolean> {
        return systemNotificationsEnabled
    }

    fun getUmiMode(): LiveData<EUmiMode> {
        return umiMode
    }

    fun getNotificationsEnabled(): LiveData<Boolean> {
        return notificationsEnabled
    }

    fun getUmiEnabled(): LiveData<Boolean> {
        return umiEnabled
    }

    fun getEmailDirectMessages(): LiveData<EEmailNotificationsPushFrequency> {
        return emailDirectMessages
    }

    fun getEmailGlipToday(): LiveData<Boolean> {
        return emailGlipToday
    }

    fun getEmailMentions(): LiveData<Boolean> {
        return emailMentions
    }

    fun getEmailTeams(): LiveData<EEmailNotificationsPushFrequency> {
        return emailTeams
    }

    fun getPushDirectMessages(): LiveData<Boolean> {
        return pushDirectMessages
    }

    fun getPushMentions(): LiveData<Boolean> {
        return pushMentions
    }
}
