/*
 * Wraps a PubNub client behind IPubnubNotificationClient so callers can subscribe or unsubscribe
 * one channel at a time and receive events through a delegate. The constructor builds the client
 * and registers one SubscribeCallback. That callback turns connect and disconnect statuses into a
 * per-channel state change for each subscribed channel, reconnects on timeout, unexpected
 * disconnect or bad request, and forwards message payloads as JSON text. Events that arrive before
 * setDelegate is called are only logged. onDestory detaches the callback and shuts the client
 * down, leaving mPubNub null, so no other method that uses the client may be called after it.
 */
package com.selvedex.pal.rcv.pubnub;

import android.util.Log;

import androidx.annotation.NonNull;

import com.selvedex.core.rcv.EPubnubNotificationSubscriptionState;
import com.selvedex.core.rcv.IPubnubNotificationClient;
import com.selvedex.core.rcv.IPubnubNotificationClientDelegate;
import com.google.gson.JsonElement;
import com.pubnub.api.PNConfiguration;
import com.pubnub.api.PubNub;
import com.pubnub.api.callbacks.SubscribeCallback;
import com.pubnub.api.enums.PNLogVerbosity;
import com.pubnub.api.models.consumer.PNStatus;
import com.pubnub.api.models.consumer.pubsub.PNMessageResult;
import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult;
import com.pubnub.api.models.consumer.pubsub.PNSignalResult;
import com.pubnub.api.models.consumer.pubsub.message_actions.PNMessageActionResult;
import com.pubnub.api.models.consumer.pubsub.objects.PNMembershipResult;
import com.pubnub.api.models.consumer.pubsub.objects.PNSpaceResult;
import com.pubnub.api.models.consumer.pubsub.objects.PNUserResult;

import java.util.Collections;

public class RcvPubnubNotificationClient extends IPubnubNotificationClient {
    private static final String TAG = "PubnubNotification";
    /**
     * Kept in a field so onDestory can remove this exact listener instance from the client.
     */
    private SubscribeCallback subscribeCallback;

    private PubNub mPubNub;
    private IPubnubNotificationClientDelegate mDelegate;

    public RcvPubnubNotificationClient(String pubKey, String subKey, String token) {
        PNConfiguration pnConfiguration = new PNConfiguration();
        pnConfiguration.setOrigin(pubKey);
        pnConfiguration.setSubscribeKey(subKey);
        pnConfiguration.setAuthKey(token);
        pnConfiguration.setLogVerbosity(PNLogVerbosity.BODY);
        mPubNub = new PubNub(pnConfiguration);

        Log.d(TAG, "RcvPubnubNotificationClient: " + this.hashCode() + " mPubnub instanceId "+ mPubNub.getInstanceId());
        subscribeCallback = new SubscribeCallback() {
            @Override
            public void status(@NonNull PubNub pubnub, @NonNull PNStatus status) {
                Log.d(TAG, "pubnub[" + pubnub.hashCode() + "] " + "status: " + status.getCategory().name());
                if(null != mDelegate) {
                    // Only the categories below act; any other category is ignored, and nothing at
                    // all happens here while mDelegate is null, including the reconnect.
                    switch (status.getCategory()){
                        case PNConnectedCategory:
                            // One connect status fans out to one SUBSCRIBED call per channel the
                            // client currently lists as subscribed, each with an empty detail
                            // string.
                            for (String channel : pubnub.getSubscribedChannels()) {
                                mDelegate.onChangeState(channel,EPubnubNotificationSubscriptionState.SUBSCRIBED, "");
                            }
                            break;
                        case PNDisconnectedCategory:
                            for (String channel : pubnub.getSubscribedChannels()) {
                                mDelegate.onChangeState(channel,EPubnubNotificationSubscriptionState.NOTSUBSCRIBED, "");
                            }
                            break;
                        // These three categories share one branch: they trigger a reconnect on the
                        // owning client and report no state change, so the delegate hears only the
                        // later connect or disconnect status.
                        case PNTimeoutCategory:
                        case PNUnexpectedDisconnectCategory:
                        case PNBadRequestCategory:
                            mPubNub.reconnect();
                            break;
                        default:
                            break;
                    }
                }else{
                    Log.e(TAG, "pubnub[" + pubnub.hashCode() + "] " + "status: null delegate");
                }
            }

            @Override
            public void message(@NonNull PubNub pubnub, @NonNull PNMessageResult message) {
                String channel = message.getChannel();
                JsonElement jsonMessage = message.getMessage();
                // A message is dropped with a log line when its channel or payload is null;
                // otherwise the payload is passed on as its JSON text with 0 as the last argument.
                if(channel != null && jsonMessage != null) {
                    Log.d(TAG, "message --> " + jsonMessage.toString());
                    if(null != mDelegate) {
                        mDelegate.onAcceptNotification(channel,jsonMessage.toString(),0);
                    }else{
                        Log.e(TAG, "pubnub[" + pubnub.hashCode() + "] " + "message: null delegate");
                    }
                }else{
                    Log.d(TAG, "message.getChannel() || message.getMessage() == null");
                }
            }

            // Presence, message-action, signal, user, space and membership events are only logged
            // and never reach the delegate.
            @Override
            public void presence(@NonNull PubNub pubnub, @NonNull PNPresenceEventResult pnPresenceEventResult) {
                Log.d(TAG, "Pubnub presence");
            }

            @Override
            public void messageAction(@NonNull PubNub pubnub, @NonNull PNMessageActionResult pnMessageActionResult) {
                Log.d(TAG, "Pubnub messageAction");
            }

            @Override
            public void signal(@NonNull PubNub pubnub, @NonNull PNSignalResult pnSignalResult) {
                Log.d(TAG, "Pubnub signal");
            }

            @Override
            public void user(@NonNull PubNub pubnub, @NonNull PNUserResult pnUserResult) {
                Log.d(TAG, "Pubnub user");
            }

            @Override
            public void space(@NonNull PubNub pubnub, @NonNull PNSpaceResult pnSpaceResult) {
                Log.d(TAG, "Pubnub space");
            }

            @Override
            public void membership(@NonNull PubNub pubnub, @NonNull PNMembershipResult pnMembershipResult) {
                Log.d(TAG, "Pubnub membership");
            }
        };

        mPubNub.addListener(subscribeCallback);
    }

    @Override
    public void onDestory() {
        Log.d(TAG, "onDestory: " + this.hashCode());
        mPubNub.removeListener(subscribeCallback);
        subscribeCallback = null;
        mPubNub.destroy();
        mPubNub.stop();
        mPubNub = null;
    }

    @Override
    public void setDelegate(IPubnubNotificationClientDelegate delegate) {
        mDelegate = delegate;
    }

    @Override
    public void subscribe(String channel) {
        Log.d(TAG, "pubnub[" + mPubNub.hashCode() + "] " + "subscribe: " + channel);
        mPubNub.subscribe().channels(Collections.singletonList(channel)).execute();
    }

    @Override
    public void unsubscribe(String channel) {
        Log.d(TAG, "pubnub[" + mPubNub.hashCode() + "] " + "unsubscribe: " + channel);
        mPubNub.unsubscribe().channels(Collections.singletonList(channel)).execute();
    }

    @Override
    public void setLogging(boolean b) {
    }

    @Override
    public boolean isLoggingEnable() {
        return false;
    }

    @Override
    public void publish(String channel, String message){
    }
}
