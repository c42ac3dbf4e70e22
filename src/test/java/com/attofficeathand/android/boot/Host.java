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
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * The host's part (Robolectric runs the app here): the app is created from its manifest, and each action
 * of the system or the user is one line:
 *   launcher | start CLASS | view URI | viewtyped TYPE URI | share TEXT | click ID_NAME_OR_TEXT_OR_DESCRIPTION | longclick TEXT | type ID_NAME TEXT | back |
 *   menu ID_NAME (of the options menu, else of a toolbar's own menu) | service CLASS | broadcast ACTION [k=v ...] | push [k=v ...] | notification TEXT |
 *   redirect URL | link TEXT | alarm | jobs | sync AUTHORITY | allow | pick NAME | wait | idle | png FILE | incall NUMBER STATE
 * (incall: telecom binds the app's InCallService, as it does for the default dialer, and hands it a device call to NUMBER in
 * STATE (dialing, ringing, ...: android.telecom.Call's STATE_ names); a call that the app answers is active, one that it
 * disconnects or rejects, telecom ends).
 * (sync: the sync framework runs the app's sync adapter for each account with an AUTHORITY sync that the app requested, with
 * the request's extras, as it does when the app calls ContentResolver.requestSync; a request made on a background thread is waited for).
 * (alarm: the alarms that the app set go off, in time order; jobs: the job system runs the work that the app queued for its
 * JobIntentServices, which needs the test's @Config(shadows = Host.JobWork.class); allow: the user allows the permissions that the
 * app last asked for; pick: the system's file picker hands back the file NAME of the app's cache;
 * wait: the app's background pools finish their work).
 * (longclick: a long press on the view that shows TEXT, as on a post to open its menu; click also reaches the views of
 * a popup or dialog window over the screen. viewtyped: another app opens the URI's row of that type, as the system Contacts
 * app opens an action row of a device contact. notification: the user taps the posted notification whose title or text holds
 * TEXT, and its content intent opens (a call's full-screen intent when it has none, as the system shows it). redirect: the page in the screen's WebView navigates to URL, as a login page does when it is done; link: a tap on the link over TEXT inside a post's text).
 * Activities that the app starts are launched in turn; one started for a result hands it back when it finishes. One that finishes under another is destroyed. Call from a Robolectric test.
 */
public final class Host {
  private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
  private final Application app = RuntimeEnvironment.getApplication();
  private Intent outside;

  private Host() {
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
   * call that an earlier run left (the meetings manager and its launcher, the call delegate's time of the last call), and
   * no conversation active on screen (the notification hub's, which keeps the notifications of its texts back).
   */
  private static void freshProcess() {
    // No screen of an earlier run hears of the launcher's state (its meeting banner would redraw a window that is gone).
    ReflectionHelpers.setField(com.selvedex.video.meeting.component.inmeeting.InMeetingComponents.INSTANCE.getLauncherStateApi().getController(), "errorListeners", new ArrayList<>());
    com.selvedex.foundation.fcm.GlipNotificationHub.getLazyInstance().clearActiveConversation();
    com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager.getInstance().endMeeting();
    com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager.getInstance().interruptMeeting();
    ReflectionHelpers.setField(com.selvedex.phone.telephony.makecall.MakeCallDelegate.getInstance(), "lastCallTime", 0L);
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
            binder.updateCall(call.setState(android.telecom.Call.STATE_DISCONNECTED)
                .setDisconnectCause(new android.telecom.DisconnectCause(android.telecom.DisconnectCause.LOCAL)).createParcelableCall());
          }
          return m.getName().equals("asBinder") ? new Binder() : null;
        }));
    binder.addCall(call.createParcelableCall());
  }

  /** A device on line: its active network reaches the internet. */
  private void connectInternet() {
    ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
    NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
    shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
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
      case "longclick": { View v = find(top().getWindow().getDecorView(), arg); while (!v.hasOnLongClickListeners() && v.getParent() instanceof View) v = (View) v.getParent(); v.performLongClick(); break; }
      case "type": { String[] a = arg.split("\\s+", 2); field(field(a[0])).setText(a.length > 1 ? a[1] : ""); break; }
      case "back": top().onBackPressed(); break;
      case "menu": if (!shadowOf(top()).clickMenuItem(id(arg))) toolbarItem(top().getWindow().getDecorView(), id(arg)); break;
      case "service": Robolectric.buildService(Class.forName(arg).asSubclass(Service.class)).create().startCommand(0, 1); break;
      case "broadcast": { String[] a = arg.split("\\s+", 2); app.sendBroadcast(new Intent(a[0]).putExtras(extras(a.length > 1 ? a[1] : ""))); break; }
      case "push": push(extras(arg)); break;
      case "notification": { Notification n = notification(arg); launch(shadowOf(n.contentIntent != null ? n.contentIntent : n.fullScreenIntent).getSavedIntent()); break; }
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

  private Notification notification(String text) throws InterruptedException {
    // The app may post it a moment later from work on a thread of its own (a text's notification waits for its headshot's load).
    for (int i = 0; i < 500; i++, Thread.sleep(10), ShadowLooper.idleMainLooper()) {
      for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
        if (String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)).contains(text)
            || String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)).contains(text)) return n;
      }
    }
    throw new IllegalStateException("no notification shows " + text);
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

  /** The windows that the foreground activity shows above its own (dialogs, popups), topmost first. */
  private List<View> windowsAboveTop() {
    List<View> roots = ReflectionHelpers.getField(ReflectionHelpers.callStaticMethod(android.view.WindowManagerGlobal.class, "getInstance"), "mViews");
    List<View> above = new ArrayList<>();
    for (int i = roots.size() - 1; i >= 0 && roots.get(i) != top().getWindow().getDecorView(); i--) above.add(roots.get(i));
    return above;
  }

  /** A text in a list (a drop-down's or a dialog's choices) picks its item, as a tap on the row does (job 41's calling mode). */
  private static void press(View v, String key) {
    if (!(v instanceof AdapterView)) { v.performClick(); return; }
    AdapterView<?> list = (AdapterView<?>) v;
    for (int i = 0; i < list.getChildCount(); i++) {
      View row = list.getChildAt(i);
      if (byText(row, key) != null) { int at = list.getPositionForView(row); list.performItemClick(row, at, list.getItemIdAtPosition(at)); return; }
    }
    v.performClick();
  }

  /** A field of the foreground window, or of a dialog that it shows above it (a dialog is a window of its own: job 41's ring-out number). */
  private View field(String name) {
    for (View window : windowsAboveTop()) {
      View v = window.findViewById(id(name));
      if (v != null) return v;
    }
    return find(top().getWindow().getDecorView(), name);
  }

  /** An item of a toolbar's own menu on the screen (as a page of the home screen has), picked as the user taps it. */
  private static boolean toolbarItem(View v, int id) {
    if (v instanceof androidx.appcompat.widget.Toolbar && ((androidx.appcompat.widget.Toolbar) v).getMenu().findItem(id) != null) {
      return ((androidx.appcompat.widget.Toolbar) v).getMenu().performIdentifierAction(id, 0);
    }
    if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (toolbarItem(((ViewGroup) v).getChildAt(i), id)) return true;
    return false;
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
    if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) while (!stack.isEmpty()) stack.pop().pause().stop().destroy();
    ActivityController<? extends Activity> a = Robolectric.buildActivity(Class.forName(c.getClassName()).asSubclass(Activity.class), intent.setComponent(c))
        .create().start().postCreate(null).resume();
    ShadowLooper.idleMainLooper();
    // An activity that finishes before its first frame never shows its window (the launcher cancels every draw of its own).
    if (!a.get().isFinishing()) a.visible();
    stack.push(a);
  }

  /** Runs the main looper, launches what the app started, and drops the activities that finished. */
  private void settle() throws Exception {
    for (int i = 0; i < 20; i++) {
      ShadowLooper.idleMainLooper();
      if (layout()) ShadowLooper.idleMainLooper();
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

  /** Host action for job 24's storage permission: the user allows, in the system's dialog, the permissions that the app last asked for. */
  private void allow() {
    org.robolectric.shadows.ShadowActivity.PermissionsRequest r = shadowOf(top()).getLastRequestedPermission();
    shadowOf(app).grantPermissions(r.requestedPermissions);
    top().onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[r.requestedPermissions.length]);
  }

  /** Host action for job 24's file picker (outside the app): it hands back the file NAME that the test wrote into the app's cache. */
  private void pick(String name) {
    shadowOf(top()).receiveResult(outside, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new java.io.File(app.getCacheDir(), name))));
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

  public void report() {
    if (stack.isEmpty()) { System.out.println("  [no activity]"); return; }
    System.out.println("  [" + top().getClass().getName() + "] " + String.join(" | ", texts()));
  }

  public static void texts(View v, List<String> out) {
    if (v.getVisibility() != View.VISIBLE) return;
    if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
    if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
  }

  private int id(String name) { return app.getResources().getIdentifier(name, "id", app.getPackageName()); }

  private View find(View root, String key) {
    int id = id(key);
    View v = id != 0 ? root.findViewById(id) : null;
    if (v == null) v = byText(root, key);
    if (v == null) throw new IllegalStateException("no view " + key);
    return v;
  }

  /** The text field a user types into: the view itself, or the field inside a labelled input row (an icon beside its field). */
  private static EditText field(View v) {
    if (v instanceof EditText) return (EditText) v;
    if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
      EditText f = field(((ViewGroup) v).getChildAt(i));
      if (f != null) return f;
    }
    return null;
  }

  private static View byText(View v, String text) {
    if (v.getVisibility() != View.VISIBLE) return null;
    if (v instanceof TextView && (text.equalsIgnoreCase(((TextView) v).getText().toString()) || text.equalsIgnoreCase(String.valueOf(v.getContentDescription())))) {
      while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
      return v;
    }
    if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
      View f = byText(((ViewGroup) v).getChildAt(i), text);
      if (f != null) return f;
    }
    return null;
  }

  /** Host action for a link inside a post's text (a task's title, a URL): taps the clickable span over exactly that text. */
  private static boolean link(View v, String text) {
    if (v.getVisibility() != View.VISIBLE) return false;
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

  private static Bundle extras(String kv) {
    Bundle b = new Bundle();
    for (String p : kv.trim().split("\\s+")) if (p.contains("=")) b.putString(p.substring(0, p.indexOf('=')), p.substring(p.indexOf('=') + 1));
    return b;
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
    root.draw(new Canvas(bmp));
    try (FileOutputStream out = new FileOutputStream(file)) { bmp.compress(Bitmap.CompressFormat.PNG, 100, out); }
    System.out.println("  PNG " + file + " " + root.getWidth() + "x" + root.getHeight());
  }
}
