package com.ixlevan.rcrtc;

import android.content.Context;

import com.ixlevan.rtc.Account;
import com.ixlevan.rtc.Call;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A class that represents an account. An account can hold multiple calls.
 */
public class RCRTCAccount {
  /**
   * The tag is taken from the runtime class, so a subclass logs under its own name.
   */
  private String TAG = getClass().getSimpleName();
  /**
   * The context.
   */
  private Context mContext;

  /**
   * The account listener.
   */
  protected WeakReference<IRCRTCAccountListener> mAccountListener;

  /**
   * The mAccount observer.
   */
  protected AccountObserverImpl mAccountObserver;

  /**
   * The underlying library account.
   */
  private Account mAccount;

  /**
   * The call list.
   */
  private ArrayList<RCRTCCall> mCalls;

  /**
   * Instantiates a new account object with its observer and an empty call list.
   */
  protected RCRTCAccount(Context context) {
    this.mContext = context;
    // The observer is created here, before any library account is attached through setAccount.
    mAccountObserver = new AccountObserverImpl(this, mContext);
    mCalls = new ArrayList<RCRTCCall>();
  }

  /**
   * Iterates mCalls without locking, so the caller must already hold this account's monitor.
   */
  private void printCallList() {
    if (mCalls.size() > 0) {
      for (RCRTCCall call : mCalls) {
        RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug, String.format("Call list call: %s", call.getUuid()));
      }
    } else {
      RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug, "Call list is empty");
    }
  }

  /**
   * Add a call into local call list. Internal used only.
   *
   * @param call Call to be added.
   */
  protected void addCallIntoCallList(RCRTCCall call) {
    synchronized (this) {
      // There is no duplicate check. A call added twice is listed twice, and one
      // removeCallFromCallList removes only one entry.
      mCalls.add(call);
      RCRTCEngine.log(
          TAG, RCRTCLogLevel.RCRTCLogLevelDebug, String.format("Add call into call list. Calls: %d", mCalls.size()));
      printCallList();
    }
  }

  /**
   * Return active call count.
   *
   * @return Active call count.
   */
  public int callCount() {
    synchronized (this) {
      // Without a library account the count is 0 even if mCalls still holds entries. The filter
      // matches getCalls, so this equals getCalls().size().
      if (mAccount == null) {
        return 0;
      }

      ArrayList<RCRTCCall> result = new ArrayList<>();

      for (int i = 0; i < mCalls.size(); i++) {
        RCRTCCall call = mCalls.get(i);
        RCRTCCallState callState = call.getCallState();
        if (callState != RCRTCCallState.RCRTCCallStateDisconnecting &&
            callState != RCRTCCallState.RCRTCCallStateDisconnected) {
          result.add(call);
        }
      }
      return result.size();
    }
  }

  /**
   * Deregister a account from server.
   */
  public void deregister() {
    if (mAccount != null) {
      mAccount.deregister();
    }
  }

  /**
   * End all active calls.
   * @param statusText The status text of disconnected calls.
   */
  public void endAllCalls(String statusText) {
    if (mAccount != null) {
      mAccount.endAllCalls(statusText);
    }
  }

  /**
   * Find call by uuid string. If no call was found, return null.
   *
   * @param uuid The uuid string.
   * @return The call found or null.
   */
  public RCRTCCall findCall(String uuid) {
    synchronized (this) {
      RCRTCCall result = null;
      for (RCRTCCall call : mCalls) {
        // Compares UUIDs ignoring case, and the first match wins. A null uuid never matches, so
        // the result is null.
        if (call.getUuid().equalsIgnoreCase(uuid)) {
          result = call;
          break;
        }
      }
      return result;
    }
  }

  /**
   * Returns a collection of active calls.
   *
   * @return The list of calls.
   */
  public ArrayList<RCRTCCall> getCalls() {
    synchronized (this) {
      // Returns a new list, so callers can iterate or change it without the lock. The RCRTCCall
      // objects themselves are shared.
      ArrayList<RCRTCCall> result = new ArrayList<>();

      if (mAccount == null) {
        return result;
      }

      for (int i = 0; i < mCalls.size(); i++) {
        RCRTCCall call = mCalls.get(i);
        RCRTCCallState callState = call.getCallState();
        if (callState != RCRTCCallState.RCRTCCallStateDisconnecting &&
            callState != RCRTCCallState.RCRTCCallStateDisconnected) {
          result.add(call);
        }
      }
      return result;
    }
  }

  /**
   * Returns a collection of incoming calls.
   *
   * @return The list of calls.
   */
  public ArrayList<RCRTCCall> getIncomingCalls() {
    synchronized (this) {
      ArrayList<RCRTCCall> result = new ArrayList<>();

      if (mAccount == null) {
        return result;
      }

      for (int i = 0; i < mCalls.size(); i++) {
        RCRTCCall call = mCalls.get(i);
        RCRTCCallState callState = call.getCallState();
        // Only incoming calls still in Idle are returned. Once an incoming call leaves Idle, it is
        // returned by getManagedCalls instead.
        if (call.isIncomingCall() && callState == RCRTCCallState.RCRTCCallStateIdle) {
          result.add(call);
        }
      }
      return result;
    }
  }

  /**
   * Returns a collection of managed calls.
   *
   * @return The list of calls.
   */
  public ArrayList<RCRTCCall> getManagedCalls() {
    synchronized (this) {
      ArrayList<RCRTCCall> result = new ArrayList<>();

      if (mAccount == null) {
        return result;
      }

      for (int i = 0; i < mCalls.size(); i++) {
        RCRTCCall call = mCalls.get(i);
        RCRTCCallState callState = call.getCallState();
        boolean isInCall = call.isIncomingCall();

        // Incoming calls qualify only after leaving Idle, while outgoing calls qualify in every
        // state, Idle included. Both exclude Disconnecting and Disconnected.
        if ((isInCall &&
                (callState != RCRTCCallState.RCRTCCallStateIdle) &&
                callState != RCRTCCallState.RCRTCCallStateDisconnecting &&
                callState != RCRTCCallState.RCRTCCallStateDisconnected) ||
            (!isInCall && callState != RCRTCCallState.RCRTCCallStateDisconnecting &&
                callState != RCRTCCallState.RCRTCCallStateDisconnected)) {
          result.add(call);
        }
      }
      return result;
    }
  }

  /**
   * Return RCRTCcall by library call object. If no call was found, return null.
   *
   * @param call The library call.
   * @return The RCRTCCall.
   */
  protected RCRTCCall getRCRTCCallByRTCCall(Call call) {
    // Checked before taking the lock, so a null call neither waits for the lock nor prints the
    // call list.
    if (call == null) {
      RCRTCEngine.log(
          TAG, RCRTCLogLevel.RCRTCLogLevelDebug, "Failed to get RCRTCCall by Call. Call is null");
      return null;
    }
    synchronized (this) {
      for (int i = 0; i < mCalls.size(); i++) {
        RCRTCCall callTmp = mCalls.get(i);
        // Uses the same case-insensitive UUID match as findCall.
        if (callTmp.getUuid().compareToIgnoreCase(call.uuid()) == 0) {
          return callTmp;
        }
      }
      RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug, String.format("Failed to find Call %s in call list", call.uuid()));
      printCallList();
      return null;
    }
  }

  /**
   * Get the sip authentication code.
   *
   * @return The sip auth code.
   */
  public String getSipAuthCode() {
    if (mAccount != null) {
      return mAccount.getSipAuthId();
    }
    // Returns an empty string, not null, when no library account is set.
    return "";
  }

  /**
   * Handle provisioning data from server
   *
   * @param strProvisionData The provisioning data.
   */
  public void handleProvisioning(String strProvisionData) {
    if (mAccount != null) {
      mAccount.handleProvisioning(strProvisionData);
    }
  }

  /**
   * Handle push notification.
   *
   * @param payload Push notification meta information.
   */
  public void handlePushNotification(Map<String, String> payload) {
    if ((mAccount == null) || (payload == null)) {
      return;
    }

    // Each map entry becomes a string member of one JSON object, e.g. {"a":"1"}.
    JSONObject j = new JSONObject(payload);
    mAccount.handlePushNotification(j.toString(), false);
  }

  /**
   * Query whether the account is ready.
   *
   * @return The indicator of ready.
   */
  public boolean isReady() {
    if (mAccount != null) {
      return mAccount.isReady();
    }
    return false;
  }

  /**
   * Make the call with specified number and custom SIP headers.
   *
   * @param number The number to call.
   * @param headers Custom SIP headers.
   * @param hasVideo Whether the call has video.
   */
  public void makeCall(String number, HashMap<String, String> headers, boolean hasVideo) {
    if (mAccount != null) {
      mAccount.makeCall(number, headers, hasVideo);
    }
  }

  /**
   * Remove a call from local call list. Internal use only.
   *
   * @param call Call to be removed.
   */
  protected void removeCallFromCallList(RCRTCCall call) {
    synchronized (this) {
      // Removes the first element equal to call. A call that is not in the list leaves the list
      // unchanged.
      mCalls.remove(call);
      RCRTCEngine.log(
          TAG, RCRTCLogLevel.RCRTCLogLevelDebug, String.format("Remove call from call list. calls: %d", mCalls.size()));
      printCallList();
    }
  }

  /**
   * Set the internal library account object.
   *
   * @param account the internal library account object.
   */
  protected void setAccount(Account account) {
    // Until this is called, the query methods return empty or false results and the commands do
    // nothing.
    this.mAccount = account;
  }

  /**
   * Set up account listener.
   *
   * @param accountListener the account listener.
   */
  protected void setAccountListener(IRCRTCAccountListener accountListener) {
    // Held weakly, so the caller must keep its own reference or callbacks stop once the listener
    // is collected.
    this.mAccountListener = new WeakReference<>(accountListener);
  }

  /**
   * Set up cloud feature settings in key-value pairs.
   *
   * @param settings The settings in key-value pairs.
   */
  public void setCloudFeatureSettings(HashMap<String, String> settings) {
    if (mAccount != null) {
      mAccount.setCloudFeatureSettings(settings);
    }
  }
}
