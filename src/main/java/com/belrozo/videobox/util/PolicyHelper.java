/*
 * Reads and writes audio and conference policy values in ZMPolicyDataHelper under fixed numeric
 * ids. Getters return the stored value when the query succeeds, otherwise a fallback; the two
 * audio mode getters also write that fallback back. getAutoConnectAudio moves a preference value
 * into the store and may raise 0 to 1.
 */
package com.belrozo.videobox.util;

import com.belrozo.videobox.fragment.AutoConnectModes;
import com.belrozo.videobox.fragment.AudioModeValidator;

/**
 * Policy辅助类
 */
public final class PolicyHelper {

    /**
     * Plain int codes; several _ALT names reuse values, e.g. AUDIO_MODE_NONE_ALT and
     * AUDIO_MODE_PHONE_ALT are both 2, so a value alone cannot tell them apart.
     */
    public static final int AUDIO_MODE_NONE = 0;

    public static final int AUDIO_MODE_VOIP = 1;

    public static final int AUDIO_MODE_PHONE = 2;

    public static final int AUDIO_MODE_CUSTOM = 3;

    public static final int AUDIO_MODE_NONE_ALT = 2;

    public static final int AUDIO_MODE_PHONE_ALT = 2;
    public static final int AUDIO_MODE_CUSTOM_ALT = 3;

    public static final int AUDIO_MODE_VOIP_ALT = 1;

    /**
     * 获取自动连接策略value
     */
    public static int getAutoConnectAudio() {
        // -1 marks that no preference value is stored.
        int readIntValue = PreferenceUtil.readIntValue("conf_auto_connect_audio", -1);
        ZMPolicyDataHelper.IntQueryResult queryResult = ZMPolicyDataHelper.getInstance().queryIntPolicy(270);
        // Failed queries count as 0 for the int and false for the boolean.
        int result = queryResult.isSuccess() ? queryResult.getResult() : 0;
        ZMPolicyDataHelper.BooleanQueryResult voipQueryResult = ZMPolicyDataHelper.getInstance().queryBooleanPolicy(31);
        boolean voipEnable = voipQueryResult.isSuccess() ? voipQueryResult.getResult() : false;
        // Move a value left in preferences into the policy store
        if (readIntValue != -1) {
            PreferenceUtil.removeValue("conf_auto_connect_audio");
            ZMPolicyDataHelper.getInstance().setIntPolicy(270, readIntValue);
            result = readIntValue;
        }
        // Runs after the preference step, so a moved preference value of 0 is also raised when the
        // boolean is true; e.g. no preference, stored 0 and boolean true give 1, which is written
        // back.
        if (result == 0 && voipEnable) {
            ZMPolicyDataHelper.getInstance().setIntPolicy(270, 1);
            result = 1;
        }
        return result;
    }

    /**
     * 获取Conf Policy Value
     */
    public static int getConfPolicyValue() {
        // A failed query returns 0 without writing anything, unlike the audio mode getters.
        int confValue = 0;
        ZMPolicyDataHelper.IntQueryResult queryResult = ZMPolicyDataHelper.getInstance().queryIntPolicy(164);
        if (queryResult.isSuccess()) {
            confValue = queryResult.getResult();
        }
        return confValue;
    }

    /**
     * 获取自动连接音频模式
     */
    public static int getAudioConnectModePolicy() {
        ZMPolicyDataHelper.IntQueryResult queryResult = ZMPolicyDataHelper.getInstance().queryIntPolicy(271);
        if (queryResult.isSuccess()) {
            int audioMode = queryResult.getResult();
            // A value rejected by AutoConnectModes, like a failed query, falls through to the
            // default.
            if (AutoConnectModes.isValidMode(audioMode)) {
                return audioMode;
            }
        }
        /*
         * 如果获取失败或者返回值不符合格式，那么值默认为2
         */
        setAudioConnectModePolicy(2);
        // The default 2 is stored before returning, so the next call reads 2 successfully.
        return 2;
    }

    private static void setAutoConnectAudioValue(int value) {
        // Both stores are written: value 1 sets the boolean true and the int 1; any other value,
        // e.g. 2, sets false and stores 2.
        ZMPolicyDataHelper.getInstance().setBooleanPolicy(31, value == 1);
        ZMPolicyDataHelper.getInstance().setIntPolicy(270, value);
    }

    /**
     * 获取音频模式
     */
    public static int getAudioModePolicy() {
        ZMPolicyDataHelper.IntQueryResult queryResult = ZMPolicyDataHelper.getInstance().queryIntPolicy(272);
        if (queryResult.isSuccess()) {
            int audioMode = queryResult.getResult();
            // Same pattern as getAudioConnectModePolicy, validated by AudioModeValidator with
            // default 1.
            if (AudioModeValidator.isValidMode(audioMode)) {
                return audioMode;
            }
        }
        /*
         * 如果获取失败或者返回值不符合格式，那么值默认为1
         */
        setAudioModePolicy(1);
        return 1;
    }

    /**
     * 更新当前的自动连接音频模式
     */
    public static void setAudioConnectModePolicy(int value) {
        ZMPolicyDataHelper.getInstance().setIntPolicy(271, value);
    }

    /**
     * 更新当前的音频模式
     */
    public static void setAudioModePolicy(int value) {
        ZMPolicyDataHelper.getInstance().setIntPolicy(272, value);
    }

    /**
     * 更新当前的Conf Policy Value
     */
    public static void setConfPolicyValue(int value) {
        ZMPolicyDataHelper.getInstance().setIntPolicy(164, value);
    }
}
