/*
 * Holds one process-wide SDK instance that keeps the chat user's identity, server address and
 * credentials, mirrors each change into the repository's user store, and posts a delayed
 * registration with the server. setup() must run first: it creates the instance, builds the shared
 * SdkContext with the client and repository, reads or creates an installation id and connects.
 * Most setters raise needsSync and post sync() on the main looper; sync registers only when
 * getToken() can supply a token, either one set directly or one signed from buildUserJson() with
 * the decoded API secret. Chats made here are kept in a list and told about visibility changes.
 */
package com.mitanix.dimelosdk.main;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import c0.TaskTimer;

import c0.CodecUtils;

import c0.JwtUtils;

import chat.Message2;

import e0.FlagStore;

import maps.util.FeatureFlags2;

import com.selvedex.uikit.utils.Logger2;

import w.CompletionListener;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only one instance exists per process: the constructor is private and setup() creates it at most
 * once.
 */
public class ChatSdk {


    /**
     * Assigned by setup(); getInstance() throws while it is null.
     */
    private static ChatSdk instance;

    /**
     * Callback for an unread count; the constructor leaves it null and getUnreadListener() returns
     * it.
     */
    public interface UnreadListener {
        void onCount(int count);
    }

    /**
     * Receives events forwarded by dispatchEvent() when a listener is set.
     */
    public interface ChatEventListener {
        void onEvent(Chat.ChatStyle event);
    }

    /**
     * Pattern to validate for domainName
     */
    private final Pattern domainPattern = Pattern.compile("\\A[a-z\\d]([a-z\\d\\-]*[a-z\\d])?\\z");

    /**
     * Pattern to validate for hostName
     */
    private final Pattern hostPattern = Pattern.compile("^(([a-zA-Z0-9]|[a-zA-Z0-9][a-zA-Z0-9\\-]*[a-zA-Z0-9])\\.)*([A-Za-z0-9]|[A-Za-z0-9][A-Za-z0-9\\-]*[A-Za-z0-9])$");

    /**
     * SDK context
     */
    SdkContext context;


    /**
     * Registered chats without duplicates; created in initialize(), so methods that read it need
     * setup() to have run.
     */
    private ArrayList<Chat> chats;


    /**
     * Default user name
     */
    private String userName;
    /**
     * Default user id
     */
    private String userId;

    /**
     * Api key
     */
    private String apiKey;

    /**
     * Decoded api secret
     */
    private byte[] apiSecretBytes;

    /**
     * Domain name used to connect to the server.
     */
    private String domainName;

    /**
     * Host name used to connect to the server
     */
    private String hostName;

    /**
     * One installation id per installation of the app.
     * Will be generated on init
     */
    private String installationId;

    /**
     * Token used to send push notifications
     */
    private String deviceToken;

    /**
     * Signed user token
     */
    private String token;


    /**
     * Message context info.
     */
    private JSONObject messageContext;

    /**
     * Authentication info, embedded as "extra" in the user token.
     */
    private JSONObject extra;


    /**
     * Listener for the unread count.
     */
    private UnreadListener unreadListener;

    /**
     * Listen for events.
     */
    private ChatEventListener eventListener;

    /**
     * Flag set to true after each call to set() function before sync()
     */
    private boolean needsSync;
    /**
     * Timer driven by the callback returned from createCallback()
     */
    private TaskTimer refreshTimer;
    /**
     * Counts the sync() calls that got past both checks and called register().
     */
    private int syncCount;

    /**
     * Only stored and pushed to the user store; isEnabled() returns it.
     */
    private boolean notificationsEnabled;

    /**
     * Written by setVisible(), which also passes it to the client as its connected state.
     */
    private boolean visible;

    /**
     * Handler used to schedule sync
     */
    private static Handler mainHandler;

    private SdkService service;

    /**
     * Returns true while the app is visible.
     */
    boolean isVisible() {
        return this.visible;
    }

    /**
     * Lets enableReceiver() and disableReceiver() skip the package manager when the receiver is
     * already in the requested state.
     */
    private boolean receiverEnabled;


    /**
     * Empty abstract type taken as the optional last argument of configure().
     */
    public abstract static class SdkService {
    }



    /**
     * Shared bag built by initialize() and handed to the client, the repository and every chat
     * made by createChat().
     */
    static class SdkContext {

        public String version;
        public String packageName;
        public ChatClient sdkService;
        public ConversationController repository;

        private SdkContext() {
        }
    }

    private ChatSdk() {
        this.unreadListener = null;
        this.eventListener = null;
    }


    @NonNull
    public Chat createChat() {
        // The chat is bound to the shared context but not added to chats; registerChat() does
        // that.
        Chat chat = new Chat();
        chat.bindHolder(context);
        return chat;
    }

    /**
     * Notifies every registered chat.
     */
    public void updateChats(boolean onConnected) {
        // Passes the same flag to each registered chat.
        for (Chat chat : chats) {
            chat.onVisibilityChanged(onConnected);
        }
    }

    /**
     * Register chat
     *
     * @param chat
     */
    void registerChat(Chat chat, String containerId) {
        // The contains check keeps a chat from being added twice; containerId is not used.
        if (!this.chats.contains(chat)) {
            this.chats.add(chat);
        }
    }


    public void sendMessage(String message, @NonNull ConversationController.ResultCallback<Void> callback) {
        // Line breaks are removed and the text trimmed only to decide whether anything is left;
        // input such as "\n  " becomes "" and nothing is sent.
        String preparedMessage = message.replaceAll("\\r|\\n", "").trim();

        if (!preparedMessage.equals("")) {
            // A message whose stripped text exceeds 1000 characters is cut to its first 1000
            // characters.
            if (preparedMessage.length() > 1000) {
                message = message.substring(0, 1000);
            }

            // The client is put into state 2 before the text goes to the repository.
            instance.context.sdkService.setState(2);
            String encoded = null;

            try {
                // UTF-8 is a charset every Java platform must support, so the catch is not
                // expected to run; if it did, encoded would stay null and be sent as null.
                encoded = new String(message.getBytes(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            instance.context.repository.sendTextMessage(encoded, null, null, callback);
        }
    }

    /**
     * Only logs bad keys and never rejects them: a key that is blank or holds "." or "$", such as
     * "a.b", produces an error log while the object is still stored by the caller. Null input does
     * nothing.
     */
    private void validateKeys(String info, JSONObject json) {
        Iterator<String> keys;
        String triedKey;
        if (json != null) {
            keys = json.keys();
            while (keys.hasNext()) {
                triedKey = keys.next();
                if (triedKey.trim().isEmpty() || triedKey.contains(".") || triedKey.contains("$")) {
                    Logger2.error("invalid " + info + " key: " + triedKey);
                }
            }
        }
    }


    private void connect() {
        // Hands this instance and the shared context to the client; initialize() calls it once, as
        // its last step.
        this.context.sdkService.init(this, this.context);

    }

    private void scheduleSync() {
        // The handler is static and created lazily, so every instance posts to the main looper.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        // Each call posts its own run, and the listener passed to sync() is null. Two setters in a
        // row post two runs: the first registers and clears needsSync, the second finds the flag
        // false and does nothing.
        ChatSdk.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sync(null);
            }
        }, 500);
    }

    /**
     * Returns this for chaining. The host name is set before the secret, so an invalid host name
     * throws IllegalArgumentException before the secret is touched.
     */
    public ChatSdk configure(String apiSecret, String hostName, @Nullable SdkService service) {
        this.setHostName(hostName);
        this.setApiSecret(apiSecret);

        return this;
    }


    /**
     * The pattern allows only lowercase letters, digits and inner hyphens: "chat-1" passes, while
     * "Chat" or "-chat" throws. Setting the current value again is a no-op; a change resets the
     * repository and updates the store but, unlike setHostName(), schedules no sync.
     */
    private void setDomainName(String domainName) {
        if (domainName == null) {
            throw new IllegalArgumentException("Mitanix: Invalid domainName");
        } else if (!this.domainPattern.matcher(domainName).find()) {
            throw new IllegalArgumentException("Mitanix: Invalid domainName");
        } else if (this.domainName == null || !this.domainName.equals(domainName)) {
            this.domainName = domainName;
            this.needsSync = true;
            this.context.repository.reset();
            this.context.repository.getUserStore().updateDomainName(this);
        }
    }

    /**
     * Accepts dot-separated labels of letters, digits and inner hyphens, so "a.b-c.d" passes while
     * "a..b" or "a." throws. Only a changed value resets the repository, updates the store and
     * schedules a sync.
     */
    private void setHostName(String hostName) {
        if (hostName == null) {
            throw new IllegalArgumentException("Mitanix: Invalid hostName");
        } else if (!this.hostPattern.matcher(hostName).find()) {
            throw new IllegalArgumentException("Mitanix: Invalid hostName");
        } else if (this.hostName == null || !this.hostName.equals(hostName)) {
            this.hostName = hostName;
            this.needsSync = true;
            this.context.repository.reset();
            this.context.repository.getUserStore().updateHostName(this);
            this.scheduleSync();
        }
    }

    /**
     * No validation; every call marks a sync and schedules one.
     */
    private void setApiKey(String apiKey) {
        this.apiKey = apiKey;
        this.needsSync = true;
        this.context.repository.getUserStore().updateApiKey(this);
        this.scheduleSync();
    }


    // **** INITIALIZATION ****

    public static ChatSdk setup(Context context) {
        // Later calls ignore the context and return the existing instance. The field is assigned
        // before initialize() runs, so code reached during initialization can already use
        // getInstance().
        if (instance == null) {
            ChatSdk sdk = instance = new ChatSdk();
            sdk.initialize(context);
        }
        return ChatSdk.getInstance();
    }

    private ChatSdk initialize(Context context) {
        // The list and the context come first because the later steps read them; the repository is
        // created after the client and receives the same context.
        this.chats = new ArrayList<>();
        this.context = new SdkContext();
        this.context.packageName = context.getPackageName();
        FeatureFlags2.isApiKeyValid(context);
        FeatureFlags2.isCameraAvailable(context);
        try {
            // If the package cannot be found, the exception is printed and version stays null.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(this.context.packageName, 0);
            this.context.version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Called to fill installationId; the return value is not needed here.
        this.getInstallationId(context);
        this.context.sdkService = new ChatClient(context);

        this.context.repository = new ConversationController(context, this.context);

        // Starts as true so the first sync after a token exists registers with the server.
        this.needsSync = true;
        this.connect();
        return this;
    }

    /**
     * Returns true if the SDK has been initialized.
     */
    public static boolean isInitialized() {
        return ChatSdk.instance != null;
    }

    private synchronized String getInstallationId(Context context) {
        // The id is cached in the field, read from private preferences, and created as a random
        // UUID only when none is saved, so it stays the same across launches until app data is
        // cleared. apply() writes in the background.
        if (this.installationId == null) {
            SharedPreferences preferences = context.getSharedPreferences("Mitanix_installationIdentifier", Context.MODE_PRIVATE);
            this.installationId = preferences.getString("Mitanix_installationIdentifier", null);
            if (this.installationId == null) {
                this.installationId = UUID.randomUUID().toString();
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("Mitanix_installationIdentifier", this.installationId);
                editor.apply();
            }
        }
        return this.installationId;
    }

    static void ensureStarted() {
        // Initializes FlagStore with false only when it is not already initialized, so repeated
        // calls are harmless.
        if (!FlagStore.isInitialized())
            FlagStore.initialize(false);
    }

    public static void disableLogging() {
        FeatureFlags2.setMapsEnabled(false);
    }

    /**
     * Returns the current instance.
     */
    public static ChatSdk getInstance() {
        if (ChatSdk.instance == null) {
            throw new IllegalStateException("\"Mitanix.getInstance()\" cannot be called before \"Mitanix.setup()\" (Mitanix must be initialized)");
        }
        return ChatSdk.instance;
    }

    /**
     * Unlike getInstance(), this never throws: it runs setup() with the given context when there
     * is no instance yet.
     */
    static ChatSdk getOrCreate(Context context) {
        if (instance == null) {
            ChatSdk.setup(context);
        }
        return instance;
    }


    public void setAuthenticationInfo(JSONObject authenticationInfo) {
        // The object is kept even if validateKeys() logs bad keys. Clearing token makes the next
        // getToken() sign a new one that holds this extra.
        this.extra = authenticationInfo;
        this.validateKeys("authenticationInfo", authenticationInfo);
        this.token = null;
        this.needsSync = true;

        this.context.repository.getUserStore().updateAuthenticationInfo(this);
        this.scheduleSync();
    }

    public void setNotificationsEnabled(boolean enabled) {
        // Changes no token and schedules no sync, only the store update.
        this.notificationsEnabled = enabled;
        this.context.repository.getUserStore().updateNotificationsEnabled(this);
    }

    public void setDeviceToken(String deviceToken) {
        // An unchanged token is only reassigned, with no store update or sync. If the current
        // token is null, any call goes to the else branch, including a call with null.
        if (this.deviceToken != null && this.deviceToken.equals(deviceToken)) {
            this.deviceToken = deviceToken;
        } else {
            this.deviceToken = deviceToken;
            this.needsSync = true;
            context.repository.getUserStore().updateDeviceToken(this);
            this.scheduleSync();
        }
    }

    public void setApiSecret(String apiSecret) {
        // The secret must be non-empty and of even length: 64 characters pass, 63 throw. The
        // decoded bytes are stored first; then the API key is derived as the encoded digest of
        // those bytes and passed to setApiKey(), which schedules a sync.
        if (apiSecret != null && !apiSecret.isEmpty() && apiSecret.length() % 2 != 1) {
            this.apiSecretBytes = CodecUtils.decode(apiSecret);
            this.context.repository.getUserStore().updateApiSecret(this);

            this.setApiKey(CodecUtils.encode(CodecUtils.digest(this.apiSecretBytes)));
        } else {
            throw new IllegalArgumentException("Mitanix: Invalid apiSecret");
        }

    }

    /**
     * Set your app as active/inactive.
     */
    void setVisible(boolean visible) {
        // The client receives the value just stored.
        this.visible = visible;
        this.context.sdkService.setConnected(this.isVisible());
    }

    /**
     * Sets the user token and reads userId, userName and extra from it.
     */
    public void setUserInfo(String token) {
        // The same token again returns early, so no store update, reset or sync follows. A new
        // token is decoded and its claims are cast straight to String and JSONObject.
        if (this.token != null && this.token.equals(token)) {
            return;
        }
        // Because token is now non-null, getToken() returns this token as given and does not sign
        // a new one.
        this.token = token;
        this.needsSync = true;
        HashMap<String, Object> info = JwtUtils.decode(token);
        this.userId = (String) info.get("userId");
        this.userName = (String) info.get("userName");
        this.extra = (JSONObject) info.get("extra");

        this.context.repository.getUserStore().updateUserId(this);
        this.context.repository.getUserStore().updateUserName(this);
        this.context.repository.getUserStore().updateAuthenticationInfo(this);

        // The repository is reset after the store updates because the user may have changed.
        this.context.repository.reset();
        this.scheduleSync();
    }

    public void setMessageContext(JSONObject messageContext) {
        // Stored even if key validation logs problems; no sync is scheduled.
        this.messageContext = messageContext;
        this.validateKeys("messageContextInfo", messageContext);
        this.context.repository.getUserStore().updateMessageContext(this);
    }

    public void setUserId(String userId) {
        this.userId = userId;
        // Clearing token makes getToken() sign a new one for this user id; the repository is reset
        // because the user changed.
        this.token = null;
        this.needsSync = true;

        this.context.repository.reset();
        this.context.repository.getUserStore().updateUserId(this);
        this.scheduleSync();
    }

    public void setUserName(String userName) {
        this.userName = userName;
        // Clears token like setUserId() but leaves the repository as it is.
        this.token = null;
        this.needsSync = true;
        this.context.repository.getUserStore().updateUserName(this);
        this.scheduleSync();
    }


    public String getUserName() {
        // Null is replaced by "" and kept, so callers never get null.
        if (userName == null) {
            userName = "";
        }
        return userName;
    }


    // **** SYNC ****

    /**
     * Registers with the server when a sync is needed.
     */
    private void sync(final CompletionListener<Void, Boolean, Error> listener) {
        // Three outcomes: nothing needed reports success; no obtainable token reports failure with
        // a new Error; otherwise the flag is cleared before register() runs.
        if (!this.needsSync) {
            if (listener != null) {
                listener.onComplete(true, null);
            }
        } else {
            // getToken() is null only when no token is set and no API secret has been given.
            if (this.getToken() == null) {
                if (listener != null) {
                    listener.onComplete(false, new Error());
                }
            } else {
                // The flag drops before register(), so a failed registration is not retried until
                // a setter raises it again.
                this.needsSync = false;
                this.syncCount++;


                this.context.sdkService.register(null);

            }
        }
    }


    void dispatchEvent(Chat.ChatStyle event) {
        // Events are dropped while no listener is set.
        if (eventListener != null) {
            eventListener.onEvent(event);
        }
    }

    public ConversationController.ResultCallback<Void> createCallback(final NotificationManager manager) {

        // Each call replaces the shared timer, so callbacks from earlier calls read the newest
        // timer when they stop it. The timer's runnable ticks that same field.
        refreshTimer = new TaskTimer(new Runnable() {
            @Override
            public void run() {
                if (refreshTimer != null) {
                    refreshTimer.tick();
                }
            }
        });
        return new ConversationController.ResultCallback<Void>() {
            @Override
            public void onStart() {
                // Starts the timer when the operation begins; only onError() and onSuccess() stop
                // it.
                refreshTimer.start();
            }

            @Override
            public void onFinished() {
                if (manager != null) {
                    // The finish, error and success paths each cancel notification id 5347 when a
                    // manager was given.
                    manager.cancel(5347);
                }
            }

            @Override
            public void onError(final Message2 message, final ChatClient.ErrorResponse error) {
                if (refreshTimer != null) {
                    refreshTimer.stop();
                }
                SdkService listener = ChatSdk.getInstance().getService();
                if (manager != null) {

                    manager.cancel(5347);
                }
            }

            @Override
            public void onSuccess(Void aVoid) {
                if (refreshTimer != null) {
                    refreshTimer.stop();
                }

                if (manager != null) {
                    manager.cancel(5347);
                }
            }
        };
    }

    void enableReceiver(Context context) {
        // Turns on the ConnectionChangeReceiver component once; DONT_KILL_APP keeps the running
        // app alive during the change.
        if (!this.receiverEnabled) {
            ComponentName receiver = new ComponentName(context, ConnectionChangeReceiver.class);
            context.getPackageManager().setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            this.receiverEnabled = true;
        }
    }

    void disableReceiver(Context context) {
        // Only turns the component off if enableReceiver() turned it on in this instance.
        if(this.receiverEnabled) {
            ComponentName receiver = new ComponentName(context, ConnectionChangeReceiver.class);
            context.getPackageManager().setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            this.receiverEnabled = false;
        }
    }

    /**
     * Unregister chat
     *
     * @param chat
     */
    void unregisterChat(Chat chat, String containerId) {
        // Removing a chat that is not registered does nothing; containerId is not used.
        if (this.chats.contains(chat)) {
            this.chats.remove(chat);
        }
    }

    public void update(String deviceToken, String apiKey, boolean isEnabled, String apiSecret, String domainName, String hostname, String context, String authenticationInfo, String userId, String userName, String userInfo) {
        // A non-empty hostname sets the host name, otherwise domainName is used; both setters
        // throw on invalid values.
        if (hostname.isEmpty())
            this.setDomainName(domainName);
        else
            this.setHostName(hostname);
        this.setDeviceToken(deviceToken);
        // A valid apiSecret later replaces this key with one derived from the secret; a null or
        // empty secret is only logged.
        this.setApiKey(apiKey);
        if(apiSecret == null || apiSecret.length() <= 0) {
            Logger2.log("Error", "Invalid apiSecret");
        } else {
            this.setApiSecret(apiSecret);
        }
        // If the context JSON fails to parse, the authentication info below is skipped as well,
        // since both share one try.
        try {
            if(context != null && !context.equals(""))
                this.setMessageContext(new JSONObject(context));
            if(authenticationInfo != null && !authenticationInfo.equals(""))
                this.setAuthenticationInfo(new JSONObject(authenticationInfo));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // setUserId() and setUserName() clear the token, then setUserInfo() sets a new token and
        // overwrites userId, userName and extra from its claims.
        this.setUserId(userId);
        this.setUserName(userName);
        this.setNotificationsEnabled(isEnabled);
        this.setUserInfo(userInfo);
    }
    public String getApiKey() {
        return this.apiKey;
    }

    public String getApiSecretEncoded() {
        // Re-encodes the stored bytes instead of returning the string given to setApiSecret().
        if(this.apiSecretBytes == null) {
            return null;
        } else {
            return CodecUtils.encode(this.apiSecretBytes);
        }
    }

    public JSONObject getExtra() {
        return this.extra;
    }

    public boolean isEnabled() {
        return this.notificationsEnabled;
    }


    public String getDeviceToken() {
        // A null or empty token is reloaded from the repository and kept.
        if (this.deviceToken == null || this.deviceToken.equals("")) {
            this.deviceToken = this.context.repository.loadDeviceToken();
        }
        return this.deviceToken;
    }

    @Nullable
    SdkService getService() {
        return this.service;
    }

    public String getDomainName() {
        return this.domainName;
    }

    public String getHostName() {
        return this.hostName;
    }

    public synchronized String getInstallationIdValue() {
        return this.installationId;
    }

    @Nullable
    public String getToken() {
        // Signed lazily from buildUserJson() with the secret bytes and cached until a setter
        // clears token.
        if (this.token == null && this.apiSecretBytes != null) {
            JwtUtils encoder = new JwtUtils();
            this.token = encoder.withPayload(this.buildUserJson()).sign(this.apiSecretBytes, null);
        }
        return this.token;
    }

    /**
     * Builds the token payload: extra, userId and userName are added only when non-null, while
     * apiKey and installationId are always put.
     */
    public JSONObject buildUserJson() {
        JSONObject json = new JSONObject();
        try {
            if (this.extra != null) {
                json.put("extra", this.extra);
            }
            if (this.userId != null) {
                json.put("userId", this.userId);
            }
            if (this.userName != null) {
                json.put("userName", this.userName);
            }
            json.put("apiKey", this.apiKey);
            json.put("installationId", this.getInstallationIdValue());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Nullable
    public JSONObject getMessageContext() {
        return this.messageContext;
    }

    String getLocalizedString(Context context, String str, int id) {
        // Resolves an id with getStringResourceId() and then loads the string.
        int resId = this.getStringResourceId(context, str, id);
        return context.getString(resId);
    }

    int getStringResourceId(Context context, String str, int id) {
        // Looks up a string resource named str in the app package. If one exists, a deprecation
        // warning is logged and that id is returned; if not (lookup gives 0), the given id is
        // returned unchanged.
        int idDeprecated = context.getResources().getIdentifier(str, "string", context.getPackageName());
        if (idDeprecated != 0) {
            Logger2.warn(str + " key is deprecated, please use rc_" + str);
            id = context.getResources().getIdentifier(str, "string", context.getPackageName());
        }
        return id;
    }

    void checkService() {
        // Asks the client to refresh its network state.
        context.sdkService.updateNetworkState();
    }

    void onStart() {
    }

    void onStop() {
    }

    UnreadListener getUnreadListener() {
        return this.unreadListener;
    }


    @Nullable
    public String getUserId() {
        return this.userId;
    }
}
