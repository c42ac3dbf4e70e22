/*
 * Opens the in-call screen, NativeInCallActivity, and hands numbers to the system dialer. start
 * builds its intent through createIntent, so both paths launch the screen with the same flags and
 * extra.
 */
package com.selvedex.phone.telephony.nativecall

import android.content.Context
import android.content.Intent
import com.selvedex.settings.base.SettingsRegistry
import com.selvedex.uikit.utils.DeviceUtils
import com.selvedex.uikit.utils.Logger2

/**
 * 用于启动原生通话界面的通用类
 */
internal object NativeCallLauncher {

    private const val TAG = "NativeCall"

    /**
     * 打开通话界面接口
     *
     * @param context 上下文
     * @param showKeypad 默认是否展开拨号键盘
     */
    @JvmStatic
    fun start(context: Context, showKeypad: Boolean) {
        // The intent carries FLAG_ACTIVITY_NEW_TASK, so context does not have to be an Activity.
        context.startActivity(createIntent(context, showKeypad))
    }

    /**
     * 打开底层 dialer 拨号
     *
     * @param context 上下文
     * @param telUri 电话号码 uri
     */
    @JvmStatic
    fun placeCall(context: Context, telUri: String) {
        Logger2.log(TAG, "(NativeCall.kt:44) useNativePhoneAppToCall ${"enter"}")
        // Stores is_native_call_from_rc_app as true before dialing; nothing in this object sets it
        // back.
        SettingsRegistry.getInstance().put("is_native_call_from_rc_app", true)
        DeviceUtils.dial(context, telUri)
    }

    /**
     * 创建打开通话界面的 intent
     *
     * @param context 上下文
     * @param showKeypad 默认是否展开拨号键盘
     */
    fun createIntent(context: Context, showKeypad: Boolean): Intent {
        return Intent(context, NativeInCallActivity::class.java).also {
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            it.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            it.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY)
            it.addFlags(Intent.FLAG_FROM_BACKGROUND)
            // showKeypad reaches the activity only as the show_keypad boolean extra.
            it.putExtra("show_keypad", showKeypad)
        }
    }
}
