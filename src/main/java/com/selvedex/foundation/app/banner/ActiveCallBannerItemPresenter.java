/*
 * Keeps the active-call banner in step with the VoIP manager's current call. The banner is shown
 * and the call-change and duration listeners registered whenever a call exists at construction or
 * on refresh. When the manager reports no active call, or dismiss is called, the duration is reset
 * to zero, the banner is hidden and both listeners are removed. Duration updates only reach the
 * banner while it is active.
 */
package com.selvedex.foundation.app.banner;

import androidx.annotation.NonNull;

import com.selvedex.phone.telephony.activecall.CallType;
import com.selvedex.phone.telephony.voip.VoipCallsManager;
import com.selvedex.uikit.utils.Logger2;
import com.ixlevan.rcrtc.RCRTCCall;

import listener.ActiveCallDetailListener;
import listener.ActiveCallChangeListener;

public class ActiveCallBannerItemPresenter {
    private static final String TAG = "ActiveCallBannerItemPresenter";

    private final ActiveCallBannerItem banner;

    /**
     * Reacts only to the call going away; a switch to another non-null call leaves the banner as
     * it is.
     */
    private ActiveCallChangeListener callEndListener = new ActiveCallChangeListener() {
        @Override
        public void onActiveCallChanged(RCRTCCall call) {
            if (call == null) {
                hideBanner();
            }
        }
    };
    private ActiveCallDetailListener durationListener = new ActiveCallDetailListener() {
        @Override
        public void onActiveCallDetailChanged(CallType callType, RCRTCCall call, long duration) {
            updateDuration(call, duration);
        }
    };

    ActiveCallBannerItemPresenter(@NonNull ActiveCallBannerItem banner) {
        this.banner = banner;
        if (hasActiveCall()) {
            showBanner();
        }
    }

    private void hideBanner() {
        // Zeroed before hiding so the banner holds no stale time from the ended call.
        banner.setDuration(0);
        banner.hide();
        unregisterListeners();
    }

    private void refreshBanner() {
        if (hasActiveCall()) {
            showBanner();
        } else {
            hideBanner();
        }
   }

    private void registerListeners() {
        VoipCallsManager.getInstance().addActiveCallChangeListener(callEndListener);
        VoipCallsManager.getInstance().addActiveCallDetailListener(durationListener);
    }

    private boolean hasActiveCall() {
        return VoipCallsManager.getInstance().getActiveCall() != null;
    }

    private void showBanner() {
        // Listeners are attached each time the banner is shown, including repeated refreshes while
        // a call is still active.
        registerListeners();
        banner.show2();
    }

    private void unregisterListeners() {
        VoipCallsManager.getInstance().removeActiveCallChangeListener(callEndListener);
        VoipCallsManager.getInstance().removeActiveCallDetailListener(durationListener);
    }

    private void updateDuration(RCRTCCall activeCall, long duration) {
        // Ignores ticks that arrive after the banner has become inactive or that carry no call
        // object.
        if (banner.isActive() && activeCall != null) {
            banner.setDuration(duration);
        } else {
            String tag = "Not needed any more." + duration;
            Logger2.info(TAG, "(ActiveCallBannerItemPresenter.java:104) updateDuration " + tag);
        }
    }

    public void refresh() {
        refreshBanner();
    }

    public void dismiss() {
        hideBanner();
    }
}
