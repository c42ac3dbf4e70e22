package com.attofficeathand.android.boot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.AlarmManager;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.pm.PackageManager;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.SyncResult;
import java.util.concurrent.CountDownLatch;
import org.robolectric.shadows.ShadowContentResolver;
import java.util.Arrays;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowJobScheduler;
import android.content.Context;
import android.content.pm.verify.domain.DomainVerificationUserState;
import android.os.Binder;
import android.os.IInterface;
import android.os.UserHandle;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;
import androidx.core.app.NotificationCompat;
import androidx.core.app.RemoteInput;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import java.util.concurrent.locks.LockSupport;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * The host's part (Robolectric runs the app here): the app is created from its manifest, and each action of the system
 * or the user is one line (of a script that BootMain follows, or of a test's {@link #run}), as in these examples:
 * <pre>
 * launcher                                 the launcher starts the app
 * start com.selvedex.foundation.home.HomeActivity    an activity of the app starts
 * view glip://r/dialer                     another app opens a link
 * viewtyped vnd.android.cursor.item/vnd.com.attofficeathand.android.text content://com.android.contacts/data/7
 *                                          another app opens the row of that type (the Contacts app, a device contact's row)
 * share Hello there                        another app shares a text
 * click Sign in                            a tap on the view of that id name, text or content description (a clickable one
 *                                          first), over the screen first (a dialog, popup or popup menu); a disabled one does nothing
 * scroll Remove member                     the user swipes the screen's list up until it shows the view of that text (a list longer than the screen)
 * longclick Hello team                     a long press on the view that shows the text (a post, to open its menu)
 * type messageEdit Hello there             types into the field of that id name, as the keyboard does (its watchers stay)
 * set 6:30                                 turns the wheels of the picker that a dialog over the screen shows: a time (24-hour) or
 *                                          a date (set 2026-12-17); its button then confirms it
 * type "ZIP code" 62704                    types into the field under that label (a form's rows that share one id)
 * ime persons_auto_complete_view          the keyboard's action key (Search, Done, Next, Send) on that field, as the field asks for it
 * network off                              the device goes off line (network on: back on line)
 * screen h1200dp                           the device's screen has these resource qualifiers (a taller one shows a long list whole)
 * back                                     the device's back key, to a dialog or popup over the screen, else to the screen
 * menu menu_next                           a tap on the item of the options menu, else of a toolbar's own; a disabled or hidden one does nothing
 * service com.selvedex.video.meeting.webinar.pip.WebinarPipService    the system starts the app's service
 * broadcast android.intent.action.PROVIDER_CHANGED content://com.android.calendar    a broadcast, with a data address and k=v extras
 * push data={"title":"Weekly","body":"Minutes"} notification={"type":"message"}    an FCM message (a value runs to the next " k=")
 * notification Meeting in progress         a tap on the posted notification whose title or text holds the text
 * notification Parcel Reply On my way      a press of that notification's action button (Reply, with the reply typed; Mark as read)
 * shortcut make_a_call                     the launcher opens the shortcut of that id that the app published
 * redirect https://rclogin/?code=c&amp;state=s  the page in the screen's WebView navigates there, as a login page does when done
 * link Minutes                             a tap on the link over that text inside a post's text
 * alarm                                    the alarms that the app set go off, in time order
 * jobs                                     the job system runs the work that the app queued for its JobIntentServices
 * sync com.android.contacts                the sync framework runs the app's sync adapter for each account that asked for a sync
 * incall +16505550188 ringing              telecom hands the app's InCallService a device call in that state (android.telecom.Call's STATE_)
 * allow                                    the user allows what the system asks: the permissions asked last, to turn Bluetooth on,
 *                                          to draw over other apps, to capture the screen
 * pick target/24-plan.pdf                  the system's file picker hands back that file of this machine (or of the app's cache)
 * server ShadowHud.ring 2001 +16505550133 "Bob Roe" s1    the server's part: calls the core stand-in's public static member
 *                                          (com.selvedex.stubs; a nested class as Outer.Inner), or sets such a field, adds to
 *                                          its list or puts KEY VALUE in its map (prints it when named alone); the words become
 *                                          texts, numbers, booleans, enum constants or objects by their constructor; "two words"
 *                                          are one word, the last parameter takes the rest, a varargs all of them
 * later 2                                  two seconds pass on the app's clock
 * wait                                     the app's background pools finish their work
 * idle                                     nothing: the app settles
 * png target/x.png                         a picture of the screen: the foreground window and the windows over it
 * </pre>
 * Only a view on screen is tapped, typed into or linked ({@link #onScreen}). After each, {@link #report} prints the foreground activity's texts, those of each dialog, bottom sheet or popup over
 * it, and a toast shown since. Activities that the app starts are launched in turn; one started for a result hands it back
 * when it finishes. One that finishes under another is destroyed. Intents for other apps are kept ({@link #outside}).
 */
public final class Host {
  private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
  private final Application app = RuntimeEnvironment.getApplication();
  private Intent outside;
  private android.net.NetworkInfo offline; // the network that went off line, until it comes back
  private int toasts;
  private final Map<WebView, String> loaded = new java.util.WeakHashMap<>();
  private static final java.util.Set<ShadowMediaPlayer> PLAYERS = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());
  private static final java.util.EnumSet<ShadowMediaPlayer.State> LOADED = java.util.EnumSet.range(ShadowMediaPlayer.State.INITIALIZED, ShadowMediaPlayer.State.PLAYBACK_COMPLETED);

  private Host() {
    // A media player's time runs with the clock (later N): while one is loaded, frames keep to the clock, as on a device, rather than push it on.
    ShadowMediaPlayer.setCreateListener((player, shadow) -> PLAYERS.add(shadow));
    // a new process holds no loaded player of an earlier run (a recording's, which would keep the frames paused); the app's shared one stays known
    PLAYERS.forEach(p -> p.setState(ShadowMediaPlayer.State.IDLE));
    freshProcess();
    grantExactAlarms();
    publishDomainVerification();
    connectInternet();
    phoneHardware();
    // Telecom takes the self-managed calls that the app registers and binds its ConnectionService for them, as Android does.
    shadowOf(app.getSystemService(android.telecom.TelecomManager.class)).setCallRequestMode(org.robolectric.shadows.ShadowTelecomManager.CallRequestMode.ALLOW_ALL);
  }

  /**
   * A start of the app is a new process: the app's own singletons, which outlive a test here, hold no meeting and no
   * call that an earlier run left (the meetings manager and its launcher, the call delegate's time of the last call, the calls manager's active call and timer), and
   * no conversation active on screen (the notification hub's, which keeps the notifications of its texts back).
   */
  private static void freshProcess() {
    // No screen of an earlier run hears of the launcher's state (its meeting banner would redraw a window that is gone).
    ReflectionHelpers.setField(com.selvedex.video.meeting.component.inmeeting.InMeetingComponents.INSTANCE.getLauncherStateApi().getController(), "errorListeners", new ArrayList<>());
    com.selvedex.foundation.fcm.GlipNotificationHub.getLazyInstance().clearActiveConversation();
    com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager.getInstance().endMeeting();
    com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager.getInstance().interruptMeeting();
    ReflectionHelpers.setField(com.selvedex.phone.telephony.makecall.MakeCallDelegate.getInstance(), "lastCallTime", 0L);
    // nor a call of an earlier run in the calls manager, nor its call timer (whose ticks went with that run's main thread)
    ReflectionHelpers.setField(com.selvedex.phone.telephony.voip.VoipCallsManager.getInstance(), "activeCall", null);
    ReflectionHelpers.setField(com.selvedex.phone.telephony.voip.VoipCallsManager.getInstance(), "pollTimer", null);
    com.selvedex.foundation.media.player.SharedAudioPlayer.getInstance().prepare(RuntimeEnvironment.getApplication(), null); // nor a loaded voicemail
    // nor an activity of an earlier run that AppCompat would recreate on a theme change (job 65)
    ReflectionHelpers.<java.util.Collection<?>>getStaticField(androidx.appcompat.app.AppCompatDelegate.class, "sActivityDelegates").clear();
    // nor a choice stored in the app's preferences (a "Not now"), which its singleton keeps in the first run's file
    ReflectionHelpers.<android.content.SharedPreferences>getField(com.selvedex.settings.base.AppSharedPreferences.getInstance(), "preferences").edit().clear().commit();
    // The microphone hands out silence as the clock passes (a read waits a moment for the clock to reach its buffer; job 68's take is as long as it was recorded),
    // and the media player knows a recorded WAV file's length from its header, as a device reads it.
    java.util.Map<android.media.AudioRecord, org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource> mics = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());
    org.robolectric.shadows.ShadowAudioRecord.setSourceProvider(r -> mics.computeIfAbsent(r, record -> new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
      final long start = android.os.SystemClock.uptimeMillis(); long given;
      @Override public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
        for (int i = 0; i < 50; i++, LockSupport.parkNanos(2_000_000))
          if ((android.os.SystemClock.uptimeMillis() - start) * record.getSampleRate() * record.getChannelCount() * 2 / 1000 >= given) { given += size; return size; }
        return android.media.AudioRecord.ERROR_INVALID_OPERATION;
      }
    }));
    java.util.Map<org.robolectric.shadows.util.DataSource, ShadowMediaPlayer.MediaInfo> served = ReflectionHelpers.getStaticField(ShadowMediaPlayer.class, "mediaInfoMap");
    ShadowMediaPlayer.setMediaInfoProvider(source -> {
      java.io.File file = new java.io.File(android.net.Uri.parse(ReflectionHelpers.getField(source, "dataSource")).getPath() + "");
      if (served.containsKey(source) || !file.getName().endsWith(".wav")) return served.get(source);
      try (java.io.RandomAccessFile wav = new java.io.RandomAccessFile(file, "r")) {
        wav.seek(28);
        return new ShadowMediaPlayer.MediaInfo((int) ((file.length() - 44) * 1000 / Integer.reverseBytes(wav.readInt())), 0);
      } catch (java.io.IOException e) { return null; }
    });
  }

  public static Host start() {
    // A spinner tells of a new selection after its layout, as on a device, not from inside setSelection.
    System.setProperty("robolectric.useRealSpinnerSelection", "true");
    return new Host();
  }

  /** Starts the app and signs in as a user does: launcher, Sign in, the login page's redirect with an auth code. */
  public static Host signedIn() throws Exception {
    return start().run("launcher", "click Sign in", "redirect https://rclogin/?code=c&state=s");
  }

  /** Runs each action and lets the app settle after it. */
  public Host run(String... lines) throws Exception {
    for (String line : lines) {
      String[] w = line.trim().split("\\s+", 2);
      if (w[0].isEmpty() || w[0].startsWith("#")) continue;
      ShadowChoreographer.setPaused(PLAYERS.stream().anyMatch(p -> LOADED.contains(p.getState())));
      step(w[0], w.length > 1 ? w[1] : "");
      settle();
    }
    return this;
  }

  /** The last intent that the app handed to another app, or null (job 60's feedback mail, job 19's web address in a browser). */
  public Intent outside() {
    return outside;
  }

  /** The visible texts of the foreground activity's window. */
  public List<String> texts() {
    List<String> texts = new ArrayList<>();
    texts(top().getWindow().getDecorView(), texts);
    return texts;
  }

  /** The system lets an app that asks for exact alarms in its manifest set them. */
  private void grantExactAlarms() {
    try {
      String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
      ShadowAlarmManager.setCanScheduleExactAlarms(asked != null && Arrays.asList(asked).contains("android.permission.USE_EXACT_ALARM"));
    } catch (PackageManager.NameNotFoundException e) {
      throw new IllegalStateException(e);
    }
  }

  /** The work items queued to the job system (Robolectric's keeps the job alone), for the host to hand to their service. */
  @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
  public static class JobWork extends ShadowJobScheduler.ShadowJobSchedulerImpl {
    static final List<Object[]> QUEUED = new ArrayList<>();

    @Implementation
    @Override
    public int enqueue(JobInfo job, JobWorkItem work) {
      QUEUED.add(new Object[] {job, work});
      return super.enqueue(job, work);
    }
  }

  /** The job system starts each queued job's service and hands it its work, as JobIntentService's engine does. */
  private void runJobs() throws Exception {
    List<Object[]> queued = new ArrayList<>(JobWork.QUEUED);
    JobWork.QUEUED.clear();
    for (Object[] q : queued) {
      Service s = Robolectric.buildService(Class.forName(((JobInfo) q[0]).getService().getClassName()).asSubclass(Service.class)).create().get();
      Method work = s.getClass().getDeclaredMethod("onHandleWork", Intent.class);
      work.setAccessible(true);
      work.invoke(s, ((JobWorkItem) q[1]).getIntent());
      s.onDestroy();
    }
  }

  /** Host action for job 40's device calls: telecom binds the app's InCallService and adds a call, as Android does. */
  private void incall(String arg) throws Exception {
    String[] a = arg.split("\\s+");
    Service s = appService(android.telecom.InCallService.SERVICE_INTERFACE);
    ReflectionHelpers.setField(s, "mPhone", null); // the phone comes with telecom's adapter, below, not Robolectric's bare one
    com.android.internal.telecom.IInCallService binder = com.android.internal.telecom.IInCallService.Stub.asInterface(
        s.onBind(new Intent(android.telecom.InCallService.SERVICE_INTERFACE)));
    android.telecom.ParcelableCall.ParcelableCallBuilder call = new android.telecom.ParcelableCall.ParcelableCallBuilder()
        .setId("device-call").setHandle(Uri.fromParts("tel", a[0], null)).setChildCallIds(new ArrayList<>()).setConferenceableCallIds(new ArrayList<>())
        .setState(ReflectionHelpers.getStaticField(android.telecom.Call.class, "STATE_" + a[1].toUpperCase()));
    binder.setInCallAdapter((com.android.internal.telecom.IInCallAdapter) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] {com.android.internal.telecom.IInCallAdapter.class}, (p, m, args) -> {
          if (m.getName().equals("answerCall")) binder.updateCall(call.setState(android.telecom.Call.STATE_ACTIVE).createParcelableCall());
          if (m.getName().equals("disconnectCall") || m.getName().equals("rejectCall")) {
            shadowOf(app.getSystemService(android.telecom.TelecomManager.class)).setIsInCall(false);
            binder.updateCall(call.setState(android.telecom.Call.STATE_DISCONNECTED)
                .setDisconnectCause(new android.telecom.DisconnectCause(android.telecom.DisconnectCause.LOCAL)).createParcelableCall());
          }
          return m.getName().equals("asBinder") ? new Binder() : null;
        }));
    shadowOf(app.getSystemService(android.telecom.TelecomManager.class)).setIsInCall(true); // telecom reports the device call until it ends
    binder.addCall(call.createParcelableCall());
  }

  /** A device on line: its active network reaches the internet. */
  private void connectInternet() {
    ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
    NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
    shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
  }

  /** Host action for job 12's connection banner: the device's network goes off line (or back on); Android tells each default network callback. */
  private void network(boolean on) {
    ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
    if (on) shadowOf(cm).setActiveNetworkInfo(offline);
    android.net.Network net = cm.getActiveNetwork();
    if (!on) { offline = cm.getActiveNetworkInfo(); shadowOf(cm).setActiveNetworkInfo(null); }
    for (ConnectivityManager.NetworkCallback cb : shadowOf(cm).getNetworkCallbacks()) if (on) cb.onAvailable(net); else cb.onLost(net);
  }

  /** A phone's hardware has Bluetooth LE and GPS, which Robolectric's device declares neither of (the room controller needs both). */
  private void phoneHardware() {
    shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
    shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true);
  }

  /** A device publishes the app-link verification service, which Robolectric lacks: links are the app's to open. */
  private void publishDomainVerification() {
    try {
      Class<? extends IInterface> type = Class.forName("android.content.pm.verify.domain.IDomainVerificationManager").asSubclass(IInterface.class);
      Object service = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
        if (m.getName().equals("getDomainVerificationUserState")) {
          return ReflectionHelpers.callConstructor(DomainVerificationUserState.class,
              ClassParameter.from(UUID.class, UUID.randomUUID()), ClassParameter.from(String.class, a[0]),
              ClassParameter.from(UserHandle.class, UserHandle.getUserHandleForUid(0)), ClassParameter.from(boolean.class, true),
              ClassParameter.from(Map.class, new HashMap<String, Integer>()));
        }
        return m.getName().equals("asBinder") ? new Binder() : null;
      });
      ShadowServiceManager.addBinderService(Context.DOMAIN_VERIFICATION_SERVICE, type, (IInterface) service);
    } catch (ClassNotFoundException e) {
      throw new LinkageError("no domain verification on this SDK", e);
    }
  }

  private void step(String cmd, String arg) throws Exception {
    switch (cmd) {
      case "launcher": launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName())); break;
      case "start": launch(new Intent().setClassName(app, arg)); break;
      case "view": launch(new Intent(Intent.ACTION_VIEW, Uri.parse(arg)).setPackage(app.getPackageName())); break;
      case "viewtyped": { String[] a = arg.split("\\s+", 2); launch(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(a[1]), a[0]).setPackage(app.getPackageName())); break; }
      case "share": launch(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, arg).setPackage(app.getPackageName())); break;
      case "click": click(arg); break;
      case "scroll": for (int i = 0; i < 30 && byText(top().getWindow().getDecorView(), arg) == null && swipe(top().getWindow().getDecorView()); i++) settle(); break;
      case "longclick": { View v = find(top().getWindow().getDecorView(), arg); while (!v.hasOnLongClickListeners() && v.getParent() instanceof View) v = (View) v.getParent(); v.performLongClick(); break; }
      case "type": { // a quoted key is the label over a form's field (job 67's address rows share one id); the field has the focus, as a tap gives
        String[] a = arg.startsWith("\"") ? arg.substring(1).split("\"\\s*", 2) : arg.split("\\s+", 2);
        EditText f = field(a[0], arg.startsWith("\""));
        f.requestFocus();
        // Text typed into a field of chips (the addresses or numbers already taken) goes after them; the rest is typed anew.
        android.text.Editable e = f.getText();
        int chips = 0;
        for (Object chip : e.getSpans(0, e.length(), android.text.style.ReplacementSpan.class)) chips = Math.max(chips, e.getSpanEnd(chip));
        e.delete(chips, e.length());
        f.setSelection(e.length()); f.append(a.length > 1 ? a[1] : ""); break; }
      case "ime": ime(arg); break;
      case "network": network(arg.equals("on")); break;
      case "screen": RuntimeEnvironment.setQualifiers(arg); break;
      case "set": set(arg.split("[:-]")); break;
      case "back": back(); break;
      case "menu": menu(arg); break;
      case "service": Robolectric.buildService(Class.forName(arg).asSubclass(Service.class)).create().startCommand(0, 1); break;
      case "broadcast": broadcast(arg); break;
      case "push": push(extras(arg)); break;
      case "notification": notification(arg); break;
      case "shortcut": shortcut(arg); break;
      case "server": server(arg); break;
      case "later": // frame by frame while a player is loaded (a paused choreographer draws a frame only as the clock passes it)
        idleThreads(); // the app's threads started by the last step first reach what they wait for (job 68's recorder its microphone)
        for (long ms = Long.parseLong(arg) * 1000, frame = ShadowChoreographer.isPaused() ? ShadowChoreographer.getFrameDelay().toMillis() : ms; ms > 0; ms -= frame) {
          ShadowLooper.idleMainLooper(Math.min(frame, ms), java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        break;
      case "redirect": if (!redirect(top().getWindow().getDecorView(), arg)) throw new IllegalStateException("no WebView"); break;
      case "link": if (!link(top().getWindow().getDecorView(), arg)) throw new IllegalStateException("no link " + arg); break;
      case "alarm": { ShadowAlarmManager am = shadowOf(app.getSystemService(AlarmManager.class)); while (am.peekNextScheduledAlarm() != null) am.fireAlarm(am.peekNextScheduledAlarm()); break; }
      case "jobs": runJobs(); break;
      case "incall": incall(arg); break;
      case "sync": sync(arg); break;
      case "allow": allow(); break;
      case "pick": pick(arg); break;
      case "wait": await(); break;
      case "idle": break;
      case "png": png(arg); break;
      default: throw new IllegalArgumentException("unknown command " + cmd);
    }
  }

  /** A tap on the notification that shows TEXT (its content intent, else its full-screen one, as the system shows it), or a press of
   *  its ACTION button when the line is TEXT ACTION [TYPED]: the typed reply goes in its RemoteInput results, as the system's reply
   *  field sends it (nothing is sent while none is typed); the service that it starts is started. */
  private void notification(String arg) throws Exception {
    // The app may post it a moment later from work on a thread of its own (a text's notification waits for its headshot's load).
    for (int i = 0; i < 500; i++, Thread.sleep(10), ShadowLooper.idleMainLooper()) {
      for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
        String shown = n.extras.getCharSequence(Notification.EXTRA_TITLE) + "\n" + n.extras.getCharSequence(Notification.EXTRA_TEXT);
        if (shown.contains(arg)) { launch(shadowOf(n.contentIntent != null ? n.contentIntent : n.fullScreenIntent).getSavedIntent()); return; }
        // Its buttons, and those it offers a car or a watch (Mark as read), which answer the same way.
        List<NotificationCompat.Action> actions = new ArrayList<>(NotificationCompat.getInvisibleActions(n));
        for (int a = 0; a < NotificationCompat.getActionCount(n); a++) actions.add(a, NotificationCompat.getAction(n, a));
        for (NotificationCompat.Action a : actions) {
          int at = (arg + " ").toLowerCase().indexOf((" " + a.getTitle() + " ").toLowerCase());
          if (at > 0 && shown.contains(arg.substring(0, at))) { pressAction(a, arg.substring(at + a.getTitle().length() + 1).trim()); return; }
        }
      }
    }
    throw new IllegalStateException("no notification shows " + arg);
  }

  private void pressAction(NotificationCompat.Action a, String typed) throws Exception {
    Intent fill = new Intent();
    if (a.getRemoteInputs() != null) {
      if (typed.isEmpty()) { System.out.println("  (the reply field opens: nothing is sent until a reply is typed)"); return; }
      Bundle results = new Bundle();
      for (RemoteInput r : a.getRemoteInputs()) results.putCharSequence(r.getResultKey(), typed);
      RemoteInput.addResultsToIntent(a.getRemoteInputs(), fill, results);
    }
    int before = shadowOf(app).getAllStartedServices().size();
    a.getActionIntent().send(app, 0, fill);
    List<Intent> started = new ArrayList<>(shadowOf(app).getAllStartedServices());
    for (Intent s : started.subList(before, started.size())) {
      Robolectric.buildService(Class.forName(s.getComponent().getClassName()).asSubclass(Service.class), s).create().startCommand(0, 1);
    }
  }

  /** The launcher opens the app's published shortcut ID (published from a thread of the app's own, a moment after sign-in). */
  private void shortcut(String id) throws Exception {
    android.content.pm.ShortcutManager sm = app.getSystemService(android.content.pm.ShortcutManager.class);
    for (int i = 0; i < 100; i++, Thread.sleep(20)) {
      for (android.content.pm.ShortcutInfo s : sm.getDynamicShortcuts()) {
        if (s.getId().equals(id)) { for (Intent in : s.getIntents()) launch(new Intent(in).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)); return; }
      }
    }
    throw new IllegalStateException("no shortcut " + id);
  }

  private void sync(String authority) throws Exception {
    Service s = appService("android.content.SyncAdapter");
    ISyncAdapter adapter = ISyncAdapter.Stub.asInterface(s.onBind(new Intent("android.content.SyncAdapter")));
    List<Account> requested = new ArrayList<>();
    for (long end = System.currentTimeMillis() + 5000; requested.isEmpty() && System.currentTimeMillis() < end; Thread.sleep(20)) {
      ShadowLooper.idleMainLooper();
      for (Account a : AccountManager.get(app).getAccounts()) {
        if (ShadowContentResolver.getStatus(a, authority, true).syncRequests > 0) requested.add(a);
      }
    }
    org.robolectric.shadows.ShadowBinder.setCallingUid(android.os.Process.SYSTEM_UID); // the sync manager runs as the system
    for (Account a : requested) {
      CountDownLatch done = new CountDownLatch(1);
      adapter.startSync(new ISyncContext.Stub() {
        @Override public void sendHeartbeat() { }
        @Override public void onFinished(SyncResult result) { done.countDown(); }
      }, authority, a, ShadowContentResolver.getStatus(a, authority).syncExtras);
      done.await(10, java.util.concurrent.TimeUnit.SECONDS);
    }
    org.robolectric.shadows.ShadowBinder.reset();
  }

  /** Host action "server Class.member ARGS": the server's part, in the core stand-in (com.selvedex.stubs): calls its public static
   *  member with the words as its parameters, or sets such a field (adds to its collection, puts KEY VALUE in its map; named alone,
   *  prints it). */
  @SuppressWarnings("unchecked")
  private static void server(String arg) throws Exception {
    List<String> w = new ArrayList<>();
    for (java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(arg); m.find();) w.add(m.group(1) != null ? m.group(1) : m.group(2));
    String path = w.remove(0);
    Class<?> c = Class.forName("com.selvedex.stubs." + path.substring(0, path.lastIndexOf('.')).replace('.', '$'));
    String member = path.substring(path.lastIndexOf('.') + 1);
    for (Method m : c.getMethods()) {
      Object[] args = m.getName().equals(member) && java.lang.reflect.Modifier.isStatic(m.getModifiers()) ? args(m.getParameterTypes(), m.isVarArgs(), w) : null;
      if (args == null) continue;
      Object r = m.invoke(null, args);
      if (r != null) System.out.println("  server: " + readable(r, 3));
      return;
    }
    java.lang.reflect.Field f = c.getField(member);
    Object now = f.get(null);
    if (w.isEmpty()) { System.out.println("  server: " + readable(now, 3)); return; } // a field named alone: what the server holds
    java.lang.reflect.Type[] of = f.getGenericType() instanceof java.lang.reflect.ParameterizedType
        ? ((java.lang.reflect.ParameterizedType) f.getGenericType()).getActualTypeArguments() : null;
    if (now instanceof Map) ((Map<Object, Object>) now).put(value((Class<?>) of[0], w.subList(0, 1)), value((Class<?>) of[1], w.subList(1, w.size())));
    else if (now instanceof java.util.Collection) ((java.util.Collection<Object>) now).add(value((Class<?>) of[0], w));
    else f.set(null, value(f.getType(), w));
  }

  /** What the server holds as its values: a record that does not print itself (a rating, a sent fax or text) as its fields, a
   *  list or map as its items; DEPTH records deep. */
  private static String readable(Object o, int depth) {
    if (o instanceof Map) {
      List<String> items = new ArrayList<>();
      for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) items.add(readable(e.getKey(), depth) + "=" + readable(e.getValue(), depth));
      return "{" + String.join(", ", items) + "}";
    }
    if (o instanceof java.util.Collection) {
      List<String> items = new ArrayList<>();
      for (Object i : (java.util.Collection<?>) o) items.add(readable(i, depth));
      return items.toString();
    }
    if (o instanceof Object[]) return readable(Arrays.asList((Object[]) o), depth);
    boolean own;
    try {
      own = o == null || o.getClass().getMethod("toString").getDeclaringClass() != Object.class || o.getClass().isEnum() || depth == 0;
    } catch (NoSuchMethodException e) {
      throw new LinkageError("no toString", e);
    }
    if (own) return String.valueOf(o);
    List<String> fields = new ArrayList<>();
    for (java.lang.reflect.Field f : o.getClass().getDeclaredFields()) {
      if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) || f.getName().startsWith("__")) continue; // not Robolectric's own
      f.setAccessible(true);
      try {
        fields.add(f.getName() + "=" + readable(f.get(o), depth - 1));
      } catch (IllegalAccessException e) {
        throw new IllegalStateException(e);
      }
    }
    return o.getClass().getSimpleName() + "{" + String.join(", ", fields) + "}";
  }

  /** The words as parameters of these types (the last takes the rest of the words, a varargs each of them), or null. */
  private static Object[] args(Class<?>[] types, boolean varargs, List<String> w) {
    int n = types.length;
    if (varargs ? w.size() < n - 1 : n == 0 ? !w.isEmpty() : w.size() < n) return null;
    Object[] out = new Object[n];
    try {
      for (int i = 0; i < n; i++) {
        if (!varargs || i < n - 1) { out[i] = value(types[i], w.subList(i, i == n - 1 ? w.size() : i + 1)); continue; }
        out[i] = java.lang.reflect.Array.newInstance(types[i].getComponentType(), w.size() - i);
        for (int j = i; j < w.size(); j++) java.lang.reflect.Array.set(out[i], j - i, value(types[i].getComponentType(), w.subList(j, j + 1)));
      }
    } catch (IllegalArgumentException e) {
      return null;
    }
    return out;
  }

  /** The words as one value of type T: a text, a number, a boolean or an enum constant (by its valueOf), or an object that one of
   *  its constructors makes of them. */
  private static Object value(Class<?> t, List<String> w) {
    if (t == String.class || t == CharSequence.class || t == Object.class) return String.join(" ", w);
    Class<?> boxed = java.lang.invoke.MethodType.methodType(t).wrap().returnType();
    try {
      if (w.size() == 1 && (boxed != Boolean.class || w.get(0).matches("true|false"))) return boxed.getMethod("valueOf", String.class).invoke(null, w.get(0));
    } catch (ReflectiveOperationException | RuntimeException e) {
      // not one word of that type: perhaps its constructor makes one
    }
    for (java.lang.reflect.Constructor<?> k : t.getConstructors()) {
      Object[] args = Arrays.asList(k.getParameterTypes()).contains(t) ? null : args(k.getParameterTypes(), k.isVarArgs(), w);
      try {
        if (args != null) return k.newInstance(args);
      } catch (ReflectiveOperationException e) {
        // not this constructor
      }
    }
    throw new IllegalArgumentException("no " + t.getSimpleName() + " of " + w);
  }

  /** The app's service that its manifest declares for ACTION, created as the system creates it to bind or start it. */
  private Service appService(String action) throws ClassNotFoundException {
    List<ResolveInfo> r = app.getPackageManager().queryIntentServices(new Intent(action).setPackage(app.getPackageName()), 0);
    return Robolectric.buildService(Class.forName(r.get(0).serviceInfo.name).asSubclass(Service.class)).create().get();
  }

  /** An FCM message as the system hands it on: to the app's MESSAGING_EVENT service. */
  private void push(Bundle data) throws Exception {
    Service s = appService("com.google.firebase.MESSAGING_EVENT");
    Class<?> msg = Class.forName("com.google.firebase.messaging.RemoteMessage");
    Method m = s.getClass().getMethod("onMessageReceived", msg);
    m.invoke(s, msg.getConstructor(Bundle.class).newInstance(data));
  }

  /** A click on a view of the foreground window, or on an item of the popup menu that the window shows (a menu is a window of its own). */
  private void click(String key) {
    PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
    if (popup != null && shadowOf(popup).isShowing()) {
      for (int i = 0; i < popup.getMenu().size(); i++) {
        MenuItem item = popup.getMenu().getItem(i);
        if (key.equalsIgnoreCase(String.valueOf(item.getTitle())) || item.getItemId() == id(key)) {
          if (!item.isEnabled()) { System.out.println("  (disabled: " + key + ")"); return; }
          popup.dismiss();
          shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
          return;
        }
      }
    }
    for (View window : windowsAboveTop()) {
      View v = byText(window, key);
      if (v != null) { press(v, key); return; }
    }
    press(find(top().getWindow().getDecorView(), key), key);
  }

  /** The windows over the foreground activity's own, topmost first: its dialogs and popups (one that opened while it was starting,
   *  before its window showed, too: job 24's not-a-PDF error) and the app's windows of no activity (a floating preview). */
  private List<View> windowsAboveTop() {
    List<View> roots = ReflectionHelpers.getField(ReflectionHelpers.callStaticMethod(android.view.WindowManagerGlobal.class, "getInstance"), "mViews");
    List<View> above = new ArrayList<>();
    boolean over = true;
    for (int i = roots.size() - 1; i >= 0; i--) {
      Activity of = activity(roots.get(i).getContext());
      if (roots.get(i) == top().getWindow().getDecorView()) over = false;
      else if (of == top() || over && of == null) above.add(roots.get(i));
    }
    return above;
  }

  private static Activity activity(Context c) {
    while (!(c instanceof Activity) && c instanceof android.content.ContextWrapper) c = ((android.content.ContextWrapper) c).getBaseContext();
    return c instanceof Activity ? (Activity) c : null;
  }

  /** A text in a list (a drop-down's or a dialog's choices) picks its item, as a tap on the row does (job 41's calling mode). */
  private static void press(View v, String key) {
    if (!v.isEnabled()) { System.out.println("  (disabled: " + key + ")"); return; } // a disabled control does nothing, as on a device
    // A tap on a view that takes none reaches the tappable row around it, as a device's touch does (a field's shown password).
    while (!(v instanceof AdapterView) && !v.isClickable() && !v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
    if (!(v instanceof AdapterView)) { v.performClick(); return; }
    AdapterView<?> list = (AdapterView<?>) v;
    for (int i = 0; i < list.getChildCount(); i++) {
      View row = list.getChildAt(i);
      if (byText(row, key) != null) { int at = list.getPositionForView(row); list.performItemClick(row, at, list.getItemIdAtPosition(at)); return; }
    }
    v.performClick();
  }

  /** Host action "set H:MM" or "set YYYY-MM-DD": the user turns the wheels of the time or date picker in a dialog over the screen. */
  private void set(String[] n) {
    for (View w : windowsAboveTop()) {
      android.widget.TimePicker time = first(w, android.widget.TimePicker.class);
      android.widget.DatePicker date = first(w, android.widget.DatePicker.class);
      if (n.length == 2 && time != null) { time.setHour(Integer.parseInt(n[0])); time.setMinute(Integer.parseInt(n[1])); return; }
      if (n.length == 3 && date != null) { date.updateDate(Integer.parseInt(n[0]), Integer.parseInt(n[1]) - 1, Integer.parseInt(n[2])); return; }
    }
    throw new IllegalStateException("no picker over the screen");
  }

  /** A field of the foreground window, or of a dialog that it shows above it (a dialog is a window of its own: job 41's ring-out number). */
  private View field(String name) {
    for (View window : windowsAboveTop()) {
      View v = byId(window, id(name));
      if (v != null) return v;
    }
    return find(top().getWindow().getDecorView(), name);
  }

  /** A tap on an item of the options menu, else of a toolbar's own menu on the screen (as a page of the home screen has); a disabled
   *  or hidden item does nothing, as on a device. */
  private void menu(String name) {
    // A frame passes first, as before any tap: the menu that the app invalidated is made again (a Done item follows its field).
    ShadowLooper.idleMainLooper(org.robolectric.shadows.ShadowChoreographer.getFrameDelay().toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
    androidx.appcompat.widget.Toolbar bar = toolbar(top().getWindow().getDecorView(), id(name));
    android.view.Menu menu = bar != null ? bar.getMenu() : shadowOf(top()).getOptionsMenu();
    MenuItem item = menu != null ? menu.findItem(id(name)) : null;
    if (item != null && !(item.isEnabled() && item.isVisible())) { System.out.println("  (" + (item.isVisible() ? "disabled: " : "hidden: ") + name + ")"); return; }
    // The item's menu runs it once (to the activity for its action bar's); with none found, the activity is handed the item.
    if (bar != null) bar.getMenu().performIdentifierAction(id(name), 0);
    else shadowOf(top()).clickMenuItem(id(name));
  }

  /** One swipe up on the first list (or scroll view) that can scroll further down: half its height. */
  private static boolean swipe(View v) {
    if (v.getVisibility() != View.VISIBLE) return false;
    if (v.canScrollVertically(1)) { v.scrollBy(0, v.getHeight() / 2); return true; }
    for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) if (swipe(((ViewGroup) v).getChildAt(i))) return true;
    return false;
  }

  private static androidx.appcompat.widget.Toolbar toolbar(View v, int id) {
    if (v instanceof androidx.appcompat.widget.Toolbar && ((androidx.appcompat.widget.Toolbar) v).getMenu().findItem(id) != null) {
      return (androidx.appcompat.widget.Toolbar) v;
    }
    for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
      androidx.appcompat.widget.Toolbar bar = toolbar(((ViewGroup) v).getChildAt(i), id);
      if (bar != null) return bar;
    }
    return null;
  }

  /** The device's back key, down and up, to the window that has the focus: a dialog or popup over the screen, else the screen
   *  (whose onKeyDown may take it: job 9's More sheet); what it starts on a thread of its own is waited for (the webinar's leave). */
  private void back() throws InterruptedException {
    View target = top().getWindow().getDecorView();
    for (View w : windowsAboveTop()) {
      if ((((android.view.WindowManager.LayoutParams) w.getLayoutParams()).flags & android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) { target = w; break; }
    }
    if (!target.isAttachedToWindow()) { top().onBackPressed(); return; } // a screen that never showed its window has no key input
    java.util.Set<Thread> before = Thread.getAllStackTraces().keySet();
    for (int action : new int[] {android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.ACTION_UP}) {
      android.view.KeyEvent e = new android.view.KeyEvent(action, android.view.KeyEvent.KEYCODE_BACK);
      if (!target.dispatchKeyEventPreIme(e)) target.dispatchKeyEvent(e);
    }
    for (Thread t : Thread.getAllStackTraces().keySet()) if (!before.contains(t)) t.join(2000);
  }

  /** A WebView tells its client when the page it was given has loaded, as a device's does (a note's editor waits for its page);
   *  nothing is fetched. */
  private boolean pagesLoad(View v) {
    boolean told = false;
    if (v instanceof WebView && shadowOf((WebView) v).getWebViewClient() != null) {
      String url = shadowOf((WebView) v).getLastLoadedUrl();
      if (url != null && !url.equals(loaded.put((WebView) v, url))) { shadowOf((WebView) v).getWebViewClient().onPageFinished((WebView) v, url); told = true; }
    }
    for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) told |= pagesLoad(((ViewGroup) v).getChildAt(i));
    return told;
  }

  /** A pager that slides to the page picked ends on it, as the slide's time passes on a device (no frame is drawn here to move it). */
  private static boolean pagersSlide(View v) {
    boolean slid = false;
    android.widget.Scroller slide = v instanceof androidx.viewpager.widget.ViewPager ? ReflectionHelpers.getField(v, "mScroller") : null;
    if (slide != null && !slide.isFinished()) {
      v.scrollTo(slide.getFinalX(), slide.getFinalY());
      slide.abortAnimation();
      v.computeScroll();
      slid = true;
    }
    for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) slid |= pagersSlide(((ViewGroup) v).getChildAt(i));
    return slid;
  }

  private static boolean redirect(View v, String url) {
    if (v instanceof WebView) {
      WebView w = (WebView) v;
      if (!shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, url)) w.loadUrl(url);
      return true;
    }
    if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (redirect(((ViewGroup) v).getChildAt(i), url)) return true;
    return false;
  }

  private void launch(Intent intent) throws Exception {
    ComponentName c = intent.getComponent();
    if (c == null) {
      List<ResolveInfo> r = app.getPackageManager().queryIntentActivities(intent, 0);
      if (r.isEmpty()) throw new IllegalStateException("no activity for " + intent);
      c = new ComponentName(app, r.get(0).activityInfo.name);
    }
    if (follow(intent, c)) return;
    ActivityController<? extends Activity> a = Robolectric.buildActivity(Class.forName(c.getClassName()).asSubclass(Activity.class), intent.setComponent(c))
        .create().start().postCreate(null).resume();
    ShadowLooper.idleMainLooper();
    // An activity that finishes before its first frame never shows its window (the launcher cancels every draw of its own).
    if (!a.get().isFinishing()) a.visible();
    stack.push(a);
  }

  /** The task follows the intent's launch flags, as a device's does: CLEAR_TASK (with NEW_TASK) finishes every screen; CLEAR_TOP
   *  finishes those above the task's screen of that class, which then takes the intent itself (SINGLE_TOP) or is made anew;
   *  SINGLE_TOP alone gives it to that screen when it is on top. True when a screen there took it (no new one starts). */
  private boolean follow(Intent intent, ComponentName c) {
    int flags = intent.getFlags();
    if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) while (!stack.isEmpty()) stack.pop().pause().stop().destroy();
    ActivityController<? extends Activity> same = null;
    for (ActivityController<? extends Activity> a : stack) if (same == null && !a.get().isFinishing() && a.get().getClass().getName().equals(c.getClassName())) same = a;
    boolean shown = same == stack.peek(), singleTop = (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
    if (same == null || (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0 && !(shown && singleTop)) return false;
    while (stack.peek() != same) stack.pop().pause().stop().destroy();
    if (!singleTop) { stack.pop().pause().stop().destroy(); return false; }
    if (shown) same.pause().newIntent(intent).resume();
    else same.restart().newIntent(intent).resume();
    return true;
  }

  /** Runs the main looper, launches what the app started, and drops the activities that finished. */
  private void settle() throws Exception {
    for (int i = 0; i < 20; i++) {
      idleThreads();
      ShadowLooper.idleMainLooper();
      if (layout()) ShadowLooper.idleMainLooper();
      if (!stack.isEmpty() && pagesLoad(top().getWindow().getDecorView())) ShadowLooper.idleMainLooper();
      if (!stack.isEmpty() && pagersSlide(top().getWindow().getDecorView())) ShadowLooper.idleMainLooper();
      // Robolectric hands the started activities back newest first; they are launched in the order started (startActivities).
      Deque<Intent> started = new ArrayDeque<>();
      for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) started.push(next);
      for (Intent next : started) {
        String pkg = next.getComponent() != null ? next.getComponent().getPackageName() : next.getPackage();
        // An intent for any app (a file picker's) that no activity of this app takes goes to the system's.
        if (pkg == null ? !app.getPackageManager().queryIntentActivities(next, 0).isEmpty() : pkg.equals(app.getPackageName())) launch(next);
        else { outside = next; System.out.println("  (outside the app: " + next + ")"); }
      }
      if (!started.isEmpty()) continue;
      // One that finished under another screen is destroyed too, as the system does (the waiting room's preview asks what is on top).
      for (java.util.Iterator<ActivityController<? extends Activity>> it = stack.iterator(); it.hasNext();) {
        ActivityController<? extends Activity> c = it.next();
        if (c != stack.peek() && c.get().isFinishing()) { it.remove(); c.pause().stop().destroy(); }
      }
      if (!stack.isEmpty() && stack.peek().get().isFinishing()) {
        Activity done = stack.pop().pause().stop().destroy().get();
        if (!stack.isEmpty()) returnResult(done, stack.peek().get());
        if (!stack.isEmpty() && !stack.peek().get().isFinishing()) stack.peek().restart().resume(); // one that finished beneath is not shown again
        continue;
      }
      return;
    }
  }

  /** Host action for job 24's storage permission: the user allows, in the system's dialog, the permissions that the app last asked for;
   *  or, when the system last asked to turn Bluetooth on (job 63) or to let the app draw over other apps (job 59), that. */
  private void allow() {
    Intent asked = outside;
    if (asked != null && (android.bluetooth.BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(asked.getAction())
        || android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(asked.getAction()))) {
      outside = null;
      boolean bluetooth = android.bluetooth.BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(asked.getAction());
      if (bluetooth) shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
      else org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
      // The overlay settings screen hands back no result: the app asks Settings again.
      shadowOf(top()).receiveResult(asked, bluetooth ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
      return;
    }
    if (asked != null && asked.filterEquals(app.getSystemService(android.media.projection.MediaProjectionManager.class).createScreenCaptureIntent())) {
      outside = null; // the system's screen capture request (job 54's Share): the user lets the app capture the screen
      shadowOf(top()).receiveResult(asked, Activity.RESULT_OK, new Intent());
      return;
    }
    org.robolectric.shadows.ShadowActivity.PermissionsRequest r = shadowOf(top()).getLastRequestedPermission();
    shadowOf(app).grantPermissions(r.requestedPermissions);
    ReflectionHelpers.setField(top(), "mHasCurrentPermissionsRequest", false); // answered: the app may ask again (job 63: location after Bluetooth)
    top().onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[r.requestedPermissions.length]);
  }

  /** Host action for job 24's file picker (outside the app): it hands back the file PATH of this machine, else the file of that name
   *  that a test wrote into the app's cache. */
  private void pick(String path) {
    java.io.File f = new java.io.File(path).exists() ? new java.io.File(path).getAbsoluteFile() : new java.io.File(app.getCacheDir(), path);
    shadowOf(top()).receiveResult(outside, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
  }

  /** The work that a step handed to the app's and its libraries' worker threads (a list's diff, a typed filter, an AsyncTask) is done before the
   *  screen is read, as a user sees it a moment later: no such thread is still running. */
  private static void idleThreads() throws InterruptedException {
    for (int quiet = 0, i = 0; quiet < 2 && i < 1000; i++, Thread.sleep(2)) {
      boolean busy = false;
      for (Thread t : Thread.getAllStackTraces().keySet())
        busy |= t.getName().matches("Filter|pool-\\d+-thread-\\d+|AsyncTask #\\d+|arch_disk_io_\\d+|DefaultDispatcher-worker-\\d+")
            && (t.getState() == Thread.State.RUNNABLE || t.getState() == Thread.State.BLOCKED);
      quiet = busy ? 0 : quiet + 1;
    }
  }

  /** Host action for job 24's file copy and upload: time passes until the app's background pool has done its work. */
  private static void await() throws InterruptedException {
    // What a pool hands the main thread may start more work (job 45: a text's notification, once its headshot is loaded,
    // publishes its bubble's shortcut on a pool of its own and is posted after it): the pools are waited for until they stay idle.
    boolean busy = true;
    for (int round = 0; round < 5 && busy; round++) {
      busy = false;
      for (java.util.concurrent.ThreadPoolExecutor pool : java.util.List.of(com.selvedex.uikit.executors.BgThreadPoolExecutor.getInstance(),
          com.selvedex.foundation.fcm.message.BubbleSingleBgThreadPoolExecutor.Companion.getInstance())) {
        for (int i = 0; i < 500 && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()); i++, busy = true) Thread.sleep(10);
      }
      ShadowLooper.idleMainLooper();
    }
  }

  /** An activity that was started for a result hands its result back to the one that started it, as the system does. */
  private static void returnResult(Activity done, Activity caller) {
    try {
      shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    } catch (RuntimeException e) {
      // Robolectric knows no request code for it when it was not started for a result: there is no one to hand one to.
      if (e.getMessage() == null || !e.getMessage().startsWith("No intent matches")) throw e;
    }
  }

  public Activity top() { return stack.peek().get(); }

  /** Prints the foreground activity and its texts, those of each window over it (a dialog, bottom sheet, popup) or of its popup
   *  menu, and a toast shown since the last report. */
  public void report() {
    if (stack.isEmpty()) { System.out.println("  [no activity]"); return; }
    System.out.println("  [" + top().getClass().getName() + "] " + String.join(" | ", texts()));
    for (View w : windowsAboveTop()) {
      List<String> t = new ArrayList<>();
      texts(w, t);
      if (!t.isEmpty()) System.out.println("  over it: " + String.join(" | ", t));
    }
    PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
    for (int i = 0; popup != null && shadowOf(popup).isShowing() && i < popup.getMenu().size(); i++) System.out.println("  menu: " + popup.getMenu().getItem(i).getTitle());
    if (org.robolectric.shadows.ShadowToast.shownToastCount() > toasts) System.out.println("  toast: " + toastText());
    toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
  }

  /** The latest toast's text, or the texts of its own view (a toast the app laid out with an icon). */
  public static String toastText() {
    android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
    if (toast == null || toast.getView() == null) return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    List<String> t = new ArrayList<>();
    texts(toast.getView(), t);
    return String.join(" ", t);
  }

  public static void texts(View v, List<String> out) {
    if (v.getVisibility() != View.VISIBLE) return;
    if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
    if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
  }

  private int id(String name) { return app.getResources().getIdentifier(name, "id", app.getPackageName()); }

  private View find(View root, String key) {
    View v = byId(root, id(key));
    if (v == null) v = byText(root, key);
    if (v == null) throw new IllegalStateException("no view " + key);
    return v;
  }

  /** The text field a user types into: the view itself, or the field on screen inside a labelled input row (an icon beside its field). */
  private static EditText field(View v) {
    if (v instanceof EditText || !(v instanceof ViewGroup)) return v instanceof EditText && onScreen(v) ? (EditText) v : null;
    for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
      EditText f = field(((ViewGroup) v).getChildAt(i));
      if (f != null) return f;
    }
    return null;
  }

  /** The field on screen of that id name (over the screen first), or the one under the LABEL (form rows that share one id). */
  private EditText field(String key, boolean label) {
    List<View> labels = new ArrayList<>();
    if (label) showing(top().getWindow().getDecorView(), key, labels);
    EditText f = field(labels.isEmpty() ? field(key) : (View) labels.get(0).getParent());
    if (f == null) throw new IllegalStateException("no field " + key + " on screen");
    return f;
  }

  /** Host action "ime KEY": the keyboard's action key (Search, Done, Next, Send) on the field, which the keyboard shows as the field
   *  asks it to (its EditorInfo); a field that takes no action gets the Enter key. */
  private void ime(String key) {
    EditText f = field(key.replace("\"", ""), key.startsWith("\""));
    f.requestFocus();
    android.view.inputmethod.EditorInfo info = new android.view.inputmethod.EditorInfo();
    f.onCreateInputConnection(info);
    if ((info.imeOptions & android.view.inputmethod.EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) {
      f.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
      f.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_ENTER));
      return;
    }
    f.onEditorAction(info.actionId != 0 ? info.actionId : info.imeOptions & android.view.inputmethod.EditorInfo.IME_MASK_ACTION);
  }

  /** Whether the user sees the view: it and its parents are shown, it has a size, and some of it lies in its window's shown area,
   *  inside each parent's bounds (a pager's other pages lie beside the one shown, a list's rows scrolled away above or below it). */
  public static boolean onScreen(View v) {
    return v.isShown() && v.getWidth() > 0 && v.getHeight() > 0 && v.getGlobalVisibleRect(new android.graphics.Rect());
  }

  /** The view itself when it is of that type, else the first inside it that is, or null. */
  private static <T extends View> T first(View v, Class<T> type) {
    if (type.isInstance(v)) return type.cast(v);
    for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
      T f = first(((ViewGroup) v).getChildAt(i), type);
      if (f != null) return f;
    }
    return null;
  }

  /** The view of that id that is on screen (one of several that share the id), or null. */
  private static View byId(View v, int id) {
    if (id != 0 && v.getId() == id && onScreen(v)) return v;
    for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
      View found = byId(((ViewGroup) v).getChildAt(i), id);
      if (found != null) return found;
    }
    return null;
  }

  /** What a tap on TEXT reaches: of the views on screen that show it or are described by it, one that is tappable itself (job 45's "New text"
   *  button inside its speed dial), else the first inside a tappable view, else the first (a dialog's title is no button of its words). */
  private static View byText(View root, String text) {
    List<View> found = new ArrayList<>();
    showing(root, text, found);
    View inside = null;
    for (View v : found) {
      if (v.isClickable()) return v;
      while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
      if (inside == null && v.isClickable()) inside = v;
    }
    if (inside != null || found.isEmpty()) return inside;
    View v = found.get(0);
    while (v.getParent() instanceof View) v = (View) v.getParent();
    return v;
  }

  private static void showing(View v, String text, List<View> found) {
    if (!onScreen(v)) return;
    if (text.equalsIgnoreCase(String.valueOf(v.getContentDescription())) || v instanceof TextView && text.equalsIgnoreCase(((TextView) v).getText().toString())) found.add(v);
    for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) showing(((ViewGroup) v).getChildAt(i), text, found);
  }

  /** Host action for a link inside a post's text (a task's title, a URL): taps the clickable span over exactly that text. */
  private static boolean link(View v, String text) {
    if (!onScreen(v)) return false;
    if (v instanceof TextView && ((TextView) v).getText() instanceof android.text.Spanned) {
      android.text.Spanned s = (android.text.Spanned) ((TextView) v).getText();
      for (android.text.style.ClickableSpan span : s.getSpans(0, s.length(), android.text.style.ClickableSpan.class)) {
        if (text.equals(s.subSequence(s.getSpanStart(span), s.getSpanEnd(span)).toString())) {
          span.onClick(v);
          return true;
        }
      }
    }
    if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (link(((ViewGroup) v).getChildAt(i), text)) return true;
    return false;
  }

  /** The k=v pairs of a line; a value runs to the next " k=", so it may hold spaces. */
  private static Bundle extras(String kv) {
    Bundle b = new Bundle();
    for (String p : kv.trim().split("\\s+(?=[\\w.]+=)")) if (p.contains("=")) b.putString(p.substring(0, p.indexOf('=')), p.substring(p.indexOf('=') + 1).trim());
    return b;
  }

  /** A broadcast of ACTION, with the data address that may follow it (job 79's calendar change) and its k=v extras. */
  private void broadcast(String arg) {
    String[] a = (arg.trim() + " ").split("\\s+", 2);
    String[] d = (a[1].trim() + " ").split("\\s+", 2);
    boolean data = !d[0].isEmpty() && !d[0].matches("[\\w.]+=.*");
    app.sendBroadcast(new Intent(a[0]).setData(data ? Uri.parse(d[0]) : null).putExtras(extras(data ? d[1] : a[1])));
  }

  /** Lays out the foreground window when it asks for it, as a frame would (for png and the checks after each step). */
  private boolean layout() {
    if (stack.isEmpty()) return false;
    View root = top().getWindow().getDecorView();
    // Each window's pending traversal attaches its views, measures, lays out and draws; until it runs, it holds the main thread's messages back.
    boolean traversed = false;
    for (Object viewRoot : new ArrayList<>((List<?>) ReflectionHelpers.getField(ReflectionHelpers.callStaticMethod(
        android.view.WindowManagerGlobal.class, "getInstance"), "mRoots"))) {
      for (int i = 0; i < 5 && (boolean) ReflectionHelpers.getField(viewRoot, "mTraversalScheduled"); i++, traversed = true) {
        ReflectionHelpers.callInstanceMethod(viewRoot, "doTraversal");
      }
    }
    if (traversed) return true;
    if (!root.isLayoutRequested() && root.getWidth() > 0) return false;
    android.util.DisplayMetrics m = app.getResources().getDisplayMetrics();
    root.measure(View.MeasureSpec.makeMeasureSpec(m.widthPixels, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(m.heightPixels, View.MeasureSpec.EXACTLY));
    root.layout(0, 0, m.widthPixels, m.heightPixels);
    return true;
  }

  private void png(String file) throws Exception {
    layout();
    View root = top().getWindow().getDecorView();
    Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas screen = new Canvas(bmp);
    root.draw(screen);
    List<View> over = windowsAboveTop(); // the dialogs, sheets and popups over it, lowest first, where their window's gravity puts them
    java.util.Collections.reverse(over);
    for (View w : over) {
      android.view.WindowManager.LayoutParams lp = (android.view.WindowManager.LayoutParams) w.getLayoutParams();
      android.graphics.Rect at = new android.graphics.Rect();
      android.view.Gravity.apply(lp.gravity, w.getWidth(), w.getHeight(), new android.graphics.Rect(0, 0, bmp.getWidth(), bmp.getHeight()), lp.x, lp.y, at);
      if ((lp.flags & android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) screen.drawColor(android.graphics.Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
      screen.save();
      screen.translate(at.left, at.top);
      w.draw(screen);
      screen.restore();
    }
    try (FileOutputStream out = new FileOutputStream(file)) { bmp.compress(Bitmap.CompressFormat.PNG, 100, out); }
    System.out.println("  PNG " + file + " " + root.getWidth() + "x" + root.getHeight());
  }
}
