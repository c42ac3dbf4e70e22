/*
 * Receives system broadcasts about wired headset plugging, Bluetooth headset and adapter
 * connection changes, and audio becoming noisy. Each onReceive first builds an AspectJ join point
 * and hands it to AppComponentAsyncInitAspect.checkAsyncSupport. It then branches on the intent
 * action, reading the state extra for the headset-plug and adapter actions. The static part of the
 * join point is created once, when the class loads.
 */
package com.ixlevan.rcw;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import app.startup.AppComponentAsyncInitAspect;

public class RCWiredHeadsetReceiver extends BroadcastReceiver
{
    /**
     * Describes the onReceive execution for the aspect; it is built in initTracing and reused for
     * every broadcast.
     */
    private static org.aspectj.lang.JoinPoint.StaticPart onReceiveStaticPart;

    static {
        initTracing();
    }

    // Builds the static join point describing onReceive for the woven aspect
    private static void initTracing() {
        org.aspectj.runtime.reflect.Factory joinPointFactory;
        joinPointFactory = new org.aspectj.runtime.reflect.Factory("RCWiredHeadsetReceiver.java", RCWiredHeadsetReceiver.class);
        onReceiveStaticPart = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onReceive", "com.ixlevan.rcw.RCWiredHeadsetReceiver", "android.content.Context:android.content.Intent", "context:intent", "", "void"), 22);
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final org.aspectj.lang.JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(RCWiredHeadsetReceiver.onReceiveStaticPart, this, this, context, intent);
        AppComponentAsyncInitAspect.aspectOf().checkAsyncSupport(joinPoint);
        final AudioManager audioManager = (AudioManager)context.getSystemService("audio");
        final String action = intent.getAction();
        // Expects every intent to carry an action; a null action throws NullPointerException at
        // this call.
        if (action.equals("android.intent.action.HEADSET_PLUG")) {
            intent.getIntExtra("state", 0);
        }
        else if (!action.equals("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED") && !"android.media.AUDIO_BECOMING_NOISY".equals(action)) {
            if (action.equals("android.bluetooth.adapter.action.CONNECTION_STATE_CHANGED")) {
                intent.getIntExtra("android.bluetooth.adapter.extra.CONNECTION_STATE", -1);
            }
            else if ("android.bluetooth.adapter.action.STATE_CHANGED".equals(action)) {
                intent.getIntExtra("android.bluetooth.adapter.extra.STATE", -1);
            }
        }
    }
}
