/*
 * A LinearLayout that serves as the meeting recording indicator, and it does anything only when
 * its context is a ConfActivity. On construction it inflates its layout, hides itself, and
 * registers two listeners with the ZmFloatPanelLifeMgr singleton. The status listener hands each
 * recording update to sinkRefreshPanel, which queues it on the activity's event task manager. When
 * that task runs, refreshPanel sets visibility, click handling, icon animation and content
 * description. The lifecycle listener calls onDestroy, which clears the activity reference so
 * later updates and clicks return early. A click can open CmrStopDialog.
 */
package com.belrozo.videobox.confapp.meeting.confhelper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.RecordMgr;
import com.belrozo.videobox.confapp.component.sink.common.ZmFloatPanelLifeMgr;
import com.belrozo.videobox.fragment.CmrStopDialog;

import app.resources2.AnimRes;
import app.resources2.LayoutRes2;
import app.resources2.StringRes2;
import app.resources2.ViewIds;
import eventtask.CloudJoinNowEventUseCase;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.data.CallLogFilterHelper;

public class ZmRecordingBtn extends LinearLayout implements View.OnClickListener {


    private String TAG = "RecordingBtn";
    /**
     * Animation resource that startRecordAnim loads again on each call before applying it to the
     * icon.
     */
    private int mAnimation = AnimRes.recording_icon_anim;

    @Nullable
    private ZmFloatPanelLifeMgr.ZmFloatPanelLifeCycle mFloatPanelLifeCycleListener;
    /**
     * Set only when the context is a ConfActivity; refreshPanel, sinkRefreshPanel and the click
     * handler all return early while it is null, including after onDestroy.
     */
    @Nullable
    private ConfActivity mConfActivity;

    @Nullable
    private ZmFloatPanelLifeMgr.ZmConfFlexBoxStatusListener mConfFlexBoxStatusListener;
    /**
     * Stays null when initView returns early, so both animation helpers check it before use.
     */
    @Nullable
    private ImageView mRecordingIcon;

    /**
     * Every constructor ends in initView, so layout inflation and listener registration happen
     * once per instance, whichever constructor the framework picks.
     */
    public ZmRecordingBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ZmRecordingBtn(Context context) {
        super(context);
        initView();
    }

    public ZmRecordingBtn(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // The cast needs the context to be a ZMActivity; a ZMActivity that is not a ConfActivity
        // gets a view with no layout and no listeners.
        ZMActivity zmActivity = (ZMActivity) getContext();
        if (!(zmActivity instanceof ConfActivity)) {
            return;
        }
        mConfActivity = (ConfActivity) zmActivity;

        inflate(getContext(), LayoutRes2.recording_btn, this);
        mRecordingIcon = findViewById(ViewIds.recording_icon);

        // Starts hidden, and only refreshPanel can make it visible again.
        setVisibility(GONE);

        if (mConfFlexBoxStatusListener == null) {
            mConfFlexBoxStatusListener = new ZmFloatPanelLifeMgr.ZmConfFlexBoxStatusListener() {
                @Override
                public void refreshPanelRecording(boolean isCurUserRecording, boolean othersRecording, boolean isInDrivingMode, boolean isCMRInConnecting, boolean isCMRPaused) {
                    // Updates go through sinkRefreshPanel rather than straight to refreshPanel, so
                    // they run as tasks on the activity's event task manager.
                    sinkRefreshPanel(isCurUserRecording, othersRecording, isInDrivingMode, isCMRInConnecting, isCMRPaused);
                }
            };
        }
        ZmFloatPanelLifeMgr.getmInstance().addConfViewStatusListener(mConfFlexBoxStatusListener);
        if (mFloatPanelLifeCycleListener == null) {
            mFloatPanelLifeCycleListener = new ZmFloatPanelLifeMgr.ZmFloatPanelLifeCycle() {
                @Override
                public void onActivityDestroy() {
                    onDestroy();
                }
            };
        }
        // Registered so activity destruction reaches onDestroy and drops the references held here.
        ZmFloatPanelLifeMgr.getmInstance().addConfViewLifeListener(mFloatPanelLifeCycleListener);
    }

    /**
     * Opens CmrStopDialog unless isAutoCMRForbidManualStop is true and recording is not paused.
     * For example, forbid true and paused false shows nothing, while forbid true and paused true
     * shows the dialog. A missing activity, RecordMgr or conference context also shows nothing.
     */
    private void onClickPanelCurUserRecording() {
        if (mConfActivity == null) {
            return;
        }
        RecordMgr recordMgr = ConfMgr.getInstance().getRecordMgr();
        if (recordMgr == null) {
            return;
        }
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext == null) {
            return;
        }
        if (!confContext.isAutoCMRForbidManualStop() || recordMgr.isCMRPaused()) {
            CmrStopDialog.show(mConfActivity.getSupportFragmentManager());
        }
    }

    private void onDestroy() {
        mConfFlexBoxStatusListener = null;
        mFloatPanelLifeCycleListener = null;
        mConfActivity = null;
    }

    /**
     * For the current user's recording, the view is shown unless in driving mode. While connecting
     * it ignores clicks; otherwise it is clickable, with the animation stopped when paused or
     * running when not. If only others record, the animation stops, clicks are ignored, and the
     * view is shown only outside driving mode. For example, (false, true, false, x, x) gives a
     * visible, unclickable view with the plain description.
     */
    private void refreshPanel(boolean curUserRecording, boolean othersRecording, boolean isInDrivingMode, boolean isCMRInConnecting, boolean isCMRPaused) {
        if (mConfActivity == null) {
            return;
        }
        if (curUserRecording) {
            setVisibility(isInDrivingMode ? GONE : VISIBLE);
            if (isCMRInConnecting) {
                setOnClickListener(null);
                // The connecting description is built by joining two string resources.
                setContentDescription(mConfActivity.getString(StringRes2.recording_connecting_description) + mConfActivity.getString(StringRes2.connecting_suffix));
            } else {
                setOnClickListener(this);
                if (isCMRPaused) {
                    stopRecordAnim();
                    setContentDescription(mConfActivity.getString(StringRes2.recording_paused_description));
                } else {
                    startRecordAnim();
                    setContentDescription(mConfActivity.getString(StringRes2.recording_description));
                }
            }
        } else {
            stopRecordAnim();
            setOnClickListener(null);
            setVisibility(othersRecording && !isInDrivingMode ? VISIBLE : GONE);
            setContentDescription(mConfActivity.getString(StringRes2.recording_description));
        }
    }

    private void sinkRefreshPanel(boolean curUserRecording, boolean othersRecording, boolean isInDrivingMode, boolean isCMRInConnecting, boolean isCMRPaused) {
        if (mConfActivity == null) {
            return;
        }
        // The flags are captured in the task and applied only when it runs, under the name
        // "refreshPanel"; the task's receiver argument is not used.
        mConfActivity.getNonNullEventTaskManagerOrThrowException().push("refreshPanel", new CloudJoinNowEventUseCase() {
            @Override
            public void run(CallLogFilterHelper receiver) {
                refreshPanel(curUserRecording, othersRecording, isInDrivingMode, isCMRInConnecting, isCMRPaused);
            }
        });
    }

    private void startRecordAnim() {
        // The animation is loaded even when the icon is missing; starting a new one on the icon
        // replaces any animation already running.
        Animation animation = AnimationUtils.loadAnimation(mConfActivity, mAnimation);
        if (mRecordingIcon != null) {
            mRecordingIcon.startAnimation(animation);
        }
    }

    private void stopRecordAnim() {
        if (mRecordingIcon != null) {
            mRecordingIcon.clearAnimation();
        }
    }

    /**
     * Only reachable while the current user is recording and not connecting, since refreshPanel
     * registers this listener only in that case.
     */
    @Override
    public void onClick(View v) {
        onClickPanelCurUserRecording();
    }
}
