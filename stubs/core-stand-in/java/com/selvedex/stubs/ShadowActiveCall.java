// Stand-in for the native core's active-call screen controller: the control states the app sets for each call
// (mute, hold, transfer, ...) kept in memory, and the buttons they give: a control in progress or a call that is not
// connected yet is disabled (hang-up, mute, keypad and audio route stay usable), a selected control shows selected.
// The user's first tap on Record is first until the app says it was taken (kept for the run, as the core keeps it).
// A transfer's number passes the core's check and goes back to the app to be transferred. The numbers a call can be
// flipped to are the account's forwarding numbers that the server holds (none until a run names one), each with its flip
// digit, 1 and up, in the order named.
package com.selvedex.stubs;

import com.selvedex.core.phone.telephony.ButtonStateInfo;
import com.selvedex.core.phone.telephony.CallControlState;
import com.selvedex.core.phone.telephony.CallState;
import com.selvedex.core.phone.telephony.ECallType;
import com.selvedex.core.phone.telephony.IMakeCallCallback;
import com.selvedex.core.phone.telephony.IActiveCallUiController;
import com.selvedex.core.phone.telephony.IActiveCallViewModel;
import com.selvedex.core.phone.telephony.IActiveCallViewModelDelegate;
import com.selvedex.core.phone.telephony.IButtonState;
import com.selvedex.core.EForwardNumberType;
import com.selvedex.core.ICallFlipUiController;
import com.selvedex.core.IForwardNumberViewModel;
import com.selvedex.core.IRequestForwardNumbersCallback;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * Groups three proxy shadows: flip numbers live in a static list and reach each requested number
 * model as its own array, while each controller keeps per-call control states that its view model
 * turns into buttons.
 */
public final class ShadowActiveCall {
    /** The account's forwarding numbers on the server: type, label, number. */
    private static final List<String[]> FLIP_NUMBERS = new ArrayList<>();

    private ShadowActiveCall() {}

    static synchronized void reset() {
        FLIP_NUMBERS.clear();
        Controller.tappedRecording = false;
    }

    /** The server holds a forwarding number of the account, which a call can be flipped to. */
    public static synchronized void flipNumber(EForwardNumberType type, String number, String label) {
        // Each entry is type, label, number, then its 1-based flip digit, so the third number
        // named gets digit 3.
        FLIP_NUMBERS.add(new String[] {type.name(), label, number, String.valueOf(FLIP_NUMBERS.size() + 1)});
    }

    /** The call flip screen's controller: the forwarding numbers come from the server on request. */
    @Implements(className = "com.selvedex.core.ICallFlipUiController$CppProxy", isInAndroidSdk = false)
    public static class Flip {
        @Implementation
        protected static ICallFlipUiController create() {
            return CoreStandIn.newProxy(ICallFlipUiController.class, null);
        }

        @Implementation
        protected void native_requestForwardNumbers(long nativeRef, IRequestForwardNumbersCallback callback) {
            ArrayList<IForwardNumberViewModel> numbers = new ArrayList<>();
            synchronized (ShadowActiveCall.class) {
                // Cloning lets the app relabel or reformat one number without changing the
                // server's list.
                for (String[] n : FLIP_NUMBERS) numbers.add(CoreStandIn.newProxy(IForwardNumberViewModel.class, n.clone()));
            }
            // The copy is taken under the lock, so the posted answer ignores later flipNumber
            // calls.
            CoreStandIn.later(() -> callback.onResult(true, numbers));
        }
    }

    /** A forwarding number: its type, label, number (which the app may reformat) and flip digit. */
    @Implements(className = "com.selvedex.core.IForwardNumberViewModel$CppProxy", isInAndroidSdk = false)
    public static class FlipNumber {
        @Implementation
        protected static IForwardNumberViewModel createForwardingNumber() {
            return CoreStandIn.newProxy(IForwardNumberViewModel.class, new String[] {EForwardNumberType.OTHER.name(), "", "", ""});
        }

        private static String[] number(long nativeRef) {
            return (String[]) CoreStandIn.delegateOf(nativeRef);
        }

        @Implementation protected EForwardNumberType native_type(long ref) { return EForwardNumberType.valueOf(number(ref)[0]); }
        @Implementation protected String native_label(long ref) { return number(ref)[1]; }
        @Implementation protected void native_setLabel(long ref, String label) { number(ref)[1] = label; }
        @Implementation protected String native_phoneNumber(long ref) { return number(ref)[2]; }
        @Implementation protected void native_setPhoneNumber(long ref, String phoneNumber) { number(ref)[2] = phoneNumber; }
        @Implementation protected String native_flipNumber(long ref) { return number(ref)[3]; }
    }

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
        protected void native_tryTransferCallTo(long nativeRef, String toNumber, IMakeCallCallback callback) {
            // Every number is accepted at once as a single call, answered on the calling thread
            // rather than posted.
            callback.onSuccess(ECallType.SINGLE_CALL, toNumber, "", new HashMap<>());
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
            // Example: a call not yet CONNECTED gets hold, record, transfer, park and flip
            // disabled, while mute, keypad and end follow their stored state.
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
            // An INPROGRESS control is disabled even when usable; a control never set counts as
            // NONE and shows normal.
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
