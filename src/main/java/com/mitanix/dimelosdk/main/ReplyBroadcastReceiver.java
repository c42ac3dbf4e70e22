/*
 * Handles an inline reply typed into a notification. It reads the text stored under
 * "KEY_INLINE_REPLY" in the RemoteInput results. If ChatSdk has not been initialized, it sets it
 * up from intent extras, then sends the reply with a callback built around the
 * NotificationManager. An AspectJ join point for onReceive is passed to
 * AppComponentAsyncInitAspect before any of this work.
 */
package com.mitanix.dimelosdk.main;

import android.app.NotificationManager;
import android.app.RemoteInput;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.RequiresApi;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import app.startup.AppComponentAsyncInitAspect;

public class ReplyBroadcastReceiver extends BroadcastReceiver {

    /**
     * Built once by the static initializer through initJoinPoints, and reused for every broadcast.
     */
    private static JoinPoint.StaticPart joinPoint = null;

    private NotificationManager notificationManager;

    static {
        initJoinPoints();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT_WATCH)
    @Override
    public void onReceive(Context context, Intent intent) {
        // The aspect runs first, even for broadcasts that carry no reply.
        JoinPoint makeJP = Factory.makeJP(joinPoint, this, this, context, intent);
        AppComponentAsyncInitAspect.aspectOf().checkAsyncSupport(makeJP);

        Bundle remoteInput = RemoteInput.getResultsFromIntent(intent);

        // Without RemoteInput results this is not a reply broadcast, so nothing is sent.
        if (remoteInput == null) {
            return;
        }

        String reply = remoteInput.getString("KEY_INLINE_REPLY");

        // Initializes only once per process; absent string extras arrive as null, and debug
        // defaults to false.
        if (!ChatSdk.isInitialized()) {
            ChatSdk.setup(context);
            ChatSdk.getInstance().update(intent.getStringExtra("mitanix_device_token"),
                    intent.getStringExtra("mitanix_api_key"),
                    intent.getBooleanExtra("mitanix_debug", false),
                    intent.getStringExtra("mitanix_api_secret"),
                    intent.getStringExtra("mitanix_domain_name"),
                    intent.getStringExtra("mitanix_host_name"),
                    intent.getStringExtra("mitanix_messageContext_info"),
                    intent.getStringExtra("mitanix_authentication_info"),
                    intent.getStringExtra("mitanix_user_identifier"),
                    intent.getStringExtra("mitanix_user_name"),
                    intent.getStringExtra("mitanix_jwt"));
        }

        notificationManager = ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        // The callback comes from ChatSdk and takes the NotificationManager; the reply is then
        // sent through ChatSdk.sendMessage.
        ConversationController.ResultCallback<Void> callback = ChatSdk.getInstance().createCallback(notificationManager);

        ChatSdk.getInstance().sendMessage(reply, callback);
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ReplyBroadcastReceiver.java", ReplyBroadcastReceiver.class);
        // Describes onReceive(Context, Intent) as public (modifier flag 1) and returning void.
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onReceive", "com.mitanix.dimelosdk.main.ReplyBroadcastReceiver", "android.content.Context:android.content.Intent", "context:intent", "", "void"), 30);
    }
}
