/*
 * Keeps Android's audio mode, microphone mute, speakerphone and Bluetooth SCO in step with the
 * output routes that exist (speaker, earpiece, wired headset, Bluetooth) and with the current
 * session's configuration. The constructor registers two observers with the Bluetooth and
 * wired-headset managers and fills the route set held through static AudioUsageManager calls,
 * picking a default route. Headset events edit that route set and the default route, then switch
 * or replace session routes through AudioRouteManager and notify its observers. When connectivity
 * changed and a session exists, they post updateAudioRouting to the handler, which applies the
 * configuration to the AudioManager.
 */
package app.audio2;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Handler;
import android.util.Pair;

import java.util.Set;

/**
 * Keeps no route list of its own: routes and the default route are read and written only through
 * static AudioUsageManager calls, while this class holds the system AudioManager, the two device
 * managers and the current session configuration.
 */
class RtcAudioManager {
    private Context context;
    private AudioManager audioManager;
    private BluetoothAudioManager bluetoothManager;
    private WiredHeadsetManager wiredHeadsetManager;
    private static String logTag = "RCRTCAudioManager";
    /**
     * Taken from AudioRouteManager; both observers post updateAudioRouting onto it instead of
     * running it inside the device callback.
     */
    private Handler handler;
    private BluetoothAudioManager.Callback scoListener;
    private WiredHeadsetManager.WiredHeadsetListener wiredListener;

    /**
     * The current session's settings, or null when no session is set; while null,
     * updateAudioRouting and stopBluetoothSco do nothing and the observers report usage NONE to
     * observers.
     */
    private AudioUsageManager configuration = null;

    /**
     * Three states: null until detectEarpiece first queries the devices, then the cached true or
     * false for the life of this object.
     */
    private Boolean earpieceAvailable = null;

    public RtcAudioManager(Context context) {
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);


        // The handler and both observers are set up before the device managers are obtained with
        // those observers, so the fields the callbacks use are already in place.
        handler = AudioRouteManager.getInstance().getHandler();

        //create observers
        scoListener = new BluetoothScoObserver();
        wiredListener = new WiredHeadsetObserver();

        //create and initialize internal audio manager
        bluetoothManager = BluetoothAudioManager.getInstance(context, scoListener);
        wiredHeadsetManager = WiredHeadsetManager.getInstance(context, wiredListener);

        // The speaker is added and made default first; a connected wired headset then becomes
        // default, otherwise a detected earpiece does, and the speaker stays in the route set
        // either way. Example: no headset and an earpiece present gives routes speaker and
        // receiver with receiver as default.
        AudioRouteManager.AudioRoute2 defaultRoute = AudioRouteManager.AudioRoute2.BUILT_IN_SPEAKER;
        AudioUsageManager.addRoute(defaultRoute);
        AudioUsageManager.setDefaultRoute(defaultRoute);
        if (wiredHeadsetManager.isHeadsetConnected()) {
            //wired headset connected
            defaultRoute = AudioRouteManager.AudioRoute2.HEADPHONE;
            AudioUsageManager.addRoute(defaultRoute);
            //set wired headset as default route
            AudioUsageManager.setDefaultRoute(defaultRoute);
        } else {
            //check built-in earpiece is present
            if (detectEarpiece()) {
                defaultRoute = AudioRouteManager.AudioRoute2.BUILT_IN_RECEIVER;
                AudioUsageManager.addRoute(defaultRoute);
                AudioUsageManager.setDefaultRoute(defaultRoute);
            }
        }
    }

    /**
     * Used only for media usage; it can only switch to MODE_IN_COMMUNICATION, so when no branch
     * matches the current mode is left as it is. Bluetooth is checked before headphone, so with
     * both present Scenario A applies. Example: built-in only and route speaker leaves the mode
     * unchanged.
     */
    private void updateAudioMode(AudioRouteManager.AudioRoute2 route) {

        if (AudioUsageManager.containsRoute(AudioRouteManager.AudioRoute2.BLUETOOTH)) {
            //Scenario A - Bluetooth available
            //Set mode to communication only if requested is different from bluetooth
            if (route != AudioRouteManager.AudioRoute2.BLUETOOTH) {
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            }

            //Set mode to communication if requested is BT but default route is not BT
            if (route == AudioRouteManager.AudioRoute2.BLUETOOTH && AudioUsageManager.getDefaultRoute() != AudioRouteManager.AudioRoute2.BLUETOOTH) {
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            }
        } else if (AudioUsageManager.containsRoute(AudioRouteManager.AudioRoute2.HEADPHONE)) {
            //Scenario B - BuiltIn+Headphone
            //Set mode to communication only if requested is different from headphone
            if (route != AudioRouteManager.AudioRoute2.HEADPHONE) {
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            }

            //Set mode to communication if requested is headphone but default route is not headphone
            if (route == AudioRouteManager.AudioRoute2.HEADPHONE && AudioUsageManager.getDefaultRoute() != AudioRouteManager.AudioRoute2.HEADPHONE) {
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            }
        } else {
            //Scenario C - BuiltIn only
            //Set mode to communication only if requested is builtInReceiver
            if ((route == AudioRouteManager.AudioRoute2.BUILT_IN_RECEIVER)) {
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            }
        }
    }

    /**
     * Set on/off speakerphone route
     *
     * @param on The state to apply
     */
    private void setSpeakerphone(boolean on) {
        if (!audioManager.isSpeakerphoneOn() && on) {
            audioManager.setSpeakerphoneOn(true);
        } else if (audioManager.isSpeakerphoneOn() && !on) {
            audioManager.setSpeakerphoneOn(false);
        }
    }

    /**
     * Order matters: the mode is applied before the route, because the Bluetooth branch below
     * tests the mode that was just set. A route of BLUETOOTH outside communication mode takes the
     * else branch, which stops a connected SCO link and turns the speaker off.
     */
    public void updateAudioRouting() {
        if (configuration != null) {
            final AudioRouteManager.AudioRoute2 route = configuration.getRouteOverride();
            AudioRouteManager.log(logTag, AudioRouteManager.LogLevel2.Debug, "Current selected route: " + route);

            //Check audiomode being used
            if (audioManager.getMode() != configuration.getAudioMode()) {
                //Audio usage media only changes the audio mode depending on the available routes
                if (configuration.getUsage() == AudioRouteManager.AudioUsage.AUDIO_USAGE_MEDIA) {
                    updateAudioMode(route);
                } else {
                    audioManager.setMode(configuration.getAudioMode());
                }
            }

            AudioRouteManager.log(logTag, AudioRouteManager.LogLevel2.Debug, "Set audio mode to: " + audioManager.getMode());

            //Check microphone mute
            if (audioManager.isMicrophoneMute() != configuration.isMicrophoneMuted()) {
                audioManager.setMicrophoneMute(configuration.isMicrophoneMuted());
            }

            if (route == AudioRouteManager.AudioRoute2.BLUETOOTH && audioManager.getMode() == AudioManager.MODE_IN_COMMUNICATION) {
                //Bluetooth case
                setSpeakerphone(false);
                bluetoothManager.startSco();
            } else {
                // SCO is stopped only when the manager reports it connected, so non-Bluetooth
                // routes don't stop a link that isn't up.
                if (bluetoothManager.getState() == BluetoothAudioManager.HeadsetState.SCO_CONNECTED) {
                    bluetoothManager.stopSco();
                }

                //Set speaker phone on/off according route
                if (route == AudioRouteManager.AudioRoute2.BUILT_IN_SPEAKER) {
                    setSpeakerphone(true);
                    // The WasOn value is read after setSpeakerphone has run, so it shows the state
                    // after the call.
                    AudioRouteManager.log(logTag, AudioRouteManager.LogLevel2.Debug, String.format("Try to set speaker on. WasOn: %b", audioManager.isSpeakerphoneOn()));
                } else {
                    setSpeakerphone(false);
                    AudioRouteManager.log(logTag, AudioRouteManager.LogLevel2.Debug, String.format("Try to set speaker off. WasOn: %b", audioManager.isSpeakerphoneOn()));
                }
            }
            // Observers are told the usage, route and route set at the end of every pass made
            // while a configuration is set.
            AudioRouteManager.notifyObserversRoutesChange(configuration.getUsage(), route, AudioUsageManager.getRoutes());
        }
    }


    /**
     * Kept apart from the constructor, so the Bluetooth manager is initialized only when this is
     * called.
     */
    public void startScoManager() {
        bluetoothManager.initialize();
    }

    /**
     * Returns the connected Bluetooth device name reported by the Bluetooth manager, not a state
     * value.
     */
    public String getBluetoothStateName() {
        return bluetoothManager.getConnectedDeviceName();

    }

    public Set<String> getBluetoothDeviceNames() {
        return bluetoothManager.getConnectedDeviceNames();
    }

    public String getWiredHeadsetName() {
        return wiredHeadsetManager.getHeadsetName();
    }


    /**
     * Protected, so a subclass can replace the check. The first call scans the output devices for
     * TYPE_BUILTIN_EARPIECE; each later call returns the cached result without querying again.
     */
    protected boolean detectEarpiece() {
        if (earpieceAvailable != null) {
            return earpieceAvailable;
        }
        int type = AudioDeviceInfo.TYPE_BUILTIN_EARPIECE;
        AudioDeviceInfo[] audioDevices = audioManager
                .getDevices(AudioManager.GET_DEVICES_OUTPUTS);

        for (AudioDeviceInfo device : audioDevices) {
            if (device.getType() == type) {
                AudioRouteManager.log(logTag, AudioRouteManager.LogLevel2.Debug, "Built-in earpiece use mAudioManager.getDevices: " + "has earpiece");
                // The assignment stores the result in the cache and returns it in one step.
                return (earpieceAvailable = true);
            }
        }

        AudioRouteManager.log(logTag, AudioRouteManager.LogLevel2.Debug, "Can't find the earpiece in this device");
        return (earpieceAvailable = false);
    }


    /**
     * Passes on the Bluetooth manager's error status as a flag and a text.
     */
    public Pair<Boolean, String> getBluetoothDevice() {
        return bluetoothManager.getErrorStatus();
    }

    /**
     * Only stores the configuration; nothing is applied until updateAudioRouting runs.
     */
    public void setConfiguration(AudioUsageManager configuration) {
        this.configuration = configuration;
    }

    /**
     * SCO is stopped only when a session exists and its selected route is Bluetooth.
     */
    public void stopBluetoothSco() {
        if (configuration != null) {
            if (configuration.getRouteOverride() == AudioRouteManager.AudioRoute2.BLUETOOTH) {
                bluetoothManager.stopSco();
            }
        }
    }



    /**
     * Each branch is guarded by whether the headphone route is already present, so a repeated
     * report of the same state changes nothing and posts no routing pass.
     */
    private class WiredHeadsetObserver implements WiredHeadsetManager.WiredHeadsetListener {
        @Override
        public void onHeadsetStateChanged(boolean connected) {
            boolean hasConnectivityChanged = false;
            final AudioRouteManager.AudioRoute2 wiredRoute = AudioRouteManager.AudioRoute2.HEADPHONE;
            if ((connected && !AudioUsageManager.containsRoute(wiredRoute))) {
                hasConnectivityChanged = true;
                AudioUsageManager.addRoute(wiredRoute);
                // While a headset is plugged in the earpiece is taken out of the route set, so the
                // set holds headphone in its place and updateAudioMode uses Scenario B.
                AudioUsageManager.removeRoute(AudioRouteManager.AudioRoute2.BUILT_IN_RECEIVER);
                AudioUsageManager.setDefaultRoute(wiredRoute);

                //Switch audio route for system sessions
                if (configuration != null) {
                    AudioRouteManager.setRouteForAllSessions(wiredRoute);
                } else {
                    AudioRouteManager.notifyObserversRoutesChange(AudioRouteManager.AudioUsage.NONE, wiredRoute, AudioUsageManager.getRoutes());
                    hasConnectivityChanged = false;
                }
            } else if (!connected && AudioUsageManager.containsRoute(wiredRoute)) {
                hasConnectivityChanged = true;
                //Wired headset disconnected remove from routes
                AudioUsageManager.removeRoute(wiredRoute);

                //If we can detect earpiece add it as new route
                if (detectEarpiece()) {
                    AudioUsageManager.addRoute(AudioRouteManager.AudioRoute2.BUILT_IN_RECEIVER);
                }

                //Wired headset was disconnected, check if
                // 1) Check if BT is available to use BT
                // 2) check if earpiece is detected use earpiece
                // 3) otherwise use speaker
                if (AudioUsageManager.containsRoute(AudioRouteManager.AudioRoute2.BLUETOOTH)) {
                    AudioUsageManager.setDefaultRoute(AudioRouteManager.AudioRoute2.BLUETOOTH);
                } else if (AudioUsageManager.containsRoute(AudioRouteManager.AudioRoute2.BUILT_IN_RECEIVER)) {
                    AudioUsageManager.setDefaultRoute(AudioRouteManager.AudioRoute2.BUILT_IN_RECEIVER);
                } else {
                    AudioUsageManager.setDefaultRoute(AudioRouteManager.AudioRoute2.BUILT_IN_SPEAKER);
                }

                //Check if there is an audio session running
                AudioRouteManager.AudioRoute2 replacement = AudioRouteManager.AudioRoute2.NONE;
                if (configuration != null) {
                    //Selected route is headphone -> replace by any other route and notify
                    if (configuration.getRouteOverride() == wiredRoute) {
                        if (!AudioUsageManager.containsRoute(AudioRouteManager.AudioRoute2.BLUETOOTH)) {
                            replacement = configuration.getRequestedRoute();
                        } else {
                            replacement = AudioRouteManager.AudioRoute2.BLUETOOTH;
                        }

                        // Media sessions also get a route-change and an
                        // external-device-disconnected notification here.
                        if (configuration.getUsage() == AudioRouteManager.AudioUsage.AUDIO_USAGE_MEDIA) {
                            AudioRouteManager.notifyObserversRoutesChange(configuration.getUsage(), replacement, AudioUsageManager.getRoutes());
                            AudioRouteManager.notifyObserversExternalAudioDeviceDisconnected();
                        }

                        if (configuration == null) {
                            hasConnectivityChanged = false;
                        }

                        // The headphone is swapped for the replacement in the sessions, and the
                        // routing pass posted below then applies it.
                        AudioRouteManager.replaceSessionRoute(wiredRoute, replacement);
                    } else {
                        //Different route is being used -> don't replace just leave the system untouched
                        AudioRouteManager.notifyObserversRoutesChange(configuration.getUsage(), configuration.getRouteOverride(), AudioUsageManager.getRoutes());
                        hasConnectivityChanged = false;
                    }
                } else {
                    //No session active
                    AudioRouteManager.notifyObserversRoutesChange(AudioRouteManager.AudioUsage.NONE, replacement, AudioUsageManager.getRoutes());
                    hasConnectivityChanged = false;
                }
            }

            //Update audio routing
            if (hasConnectivityChanged) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateAudioRouting();
                    }
                });
            }
        }
    }

    /**
     * Mirrors the wired observer with Bluetooth preferred; lastState keeps the previous state for
     * the log line only.
     */
    private class BluetoothScoObserver implements BluetoothAudioManager.Callback {
        private BluetoothAudioManager.HeadsetState lastState = BluetoothAudioManager.HeadsetState.UNINITIALIZED;

        @Override
        public void onStateChanged(BluetoothAudioManager.HeadsetState hs) {
            boolean hasConnectivityChanged = false;

            //START: BT is connected
            final AudioRouteManager.AudioRoute2 bluetoothRoute = AudioRouteManager.AudioRoute2.BLUETOOTH;
            // Availability counts as a new connection only when Bluetooth is not yet in the route
            // set; a repeat falls through to the SCO handling in the last branch.
            if ((hs == BluetoothAudioManager.HeadsetState.HEADSET_AVAILABLE && !AudioUsageManager.containsRoute(bluetoothRoute))) {
                hasConnectivityChanged = true;

                //BT is always the default option
                AudioUsageManager.setDefaultRoute(bluetoothRoute);
                AudioUsageManager.addRoute(bluetoothRoute);

                if (configuration != null) {
                    AudioRouteManager.setRouteForAllSessions(bluetoothRoute);
                } else {
                    AudioRouteManager.notifyObserversRoutesChange(AudioRouteManager.AudioUsage.NONE, bluetoothRoute, AudioUsageManager.getRoutes());
                    hasConnectivityChanged = false;
                }
                //END: BT is connected
            } else if (hs == BluetoothAudioManager.HeadsetState.HEADSET_UNAVAILABLE && AudioUsageManager.containsRoute(bluetoothRoute)) {
                hasConnectivityChanged = true;

                //BT was disconnected remove it from available routes
                AudioUsageManager.removeRoute(bluetoothRoute);

                //Disabled BT --> we have to switch to wired headset/earpiece/speaker
                if (AudioUsageManager.containsRoute(AudioRouteManager.AudioRoute2.HEADPHONE)) {
                    AudioUsageManager.setDefaultRoute(AudioRouteManager.AudioRoute2.HEADPHONE);
                } else if (AudioUsageManager.containsRoute(AudioRouteManager.AudioRoute2.BUILT_IN_RECEIVER)) {
                    AudioUsageManager.setDefaultRoute(AudioRouteManager.AudioRoute2.BUILT_IN_RECEIVER);
                } else {
                    AudioUsageManager.setDefaultRoute(AudioRouteManager.AudioRoute2.BUILT_IN_SPEAKER);
                }

                AudioRouteManager.AudioRoute2 replacement = AudioRouteManager.AudioRoute2.NONE;
                if (configuration != null) {
                    //Get selected route
                    if (configuration.getRouteOverride() == bluetoothRoute) {
                        if (!AudioUsageManager.containsRoute(AudioRouteManager.AudioRoute2.HEADPHONE)) {
                            replacement = configuration.getRequestedRoute();
                        } else {
                            replacement = AudioRouteManager.AudioRoute2.HEADPHONE;
                        }
                        if (configuration.getUsage() == AudioRouteManager.AudioUsage.AUDIO_USAGE_MEDIA) {
                            AudioRouteManager.notifyObserversRoutesChange(configuration.getUsage(), replacement, AudioUsageManager.getRoutes());
                            AudioRouteManager.notifyObserversExternalAudioDeviceDisconnected();
                        }

                        if (configuration == null) {
                            hasConnectivityChanged = false;
                        }

                        AudioRouteManager.replaceSessionRoute(bluetoothRoute, replacement);
                    } else {
                        AudioRouteManager.notifyObserversRoutesChange(configuration.getUsage(), configuration.getRouteOverride(), AudioUsageManager.getRoutes());
                        hasConnectivityChanged = false;
                    }
                } else {
                    AudioRouteManager.notifyObserversRoutesChange(AudioRouteManager.AudioUsage.NONE, replacement, AudioUsageManager.getRoutes());
                    hasConnectivityChanged = false;
                }
                //END: BT was disconnected
            } else {
                //START: SCO got connected while another route is selected
                //we need to stop audio routing for Bluetooth
                if (configuration != null) {
                    // A connected SCO link is stopped when the session, holding focus, selected
                    // another route.
                    if (configuration.getRouteOverride() != AudioRouteManager.AudioRoute2.BLUETOOTH && hs == BluetoothAudioManager.HeadsetState.SCO_CONNECTED) {
                        if (configuration.isFocusGranted()) {
                            bluetoothManager.stopSco();
                        }
                    }
                } //END

                //START: BT is the selected audio route and was connected in between
                if ((configuration != null) && (configuration.getRouteOverride() == AudioRouteManager.AudioRoute2.BLUETOOTH && hs == BluetoothAudioManager.HeadsetState.HEADSET_AVAILABLE && configuration.isFocusGranted())) {
                    if (audioManager.getMode() == AudioManager.MODE_IN_COMMUNICATION) {
                        bluetoothManager.startSco();
                    }
                } //END
            }

            AudioRouteManager.log(logTag, AudioRouteManager.LogLevel2.Debug, "onBluetoothStateChange() done: last bluetooth state: " + lastState.toString() + " ----> " + hs.toString());
            lastState = hs;

            // Each state yields one notification: ERROR means broken, SCO_CONNECTED means
            // connected, and every other state, HEADSET_AVAILABLE included, is reported as
            // disconnected.
            if (hs == BluetoothAudioManager.HeadsetState.ERROR) {
                AudioRouteManager.notifyBluetoothBroken();
            } else if (hs == BluetoothAudioManager.HeadsetState.SCO_CONNECTED) {
                AudioRouteManager.notifyBluetoothConnected();
            } else {
                AudioRouteManager.notifyBluetoothDisconnected();
            }

            //Update audio routing
            if (hasConnectivityChanged) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateAudioRouting();
                    }
                });
            }
        }

        @Override
        public boolean isScoAllowed() {
            return configuration != null && configuration.getRouteOverride() == AudioRouteManager.AudioRoute2.BLUETOOTH;
        }


    }

}
