// Stand-in for the native core's active-call screen controller: the control states the app sets for each call
// (mute, hold, transfer, ...) kept in memory, and the buttons they give: a control in progress or a call that is not
// connected yet is disabled (hang-up, mute, keypad and audio route stay usable), a selected control shows selected.
// The user's first tap on Record is first until the app says it was taken (kept for the run, as the core keeps it).
package com.selvedex.stubs;

import com.selvedex.core.phone.telephony.ButtonStateInfo;
import com.selvedex.core.phone.telephony.CallControlState;
import com.selvedex.core.phone.telephony.CallState;
import com.selvedex.core.phone.telephony.IActiveCallUiController;
import com.selvedex.core.phone.telephony.IActiveCallViewModel;
import com.selvedex.core.phone.telephony.IActiveCallViewModelDelegate;
import com.selvedex.core.phone.telephony.IButtonState;
import java.util.HashMap;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

public final class ShadowActiveCall {
    private ShadowActiveCall() {}

    @Implements(className = "com.selvedex.core.phone.telephony.IActiveCallUiController$CppProxy", isInAndroidSdk = false)
    public static class Controller {
        private final Map<String, Map<String, CallControlState>> controls = new HashMap<>();
        private IActiveCallViewModel viewModel;
        private IActiveCallViewModelDelegate delegate;
        static boolean tappedRecording;

        @Implementation
        protected static IActiveCallUiController create(IActiveCallViewModelDelegate delegate) {
            IActiveCallUiController controller = CoreStandIn.newProxy(IActiveCallUiController.class, delegate);
            ((Controller) Shadow.extract(controller)).delegate = delegate;
            return controller;
        }

        @Implementation
        protected IActiveCallViewModel native_getActiveCallViewModel(long nativeRef) {
            if (viewModel == null) {
                viewModel = CoreStandIn.newProxy(IActiveCallViewModel.class, null);
                ((ViewModel) Shadow.extract(viewModel)).controller = this;
            }
            return viewModel;
        }

        @Implementation
        protected void native_addNewActiveCall(long nativeRef, String uuid, boolean isConferenceOrPagingCall) {
            controls.computeIfAbsent(uuid, k -> new HashMap<>());
        }

        @Implementation
        protected void native_removeActiveCall(long nativeRef, String callUuid) {
            controls.remove(callUuid);
        }

        private void set(long nativeRef, String uuid, String control, CallControlState state) {
            controls.computeIfAbsent(uuid, k -> new HashMap<>()).put(control, state);
            if (delegate != null) delegate.onButtonStateUpdate(uuid);
        }

        @Implementation
        protected void native_setMuteControlState(long nativeRef, String uuid, CallState callState, CallControlState state) {
            set(nativeRef, uuid, "mute", state);
        }

        @Implementation
        protected void native_setHoldControlState(long nativeRef, String uuid, CallState callState, CallControlState state) {
            set(nativeRef, uuid, "hold", state);
        }

        @Implementation
        protected void native_setKeypadControlState(long nativeRef, String uuid, CallState callState, CallControlState state) {
            set(nativeRef, uuid, "keypad", state);
        }

        @Implementation
        protected boolean native_isFirstTimeTappingRecording(long nativeRef) {
            return !tappedRecording;
        }

        @Implementation
        protected void native_setTappingRecording(long nativeRef) {
            tappedRecording = true;
        }

        @Implementation
        protected void native_setRecordControlState(long nativeRef, String uuid, CallState callState, CallControlState state) {
            set(nativeRef, uuid, "record", state);
        }

        @Implementation
        protected void native_setTransferControlState(long nativeRef, String uuid, CallState callState, CallControlState state) {
            set(nativeRef, uuid, "transfer", state);
        }

        @Implementation
        protected void native_setParkControlState(long nativeRef, String uuid, CallState callState, CallControlState state) {
            set(nativeRef, uuid, "park", state);
        }

        @Implementation
        protected void native_setFlipControlState(long nativeRef, String uuid, CallState callState, CallControlState state) {
            set(nativeRef, uuid, "flip", state);
        }

        @Implementation
        protected void native_setEndCallControlState(long nativeRef, String uuid, CallState callState, CallControlState state) {
            set(nativeRef, uuid, "end", state);
        }

        @Implementation
        protected void native_setSwitch2CarrierControlState(long nativeRef, String uuid, CallState callState, CallControlState state) {
            set(nativeRef, uuid, "switch2Carrier", state);
        }

        ButtonStateInfo buttons(String uuid, CallState callState) {
            Map<String, CallControlState> c = controls.getOrDefault(uuid, new HashMap<>());
            boolean connected = callState == CallState.CONNECTED;
            return new ButtonStateInfo(uuid, button(c, "mute", true), button(c, "keypad", true), IButtonState.NORMAL,
                    button(c, "hold", connected), button(c, "record", connected), button(c, "switch2Carrier", connected),
                    button(c, "transfer", connected), button(c, "park", connected), button(c, "flip", connected),
                    button(c, "end", true), connected ? IButtonState.NORMAL : IButtonState.DISABLED,
                    connected ? IButtonState.NORMAL : IButtonState.DISABLED, connected ? IButtonState.NORMAL : IButtonState.DISABLED,
                    IButtonState.DISABLED);
        }

        private static IButtonState button(Map<String, CallControlState> c, String control, boolean usable) {
            CallControlState state = c.getOrDefault(control, CallControlState.NONE);
            if (!usable || state == CallControlState.INPROGRESS) return IButtonState.DISABLED;
            return state == CallControlState.SELECTED ? IButtonState.SELECTED : IButtonState.NORMAL;
        }
    }

    @Implements(className = "com.selvedex.core.phone.telephony.IActiveCallViewModel$CppProxy", isInAndroidSdk = false)
    public static class ViewModel {
        private Controller controller;

        @Implementation
        protected ButtonStateInfo native_getButtonStateInfo(long nativeRef, String callId, CallState callState) {
            return controller.buttons(callId, callState);
        }
    }
}
