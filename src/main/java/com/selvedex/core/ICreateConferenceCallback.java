/*
 * Java-side callback receiving a success flag and an IItemConference.
 */
package com.selvedex.core;

public abstract class ICreateConferenceCallback {
    public abstract void onConference(boolean success, IItemConference conference);
}
