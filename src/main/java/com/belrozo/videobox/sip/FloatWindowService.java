/*
 * Shows a small draggable overlay window during a SIP call with a running call-duration label.
 * onCreate builds the window, wires click and drag handling, registers a call listener, and starts
 * the timer if a call is already live. mHandler's message 1 redraws the duration and queues itself
 * again one second later, so the timer runs until onDestroy removes pending messages. Tapping the
 * window, or the last call ending, stops the service, and onDestroy then removes the window and
 * unregisters the listener.
 */
package com.belrozo.videobox.sip;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrozo.videobox.AppContextHolder;
import com.belrozo.videobox.sip.server.CmmSIPCallItem;
import com.belrozo.videobox.sip.server.SIPCallEventListenerUI;
import com.belrozo.videobox.sip.server.SipCallManager;
import com.belrozo.videobox.view.sip.SipInCallActivity;

import us.zoom.androidlib.util.OsUtil;
import us.zoom.androidlib.util.TimeUtil;
import us.zoom.androidlib.util.UIUtil;
import us.zoom.resources.R;

public class FloatWindowService extends Service {
    RelativeLayout floatWindowView;
    WindowManager windowManager;
    WindowManager.LayoutParams layoutParams;

    /**
     * Stays -1 when the platform status_bar_height dimen cannot be found; initFloatWindow replaces
     * it with the pixel size otherwise.
     */
    int statusBarHeight = -1;
    ImageView callIconView;
    TextView timeView;
    private final float floatWidthDp = 55.0f;
    private final float floatHeightDp = 80.0f;
    private SIPCallEventListenerUI.SipCallEventListener callEventListener = new SIPCallEventListenerUI.SipCallEventAdapter() {
        /**
         * call is terminate
         *
         * @param strCallID
         * @param reason
         */
        @Override
        public void OnCallTerminate(String strCallID, int reason) {
            super.OnCallTerminate(strCallID, reason);
            SipCallManager sipCallManager = SipCallManager.getInstance();
            // Ends the service only when no call remains, so ending one of several calls keeps the
            // window up.
            if (sipCallManager.getCallCount() <= 0) {
                stopSelf();
            }
        }

        @Override
        public void OnCallStatusUpdate(String callId, int status) {
            // Each of these five status codes starts the duration timer one second later; any
            // other status leaves the timer as it is.
            if (status == 27
                    || status == 30
                    || status == 31
                    || status == 28
                    || status == 26) {
                mHandler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        initFloatWindow();

        com.appdynamics.eumagent.runtime.c.a(floatWindowView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping the service here triggers onDestroy, which removes the overlay once the
                // full in-call screen is opened.
                SipInCallActivity.show(FloatWindowService.this);
                stopSelf();
            }
        });

        // Drags the window; a press longer than 100 ms is consumed instead of acting as a click.
        floatWindowView.setOnTouchListener(new View.OnTouchListener() {

            int downRawX, downRawY;
            private boolean isDragging;
            private long startTime = 0;
            private long endTime = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    isDragging = false;
                    startTime = System.currentTimeMillis();
                    downRawX = (int) event.getRawX();
                    downRawY = (int) event.getRawY();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    isDragging = true;
                    // Centres the window under the finger: with a 55 dp width, half of it (27.5 dp
                    // in pixels) is subtracted from the raw X.
                    layoutParams.x = (int) event.getRawX() - UIUtil.dip2px(AppContextHolder.getAppContext(), floatWidthDp / 2);
                    // The Y offset also subtracts the status bar height measured in
                    // initFloatWindow, on top of half the 80 dp height.
                    layoutParams.y = (int) event.getRawY() - UIUtil.dip2px(AppContextHolder.getAppContext(), floatHeightDp / 2) - statusBarHeight;
                    windowManager.updateViewLayout(floatWindowView, layoutParams);

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    endTime = System.currentTimeMillis();
                    // Only press time decides the result, not movement: a 80 ms tap returns false
                    // and lets the click listener open the call screen, while a 150 ms press
                    // returns true and is consumed.
                    if ((endTime - startTime) > 100) {
                        isDragging = true;
                    } else {
                        isDragging = false;
                    }
                }
                return isDragging;
            }
        });
        SipCallManager sipCallManager = SipCallManager.getInstance();
        sipCallManager.addSipCallEventListener(callEventListener);

        startTimerIfInCall();
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onDestroy() {

        // callIconView is assigned in initFloatWindow only after addView, so a non-null value
        // means the window was added.
        if (callIconView != null) {
            windowManager.removeView(floatWindowView);
        }
        SipCallManager sipCallManager = SipCallManager.getInstance();
        sipCallManager.removeSipCallEventListener(callEventListener);
        // Without this the handler would keep rescheduling itself every second after the service
        // is gone.
        mHandler.removeMessages(1);
        super.onDestroy();
    }

    private void initFloatWindow() {
        layoutParams = new WindowManager.LayoutParams();
        windowManager = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
        // Android 8.0 and later require TYPE_APPLICATION_OVERLAY for windows drawn over other
        // apps; earlier releases use TYPE_PHONE.
        if (OsUtil.isAtLeastO()) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input keeps going to the window underneath while touches on the
        // overlay still arrive.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.x = 0;
        layoutParams.y = 0;
        // Width and height come from the same dp constants used to centre the window while
        // dragging, so both stay in step.
        layoutParams.width = UIUtil.dip2px(AppContextHolder.getAppContext(), floatWidthDp);
        layoutParams.height = UIUtil.dip2px(AppContextHolder.getAppContext(), floatHeightDp);
        floatWindowView = (RelativeLayout) LayoutInflater.from(getApplication()).inflate(R.layout.zm_sip_float_window, null);
        windowManager.addView(floatWindowView, layoutParams);
        floatWindowView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Reads the platform status bar height by resource name; a result of 0 means it was not
        // found and the default is kept.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        callIconView = (ImageView) floatWindowView.findViewById(R.id.imageButton1);
        timeView = (TextView) floatWindowView.findViewById(R.id.time);
        setupTimeMarquee(timeView);
    }

    public void setupTimeMarquee(TextView timeTextView) {
        if (timeTextView != null) {
            timeTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            timeTextView.setSingleLine(true);
            // A marquee only scrolls while the TextView is selected, so the duration can scroll
            // when it is wider than the small window.
            timeTextView.setSelected(true);
            timeTextView.setFocusable(true);
            timeTextView.setFocusableInTouchMode(true);
        }
    }

    /**
     * Starts ticking at once if the current call is connected, on hold or answered; otherwise the
     * timer waits for a matching status update.
     */
    private void startTimerIfInCall() {
        SipCallManager sipCallManager = SipCallManager.getInstance();
        CmmSIPCallItem callItem = sipCallManager.getCallItemById(sipCallManager.getCurrentCallId());
        if (callItem != null && (sipCallManager.isCallConnected(callItem)
                || sipCallManager.isCallOnHold(callItem)
                || sipCallManager.isCallAnswered(callItem))) {
            mHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // The system will not recreate the service after killing it, since the window depends on a
        // live call.
        return START_NOT_STICKY;
    }

    // Refreshes the call duration once a second.
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                SipCallManager sipCallManager = SipCallManager.getInstance();
                long timeMills = sipCallManager.getCallElapsedTime(sipCallManager.getCurrentCallId());
                // An elapsed time of zero or less, for example when no current call is found,
                // blanks the label instead of showing a duration.
                if (timeMills > 0) {
                    String durantion = TimeUtil.formatDuration(timeMills);
                    timeView.setText(durantion);
                } else {
                    timeView.setText("");
                }
                // Queued again whatever the elapsed time was, so the loop ends only when onDestroy
                // removes message 1.
                mHandler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    };
}
