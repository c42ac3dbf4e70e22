/*
 * Drives room discovery, advertising and connection through a native controller. create() yields a
 * proxy from native code. CppProxy implements each abstract method by passing the stored handle
 * and arguments to a same-named native method and returning its result unchanged. Listener objects
 * reach native code through setDelegate and, per connection attempt, through the callback given to
 * connectRoom. The handle is released at most once, through _djinni_private_destroy or finalize.
 */
package com.selvedex.rse.core;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class RoomConnectionUiController {
    public abstract boolean advertising(String str, ArrayList<String> arrayList, EnumSet<FeatureFlags> enumSet);

    public abstract ServerApiVersion apiVersionCompare(String str);

    public abstract void connectRoom(RoomInfo roomInfo, IRoomConnectionCallback iRoomConnectionCallback);

    public abstract void disconnectRoom();

    public abstract boolean findRooms(String str, EnumSet<FeatureFlags> enumSet);

    public abstract RoomStatus getConnectionRoomStatus(String str);

    public abstract ProximityStatus getProximityStatus();

    public abstract boolean isAdvertising();

    public abstract void setBluetoothPermission(BluetoothAuthorization bluetoothAuthorization);

    public abstract void setDelegate(IRoomConnectionDelegate iRoomConnectionDelegate);

    public abstract void stopAdvertising();

    public abstract void stopFindRooms();

    public static RoomConnectionUiController create() {
        return CppProxy.create();
    }

    private static final class CppProxy extends RoomConnectionUiController {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        /**
         * Native handle sent as the first argument of every native call. It is set once and never
         * changed.
         */
        private final long nativeRef;

        public static native RoomConnectionUiController create();

        /**
         * Private and not called by the Java here, so proxies are built from native code. A zero
         * handle throws RuntimeException.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef != 0) {
                this.nativeRef = nativeRef;
                return;
            }
            throw new RuntimeException("nativeRef is zero");
        }

        public void _djinni_private_destroy() {
            // The first caller wins via getAndSet, so an explicit release followed by finalization
            // frees the native object once.
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        @Override // java.lang.Object
        protected void finalize() throws Throwable {
            // Runs the same one-shot release as an explicit call, then calls Object.finalize.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override // com.selvedex.rse.core.RoomConnectionUiController
        public void setDelegate(IRoomConnectionDelegate iRoomConnectionDelegate) {
            // The delegate is handed to native code as given, and this class keeps no Java
            // reference to it.
            native_setDelegate(this.nativeRef, iRoomConnectionDelegate);
        }

        private native void native_setDelegate(long nativeRef, IRoomConnectionDelegate iRoomConnectionDelegate);

        @Override // com.selvedex.rse.core.RoomConnectionUiController
        public ProximityStatus getProximityStatus() {
            return native_getProximityStatus(this.nativeRef);
        }

        private native ProximityStatus native_getProximityStatus(long nativeRef);

        @Override // com.selvedex.rse.core.RoomConnectionUiController
        public RoomStatus getConnectionRoomStatus(String str) {
            // Each call queries native code with the given string. No result is cached in Java.
            return native_getConnectionRoomStatus(this.nativeRef, str);
        }

        private native RoomStatus native_getConnectionRoomStatus(long nativeRef, String str);

        @Override // com.selvedex.rse.core.RoomConnectionUiController
        public void setBluetoothPermission(BluetoothAuthorization bluetoothAuthorization) {
            native_setBluetoothPermission(this.nativeRef, bluetoothAuthorization);
        }

        private native void native_setBluetoothPermission(long nativeRef, BluetoothAuthorization bluetoothAuthorization);

        @Override // com.selvedex.rse.core.RoomConnectionUiController
        public ServerApiVersion apiVersionCompare(String str) {
            // The returned ServerApiVersion comes from native code, and Java adds no comparison
            // logic of its own.
            return native_apiVersionCompare(this.nativeRef, str);
        }

        private native ServerApiVersion native_apiVersionCompare(long nativeRef, String str);

        @Override // com.selvedex.rse.core.RoomConnectionUiController
        public boolean advertising(String str, ArrayList<String> arrayList, EnumSet<FeatureFlags> enumSet) {
            // The string, string list and flag set go to native code unchecked. The boolean result
            // is returned exactly as native code gives it.
            return native_advertising(this.nativeRef, str, arrayList, enumSet);
        }

        private native boolean native_advertising(long nativeRef, String str, ArrayList<String> arrayList, EnumSet<FeatureFlags> enumSet);

        @Override // com.selvedex.rse.core.RoomConnectionUiController
        public void stopAdvertising() {
            native_stopAdvertising(this.nativeRef);
        }

        private native void native_stopAdvertising(long nativeRef);

        @Override // com.selvedex.rse.core.RoomConnectionUiController
        public boolean isAdvertising() {
            // Reads the advertising state from native code on every call rather than from a Java
            // field.
            return native_isAdvertising(this.nativeRef);
        }

        private native boolean native_isAdvertising(long nativeRef);

        @Override // com.selvedex.rse.core.RoomConnectionUiController
        public boolean findRooms(String str, EnumSet<FeatureFlags> enumSet) {
            // Like advertising, this passes a string and a flag set through and returns the native
            // boolean.
            return native_findRooms(this.nativeRef, str, enumSet);
        }

        private native boolean native_findRooms(long nativeRef, String str, EnumSet<FeatureFlags> enumSet);

        @Override // com.selvedex.rse.core.RoomConnectionUiController
        public void stopFindRooms() {
            native_stopFindRooms(this.nativeRef);
        }

        private native void native_stopFindRooms(long nativeRef);

        @Override // com.selvedex.rse.core.RoomConnectionUiController
        public void connectRoom(RoomInfo roomInfo, IRoomConnectionCallback iRoomConnectionCallback) {
            // Both the room and the callback go to native code unchecked. The method returns void,
            // so Java gets no status from this call itself.
            native_connectRoom(this.nativeRef, roomInfo, iRoomConnectionCallback);
        }

        private native void native_connectRoom(long nativeRef, RoomInfo roomInfo, IRoomConnectionCallback iRoomConnectionCallback);

        @Override // com.selvedex.rse.core.RoomConnectionUiController
        public void disconnectRoom() {
            native_disconnectRoom(this.nativeRef);
        }

        private native void native_disconnectRoom(long nativeRef);

        private native void nativeDestroy(long nativeRef);
    }
}
