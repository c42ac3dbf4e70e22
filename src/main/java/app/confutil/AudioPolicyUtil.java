/*
 * Decides two audio policy questions for the current meeting from the audio session that the
 * ConfMgr singleton holds: whether the original-sound setting may be changed, and whether
 * keep-original-mic-input is turned on. Both return false when there is no audio object, and a
 * null or failed policy query gives a fixed fallback instead of an error.
 */
package app.confutil;

import com.belrozo.videobox.confapp.AudioSessionMgr;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.util.ZMPolicyDataHelper;

public final class AudioPolicyUtil {
    public static boolean isOriginalSoundChangeAllowed() {
        if (ConfMgr.getInstance().isViewOnlyMeeting()) {
            return false;
        }
        AudioSessionMgr audioObj = ConfMgr.getInstance().getAudioObj();
        if (audioObj == null) {
            return false;
        }
        if (audioObj.getAudioSessionType() != 0) {
            return false;
        }
        ZMPolicyDataHelper.BooleanQueryResult isOriginalSoundChangable = audioObj.isOriginalSoundChangable();
        if (isOriginalSoundChangable == null || !isOriginalSoundChangable.isSuccess()) {
            return false;
        }
        if (!isOriginalSoundChangable.getResult()) {
            return false;
        }
        // Even when the change is allowed, the keep-original-input policy can still block it. A
        // null or failed query leaves the change allowed, and a successful query allows it only
        // when that policy is not mandatory.
        ZMPolicyDataHelper.BooleanQueryResult isMicKeepOriInputEnabled = audioObj.isMicKeepOriInputEnabled();
        if (isMicKeepOriInputEnabled == null || !isMicKeepOriInputEnabled.isSuccess()) {
            return true;
        }
        return true ^ isMicKeepOriInputEnabled.isMandatory();
    }

    public static boolean isMicKeepOriInputActive() {
        AudioSessionMgr audioObj = ConfMgr.getInstance().getAudioObj();
        if (audioObj == null) {
            return false;
        }
        ZMPolicyDataHelper.BooleanQueryResult isMicKeepOriInputEnabled = audioObj.isMicKeepOriInputEnabled();
        return isMicKeepOriInputEnabled != null && isMicKeepOriInputEnabled.isSuccess()
                && isMicKeepOriInputEnabled.getResult();
    }
}
