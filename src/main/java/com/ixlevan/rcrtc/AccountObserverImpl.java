/*
 * Relays events from the lower-level account observer to the listener registered on an
 * RCRTCAccount. Each callback posts a Runnable to the main looper, so listener methods run on the
 * main thread in the order the events were posted. Inside each Runnable, the account is read from
 * a weak reference, and its listener from the account's own weak reference. If either is gone the
 * event is dropped, with an error log for call appear/disappear events. Call-appear events wrap
 * the low-level Call in an RCRTCCall and register it on the account, and call-disappear events
 * look that wrapper up again.
 */
package com.ixlevan.rcrtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixlevan.pal.callkit.CallKitManager;
import com.ixlevan.rtc.AccountObserver;
import com.ixlevan.rtc.AccountState;
import com.ixlevan.rtc.Call;
import com.ixlevan.rtc.CallEvent;
import com.ixlevan.rtc.CallInfo;
import com.ixlevan.rtc.NoAudioReport;

import java.lang.ref.WeakReference;

class AccountObserverImpl extends AccountObserver {

    /**
     * Built per instance from the runtime class name, so a subclass logs under its own name.
     */
    private String TAG = "RCRTC" + this.getClass().getSimpleName();

    /**
     * Held weakly so this observer doesn't keep the account alive; every Runnable must cope with
     * get() returning null.
     */
    private WeakReference<RCRTCAccount> mRcrtcAccount;
    /**
     * Passed to each RCRTCCall created for an appearing call.
     */
    private Context mContext;
    /**
     * Bound to the main looper, so posted work runs on the main thread whatever thread delivers
     * the event.
     */
    private Handler mMainHandler;

    public AccountObserverImpl(RCRTCAccount rcrtcAccount, Context context) {
        mRcrtcAccount = new WeakReference<>(rcrtcAccount);
        mContext = context;
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Maps the low-level state to the public enum. Any value not listed in the switch falls back
     * to RCRTCAccountStateUnregister.
     */
    public static RCRTCAccountState convertFromAccountState(AccountState accountState) {
        RCRTCAccountState state = RCRTCAccountState.RCRTCAccountStateUnregister;
        switch (accountState) {
            case IN_PROGRESS:
                state = RCRTCAccountState.RCRTCAccountStateInProgress;
                break;
            case REGISTERED:
                state = RCRTCAccountState.RCRTCAccountStateRegistered;
                break;
            case FAILED:
                state = RCRTCAccountState.RCRTCAccountStateFailed;
                break;
        }
        return state;
    }

    /**
     * No-op: the SIP info refresh is not forwarded to the listener.
     */
    @Override
    public void onRefreshSipInfo() {}

    /**
     * Creates and registers a wrapper for a new incoming call, then tells the listener. The
     * parameter is final so the anonymous Runnable can capture it.
     */
    @Override
    public void onIncomingCallAppear(final Call call) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRcrtcAccount == null) {
                    RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelError, "Failed to notify incoming call appear. Account is null");
                    return;
                }

                // The account is resolved when the Runnable runs, not when the event is posted, so
                // an account collected in between is caught here.
                RCRTCAccount account = mRcrtcAccount.get();
                if (account == null) {
                    RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelError, "Failed to notify incoming call appear. Account is null");
                    return;
                }

                // Attaches the wrapper's observer to the low-level call so that the call's later
                // events reach the wrapper.
                RCRTCCall rcrtcCall = new RCRTCCall(account, mContext);
                call.setCallObserver(rcrtcCall.mCallObserver);
                rcrtcCall.setCall(call);

                // Registration comes before the listener checks. The call therefore stays findable
                // by getRCRTCCallByRTCCall in the disappear callbacks even if no listener is
                // present.
                account.addCallIntoCallList(rcrtcCall);

                // Both the field and its referent may be null; either case ends the event after
                // the wrapper has been registered.
                WeakReference<IRCRTCAccountListener> listenerRef =  account.mAccountListener;
                if (listenerRef == null) {
                    RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelError, "Failed to notify incoming call appear. Account listener is null");
                    return;
                }
                IRCRTCAccountListener listener = listenerRef.get();
                if (listener == null) {
                    RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelError, "Failed to notify incoming call appear. Account listener is null");
                    return;
                }
                // Logs the wrapper's UUID so this notification can be matched with later log lines
                // for the same call.
                RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug, "Notify incoming call appear. UUID: " + rcrtcCall.getUuid());

                listener.onIncomingCallAppear(rcrtcCall);
            }
        });
    }

    /**
     * Looks up the wrapper created when the call appeared; if none is registered, the event is
     * logged and dropped.
     */
    @Override
    public void onIncomingCallDisappear(final Call call) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRcrtcAccount == null) {
                    RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelError, "Failed to notify incoming call disappear. Account is null");
                    return;
                }

                RCRTCAccount account = mRcrtcAccount.get();
                if (account == null) {
                    RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelError, "Failed to notify incoming call disappear. Account is null");
                    return;
                }

                // Matches the low-level call to the wrapper stored by onIncomingCallAppear.
                RCRTCCall rcrtcCall = account.getRCRTCCallByRTCCall(call);
                if (rcrtcCall == null) {
                    RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelError, "Failed to notify incoming call disappear. RCRTCCall is null");
                    return;
                }

                // CallKit teardown happens before the listener is resolved, so it runs even when
                // the listener is gone.
                if (CallKitManager.getInstance().isCallKitEnabled()) {
                    CallKitManager.getInstance().destroyCall(rcrtcCall.getCallID());
                }

                WeakReference<IRCRTCAccountListener> listenerRef = account.mAccountListener;
                if (listenerRef == null) {
                    RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelError, "Failed to notify incoming call disappear. Account listener is null");
                    return;
                }
                IRCRTCAccountListener listener = listenerRef.get();
                if (listener == null) {
                    RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelError, "Failed to notify incoming call disappear. Account listener is null");
                    return;
                }
                RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug, "Notify incoming call disappear. UUID: " + rcrtcCall.getUuid());
                listener.onIncomingCallDisappear(rcrtcCall);
            }
        });

    }

    /**
     * Handles both a call whose wrapper already exists and a call the account hasn't seen yet.
     */
    @Override
    public void onManagedCallAppear(final Call call) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRcrtcAccount == null) {
                    RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelError, "Failed to notify managed call appear. Account is null");
                    return;
                }

                RCRTCAccount account = mRcrtcAccount.get();
                if (account == null) {
                    RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelError, "Failed to notify managed call appear. Account is null");
                    return;
                }

                // The listener is resolved first here, so without a listener no wrapper is created
                // or registered.
                WeakReference<IRCRTCAccountListener> listenerRef = account.mAccountListener;
                if (listenerRef == null) {
                    RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelError, "Failed to notify managed call appear. Account listener is null");
                    return;
                }
                IRCRTCAccountListener listener = listenerRef.get();
                if (listener == null) {
                    RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelError, "Failed to notify managed call appear. Account listener is null");
                    return;
                }
                RCRTCCall rcrtcCall = account.getRCRTCCallByRTCCall(call);
                // An existing wrapper is reported as is, without placing a new CallKit call.
                if (rcrtcCall != null) {
                    RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug, "Notify managed call appear. UUID: " + rcrtcCall.getUuid());
                    listener.onManagedCallAppear(rcrtcCall);
                } else {
                    rcrtcCall = new RCRTCCall(account, mContext);
                    call.setCallObserver(rcrtcCall.mCallObserver);
                    rcrtcCall.setCall(call);

                    // Stored before CallKit and the listener are involved, so later disappear
                    // events can find it.
                    account.addCallIntoCallList(rcrtcCall);

                    if (CallKitManager.getInstance().isCallKitEnabled()) {
                        // With CallKit enabled, an outgoing CallKit call is placed for the callee
                        // number and the returned ID is stored on the wrapper.
                        // onManagedCallDisappear later passes that ID to destroyCall.
                        rcrtcCall.setCallID(CallKitManager.getInstance()
                                .placeOutgoingCall(rcrtcCall.getCallInfo().getToNumber(), rcrtcCall));
                    }

                    RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug, "Notify managed call appear. UUID: " + rcrtcCall.getUuid());
                    listener.onManagedCallAppear(rcrtcCall);
                }
            }
        });
    }

    /**
     * Follows onIncomingCallDisappear, but resolves the listener before looking up the wrapper.
     */
    @Override
    public void onManagedCallDisappear(final Call call) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRcrtcAccount == null) {
                    RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelError, "Failed to notify managed call disappear. Account is null");
                    return;
                }

                RCRTCAccount account = mRcrtcAccount.get();
                if (account == null) {
                    RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelError, "Failed to notify managed call disappear. Account is null");
                    return;
                }

                WeakReference<IRCRTCAccountListener> listenerRef = account.mAccountListener;
                if (listenerRef == null) {
                    RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelError, "Failed to notify managed call disappear. Account listener is null");
                    return;
                }
                IRCRTCAccountListener listener = listenerRef.get();
                if (listener == null) {
                    RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelError, "Failed to notify managed call disappear. Account listener is null");
                    return;
                }

                // Because this lookup comes after the listener checks, a missing listener returns
                // before destroyCall is reached.
                RCRTCCall rcrtcCall = account.getRCRTCCallByRTCCall(call);
                if (rcrtcCall == null) {
                    RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelError, "Failed to notify managed call disappear. RCRTCCall is null");
                    return;
                }
                if (CallKitManager.getInstance().isCallKitEnabled()) {
                    CallKitManager.getInstance().destroyCall(rcrtcCall.getCallID());
                }

                RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug, "Notify managed call disappear. UUID: " + rcrtcCall.getUuid());
                listener.onManagedCallDisappear(rcrtcCall);
            }
        });
    }

    /**
     * Forwards the event object unchanged. Unlike the call callbacks, every drop here is silent.
     */
    @Override
    public void onReportCallEvent(final CallEvent callEvent) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRcrtcAccount == null) {
                    return;
                }

                RCRTCAccount account = mRcrtcAccount.get();
                if (account == null) {
                    return;
                }

                // Uses the same two-step weak lookup as the other callbacks: the reference field
                // first, then its referent.
                WeakReference<IRCRTCAccountListener> listenerRef = account.mAccountListener;
                if (listenerRef == null) {
                    return;
                }
                IRCRTCAccountListener listener = listenerRef.get();
                if (listener == null) {
                    return;
                }
                listener.onReportCallEvent(callEvent);
            }
        });

    }

    @Override
    public void onReportNetworkState(final com.ixlevan.rtc.NetworkState networkState, final String uuid) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Logged before the account and listener are resolved, so the report appears in
                // the log even when it is dropped.
                RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug, String.format("Report network state. UUID: %s State %s", uuid, networkState.toString()));

                if (mRcrtcAccount == null) {
                    return;
                }

                RCRTCAccount account = mRcrtcAccount.get();
                if (account == null) {
                    return;
                }

                WeakReference<IRCRTCAccountListener> listenerRef = account.mAccountListener;
                if (listenerRef == null) {
                    return;
                }
                IRCRTCAccountListener listener = listenerRef.get();
                if (listener == null) {
                    return;
                }
                listener.onReportNetworkState(networkState, uuid);
            }
        });

    }

    /**
     * Same pattern as onReportNetworkState; the listener method it calls is onReportNoAudio.
     */
    @Override
    public void onReportNoAudioCall(final NoAudioReport noAudioReport) {
        mMainHandler.post(new Runnable() {
            @Override
            public
            void run() {
                RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug, String.format("Report no audio call: %s", noAudioReport.toString()));
                if (mRcrtcAccount == null) {
                    return;
                }

                RCRTCAccount account = mRcrtcAccount.get();
                if (account == null) {
                    return;
                }

                WeakReference<IRCRTCAccountListener> listenerRef = account.mAccountListener;
                if (listenerRef == null) {
                    return;
                }
                IRCRTCAccountListener listener = listenerRef.get();
                if (listener == null) {
                    return;
                }
                listener.onReportNoAudio(noAudioReport);
            }
        });

    }

    /**
     * %b prints the flag as true or false in the log line.
     */
    @Override
    public void onReportReconnecting(final boolean isReconnecting, final String uuid) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug, String.format("Report reconnecting. UUID: %s Started: %b", uuid, isReconnecting));
                if (mRcrtcAccount == null) {
                    return;
                }

                RCRTCAccount account = mRcrtcAccount.get();
                if (account == null) {
                    return;
                }

                WeakReference<IRCRTCAccountListener> listenerRef = account.mAccountListener;
                if (listenerRef == null) {
                    return;
                }
                IRCRTCAccountListener listener = listenerRef.get();
                if (listener == null) {
                    return;
                }
                listener.onReportReconnecting(isReconnecting, uuid);
            }
        });
    }

    /**
     * Logs the call's from and to tags, then forwards the CallInfo unchanged.
     */
    @Override
    public void onReportTerminatedCallInfo(final CallInfo callInfo) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug, String.format("Report terminated call, fromTag:%s, toTag: %s", callInfo.getFromTag(), callInfo.getToTag()));

                if (mRcrtcAccount == null) {
                    return;
                }

                RCRTCAccount account = mRcrtcAccount.get();
                if (account == null) {
                    return;
                }

                WeakReference<IRCRTCAccountListener> listenerRef = account.mAccountListener;
                if (listenerRef == null) {
                    return;
                }
                IRCRTCAccountListener listener = listenerRef.get();
                if (listener == null) {
                    return;
                }
                listener.onReportTerminatedCallInfo(callInfo);
            }
        });
    }

    /**
     * Logs only when the event actually reaches a listener.
     */
    @Override
    public void onSipProvisioningBecomeInvalid() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRcrtcAccount == null) {
                    return;
                }

                RCRTCAccount account = mRcrtcAccount.get();
                if (account == null) {
                    return;
                }

                IRCRTCAccountListener listener = account.mAccountListener.get();
                if (listener == null) {
                    return;
                }
                RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug, "Notify SIP provisioning has become invalide");

                listener.onSipProvisioningBecomeInvalid();
            }
        });
    }

    /**
     * Converts the state on the main thread with convertFromAccountState and passes ready and
     * reasonPhrase through unchanged.
     */
    @Override
    public void onStateChanged(final boolean ready, final AccountState accountState, final String reasonPhrase) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRcrtcAccount == null) {
                    return;
                }

                RCRTCAccount account = mRcrtcAccount.get();
                if (account == null) {
                    return;
                }

                WeakReference<IRCRTCAccountListener> listenerRef = account.mAccountListener;
                if (listenerRef == null) {
                    return;
                }
                IRCRTCAccountListener listener = listenerRef.get();
                if (listener == null) {
                    return;
                }
                // Example: REGISTERED reaches the listener as RCRTCAccountStateRegistered.
                listener.onAccountStateChanged(ready, convertFromAccountState(accountState), reasonPhrase);
            }
        });
    }

}
