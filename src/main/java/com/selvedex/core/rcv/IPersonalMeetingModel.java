/*
 * Exposes personal meeting settings through getters only: join permissions, mute defaults, screen
 * sharing, waiting-room visibility, state and mode, codes, link, password, room name, phone number
 * and short identifier. The nested CppProxy answers each getter by calling into native code with
 * its stored handle on every call and keeps no copies in Java, so two calls may see different
 * values if the native state changes between them. An atomic guard releases the handle once, on
 * explicit destroy or on finalization.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IPersonalMeetingModel {
    /**
     * This is the only getter that takes an argument; the untyped value is passed through to the
     * implementation.
     */
    public abstract boolean getWaitingRoomItemShow(Object arg);

    public abstract boolean getAllowJoinBeforeHost();

    public abstract boolean getAllowSharingScreen();

    public abstract boolean getAudioMute();

    public abstract boolean getCoworkerUserCanJoin();

    public abstract String getHostCode();

    public abstract String getLink();

    public abstract boolean getLoginedUserCanJoin();

    public abstract String getParticipantCode();

    public abstract String getPassword();

    public abstract String getPersonalRoomName();

    public abstract PhoneNumberModel getPhoneNumber();

    public abstract String getShortIdentifier();

    public abstract boolean getVideoMute();

    public abstract boolean getWaitingRoomFeatureOn();

    public abstract EWaitingRoomMode getWaitingRoomMode();

    /**
     * Backs the model with one native object. The class and its constructor are private, so only
     * code inside IPersonalMeetingModel can construct it from Java.
     */
    private static final class CppProxy extends IPersonalMeetingModel {
        /**
         * Handle sent with every native call; being final, it ties the proxy to one native object.
         */
        private final long nativeRef;
        /**
         * Starts false and flips to true on the first release, never back.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle throws a RuntimeException, so a proxy with a zero handle cannot exist.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Only the caller that flips the flag from false to true calls nativeDestroy. A second
            // explicit call, or the later finalize, sees true and skips the release.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            // Releases the handle if no one did so explicitly, then runs Object's finalize.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public boolean getWaitingRoomItemShow(Object arg) {
            // Each getter gets its value by passing nativeRef, plus any argument, to the matching
            // native method and returning the result directly, without caching.
            return native_getWaitingRoomItemShow(this.nativeRef, arg);
        }
        private native boolean native_getWaitingRoomItemShow(long _nativeRef, Object arg);

        @Override
        public boolean getAllowJoinBeforeHost() {
            return native_getAllowJoinBeforeHost(this.nativeRef);
        }
        private native boolean native_getAllowJoinBeforeHost(long _nativeRef);

        @Override
        public boolean getAllowSharingScreen() {
            return native_getAllowSharingScreen(this.nativeRef);
        }
        private native boolean native_getAllowSharingScreen(long _nativeRef);

        @Override
        public boolean getAudioMute() {
            return native_getAudioMute(this.nativeRef);
        }
        private native boolean native_getAudioMute(long _nativeRef);

        @Override
        public boolean getCoworkerUserCanJoin() {
            return native_getCoworkerUserCanJoin(this.nativeRef);
        }
        private native boolean native_getCoworkerUserCanJoin(long _nativeRef);

        @Override
        public String getHostCode() {
            // Strings come straight from the native call with no null check or trimming on the
            // Java side.
            return native_getHostCode(this.nativeRef);
        }
        private native String native_getHostCode(long _nativeRef);

        @Override
        public String getLink() {
            return native_getLink(this.nativeRef);
        }
        private native String native_getLink(long _nativeRef);

        @Override
        public boolean getLoginedUserCanJoin() {
            return native_getLoginedUserCanJoin(this.nativeRef);
        }
        private native boolean native_getLoginedUserCanJoin(long _nativeRef);

        @Override
        public String getParticipantCode() {
            return native_getParticipantCode(this.nativeRef);
        }
        private native String native_getParticipantCode(long _nativeRef);

        @Override
        public String getPassword() {
            return native_getPassword(this.nativeRef);
        }
        private native String native_getPassword(long _nativeRef);

        @Override
        public String getPersonalRoomName() {
            return native_getPersonalRoomName(this.nativeRef);
        }
        private native String native_getPersonalRoomName(long _nativeRef);

        @Override
        public PhoneNumberModel getPhoneNumber() {
            // The phone number arrives as a PhoneNumberModel object built on the native side, not
            // as a string.
            return native_getPhoneNumber(this.nativeRef);
        }
        private native PhoneNumberModel native_getPhoneNumber(long _nativeRef);

        @Override
        public String getShortIdentifier() {
            return native_getShortIdentifier(this.nativeRef);
        }
        private native String native_getShortIdentifier(long _nativeRef);

        @Override
        public boolean getVideoMute() {
            return native_getVideoMute(this.nativeRef);
        }
        private native boolean native_getVideoMute(long _nativeRef);

        @Override
        public boolean getWaitingRoomFeatureOn() {
            return native_getWaitingRoomFeatureOn(this.nativeRef);
        }
        private native boolean native_getWaitingRoomFeatureOn(long _nativeRef);

        @Override
        public EWaitingRoomMode getWaitingRoomMode() {
            // The enum value is produced by the native call and returned unchanged.
            return native_getWaitingRoomMode(this.nativeRef);
        }
        private native EWaitingRoomMode native_getWaitingRoomMode(long _nativeRef);
    }
}
