/*
 * Converts route names spelled like the AudioRoute2 constants, such as "BLUETOOTH", into the route
 * enum, an integer route id or a localized label. It also converts a route enum into a short
 * English display name. Each string mapping is an exact, case-sensitive switch on the same five
 * names and falls back to a default for anything else. A null string or null enum throws
 * NullPointerException, as switching on null does.
 */
package com.ixlevan.rcw;

import android.content.Context;

import app.audio2.AudioRouteManager.AudioRoute2;

public class AudioRouteMapper
{
    public static AudioRoute2 toRoute(final String route) {
        // Unknown names, including lowercase spellings, map to NONE rather than failing.
        AudioRoute2 audioRoute2 = AudioRoute2.NONE;
        switch (route) {
            case "HEADPHONE": {
                return AudioRoute2.HEADPHONE;
            }
            case "BUILT_IN_SPEAKER": {
                return AudioRoute2.BUILT_IN_SPEAKER;
            }
            case "BLUETOOTH": {
                return AudioRoute2.BLUETOOTH;
            }
            case "BUILT_IN_RECEIVER": {
                return AudioRoute2.BUILT_IN_RECEIVER;
            }
            case "NO_SPEAKER": {
                return AudioRoute2.NO_SPEAKER;
            }
            default: {
                return audioRoute2;
            }
        }
    }
    
    public static String toDisplayName(final AudioRoute2 audioRoute2) {
        String s = "";
        // BUILT_IN_RECEIVER is the only case that leaves the switch, giving "Phone"; NO_SPEAKER,
        // NONE and unlisted values return the empty string.
        switch (audioRoute2) {
            case BLUETOOTH: {
                return "Bluetooth";
            }
            case HEADPHONE: {
                return "Wired headset";
            }
            case BUILT_IN_SPEAKER: {
                return "Speaker";
            }
            default: {
                return s;
            }
            case BUILT_IN_RECEIVER: {
                s = "Phone";
                break;
            }
            case NO_SPEAKER:
            case NONE: {
                return s;
            }
        }
        return s;
    }
    
    /**
     * Unknown names return 0 instead of one of the DeviceJoinNowEventUseCase constants.
     */
    public static int toRouteId(final String route) {
        switch (route) {
            case "HEADPHONE": {
                return DeviceJoinNowEventUseCase.headphone;
            }
            case "BUILT_IN_SPEAKER": {
                return DeviceJoinNowEventUseCase.builtInSpeaker;
            }
            case "BLUETOOTH": {
                return DeviceJoinNowEventUseCase.bluetooth;
            }
            case "BUILT_IN_RECEIVER": {
                return DeviceJoinNowEventUseCase.builtInReceiver;
            }
            case "NO_SPEAKER": {
                return DeviceJoinNowEventUseCase.noSpeaker;
            }
            default: {
                return 0;
            }
        }
    }
    
    /**
     * Looks each label up as a string resource through the given context; NO_SPEAKER uses the same
     * resource as BUILT_IN_RECEIVER, and unknown names get the defaultRoute resource.
     */
    public static String toRouteLabel(final Context context, final String route) {
        switch (route) {
            case "HEADPHONE": {
                return context.getString(BrandType.headphone);
            }
            case "BUILT_IN_SPEAKER": {
                return context.getString(BrandType.builtInSpeaker);
            }
            case "BLUETOOTH": {
                return context.getString(BrandType.bluetooth);
            }
            case "BUILT_IN_RECEIVER": {
                return context.getString(BrandType.builtInReceiver);
            }
            case "NO_SPEAKER": {
                return context.getString(BrandType.builtInReceiver);
            }
            default: {
                return context.getString(BrandType.defaultRoute);
            }
        }
    }
}
