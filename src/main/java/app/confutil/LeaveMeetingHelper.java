package app.confutil;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.AppContext;
import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.broadcast.ZmPtBroadCastReceiver;
import com.belrozo.videobox.broadcast.model.event.BroadcastEventCode;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.CmmUserList;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.bo.BOMgr;
import com.belrozo.videobox.confapp.meeting.confhelper.BOComponent;
import com.belrozo.videobox.ptapp.delegate.PTAppDelegation;
import com.belrozo.videobox.view.panel.ConfPanelButton;
import dg.BroadcastMessage;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.utils.StringUtils;

public final class LeaveMeetingHelper {
    /**
     * Does nothing unless activity is a ConfActivity whose breakout component exists.
     */
    public static void endAllBo(FragmentActivity activity) {
        if (activity instanceof ConfActivity) {
            BOComponent bOComponent = ((ConfActivity) activity).getmBOComponent();
            if (bOComponent != null) {
                bOComponent.selectBOLeaveType(ConfPanelButton.BO_TYPE_END_ALL_BO_BTN);
            }
        }
    }

    public static void leaveWithBoCheck(ZMActivity zMActivity) {
        if (zMActivity instanceof ConfActivity) {
            Context context = AppContext.getContext();
            ZmPtBroadCastReceiver.sendBroadcast(context, new BroadcastMessage<>(14, new BroadcastEventCode(45)));
            // A direct-share client stops presenting to the room instead of leaving through the
            // status-based path.
            if (MeetingUtils.isDirectShareClient()) {
                PTAppDelegation.getInstance().stopPresentToRoom(true);
            } else {
                MeetingUtils.leaveConfByStatus((ConfActivity) zMActivity);
            }
        }
    }

    public static boolean canAssignNewHostOnLeave() {
        if (!MeetingUtils.isMyselfDisplayAsHost()) {
            return false;
        }
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext == null || !confContext.isLeaveAssignNewHostEnabled()) {
            return false;
        }
        BOMgr bOMgr = ConfMgr.getInstance().getBOMgr();
        if (bOMgr == null) {
            return false;
        }
        CmmUserList masterConfUserList = bOMgr.getMasterConfUserList();
        // A list with fewer than two users is rejected before scanning. The loop then returns on
        // the first eligible user.
        if (masterConfUserList == null || masterConfUserList.getUserCount() < 2) {
            return false;
        }
        int userCount = masterConfUserList.getUserCount();
        for (int i = 0; i < userCount; i++) {
            if (canBeAssignedHostUser(masterConfUserList.getUserAt(i))) {
                return true;
            }
        }
        return false;
    }

    public static boolean canBeAssignedHostUser(@Nullable CmmUser cmmUser) {
        // Silent-mode, H.323, view-only (whether or not they can talk), pure call-in and MMR users
        // are excluded outright. The rest must also pass the breakout manager's canBeAssignedHost,
        // but a missing manager leaves them eligible.
        boolean z = (cmmUser == null || cmmUser.inSilentMode() || cmmUser.isH323User() || cmmUser.isViewOnlyUserCanTalk() || cmmUser.isViewOnlyUser() || cmmUser.isPureCallInUser() || cmmUser.isMMRUser()) ? false : true;
        if (z) {
            BOMgr bOMgr = ConfMgr.getInstance().getBOMgr();
            if (bOMgr != null) {
                z = bOMgr.canBeAssignedHost(cmmUser.getNodeId(), true);
            }
        }
        if (!z) {
            return false;
        }
        // The user must not be myself.
        CmmUser myself = ConfMgr.getInstance().getMyself();
        // With no myself object every user is rejected; otherwise a user whose GUID matches mine
        // can't be assigned.
        return myself != null && !StringUtils.safeString(cmmUser.getUserGUID()).equals(StringUtils.safeString(myself.getUserGUID()));
    }

    public static boolean shouldAssignHostOnLeave(ConfPanelButton confPanelButton) {
        // Only the three leave buttons can trigger reassignment, and canAssignNewHostOnLeave is
        // evaluated only for them.
        boolean z = (confPanelButton == ConfPanelButton.BO_LEAVE_MEETING_BTN || confPanelButton == ConfPanelButton.NORMAL_LEAVE_MEETING_BTN || confPanelButton == ConfPanelButton.NORMAL_LEAVE_WITH_CALL_BTN) && canAssignNewHostOnLeave();
        return z;
    }

    public static void leaveMeetingWithReason(ZMActivity zMActivity) {
        if (zMActivity instanceof ConfActivity) {
            // The leave reason is sent before endCall, so it is already recorded when the call
            // ends.
            ZmPtBroadCastReceiver.sendBroadcast(AppContext.getContext(), new BroadcastMessage<>(14, new BroadcastEventCode(46)));
            ConfMgr.getInstance().notifyConfLeaveReason("1", true);
            MeetingUtils.endCall((ConfActivity) zMActivity);
        }
    }

    public static void leaveConfWithStatus(ZMActivity zMActivity) {
        if (zMActivity instanceof ConfActivity) {
            int confStatus = ConfMgr.getInstance().getConfStatus();
            // Statuses 9 and 8 send leave reason "10", and every other status sends "1". The
            // reason always goes out before command 52 is handled.
            if (confStatus == 9 || confStatus == 8) {
                ConfMgr.getInstance().notifyConfLeaveReason("10", true);
            } else {
                ConfMgr.getInstance().notifyConfLeaveReason("1", true);
            }
            ConfMgr.getInstance().handleConfCmd(52);
        }
    }
}
