/*
 * Connects to PubNub and turns its events into calls on a delegate. start builds the client and
 * attaches a listener but subscribes to nothing. subscribe and unsubscribe then add or remove one
 * channel at a time and do nothing before start. Connect and disconnect statuses become
 * per-channel SUBSCRIBED or NOT_SUBSCRIBED reports. Timeouts and unexpected drops cause a
 * reconnect, and incoming messages are forwarded as JSON text. stop destroys the client.
 */
package com.ixlevan.pal.impl.pubnub;

import android.util.Log;

import androidx.annotation.NonNull;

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
import com.ixlevan.pal.core.EPubNubNotificationSubscriptionState;
import com.ixlevan.pal.core.IPubNubNotificationClient;
import com.ixlevan.pal.core.IPubNubNotificationClientDelegate;

import java.util.Collections;

/**
 * PubNub implementation of notification module.
 */
public class PubNubNotificationClient extends IPubNubNotificationClient {

    private static final String TAG = "PubNubNotification";

    /**
     * Read from PubNub's callback threads. While it is null, status changes and messages are only
     * logged and then dropped.
     */
    private IPubNubNotificationClientDelegate mDelegate;

    /**
     * Null until start runs. stop destroys the instance but does not reset this field.
     */
    private PubNub mPubNub;

    public PubNubNotificationClient() {
    }

    @Override
    public void setDelegate(IPubNubNotificationClientDelegate delegate) {
        this.mDelegate = delegate;
    }

    @Override
    public boolean start(String origin, String subscribeKey, String authKey, String userId) {
        PNConfiguration pnConfiguration = new PNConfiguration();
        pnConfiguration.setOrigin(origin);
        pnConfiguration.setSubscribeKey(subscribeKey);
        pnConfiguration.setAuthKey(authKey);
        // BODY verbosity makes the SDK log full request and response bodies.
        pnConfiguration.setLogVerbosity(PNLogVerbosity.BODY);

        mPubNub = new PubNub(pnConfiguration);

        SubscribeCallback subscribeCallback = new SubscribeCallback() {
            @Override
            public void status(@NonNull PubNub pubnub, @NonNull PNStatus status) {
                Log.d(TAG, "pubnub[" + pubnub.hashCode() + "] status: " + status.getCategory().name());
                if (mDelegate != null) {
                    switch (status.getCategory()) {
                        case PNConnectedCategory:
                            // Every channel currently subscribed is reported, not only new ones.
                            // After subscribing to A and then B, the second connect event reports
                            // A again as well as B.
                            for (String channel : pubnub.getSubscribedChannels()) {
                                mDelegate.onStateChanged(channel, EPubNubNotificationSubscriptionState.SUBSCRIBED, "");
                            }
                            break;
                        // These two categories send no state change to the delegate. The channels
                        // are expected to come back through reconnect and the next connected
                        // status.
                        case PNTimeoutCategory:
                        case PNUnexpectedDisconnectCategory:
                            // Uses the stored instance rather than the pubnub argument, and the
                            // null check covers the time before start.
                            if (mPubNub != null) {
                                mPubNub.reconnect();
                            }
                            break;
                        case PNDisconnectedCategory:
                            // Reports NOT_SUBSCRIBED for whatever channels the client still lists
                            // at the moment of disconnection.
                            for (String channel : pubnub.getSubscribedChannels()) {
                                mDelegate.onStateChanged(channel, EPubNubNotificationSubscriptionState.NOT_SUBSCRIBED, "");
                            }
                            break;
                        default:
                            // DO nothing
                            break;
                    }
                } else {
                    Log.e(TAG, "pubnub[" + pubnub.hashCode() + "] status: null delegate");
                }
            }

            @Override
            public void membership(@NonNull PubNub pubnub, @NonNull PNMembershipResult membership) {
                Log.d(TAG, "Pubnub membership");
            }

            @Override
            public void presence(@NonNull PubNub pubnub, @NonNull PNPresenceEventResult presence) {
                Log.d(TAG, "Pubnub presence");
            }

            @Override
            public void message(@NonNull PubNub pubnub, @NonNull PNMessageResult message) {
                String channel = message.getChannel();
                JsonElement elementMessage = message.getMessage();

                // Both values are required, because the delegate is given the channel name and the
                // message text.
                if (channel == null || elementMessage == null) {
                    Log.d(TAG, "message.getChannel() || message.getMessage() == null");
                    return;
                }

                Log.d(TAG, "message --> " + elementMessage.toString());
                if (mDelegate != null) {
                    // The payload is passed on as its JSON string form, such as {"a":1}, and not
                    // as parsed fields.
                    mDelegate.onNotificationAccepted(channel, elementMessage.toString(), 0);
                } else {
                    Log.e(TAG, "pubnub[" + pubnub.hashCode() + "] message: null delegate");
                }
            }

            @Override
            public void signal(@NonNull PubNub pubnub, @NonNull PNSignalResult signal) {
                Log.d(TAG, "Pubnub signal");
            }

            @Override
            public void user(@NonNull PubNub pubnub, @NonNull PNUserResult user) {
                Log.d(TAG, "Pubnub user");
            }

            @Override
            public void space(@NonNull PubNub pubnub, @NonNull PNSpaceResult space) {
                Log.d(TAG, "Pubnub space");
            }

            @Override
            public void messageAction(@NonNull PubNub pubnub, @NonNull PNMessageActionResult messageAction) {
                Log.d(TAG, "Pubnub messageAction");
            }
        };

        // Adding the listener does not open a subscription; status events begin only after
        // subscribe is called.
        mPubNub.addListener(subscribeCallback);
        return true;
    }

    @Override
    public void stop() {
        Log.d(TAG, "onDestroy: ");
        if (mPubNub != null) {
            // Destroying the client does not send NOT_SUBSCRIBED to the delegate from this method.
            mPubNub.destroy();
        }
    }

    @Override
    public void subscribe(String channel) {
        if (mPubNub != null) {
            Log.d(TAG, "pubnub[" + mPubNub.hashCode() + "] subscribe: " + channel);
            // One channel is sent per call, and channels already subscribed stay subscribed.
            mPubNub.subscribe()
                    .channels(Collections.singletonList(channel))
                    .execute();
        }
    }

    @Override
    public void unsubscribe(String channel) {
        if (mPubNub != null) {
            Log.d(TAG, "pubnub[" + mPubNub.hashCode() + "] unsubscribe: " + channel);
            // The delegate hears about this only if the SDK reports a later status whose category
            // is handled above.
            mPubNub.unsubscribe()
                    .channels(Collections.singletonList(channel))
                    .execute();
        }
    }

    @Override
    public void publish(String channelName, String message) {
    }
}
