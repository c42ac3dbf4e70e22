/*
 * Tracks one Bluetooth headset and its SCO voice channel as a HeadsetState machine, reporting each
 * state change to a Callback. getInstance creates the single object and calls initialize, which
 * checks permissions, the adapter and off-call SCO support. It then requests the HEADSET profile
 * proxy and registers a receiver for connection and audio broadcasts. The proxy listener and the
 * receiver drive updateDeviceState, which rescans connected devices, picks one, sets the state and
 * notifies the callback. startSco and stopSco send requests to AudioManager and arm a 4-second
 * timeout; a later updateDeviceState cancels it, otherwise the timeout forces ERROR. Delayed work
 * runs on a Handler bound to the main looper.
 */
package app.audio2;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import androidx.core.content.ContextCompat;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Tracks the Bluetooth headset profile and controls the Bluetooth SCO audio channel
 * through {@link android.media.AudioManager}.
 *
 * <p>Requires the {@link android.Manifest.permission#BLUETOOTH} permission, or
 * BLUETOOTH_CONNECT and BLUETOOTH_SCAN on Android 12 and later.
 *
 * Basic Knowledge of Android Bluetooth:
 * - SCO (channel): Synchronous Connection-Oriented, the Bluetooth physical channel
 * for voice data between the phone and connected Bluetooth headset.
 * - headset state: STATE_DISCONNECTED, STATE_CONNECTED, STATE_CONNECTING, STATE_DISCONNECTING
 * - audio state: AUDIO_STATE_DISCONNECTED, AUDIO_STATE_CONNECTED
 */
class BluetoothAudioManager {

  /** @brief Simple callback interface method for headset state change notification. */
  public interface Callback {
    /**
     * Callback interface method for reporting headset state change.
     */
    void onStateChanged(HeadsetState s);

    /**
     * Callback interface method for querying whether SCO is allowed.
     */
    boolean isScoAllowed();
  }

  /* State of the Bluetooth headset and its SCO audio channel. */
  public enum HeadsetState {

    /** Not started yet, or starting failed. */
    UNINITIALIZED,
    /** Started, but no connected headset. */
    HEADSET_UNAVAILABLE,
    /** A headset is connected, SCO audio is not on. */
    HEADSET_AVAILABLE,
    /** SCO audio is connected and on. */
    SCO_CONNECTED,
    /** SCO start or stop timed out, or SCO kept stopping unexpectedly. */
    ERROR
  }

  // State machine.
  private HeadsetState state = HeadsetState.UNINITIALIZED;

  private BluetoothAdapter bluetoothAdapter = null;
  /**
   * Set by onServiceConnected and cleared by onServiceDisconnected; while it is null,
   * updateDeviceState returns early and getConnectedDeviceNames returns an empty set.
   */
  private BluetoothHeadset headset = null;
  /**
   * Device chosen by the last updateDeviceState, or null when none qualified;
   * getConnectedDeviceName reads it only in SCO_CONNECTED.
   */
  private BluetoothDevice connectedDevice = null;

  /**
   * True from a startSco or stopSco request until the next updateDeviceState clears it; while
   * true, both methods refuse a second request.
   */
  private boolean scoPending = false;
  // 1: SCO start requested, 2: SCO stop requested
  private int scoRequestType = 0;
  /**
   * Counts SCO disconnects that stopSco did not ask for, and only while callback.isScoAllowed() is
   * true; once it reaches 5, updateDeviceState switches to ERROR and resets it to 0.
   */
  private int unexpectedDisconnectCount = 0;
  /**
   * Returned by getErrorStatus while the state is ERROR; getErrorStatus clears it in any other
   * state.
   */
  private String errorMessage = "";
  /**
   * Kept as one instance so that removeCallbacks in updateDeviceState can cancel whichever request
   * armed it, whether start or stop.
   */
  private final Runnable timeoutTask= new Runnable() {
    @Override
    public void run() {
      onScoTimeout();
    }
  };

  private BluetoothProfile.ServiceListener profileListener;
  private BroadcastReceiver headsetReceiver;
  private Context context;
  private AudioManager audioManager;
  /**
   * Created by the first getInstance call; the context and callback passed to later calls are
   * ignored.
   */
  private static BluetoothAudioManager instance;
  private Handler handler;
  private Callback callback = null;

  // Private constructor, use getInstance().
  private BluetoothAudioManager(Context context, Callback callback) {
    this.callback = callback;
    this.context = context;
    audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    profileListener = new HeadsetProfileListener();
    headsetReceiver = new HeadsetReceiver();
    handler = new Handler(Looper.getMainLooper());
  }

  /**
   * Called after every broadcast, proxy connection and timeout; it also ends a pending request by
   * clearing scoPending and canceling the timeout, so any state update counts as the answer to
   * that request.
   */
  private void updateDeviceState() {
    if (state == HeadsetState.UNINITIALIZED || headset == null) {
      // Not started or no headset proxy
      unexpectedDisconnectCount = 0;
      return;
    }
    AudioRouteManager.log("RCRTCAudioManager", AudioRouteManager.LogLevel2.Debug, "Update bluetooth device state");
    handler.removeCallbacks(timeoutTask);
    scoPending = false;
    List<BluetoothDevice> devices = headset.getConnectedDevices();
    connectedDevice = null;
    // Keeps the last qualifying device unless an earlier one already has SCO audio, where it
    // stops; e.g. A (no audio), B (audio) picks B, A (audio), B (no audio) picks A. The second
    // test does not depend on the device, so when it is true every listed device qualifies.
    for (BluetoothDevice device : devices) {
      if (headset.getConnectionState(device) == BluetoothHeadset.STATE_CONNECTED
          || audioManager.isBluetoothScoAvailableOffCall()) {
        connectedDevice = device;
        if (headset.isAudioConnected(device)) {
          break;
        }
      }
    }

    if (connectedDevice == null) {
      unexpectedDisconnectCount = 0;
      state = HeadsetState.HEADSET_UNAVAILABLE;
      AudioRouteManager.log("RCRTCAudioManager", AudioRouteManager.LogLevel2.Debug,"No connected bluetooth headset");
    } else {
      boolean scoOn = audioManager.isBluetoothScoOn();
      boolean audioConnected = headset.isAudioConnected(connectedDevice);
      AudioRouteManager.log("RCRTCAudioManager", AudioRouteManager.LogLevel2.Debug, "Bound bluetooth headset: name=" + connectedDevice.getName()
          + ", state=" + stateToString(headset.getConnectionState(connectedDevice))
          + ", SCO audio=" + audioConnected
          + ", AudioManger SCO on=" + scoOn);
      // Both conditions are needed: AudioManager SCO routing on and headset audio connected;
      // either one alone falls to the branch below.
      if (scoOn && audioConnected) {
        state = HeadsetState.SCO_CONNECTED;
      } else {
        // ERROR is kept here while a device remains without SCO; it is left only when SCO connects
        // or no device is found, and startSco may still retry from ERROR.
        if (state == HeadsetState.ERROR) {
          AudioRouteManager.log("RCRTCAudioManager", AudioRouteManager.LogLevel2.Debug, "The bluetooth may be broken!");
        } else {
          // Example: five unexpected disconnects while SCO is allowed bring the count to 5, so the
          // next update sets ERROR instead of HEADSET_AVAILABLE.
          if (unexpectedDisconnectCount < 5) {
            state = HeadsetState.HEADSET_AVAILABLE;
          } else {
            AudioRouteManager.log("RCRTCAudioManager", AudioRouteManager.LogLevel2.Debug, "The bluetooth sco is stopped unexpected ["
                + unexpectedDisconnectCount + "]!!!");
            state = HeadsetState.ERROR;
            errorMessage = "BluetoothSCO is always stopped unexpected";
            unexpectedDisconnectCount = 0;
            // In this branch the callback receives ERROR here and then again from the report after
            // the branches.
            callback.onStateChanged(state);
          }
        }
      }
    }
    callback.onStateChanged(state);
    AudioRouteManager.log("RCRTCAudioManager", AudioRouteManager.LogLevel2.Debug, "updateDevice done: BT state=" + state);
  }

  /**
   * Runs 4000 ms after startSco or stopSco if no update canceled it; scoRequestType picks the
   * message. The following updateDeviceState still sets SCO_CONNECTED if SCO did connect, and
   * otherwise keeps ERROR while a device is present.
   */
  private void onScoTimeout() {
    AudioRouteManager.log("RCRTCAudioManager", AudioRouteManager.LogLevel2.Debug, "start or stop bluetooth sco timeout!");
    if (scoRequestType == 1) {
      errorMessage = "startBluetoothSco failed";
    } else {
      errorMessage = "stopBluetoothSco failed";
    }
    state = HeadsetState.ERROR;
    updateDeviceState();
  }

  /**
   * Synchronized so that concurrent first calls create only one instance; if initialize fails, the
   * same uninitialized instance is still returned on every later call.
   */
  public static synchronized BluetoothAudioManager getInstance(
      Context context, Callback callback) {
    if (instance != null) {
      return instance;
    }
    AudioRouteManager.log("RCRTCAudioManager", AudioRouteManager.LogLevel2.Debug, "Create audio bluetooth manager");
    instance = new BluetoothAudioManager(context, callback);
    instance.initialize();
    return instance;
  }

  private void logAdapterInfo(BluetoothAdapter adapter) {
    AudioRouteManager.log("RCRTCAudioManager", AudioRouteManager.LogLevel2.Debug, "BluetoothAdapter: enabled=" + adapter.isEnabled()
        + ", state=" + stateToString(adapter.getState())
        + ", name=" + adapter.getName());
    // Log the set of BluetoothDevice objects that are bonded (paired) to the local adapter.
    Set<BluetoothDevice> pairedDevices = adapter.getBondedDevices();
    if (!pairedDevices.isEmpty()) {
      AudioRouteManager.log("RCRTCAudioManager", AudioRouteManager.LogLevel2.Debug, "paired devices:");
      for (BluetoothDevice device : pairedDevices) {
        AudioRouteManager.log("RCRTCAudioManager", AudioRouteManager.LogLevel2.Debug," name=" + device.getName() + ", address=" + device.getAddress());
      }
    }
  }

  /**
   * The Bluetooth name of current active headset device.
   * @return the device name while SCO audio is connected, otherwise an empty string.
   */
  public String getConnectedDeviceName() {
    // A connected headset in HEADSET_AVAILABLE still yields an empty string here; only
    // SCO_CONNECTED exposes the name.
    if (connectedDevice != null && state == HeadsetState.SCO_CONNECTED) {
      return connectedDevice.getName();
    }
    return "";
  }

  /**
   * Get current state of Bluetooth headset or audio.
   * @return current headset state
   */
  public HeadsetState getState() {
    return state;
  }

  /**
   * Reads the proxy directly and ignores the state machine, listing every device in
   * STATE_CONNECTED; devices with the same name collapse into one entry.
   */
  public Set<String> getConnectedDeviceNames() {
    Set<String> devices = new HashSet<>();
    if (headset != null) {
      List<BluetoothDevice> bondDevices = headset.getConnectedDevices();
      for (BluetoothDevice device : bondDevices) {
        if (headset.getConnectionState(device) != BluetoothHeadset.STATE_CONNECTED) {
          continue;
        }
        devices.add(device.getName());
      }
    }
    return devices;
  }

  /**
   * Each early return leaves the state UNINITIALIZED, which makes the proxy listener and the
   * receiver discard all events; only the full path sets HEADSET_UNAVAILABLE.
   */
  protected void initialize() {
    if (state != HeadsetState.UNINITIALIZED) {
      // We have already done initialize. It is safe to return here.
      return;
    }

    // Android 12 and later need both BLUETOOTH_CONNECT and BLUETOOTH_SCAN; earlier versions need
    // only BLUETOOTH.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      if (ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT)
          != PackageManager.PERMISSION_GRANTED
          || ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN)
          != PackageManager.PERMISSION_GRANTED) {
        AudioRouteManager.log("RCRTCAudioManager", AudioRouteManager.LogLevel2.Debug, "Process (pid=" + android.os.Process.myPid()
            + ") lacks BLUETOOTH_CONNECT permission");
        return; // Missing required permission.
      }
    } else {
      if (ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH)
          != PackageManager.PERMISSION_GRANTED) {
        AudioRouteManager.log("RCRTCAudioManager", AudioRouteManager.LogLevel2.Debug, "Process (pid=" + android.os.Process.myPid()
            + ") lacks BLUETOOTH permission");
        return; // Missing required permission.
      }
    }

    bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    // Use this check to determine whether BLUETOOTH is supported on the device
    if (bluetoothAdapter == null) {
      // Device does not support Bluetooth
      AudioRouteManager.log("RCRTCAudioManager", AudioRouteManager.LogLevel2.Debug, "Device does not support Bluetooth");
      return;
    }

    if (!audioManager.isBluetoothScoAvailableOffCall()) {
      // Device doesn't support Bluetooth off-call SCO.
      AudioRouteManager.log("RCRTCAudioManager", AudioRouteManager.LogLevel2.Debug, "Bluetooth SCO audio is not available off call");
      return;
    }
    logAdapterInfo(bluetoothAdapter);

    // Connect to the headset profile proxy; the listener is notified when the service is available
    if (!bluetoothAdapter.getProfileProxy(context, profileListener, BluetoothProfile.HEADSET)) {
      AudioRouteManager.log("RCRTCAudioManager", AudioRouteManager.LogLevel2.Debug, "BluetoothAdapter.getProfileProxy(HEADSET) failed");
      return;
    }
    // Must leave UNINITIALIZED here, because onServiceConnected drops the proxy while the state is
    // still UNINITIALIZED.
    state = HeadsetState.HEADSET_UNAVAILABLE;
    IntentFilter bluetoothHeadsetFilter = new IntentFilter();
    bluetoothHeadsetFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
    bluetoothHeadsetFilter.addAction(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED);
    context.registerReceiver(headsetReceiver, bluetoothHeadsetFilter);
    AudioRouteManager.log("RCRTCAudioManager", AudioRouteManager.LogLevel2.Debug, "start done: Headset state="
        + stateToString(bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET))
        + " BT state=" + state);
  }

  /**
   * Returns (true, message) only in ERROR; in any other state it clears the message and returns
   * (false, "").
   */
  public Pair<Boolean, String> getErrorStatus() {
    if (HeadsetState.ERROR == state) {
      return new Pair<>(true, errorMessage);
    } else {
      errorMessage = "";
      return new Pair<>(false, errorMessage);
    }
  }

  /** @brief Requests Bluetooth SCO audio connection; the result arrives as ACTION_AUDIO_STATE_CHANGED
   * or as a timeout.
   *
   * @return true if the SCO start was requested, false if failed.
   */
  public boolean startSco() {
    AudioRouteManager.log("RCRTCAudioManager", AudioRouteManager.LogLevel2.Debug, "startSco: BT state=" + state + ", SCO is on: "
        + audioManager.isBluetoothScoOn());
    // Allowed only from HEADSET_AVAILABLE, or from ERROR as a retry, and only with no request
    // pending; from SCO_CONNECTED or HEADSET_UNAVAILABLE it returns false.
    if (!scoPending && (
        state == HeadsetState.HEADSET_AVAILABLE || state == HeadsetState.ERROR)) {
      AudioRouteManager.log("RCRTCAudioManager", AudioRouteManager.LogLevel2.Debug,"Starting Bluetooth SCO and waits for ACTION_AUDIO_STATE_CHANGED...");
      scoPending = true;
      audioManager.startBluetoothSco();
      handler.postDelayed(timeoutTask, 4000);
      AudioRouteManager.log("RCRTCAudioManager", AudioRouteManager.LogLevel2.Debug, "startScoAudio done: BT state=" + state);
      // The receiver reads this value when AUDIO_CONNECTED arrives; only a value of 1 together
      // with scoPending turns SCO routing on.
      scoRequestType = 1;
      return true;
    } else {
      // Something went wrong
      AudioRouteManager.log("RCRTCAudioManager", AudioRouteManager.LogLevel2.Debug, "BT SCO start failed");
      return false;
    }
  }

  /**
   * Requests stopping the Bluetooth SCO audio connection.
   */
  public boolean stopSco() {
    AudioRouteManager.log("RCRTCAudioManager", AudioRouteManager.LogLevel2.Debug, "StopSco: BT state="
        + state + ", SCO is on: " + audioManager.isBluetoothScoOn());
    // Only a fully connected SCO link can be stopped; in any other state the method returns false
    // without touching AudioManager.
    if (state == HeadsetState.SCO_CONNECTED && !scoPending) {
      scoPending = true;
      // Routing is turned off before the link is released; the following AUDIO_DISCONNECTED with
      // scoRequestType 2 is then counted as expected and resets the counter.
      audioManager.setBluetoothScoOn(false);
      audioManager.stopBluetoothSco();
      handler.postDelayed(timeoutTask, 4000);
      AudioRouteManager.log("RCRTCAudioManager", AudioRouteManager.LogLevel2.Debug, "stopScoAudio done: BT state="
          + state);
      scoRequestType = 2;
      return true;
    }

    // Something went wrong
    AudioRouteManager.log("RCRTCAudioManager", AudioRouteManager.LogLevel2.Debug, "BT SCO stop failed!");
    return false;
  }

  private class HeadsetProfileListener implements BluetoothProfile.ServiceListener {

    @Override
    public void onServiceConnected(int profile, BluetoothProfile proxy) {
      // Callbacks for other profiles, or those arriving before initialize succeeded, are ignored.
      if (profile != BluetoothProfile.HEADSET
          || state == HeadsetState.UNINITIALIZED) {
        return;
      }
      AudioRouteManager.log("RCRTCAudioManager", AudioRouteManager.LogLevel2.Debug, "BluetoothServiceListener.onServiceConnected: BT state=" + state);
      headset = (BluetoothHeadset) proxy;
      updateDeviceState();
    }

    @Override
    public void onServiceDisconnected(int profile) {
      if (profile != BluetoothProfile.HEADSET || state == HeadsetState.UNINITIALIZED) {
        return;
      }
      AudioRouteManager.log("RCRTCAudioManager", AudioRouteManager.LogLevel2.Debug, "BluetoothServiceListener.onServiceDisconnected: BT state=" + state);
      // Reports HEADSET_UNAVAILABLE directly, without calling updateDeviceState, so scoPending and
      // the armed timeout stay as they are.
      audioManager.stopBluetoothSco();
      headset = null;
      connectedDevice = null;
      state = HeadsetState.HEADSET_UNAVAILABLE;
      callback.onStateChanged(state);
      AudioRouteManager.log("RCRTCAudioManager", AudioRouteManager.LogLevel2.Debug, "onServiceDisconnected done: BT state=" + state);
    }
  }

  // Intent broadcast handler.
  private class HeadsetReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      // Broadcasts are ignored until initialize has succeeded.
      if (state == HeadsetState.UNINITIALIZED) {
        return;
      }
      String action = intent.getAction();
      // Change in connection state of the Headset profile.
      if (action.equals(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)) {
        int s = intent.getIntExtra(BluetoothProfile.EXTRA_STATE,
            BluetoothProfile.STATE_DISCONNECTED);
        AudioRouteManager.log("RCRTCAudioManager", AudioRouteManager.LogLevel2.Debug, "BluetoothHeadsetBroadcastReceiver.onReceive: "
            + "a=ACTION_CONNECTION_STATE_CHANGED, "
            + "s=" + stateToString(s)
            + ", sb=" + isInitialStickyBroadcast()
            + ", BT state: " + state);
        // STATE_CONNECTED rescans after a 4000 ms delay, while STATE_DISCONNECTED stops SCO and
        // rescans at once; CONNECTING and DISCONNECTING cause no action.
        if (s == BluetoothHeadset.STATE_CONNECTED) {
          // Update the device state a while after the headset connected
          handler.postDelayed(new Runnable() {
            @Override
            public void run() {
              updateDeviceState();
            }
          }, 4000);
        } else if (s == BluetoothHeadset.STATE_DISCONNECTED) {
          // Headset disconnected, stop Bluetooth SCO
          audioManager.stopBluetoothSco();
          updateDeviceState();
        }
      } else if (action.equals(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED)) {
        int s = intent.getIntExtra(BluetoothProfile.EXTRA_STATE,
            BluetoothHeadset.STATE_AUDIO_DISCONNECTED);
        AudioRouteManager.log("RCRTCAudioManager", AudioRouteManager.LogLevel2.Debug, "BluetoothHeadsetBroadcastReceiver.onReceive: "
            + "a=ACTION_AUDIO_STATE_CHANGED, "
            + "s=" + stateToString(s)
            + ", sb=" + isInitialStickyBroadcast()
            + ", BT state: " + state);
        if (s == BluetoothHeadset.STATE_AUDIO_CONNECTED) {
          AudioRouteManager.log("RCRTCAudioManager", AudioRouteManager.LogLevel2.Debug, "+++ Bluetooth audio SCO is now connected");
          // Turn SCO on only when startSco() requested it
          if (scoPending && scoRequestType == 1) {
            audioManager.setBluetoothScoOn(true);
          } else {
            unexpectedDisconnectCount = 0;
            AudioRouteManager.log("RCRTCAudioManager", AudioRouteManager.LogLevel2.Debug, "Unexpected state BluetoothHeadset.STATE_AUDIO_CONNECTED");
          }
          updateDeviceState();
        } else if (s == BluetoothHeadset.STATE_AUDIO_DISCONNECTED) {
          // The sticky broadcast delivered when the receiver is registered reports the current
          // audio state, not a change, so it must not count as a disconnect.
          if (isInitialStickyBroadcast()) {
            AudioRouteManager.log("RCRTCAudioManager", AudioRouteManager.LogLevel2.Debug,"Ignore STATE_AUDIO_DISCONNECTED initial sticky broadcast.");
            return;
          }
          AudioRouteManager.log("RCRTCAudioManager", AudioRouteManager.LogLevel2.Debug, "+++ Bluetooth audio SCO is now disconnected");
          // Disconnect requested by stopSco()
          if (scoPending && scoRequestType == 2) {
            unexpectedDisconnectCount = 0;
            updateDeviceState();
          } else {
            // Unexpected disconnect, counted only while the callback allows SCO
            unexpectedDisconnectCount = callback.isScoAllowed()
                ? unexpectedDisconnectCount + 1 : 0;
            handler.postDelayed(new Runnable() {
              @Override
              public void run() {
                updateDeviceState();
              }
            }, 200);
            AudioRouteManager.log("RCRTCAudioManager", AudioRouteManager.LogLevel2.Debug, "Unexpected state BluetoothHeadset.STATE_AUDIO_DISCONNECTED" +
                ", unexpected times: " + unexpectedDisconnectCount);
          }
        }
      }

      AudioRouteManager.log("RCRTCAudioManager", AudioRouteManager.LogLevel2.Debug, "onReceive done: BT state=" + state);
    }
  }

  /**
   * Used for both profile connection states and adapter power states. Audio-state extras share
   * values with the adapter power states, so they print as OFF, TURNING_ON or ON.
   */
  private String stateToString(int state) {
    switch (state) {
      case BluetoothAdapter.STATE_DISCONNECTED:
        return "DISCONNECTED";
      case BluetoothAdapter.STATE_CONNECTED:
        return "CONNECTED";
      case BluetoothAdapter.STATE_CONNECTING:
        return "CONNECTING";
      case BluetoothAdapter.STATE_DISCONNECTING:
        return "DISCONNECTING";
      case BluetoothAdapter.STATE_ON:
        return "ON";
      case BluetoothAdapter.STATE_OFF:
        return "OFF";
      case BluetoothAdapter.STATE_TURNING_ON:
        return "TURNING_ON";
      case BluetoothAdapter.STATE_TURNING_OFF:
        return "TURNING_OFF";
      default:
        return "INVALID";
    }
  }

}
