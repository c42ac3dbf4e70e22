/*
 * Hosts a shared webinar WebView in a full-screen activity and bridges the page's JavaScript to
 * native audio routing, call volume and lifecycle state. onCreate either resumes the session
 * already loaded in the WebView from WebViewHolder or configures the view and loads a new URL with
 * fixed player query parameters. JS callbacks such as onJoinWebinar, onLeaveWebinar and
 * onTitleChanged send local broadcasts, and ActionReceiver turns those into UI and state changes
 * on the main thread. Static fields carry the URL, title and join status from one activity
 * instance to the next, and a system volume receiver keeps the music stream in step with the
 * voice-call stream.
 */
package com.ixlevan.rcw;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.attofficeathand.android.R;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import app.audio2.AudioRouteListener;
import app.audio2.AudioRouteManager.AudioRoute2;
import app.audio2.AudioRouteManager.AudioUsage;
import callback.WebinarJsCallback;
import callback.WebinarViewCallback;
import webinar.js.AsyncTestBridge;
import webinar.js.AudioRouteBridge;
import webinar.js.DebugBridge;
import jsbridge.JsCallback;
import webinar.js.WebinarPageBridge;
import app.startup.ActivityAsyncInitAspect;
import app.startup.AppComponentAsyncInitAspect;

public class RCWebinarActivity extends AppCompatActivity implements WebinarViewCallback, WebinarJsCallback {
    /**
     * Static descriptor for onCreate, filled in by ajc$preClinit when the class is initialised and
     * passed to ActivityAsyncInitAspect at the start of onCreate.
     */
    private static JoinPoint.StaticPart onCreateJoinPoint = null;
    @SuppressLint("NewApi")
    private BroadcastReceiver actionReceiver = new ActionReceiver();
    /**
     * Pushes the current route's display name to the page whenever the set of available routes
     * changes; the other three callbacks do nothing. removeAudioRouteListener sets this field to
     * null, after which it is not registered again.
     */
    private AudioRouteListener audioRouteListener = new AudioRouteListener() {
        private static void onRouteChangeResult(String var0) {
        }

        @Override
        public void onAvailableAudioRouteChange(AudioUsage var1, AudioRoute2 var2, Set<AudioRoute2> var3) {
            // Reads the route now in effect rather than the var2 argument, so the page always gets
            // the manager's current route.
            String displayName = AudioRouteMapper.toDisplayName(AudioRouteManager.getInstance().getRoute());
            if (RCWebinarActivity.this.webView != null) {
                RCWebinarActivity.this.webView.callJsWithArgs("Player.onAudioRouteChanged", new Object[]{displayName}, (String result) -> onRouteChangeResult(result));
            }

        }

        @Override
        public void onAudioFocusChange(AudioUsage var1, boolean var2) {
        }

        @Override
        public void onBluetoothDeviceChange(AudioUsage var1, Set<String> var2, String var3) {
        }

        @Override
        public void onExternalAudioDeviceDisconnected() {
        }
    };
    /**
     * Static, so its value outlives this activity instance; true means the user is not in the
     * webinar, and onCreate uses it to decide whether controls are shown when a session resumes.
     */
    public static boolean hasLeft = true;
    /**
     * Controls whether the finish broadcast reports STATE_BACK; set to false only when a leave
     * broadcast releases the shared WebView.
     */
    private static boolean multiTasking = true;
    /**
     * Full URL last loaded, query parameters included; it is saved and restored with instance
     * state and shown by onCallJsClick.
     */
    private static String curWebUrl2WithParameters = "";
    /**
     * Title text handed from sendTitleChangeBroadcast to the title-change handler, because the
     * broadcast intent itself carries no extras.
     */
    private static String displayText = "";
    /**
     * Base URL of the session loaded in the shared WebView; onCreate compares the incoming URL
     * with it to decide between resuming and reloading, and leaving or ending the meeting clears
     * it.
     */
    private static String lastWebUrl = "";
    /**
     * Voice-call volume from the latest volume broadcast, compared with lastStreamVolume to find
     * the direction of the change.
     */
    private static int currentStreamVolume = 0;
    private static int lastStreamVolume = 0;
    /**
     * Music-stream volume target shared by all volume methods; a value above zero at onCreate is
     * reapplied instead of resetting both streams to half.
     */
    private static int savedVolume;
    /**
     * Set to this at the end of onCreate; the broadcast senders, onResume and the finish handler
     * read it, so they need onCreate to have completed.
     */
    private Activity hostActivity = null;
    /**
     * True while this instance holds a loaded session; onDestroy reports STATE_BACK only when it
     * is set.
     */
    private boolean hasJoined = false;
    private RCWebinarWebView webView = null;
    private FrameLayout webViewContainer;
    private ImageView audioIcon = null;
    private LinearLayout controlsLayout = null;
    private TextView titleView = null;
    private TextView subtitleView = null;

    /**
     * Cached maximum of the music stream, refreshed before most volume calculations that divide by
     * it.
     */
    private int maxVolume = 0;

    /**
     * Extra user-agent text from the "strUA" extra, appended to the WebView's default user agent
     * in configureWebView.
     */
    private String userAgent = "";

    /**
     * Uses GONE rather than INVISIBLE so the hidden controls give their space back to the layout;
     * does nothing when called before the layout has been inflated.
     */
    public void setControlsVisible(boolean var1) {
        if (this.controlsLayout != null) {
            if (var1) {
                this.controlsLayout.setVisibility(View.VISIBLE);
            } else {
                this.controlsLayout.setVisibility(View.GONE);
            }
        }

    }

    private static void onStartPlayCallback(String var0) {
    }

    /**
     * Asks the page to begin playback; called on resume of an existing session, in onStop and on
     * the continue-play broadcast, and ignored when there is no WebView.
     */
    private void startPlay() {
        if (this.webView != null) {
            this.webView.callJs("Player.startPlay", (String result) -> onStartPlayCallback(result));
        }

    }

    private static void onCallJsPositive(DialogInterface var0, int var1) {
    }

    private static void onCallJsNegative(DialogInterface var0, int var1) {
    }

    /**
     * Runs when a row of the audio device dialog is tapped. The row's routeName is mapped back to
     * a route; if it differs from the active one, that row's flag is flipped, every other row is
     * cleared and the list redraws.
     */
    private static void onAudioDeviceSelected(ParticipantAdapter var0, DialogInterface var1, int var2) {
        AudioRoute2 var3 = AudioRouteMapper.toRoute(var0.getItem(var2).routeName);
        if (var3 != AudioRouteManager.getInstance().getRoute()) {
            var0.getItem(var2).selected = !var0.getItem(var2).selected;
            var0.deselectAllExcept(var2);
            var0.notifyDataSetChanged();
        }

        // Applied even when the chosen route is already active, so tapping the selected row sets
        // the same route again.
        AudioRouteManager.getInstance().setRoute(var3);
    }

    private static void onOverlayNegative(DialogInterface var0, int var1) {
    }

    /**
     * Wraps the name in a call of the form window.webinar.Player({funcName:'name'}); the name goes
     * into a single-quoted JS string as given, so it must not contain a quote.
     */
    private void callPlayerJs(String var1) {
        if (this.webView != null) {
            String var2 = "window.webinar.Player({funcName:'" + var1 + "'})";
            StringBuilder var3;
            // evaluateJavascript exists from API 19 on and returns the result to logJsResult;
            // older devices hand the expression to loadUrl instead.
            if (Build.VERSION.SDK_INT >= 19) {
                this.webView.evaluateJavascript(var2, var1x -> logJsResult(var1x));
            } else {
                var3 = new StringBuilder();
                var3.append("webView.loadUrl(\"");
                var3.append("javascript");
                Log.e("RCWebinarActivity", var3.toString());
                this.webView.loadUrl(var2);
            }
        }

    }

    private static void logJsResult(String var0) {
        StringBuilder var1 = new StringBuilder();
        var1.append("onReceiveValue==");
        var1.append(var0);
        Log.e("RCWebinarActivity", var1.toString());
    }

    /**
     * Returns the MeetingTimer duration, or 0.0 when no timer exists; the value is appended to the
     * player URL in onCreate and sent to the page by updateMeetingDuration.
     */
    public static double hideMeetingControlsDuration() {
        double var0 = MeetingTimer.getInstance() != null ? MeetingTimer.getInstance().getDuration() : 0.0D;
        StringBuilder var2 = new StringBuilder();
        var2.append("hideMeetingControlsDuration value: ");
        var2.append(var0);
        Log.d("RCWebinarActivity", var2.toString());
        return var0;
    }

    /**
     * Gives the maximum of the stream in use: music under Bluetooth and voice call otherwise. The
     * volume receiver passes it on, and the volume methods need it to be above zero.
     */
    private int maxStreamVolume() {
        AudioRoute2 var1 = AudioRouteManager.getInstance().getRoute();
        AudioManager var2 = (AudioManager)this.getSystemService(AUDIO_SERVICE);
        return var1 == AudioRoute2.BLUETOOTH ? var2.getStreamMaxVolume(AudioManager.STREAM_MUSIC) : var2.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
    }

    /**
     * Reapplies a saved music level on startup; zero or negative levels are ignored. Off Bluetooth
     * the voice-call stream gets the same share of its own range, using integer division.
     */
    private void setVolumeLevel(int var1) {
        if (var1 > 0) {
            AudioManager var2 = (AudioManager)this.getSystemService(AUDIO_SERVICE);
            AudioRoute2 var3 = AudioRouteManager.getInstance().getRoute();
            int var4;
            // Under Bluetooth only the music stream is set, since the voice-call stream is not
            // mirrored on that route.
            if (var3 == AudioRoute2.BLUETOOTH) {
                this.maxVolume = var2.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                var2.setStreamVolume(AudioManager.STREAM_MUSIC, var1, AudioManager.FLAG_PLAY_SOUND);
            } else {
                // Example: voice max 5, music max 15, level 7 gives 5*7/15 = 2 with integer
                // division, and Math.round leaves it at 2.
                var4 = var2.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
                this.maxVolume = var2.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                var2.setStreamVolume(AudioManager.STREAM_MUSIC, var1, AudioManager.FLAG_PLAY_SOUND);
                if (this.maxVolume > 0) {
                    var2.setStreamVolume(AudioManager.STREAM_VOICE_CALL, Math.round(var4 * var1 / this.maxVolume), AudioManager.FLAG_PLAY_SOUND);
                }
            }
        }

    }

    // Mirrors a voice-call volume step onto the music stream used by the player.
    private void increaseVolume(int var1, boolean var2) {
        // var1 is the route's stream maximum from maxStreamVolume and mostly acts as a guard; var2
        // chooses between showing the system volume UI and only playing the feedback sound.
        if (var1 > 0) {
            AudioManager var3;
            if (AudioRouteManager.getInstance().getRoute() == AudioRoute2.BLUETOOTH) {
                var3 = (AudioManager)this.getSystemService(AUDIO_SERVICE);
                this.maxVolume = var3.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                // With no saved level yet, the step starts from half of the music range; integer
                // division makes a maximum of 15 start at 7, so the first step gives 8.
                if (savedVolume <= 0) {
                    savedVolume = Math.round((float)(this.maxVolume / 2));
                }

                // One step up per call, capped at the music maximum.
                ++savedVolume;
                if (savedVolume > this.maxVolume) {
                    savedVolume = this.maxVolume;
                }

                if (var2) {
                    var3.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, AudioManager.FLAG_SHOW_UI);
                } else {
                    var3.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, AudioManager.FLAG_PLAY_SOUND);
                }
            } else {
                var3 = (AudioManager)this.getSystemService(AUDIO_SERVICE);
                this.maxVolume = var3.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                int var4 = var3.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
                int var5 = var3.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
                int var6 = var3.getStreamVolume(AudioManager.STREAM_MUSIC);
                // At the lowest non-zero voice level the proportional mapping is skipped; music is
                // set to twice the music max over var1 and voice is raised by one. Example: music
                // max 15, voice max 5 gives round(30.0/5) = 6.
                if (var4 == 1) {
                    savedVolume = (int)Math.round((double)this.maxVolume * 2.0D / (double)var1);
                    var3.setStreamVolume(AudioManager.STREAM_VOICE_CALL, var4 + 1, AudioManager.FLAG_PLAY_SOUND);
                } else {
                    // Maps the voice level onto the music range with integer arithmetic. Example:
                    // voice 3 of 5 and music max 15 give 9.
                    savedVolume = Math.round(var4 * this.maxVolume / var5);
                    // If the mapped level would not raise the music stream, music goes one above
                    // its current level and voice is mapped back. Example: music at 10 becomes 11,
                    // and voice becomes 11*5/15 = 3.
                    if (savedVolume <= var6) {
                        savedVolume = var6 + 1;
                        var4 = Math.round(savedVolume * var5 / this.maxVolume);
                        var3.setStreamVolume(AudioManager.STREAM_VOICE_CALL, var4, AudioManager.FLAG_PLAY_SOUND);
                    }

                    // Keeps the result within the music stream's range before it is applied.
                    savedVolume = Math.min(savedVolume, this.maxVolume);
                }

                if (var2) {
                    var3.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, AudioManager.FLAG_SHOW_UI);
                } else {
                    var3.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, AudioManager.FLAG_PLAY_SOUND);
                }
            }
        }

    }

    /**
     * Mirror of increaseVolume: lowers the saved music level by one step, or remaps it from the
     * voice-call level, and applies it to the music stream. Nothing happens when var1 is zero or
     * less.
     */
    private void decreaseVolume(int var1, boolean var2) {
        if (var1 > 0) {
            AudioManager var3;
            if (AudioRouteManager.getInstance().getRoute() == AudioRoute2.BLUETOOTH) {
                var3 = (AudioManager)this.getSystemService(AUDIO_SERVICE);
                // Under Bluetooth the level simply drops one step with a floor of 0; unlike the
                // increase path, this branch leaves the cached maxVolume as it was.
                --savedVolume;
                if (savedVolume < 0) {
                    savedVolume = 0;
                }

                if (var2) {
                    var3.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, AudioManager.FLAG_SHOW_UI);
                } else {
                    var3.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, AudioManager.FLAG_PLAY_SOUND);
                }
            } else {
                var3 = (AudioManager)this.getSystemService(AUDIO_SERVICE);
                this.maxVolume = var3.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                int var4 = var3.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
                int var5 = var3.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
                int var6 = var3.getStreamVolume(AudioManager.STREAM_MUSIC);
                // At the lowest non-zero voice level both streams go to zero.
                if (var4 == 1) {
                    savedVolume = 0;
                    var3.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 0, AudioManager.FLAG_PLAY_SOUND);
                } else {
                    // Example: voice 2 of 5 and music max 15 map to 6; if music is already at 6,
                    // music becomes 5 and voice becomes 5*5/15 = 1.
                    savedVolume = Math.round(var4 * this.maxVolume / var5);
                    if (savedVolume >= var6) {
                        savedVolume = var6 - 1;
                        var4 = Math.round(savedVolume * var5 / this.maxVolume);
                        var3.setStreamVolume(AudioManager.STREAM_VOICE_CALL, var4, AudioManager.FLAG_PLAY_SOUND);
                    }

                    // Keeps the level from going negative when music was already at 0.
                    savedVolume = Math.max(savedVolume, 0);
                }

                if (var2) {
                    var3.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, AudioManager.FLAG_SHOW_UI);
                } else {
                    var3.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, AudioManager.FLAG_PLAY_SOUND);
                }
            }
        }

    }

    /**
     * Orders items by display name; the result is never 0, so two equal names compare as -1.
     */
    private static int compareAudioItems(AudioDeviceItem var0, AudioDeviceItem var1) {
        return var0.name.compareTo(var1.name) > 0 ? 1 : -1;
    }

    private void addAudioRouteListener() {
        AudioRouteManager.getInstance().addRouteListener(this.audioRouteListener);
    }

    /**
     * Listens for the system volume-change broadcast through the normal registerReceiver, not the
     * local manager, because that broadcast comes from the system.
     */
    private void registerVolumeReceiver() {
        RCWebinarActivity.PhoneVolumeReceiver var1 = new RCWebinarActivity.PhoneVolumeReceiver();
        IntentFilter var2 = new IntentFilter();
        var2.addAction("android.media.VOLUME_CHANGED_ACTION");
        this.registerReceiver(var1, var2);
    }

    /**
     * Shows the available routes as a single-choice list; the first row starts checked whatever
     * the active route is, and the list's own selected flags handle the highlight.
     */
    private void showAudioDeviceDialog(Set<AudioRoute2> var1) {
        ParticipantAdapter var2 = new ParticipantAdapter(this, this.buildAudioItems(var1));
        androidx.appcompat.app.AlertDialog.Builder var3 = new androidx.appcompat.app.AlertDialog.Builder(this);
        var3.setTitle(R.string.audio_device_dialog_title);
        // The adapter is captured so the click handler can change its items and refresh them in
        // place.
        var3.setSingleChoiceItems(var2, 0, (var1x, var2x) -> RCWebinarActivity.onAudioDeviceSelected(var2, var1x, var2x));
        var3.create().show();
    }

    /**
     * Builds one item per route, with the enum name as routeName plus a label and icon resolved
     * from it. An empty set gives an empty list.
     */
    public List<AudioDeviceItem> buildAudioItems(Set<AudioRoute2> var1) {
        Comparator<AudioDeviceItem> var2 = (var0, var1x) -> RCWebinarActivity.compareAudioItems(var0, var1x);
        List<AudioDeviceItem> var3 = new ArrayList<>();
        if (var1.size() > 0) {
            Object[] var4 = var1.toArray();
            for (int var5 = 0; var5 < var4.length; var5++) {
                AudioDeviceItem var6 = new AudioDeviceItem();
                String var7 = ((AudioRoute2) var4[var5]).name();
                var6.routeName = var7;
                var6.name = AudioRouteMapper.toRouteLabel(this.getApplicationContext(), var7);
                var6.iconRes = AudioRouteMapper.toRouteId(var7);
                // Marks an item selected when the current route's string form equals the enum
                // name.
                var6.selected = AudioRouteManager.getInstance().getRoute().toString().equals(var7);
                var3.add(var6);
            }

            // List.sort exists only from API 24; on older devices the items keep the set's
            // iteration order.
            if (Build.VERSION.SDK_INT >= 24) {
                var3.sort(var2);
            }
        }

        return var3;
    }

    /**
     * Broadcast through LocalBroadcastManager so ActionReceiver, registered in onCreate, applies
     * the join state; getInstance shares one manager per application context, so the receiver and
     * sender reach the same instance.
     */
    private void sendJoinBroadcast() {
        Intent var1 = new Intent("broad_cast_join_webinar");
        LocalBroadcastManager.getInstance(this.hostActivity.getApplicationContext()).sendBroadcast(var1);
    }

    private void sendShowAudioBroadcast() {
        Intent var1 = new Intent("broad_cast_show_audio_device");
        LocalBroadcastManager.getInstance(this.hostActivity.getApplicationContext()).sendBroadcast(var1);
    }

    private void sendLeaveBroadcast() {
        Intent var1 = new Intent("broad_cast_leave_webinar");
        LocalBroadcastManager.getInstance(this.hostActivity.getApplicationContext()).sendBroadcast(var1);
    }

    /**
     * The title is stored in the static displayText before sending, because the receiver reads it
     * from there rather than from the intent.
     */
    private void sendTitleChangeBroadcast(String var1) {
        displayText = var1;
        Intent var2 = new Intent("broad_cast_on_title_change");
        LocalBroadcastManager.getInstance(this.hostActivity.getApplicationContext()).sendBroadcast(var2);
    }

    /**
     * With overlay permission, finishing is delegated to the finish broadcast; without it, a
     * non-cancellable dialog offers to open the permission settings.
     */
    private void checkOverlayPermission() {
        if (Settings.canDrawOverlays(this.getApplicationContext())) {
            Intent var1 = new Intent("broad_cast_finish_activity");
            LocalBroadcastManager.getInstance(this.hostActivity.getApplicationContext()).sendBroadcast(var1);
        } else {
            (new androidx.appcompat.app.AlertDialog.Builder(this))
                    .setCancelable(false).setTitle("Webinar").setMessage(R.string.overlay_permission_message)
                    .setPositiveButton(
                            this.hostActivity
                                    .getString(R.string.dialog_positive),

                            (var1x, var2x) -> RCWebinarActivity.this.openOverlaySettings(var1x, var2x)
                    )
                    .setNegativeButton(R.string.dialog_negative,

                            (var0, var1x) -> RCWebinarActivity.onOverlayNegative(var0, var1x)
                    ).create().show();
        }

    }

    /**
     * Opens the system overlay permission screen for this package; request code 100 is matched in
     * onActivityResult.
     */
    private void openOverlaySettings(DialogInterface var1, int var2) {
        Intent var3 = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                Uri.parse("package:" + this.getApplicationContext().getPackageName()));
        this.hostActivity.startActivityForResult(var3, 100);
    }

    /**
     * Forwards the call state to WebinarManager when one exists, and does nothing otherwise.
     */
    private void setState(CallState2 var1) {
        WebinarManager var2 = WebinarManager.getInstance();
        if (var2 != null) {
            var2.notifyState(var1);
        }

    }

    /**
     * Logs at INFO through the WebinarManager logger, skipping the call when no logger is set.
     */
    private void logEvent(String var1) {
        WebinarManager var2 = WebinarManager.getInstance();
        if (var2.getLogger() != null) {
            var2.getLogger().log(var1, LogLevel2.INFO);
        }

    }

    /**
     * Null-checks so a second call after onDestroy does nothing.
     */
    private void removeAudioRouteListener() {
        if (this.audioRouteListener != null) {
            AudioRouteManager.getInstance().removeRouteListener(this.audioRouteListener);
            this.audioRouteListener = null;
        }

    }

    /**
     * Once the user returns from the overlay settings (code 100) with the permission granted,
     * sends the finish broadcast; the result code is ignored, so only the permission state
     * decides.
     */
    @Override
    protected void onActivityResult(int var1, int var2, Intent var3) {
        if (var1 == 100 && Settings.canDrawOverlays(this.getApplicationContext())) {
            Intent var4 = new Intent("broad_cast_finish_activity");
            LocalBroadcastManager.getInstance(this.hostActivity.getApplicationContext()).sendBroadcast(var4);
        }

        super.onActivityResult(var1, var2, var3);
    }

    public void onAudioClick(View var1) {
        switchAudioSource();
    }

    /**
     * With more than two routes available the user picks from a dialog; otherwise the route
     * toggles between the built-in speaker and NO_SPEAKER, and the new route name is sent to the
     * page.
     */
    void switchAudioSource() {
        app.audio2.AudioRouteManager var1 = AudioRouteManager.getInstance().getAudioManager();
        AudioRoute2 var2 = var1.getCurrentRoute();
        Set<AudioRoute2> var3 = var1.getAvailableRoutes();
        if (var3.size() > 2) {
            this.showAudioDeviceDialog(var3);
        } else {
            if (var2 == AudioRoute2.BUILT_IN_SPEAKER) {
                AudioRouteManager.getInstance().setRoute(AudioRoute2.NO_SPEAKER);
            } else {
                AudioRouteManager.getInstance().setRoute(AudioRoute2.BUILT_IN_SPEAKER);
            }

            String var4 = AudioRouteMapper.toDisplayName(AudioRouteManager.getInstance().getRoute());
            if (this.webView != null) {
                this.webView.callJsWithArgs("Player.onAudioRouteChanged", new Object[]{var4}, (String result) -> onAudioRouteCallback(result));
            }
        }

    }

    private static void onAudioRouteCallback(String var0) {
    }

    /**
     * Ends the session through the overlay-permission check, as the hardware back key does.
     */
    public void onBackClick(View var1) {
        this.finishWebinar();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Shows whether a WebView exists and the full URL last loaded, in a dialog whose buttons do
     * nothing.
     */
    public void onCallJsClick(View var1) {
        StringBuilder var2 = new StringBuilder();
        var2.append("");
        if (this.webView == null) {
            var2.append("webView = null; mCurWebURLwithpParam = ");
        } else {
            var2.append("webView != null; mCurWebURLwithpParam = ");
        }

        var2.append(curWebUrl2WithParameters);
        (new androidx.appcompat.app.AlertDialog.Builder(this))
                .setCancelable(false).setTitle("Webinar").setMessage(var2.toString())
                .setPositiveButton(
                        this.hostActivity
                                .getString(R.string.dialog_positive),

                        (var1x, var2x) -> RCWebinarActivity.onCallJsPositive(var1x, var2x)
                )
                .setNegativeButton(R.string.dialog_negative,

                        (var0, var1x) -> RCWebinarActivity.onCallJsNegative(var0, var1x)
                ).create().show();
    }

    /**
     * Orientation 2 is landscape and 1 is portrait; both send the same empty function name to the
     * player. The WebView is then invalidated so it redraws at the new size.
     */
    @Override
    public void onConfigurationChanged(Configuration var1) {
        super.onConfigurationChanged(var1);
        if (this.getResources().getConfiguration().orientation == 2) {
            this.callPlayerJs("");
        } else if (this.getResources().getConfiguration().orientation == 1) {
            this.callPlayerJs("");
        }

        if (this.webView != null) {
            this.webView.invalidate();
        }

        this.logEvent("RCWebinarActivity::onConfigurationChanged!");
    }

    @Override
    protected void onCreate(Bundle var1) {
        // The aspect's pre-create hook runs before super.onCreate, with the same Bundle.
        JoinPoint var9 = Factory.makeJP(onCreateJoinPoint, this, this, var1);
        ActivityAsyncInitAspect.aspectOf().onPreCreate(var9, var1);

        super.onCreate(var1);
        Intent var2 = this.getIntent();
        // Either extra may be null; a null or empty URL is treated as resuming the current
        // session.
        this.userAgent = var2.getStringExtra("strUA");
        String var3 = var2.getStringExtra("webURL");
        this.setContentView(R.layout.activity_rc_webinar);
        // 128 is the keep-screen-on window flag; onDestroy clears it.
        this.getWindow().addFlags(128);
        this.controlsLayout = this.findViewById(R.id.controls_layout);
        this.audioIcon = this.findViewById(R.id.audio_icon);
        this.titleView = this.findViewById(R.id.title_text);
        this.subtitleView = this.findViewById(R.id.subtitle_text);
        this.setControlsVisible(true);
        // The WebView lives in WebViewHolder so a loaded session survives the activity being
        // recreated; without a holder or a view, the page section is skipped.
        if (WebViewHolder.getInstance() != null) {
            this.webView = WebViewHolder.getInstance().getWebView();
        }

        if (this.webView != null) {
            this.webViewContainer = this.findViewById(R.id.webview_container);
            // A View can have only one parent, so the shared WebView is detached from its previous
            // container before being added here.
            ViewParent var5 = this.webView.getParent();
            if (var5 instanceof ViewGroup) {
                ((ViewGroup) var5).removeView(this.webView);
            }

            this.webViewContainer.addView(this.webView);
            this.webViewContainer.invalidate();
            // A missing URL or the same URL as last time resumes the loaded page: the saved title
            // is restored, controls follow hasLeft, and playback restarts without a reload.
            if (var3 == null || var3.isEmpty() || var3.equals(lastWebUrl)) {
                if (this.titleView != null && displayText != null && !displayText.isEmpty()) {
                    this.titleView.setText(displayText);
                }

                this.setControlsVisible(hasLeft);
                this.startPlay();
            } else {
                // A new URL gets full setup. The fixed parameters are appended with "&", so the
                // incoming URL is expected to carry a query already; hideMeetingControlsDuration
                // adds a value such as 0.0 when no timer exists.
                this.configureWebView();
                String var6 = var3 + "&showBackButton=true&showLeaveButton=false&showSignOutButton=false&showFooter=false&allowBack=true&speakerSwitchEnabled=true&allowRejoin=false&mutedAutoplay=all&hideMeetingControlsDuration=" + hideMeetingControlsDuration();
                this.webView.loadUrl(var6);
                // Both statics are updated only after loadUrl, so a later onCreate with the same
                // URL resumes instead of reloading.
                lastWebUrl = var3;
                curWebUrl2WithParameters = var6;
            }

            multiTasking = true;
            this.hasJoined = true;
        }


        // Set only here, after the WebView setup; the broadcast helpers need it, so they must not
        // run before this point.
        this.hostActivity = this;
        // Starts the route manager on the application context, sends audio to the speaker by
        // default and registers the route listener.
        app.audio2.AudioRouteManager.init(this.getApplicationContext(), null);
        AudioRouteManager.getInstance().routeToSpeaker();
        this.addAudioRouteListener();
        // One receiver handles all eight in-process actions sent by this class.
        IntentFilter var7 = new IntentFilter();
        var7.addAction("broad_cast_set_ui_config");
        var7.addAction("broad_cast_set_meeting_duration");
        var7.addAction("broad_cast_finish_activity");
        var7.addAction("broad_cast_leave_webinar");
        var7.addAction("broad_cast_show_audio_device");
        var7.addAction("broad_cast_on_title_change");
        var7.addAction("broad_cast_join_webinar");
        var7.addAction("broad_cast_continue_play");
        LocalBroadcastManager.getInstance(this).registerReceiver(this.actionReceiver, var7);
        AudioManager var4 = (AudioManager)this.getSystemService(AUDIO_SERVICE);
        // savedVolume is static, so a level left by an earlier instance is applied again;
        // otherwise both streams are set to half their maximum (music 15 gives 7) and that becomes
        // the saved level.
        if (savedVolume > 0) {
            this.setVolumeLevel(savedVolume);
        } else {
            this.maxVolume = var4.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int var8 = var4.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
            if (this.maxVolume > 0) {
                var4.setStreamVolume(AudioManager.STREAM_MUSIC, this.maxVolume / 2, AudioManager.FLAG_PLAY_SOUND);
                var4.setStreamVolume(AudioManager.STREAM_VOICE_CALL, var8 / 2, AudioManager.FLAG_PLAY_SOUND);
                savedVolume = this.maxVolume / 2;
            }
        }

        // The baseline for the volume receiver, so the first broadcast compares against the level
        // at startup.
        currentStreamVolume = var4.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        lastStreamVolume = currentStreamVolume;
        this.registerVolumeReceiver();
        this.logEvent("RCWebinarActivity::onCreate");
    }

    @Override
    protected void onDestroy() {
        // Drops the keep-screen-on flag set in onCreate, then detaches the route listener and the
        // local receiver.
        this.getWindow().clearFlags(128);
        this.removeAudioRouteListener();
        if (this.actionReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.actionReceiver);
            this.actionReceiver = null;
        }

        WebViewHolder.getInstance();

        super.onDestroy();
        // STATE_BACK is reported only when this instance still holds a session; leave and
        // meeting-end paths clear hasJoined first.
        if (this.hasJoined) {
            this.setState(CallState2.STATE_BACK);
        }

        this.logEvent("RCWebinarActivity::onDestroy!");
    }

    /**
     * Key code 4 is the back key. It is consumed (returns true) and the exit runs through
     * finishWebinar, which posts back to the main looper, so the new thread only hands the work
     * on.
     */
    @Override
    public boolean onKeyDown(int keyCode1, KeyEvent event1) {
        if (keyCode1 == 4) {
            Thread var3 = new Thread(() -> RCWebinarActivity.this.exitOnBack());
            var3.start();
            return true;
        } else {
            Log.d("Webinar", "onKeyDown called");
            return super.onKeyDown(keyCode1, event1);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode1, KeyEvent event1) {
        Log.d("Webinar", "onKeyUp called");
        return super.onKeyUp(keyCode1, event1);
    }
    /**
     * Runs on the worker thread started by onKeyDown.
     */
    private void exitOnBack() {

        this.finishWebinar();

    }

    /**
     * Ends the session for good: the state becomes ENDED, the WebView is blanked and detached, the
     * session statics are cleared and the shared WebView is released, so the next launch loads
     * from scratch.
     */
    public void onLeaveClick(View var1) {
        this.onBackPressed();
        this.setState(CallState2.STATE_ENDED);
        if (this.webViewContainer != null && this.webView != null) {
            this.webView.loadUrl("");
            this.webViewContainer.removeView(this.webView);
            lastWebUrl = "";
            curWebUrl2WithParameters = "";
            this.hasJoined = false;
        }

        if (WebViewHolder.getInstance() != null) {
            WebViewHolder.getInstance().releaseWebView();
        }

        displayText = "";
        this.finish();
    }

    public void onJsCallNativeClick(View var1) {
    }

    public void onPipClick(View var1) {
    }

    @Override
    protected void onPause() {
        this.logEvent("RCWebinarActivity::onPause!");
        super.onPause();
    }

    /**
     * Restores the full URL saved by onSaveInstanceState under the "webUrl" key.
     */
    @Override
    protected void onRestoreInstanceState(Bundle var1) {
        this.logEvent("RCWebinarActivity::onRestoreInstanceState start!");
        super.onRestoreInstanceState(var1);
        curWebUrl2WithParameters = var1.getString("webUrl");
        this.logEvent("RCWebinarActivity::onRestoreInstanceState end!");
    }

    /**
     * Sends the continue-play broadcast so ActionReceiver calls startPlay.
     */
    @Override
    protected void onResume() {
        Intent var1 = new Intent("broad_cast_continue_play");
        LocalBroadcastManager.getInstance(this.hostActivity.getApplicationContext()).sendBroadcast(var1);
        this.logEvent("RCWebinarActivity::onResume!");
        super.onResume();
    }

    /**
     * Saves the full URL so onRestoreInstanceState can put it back into the static field.
     */
    @Override
    protected void onSaveInstanceState(Bundle var1) {
        var1.putString("webUrl", curWebUrl2WithParameters);
        this.logEvent("RCWebinarActivity::onSaveInstanceState");
        super.onSaveInstanceState(var1);
    }

    /**
     * Asks the page to start playing while the activity stops.
     */
    @Override
    protected void onStop() {
        this.startPlay();
        super.onStop();
        this.logEvent("RCWebinarActivity::onStop!");
    }

    /**
     * Takes a JSON string such as {"level":"warning","message":"..."} from the page and forwards
     * it to WebinarManager. Null or empty input is ignored, and malformed JSON only prints a stack
     * trace.
     */
    @Override
    public void onJsLog(String var1) {
        try {
            LogLevel2 var2 = LogLevel2.INFO;
            String var3 = "";
            if (var1 != null && !var1.isEmpty()) {
                JSONObject var6 = new JSONObject(var1);
                if (var6.has("level")) {
                    String var4 = var6.getString("level");
                    byte var5 = -1;
                    // Matches the level string by hash first and then by equals; "info", "warning"
                    // and "error" become indexes 0, 1 and 2, and any other value stays -1.
                    switch(var4.hashCode()) {
                    case 96784904:
                        if (var4.equals("error")) {
                            var5 = 2;
                        }
                        break;
                    case 1124446108:
                        if (var4.equals("warning")) {
                            var5 = 1;
                        }
                        break;
                    case 3237038:
                        if (var4.equals("info")) {
                            var5 = 0;
                        }
                    }

                    // Index -1 matches no case, so unknown or missing levels keep the INFO
                    // default.
                    switch(var5) {
                    case 0:
                        var2 = LogLevel2.INFO;
                        break;
                    case 1:
                        var2 = LogLevel2.WARNING;
                        break;
                    case 2:
                        var2 = LogLevel2.ERROR;
                    }
                }

                // The message is read with a direct cast, so it must be a JSON string; without it
                // the message is logged as "".
                if (var6.has("message")) {
                    var3 = (String)var6.get("message");
                }

                WebinarManager var7 = WebinarManager.getInstance();
                if (var7 != null) {
                    var7.logMessage(var3, var2);
                }
            }
        } catch (JSONException var8) {
            var8.printStackTrace();
        }

    }

    /**
     * Sends the current controls-hide duration to the page as a string, such as "0.0" when there
     * is no timer.
     */
    public void updateMeetingDuration() {
        String var1 = String.valueOf(hideMeetingControlsDuration());
        StringBuilder var2 = new StringBuilder();
        var2.append("HideMeetingDuration: ");
        var2.append(var1);
        Log.d("RCWebinarActivity", var2.toString());
        final String[] var3 = new String[1];
        if (this.webView != null) {
            this.webView.callJsWithArgs("Player.updateHideMeetingControlsDuration", new Object[]{var1}, new JsCallback<String>() {
                @Override
                public void onResult(String var1) {
                    var3[0] = var1;
                }
            });
        }

    }

    /**
     * Called by the UI-config broadcast with the MeetingTimer's info and passes it to
     * renderUiConfig.
     */
    public void applyUiConfig(MeetingInfo uiConfig) {
        this.renderUiConfig(uiConfig);
    }

    private void renderUiConfig(MeetingInfo uiConfig) {
    }

    /**
     * Posts to the main looper so the permission check and any dialog run on the UI thread,
     * whichever thread called this.
     */
    @Override
    public void finishWebinar() {
        (new Handler(Looper.getMainLooper()))
                .post(() -> RCWebinarActivity.this.checkOverlayPermission());
    }

    /**
     * Marks the user as joined, then sends the join broadcast on the UI thread; the receiver hides
     * the controls and sets hasJoined.
     */
    @Override
    public void onJoinWebinar() {
        hasLeft = false;
        this.hostActivity.runOnUiThread(() -> RCWebinarActivity.this.sendJoinBroadcast());
    }

    /**
     * Marks the user as having left, then sends the leave broadcast on the UI thread; the receiver
     * resets the session and releases the WebView.
     */
    @Override
    public void onLeaveWebinar() {
        hasLeft = true;
        this.hostActivity.runOnUiThread(() -> RCWebinarActivity.this.sendLeaveBroadcast());
    }

    @Override
    public void onPlayerPlay() {
    }

    @Override
    public void onPlayerPause() {
    }

    /**
     * Like a leave, but the WebView is not released and the activity finishes right away.
     */
    @Override
    public void onMeetingEnded() {
        this.setState(CallState2.STATE_ENDED);
        lastWebUrl = "";
        curWebUrl2WithParameters = "";
        this.hasJoined = false;
        displayText = "";
        this.finish();
    }

    /**
     * Sends the broadcast on the UI thread; the receiver opens the route switch or the device
     * dialog.
     */
    @Override
    public void onShowAudioDevice() {
        this.runOnUiThread(() -> RCWebinarActivity.this.sendShowAudioBroadcast());
    }

    /**
     * Sends the title broadcast on the UI thread with the new text, which sendTitleChangeBroadcast
     * stores in displayText.
     */
    @Override
    public void onTitleChanged(String title) {
        this.hostActivity.runOnUiThread(() -> RCWebinarActivity.this.sendTitleChangeBroadcast(title));
    }

    /**
     * Prepares the shared WebView for a new session and is called only when a new URL is loaded.
     * The extra user agent is appended to the default string rather than replacing it.
     */
    public void configureWebView() {
        if (this.webView != null) {
            this.webView.getSettings().setJavaScriptEnabled(true);
            String var1 = this.webView.getSettings().getUserAgentString();
            if (this.userAgent != null && !this.userAgent.isEmpty()) {
                this.webView.getSettings().setUserAgentString(var1 + this.userAgent);
            }

            WebinarChromeClient client = new WebinarChromeClient(this.getApplicationContext());
            this.webView.setWebChromeClient(client);
            // SSL errors cancel the load instead of going on with it.
            WebViewClient wvclient = new WebViewClient() {
                @Override
                public void onReceivedSslError(WebView var1, SslErrorHandler var2, SslError var3) {
                    var2.cancel();
                }
            };
            this.webView.setWebViewClient(wvclient);
            // Lets the player start media without a user tap, which the page needs for playback
            // started from native code.
            this.webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
            this.webView.getSettings().setSupportZoom(true);
            this.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            this.webView.getSettings().setUseWideViewPort(true);
            this.webView.getSettings().setLoadWithOverviewMode(true);
            // Adds four native bridges under the names Session, Base, Player and echo, for the
            // page's scripts to call.
            this.webView.addBridge(new DebugBridge(this), "Session");
            this.webView.addBridge(new WebinarPageBridge(this), "Base");
            this.webView.addBridge(new AudioRouteBridge(this), "Player");
            this.webView.addBridge(new AsyncTestBridge(), "echo");
            // A color of 0 is fully transparent, so the container behind the WebView shows
            // through.
            this.webView.setBackgroundColor(0);

        }
    }

    /**
     * Returns the display name of the current route for the page to query.
     */
    @Override
    public String getAudioRouteName() {
        return AudioRouteMapper.toDisplayName(AudioRouteManager.getInstance().getRoute());
    }

    /**
     * Tracks changes to the voice-call volume and moves the music stream the same way, one step
     * per change.
     */
    private class PhoneVolumeReceiver extends BroadcastReceiver {
        private static JoinPoint.StaticPart onReceiveJoinPoint = null;

        /**
         * Builds the static descriptor for onReceive; the static block below calls it when the
         * class is initialised.
         */
        private static void initJoinPoint() {
            Factory var0 = new Factory("RCWebinarActivity.java", PhoneVolumeReceiver.class);
            onReceiveJoinPoint = var0.makeSJP("method-execution", var0.makeMethodSig("1", "onReceive", "com.ixlevan.rcw.RCWebinarActivity$PhoneVolumeReceiver", "android.content.Context:android.content.Intent", "context:intent", "", "void"), 904);
        }

        @Override
        public void onReceive(Context var1, Intent var2) {
            // The aspect check runs before any handling, with the same context and intent.
            JoinPoint var3 = Factory.makeJP(onReceiveJoinPoint, this, this, var1, var2);
            AppComponentAsyncInitAspect.aspectOf().checkAsyncSupport(var3);

            if (var2.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {
                int var4 = RCWebinarActivity.this.maxStreamVolume();
                AudioManager var5 = (AudioManager)var1.getSystemService(AUDIO_SERVICE);
                RCWebinarActivity.currentStreamVolume = var5.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
                // Only the direction of the voice-call change matters; a broadcast that leaves the
                // voice level unchanged, such as one for another stream, does nothing.
                int var6 = RCWebinarActivity.currentStreamVolume - RCWebinarActivity.lastStreamVolume;
                // The baseline advances before the adjustment, so the next broadcast is compared
                // with this new level.
                if (var6 > 0) {
                    RCWebinarActivity.lastStreamVolume = RCWebinarActivity.currentStreamVolume;
                    RCWebinarActivity.this.increaseVolume(var4, false);
                } else if (var6 < 0) {
                    RCWebinarActivity.lastStreamVolume = RCWebinarActivity.currentStreamVolume;
                    RCWebinarActivity.this.decreaseVolume(var4, false);
                }
            }

        }

        static {
            initJoinPoint();
        }
    }

    /**
     * Runs every in-process action this class sends, on the main thread, where
     * LocalBroadcastManager delivers them.
     */
    private class ActionReceiver extends BroadcastReceiver {
        private static JoinPoint.StaticPart onReceiveJoinPoint = null;

        private static void initJoinPoint() {
            Factory var0 = new Factory("RCWebinarActivity.java", ActionReceiver.class);
            onReceiveJoinPoint = var0.makeSJP("method-execution", var0.makeMethodSig("1", "onReceive", "com.ixlevan.rcw.RCWebinarActivity$2", "android.content.Context:android.content.Intent", "context:intent", "", "void"), 288);
        }

        @Override
        public void onReceive(Context var1, Intent var2) {
            // The aspect check runs before the action is handled, as in PhoneVolumeReceiver.
            JoinPoint var3 = Factory.makeJP(onReceiveJoinPoint, this, this, var1, var2);
            AppComponentAsyncInitAspect.aspectOf().checkAsyncSupport(var3);

            // Each action is compared with equals on the constant, so a null action falls through
            // every branch.
            if ("broad_cast_set_ui_config".equals(var2.getAction())) {
                RCWebinarActivity.this.applyUiConfig(MeetingTimer.getInstance().getInfo());
            } else if ("broad_cast_set_meeting_duration".equals(var2.getAction())) {
                RCWebinarActivity.this.updateMeetingDuration();
            } else if ("broad_cast_finish_activity".equals(var2.getAction())) {
                // multiTasking is false once a leave has released the WebView, and then STATE_BACK
                // is not reported.
                if (RCWebinarActivity.multiTasking) {
                    RCWebinarActivity.this.setState(CallState2.STATE_BACK);
                }

                // Detaches the WebView before finishing so the view is not kept in this activity's
                // hierarchy.
                if (RCWebinarActivity.this.webViewContainer != null && RCWebinarActivity.this.hostActivity != null) {
                    RCWebinarActivity.this.webViewContainer.removeView(RCWebinarActivity.this.webView);
                    RCWebinarActivity.this.hostActivity.finish();
                }
            } else if ("broad_cast_leave_webinar".equals(var2.getAction())) {
                // Resets the session to the left state; the title view is hidden with INVISIBLE,
                // so it keeps its space in the layout.
                RCWebinarActivity.this.setControlsVisible(true);
                RCWebinarActivity.hasLeft = true;
                RCWebinarActivity.this.titleView.setVisibility(View.INVISIBLE);
                RCWebinarActivity.this.setState(CallState2.STATE_ENDED);
                RCWebinarActivity.lastWebUrl = "";
                RCWebinarActivity.displayText = "";
                RCWebinarActivity.curWebUrl2WithParameters = "";
                RCWebinarActivity.this.hasJoined = false;
                // multiTasking turns false only when a holder exists to release the WebView.
                if (WebViewHolder.getInstance() != null) {
                    WebViewHolder.getInstance().releaseWebView();
                    RCWebinarActivity.multiTasking = false;
                }
            } else if ("broad_cast_show_audio_device".equals(var2.getAction())) {
                RCWebinarActivity.this.switchAudioSource();
            } else if ("broad_cast_on_title_change".equals(var2.getAction())) {
                // Shows the title only when it is not empty; an empty title keeps the current text
                // and visibility.
                if (RCWebinarActivity.this.titleView != null && RCWebinarActivity.displayText != null && !RCWebinarActivity.displayText.isEmpty()) {
                    RCWebinarActivity.this.titleView.setText(RCWebinarActivity.displayText);
                    RCWebinarActivity.this.titleView.setVisibility(View.VISIBLE);
                }
            } else if ("broad_cast_join_webinar".equals(var2.getAction())) {
                // The join state hides the controls, which come back on leave or when a session
                // resumes with hasLeft set.
                RCWebinarActivity.this.hasJoined = true;
                RCWebinarActivity.this.setControlsVisible(false);
                RCWebinarActivity.hasLeft = false;
            } else if ("broad_cast_continue_play".equals(var2.getAction())) {
                // Sent from onResume, so playback restarts each time the activity comes back to
                // the foreground.
                RCWebinarActivity.this.startPlay();
            }

        }

        static {
            initJoinPoint();
        }
    }

    static {
        // Runs when the class is initialised, so onCreateJoinPoint is set before any onCreate
        // call.
        ajc$preClinit();
    }

    /**
     * Describes onCreate as a method-execution point taking one Bundle, for the aspect hook at the
     * start of onCreate.
     */
    private static void ajc$preClinit() {
        Factory var0 = new Factory("RCWebinarActivity.java", RCWebinarActivity.class);
        onCreateJoinPoint = var0.makeSJP("method-execution", var0.makeMethodSig("4", "onCreate", "com.ixlevan.rcw.RCWebinarActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 110);
    }


}
