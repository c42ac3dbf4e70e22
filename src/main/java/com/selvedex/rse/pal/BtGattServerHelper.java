/*
 * Hosts a local GATT server and relays each server event to one caller-supplied callback. openGatt
 * opens the server with this object as the stack's callback and prepares a single worker thread
 * and a one-permit semaphore. addService is queued on that thread, so each service is added only
 * after the previous onServiceAdded returns the permit. Lookups walk the server's services,
 * characteristics and descriptors by UUID, and the response and update methods send stored or
 * given values to remote devices. closeGatt clears the services, closes the server and stops the
 * worker.
 */
package com.selvedex.rse.pal;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;

import com.selvedex.rse.pal.util.Log;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

class BtGattServerHelper extends BluetoothGattServerCallback {
    private static final String TAG = "BtGattServerHelper";
    private final Context mContext;
    private final BluetoothManager mBluetoothManager;
    private BluetoothGattServer mGattServer;
    private BluetoothGattServerCallback mCallback;
    private ExecutorService mGattServerThreadPool;
    /**
     * Has one permit, so the first queued addService runs at once; openGatt replaces it with a
     * fresh semaphore.
     */
    private Semaphore mGattLock = new Semaphore(1);
    /**
     * Set by openGatt even when the server could not be opened, and cleared by closeGatt.
     */
    private boolean isGattOpened;

    public BtGattServerHelper(Context context) {
        mGattServer = null;
        mCallback = null;
        isGattOpened = false;

        mContext = context;
        mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
    }

    /**
     * A queued server operation; it receives the server as it is when the operation runs.
     */
    private interface GattServerRunnable {
        void run(BluetoothGattServer gattServer);
    }

    /**
     * Requests are dropped unless openGatt has set up both the pool and the server. The worker
     * blocks for the permit, so operations run one after another. The permit comes back through
     * onServiceAdded, or at once if the server was closed in the meantime. Any exception,
     * including an interrupt from closeGatt, is logged.
     */
    private void invokeServerLocked(GattServerRunnable runnable) {
        if (mGattServerThreadPool == null || mGattServer == null) {
            return;
        }

        mGattServerThreadPool.execute(() -> {
            try {
                mGattLock.acquire();
                if (mGattServer != null) {
                    runnable.run(mGattServer);
                } else {
                    mGattLock.release();
                }
            } catch (Exception e) {
                Log.e(TAG, "Error while execute gatt runnable", e);
            }
        });
    }

    /**
     * Returns before the service exists; completion and status come through onServiceAdded.
     */
    public void addService(BluetoothGattService service) {
        invokeServerLocked(gattServer -> gattServer.addService(service));
    }

    public void cancelConnection(BluetoothDevice device) {
        Log.i(TAG, "cancel connection: " + device.getAddress());
        if (mGattServer != null) {
            mGattServer.cancelConnection(device);
        }
    }

    /**
     * Services are cleared before close, and shutdownNow interrupts a worker waiting on the permit
     * and discards queued additions. The callback is detached, so no further events are forwarded.
     */
    public void closeGatt() {
        Log.i(TAG, "closeGatt");

        isGattOpened = false;
        if (mGattServer != null) {
            mGattServer.clearServices();
            mGattServer.close();
        }

        mGattServer = null;
        mCallback = null;
        try {
            mGattServerThreadPool.shutdownNow();
        } catch(Exception e) {
            // Do nothing
        } finally {
            mGattServerThreadPool = null;
        }
    }

    /**
     * Looks only at devices the system reports as connected over GATT. The address string must
     * match exactly, so case matters. Returns null when nothing matches.
     */
    public BluetoothDevice findBluetoothDevice(String address) {
        List<BluetoothDevice> deviceList = mBluetoothManager.getConnectedDevices(BluetoothProfile.GATT);

        for (BluetoothDevice device : deviceList) {
            if (device.getAddress().equals(address)) {
                return device;
            }
        }

        return null;
    }

    /**
     * Takes the first service with the given UUID and, within it, the first characteristic with
     * the given UUID. It returns null if the server is closed or either lookup misses; for
     * example, a known service with an unknown characteristic UUID gives null.
     */
    public BluetoothGattCharacteristic findGattCharacteristic(UUID serviceUUID, UUID characteristicUUID) {
        if (mGattServer == null) {
            return null;
        }

        BluetoothGattService service = null;
        for (BluetoothGattService s : mGattServer.getServices()) {
            if (s.getUuid().equals(serviceUUID)) {
                service = s;
                break;
            }
        }

        if (service == null) {
            return null;
        }

        BluetoothGattCharacteristic characteristic = null;
        for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
            if (c.getUuid().equals(characteristicUUID)) {
                characteristic = c;
                break;
            }
        }

        return characteristic;
    }

    /**
     * Extends the same lookup one level down; null comes back from findGattCharacteristic or when
     * no descriptor matches.
     */
    public BluetoothGattDescriptor findGattDescriptor(UUID serviceUUID, UUID characteristicUUID, UUID descriptorUUID) {
        BluetoothGattCharacteristic characteristic = findGattCharacteristic(serviceUUID, characteristicUUID);

        if (characteristic == null) {
            return null;
        }

        BluetoothGattDescriptor descriptor = null;
        for (BluetoothGattDescriptor d : characteristic.getDescriptors()) {
            if (d.getUuid().equals(descriptorUUID)) {
                descriptor = d;
                break;
            }
        }

        return descriptor;
    }

    public boolean isGattOpened() {
        return isGattOpened;
    }

    /**
     * Only forwarded; the answer goes back through responseReadCharacteristic with the same
     * requestId.
     */
    @Override
    public void onCharacteristicReadRequest(BluetoothDevice device, int requestId, int offset, BluetoothGattCharacteristic characteristic) {
        if (mCallback != null) {
            mCallback.onCharacteristicReadRequest(device, requestId, offset, characteristic);
        }
    }

    @Override
    public void onCharacteristicWriteRequest(BluetoothDevice device, int requestId, BluetoothGattCharacteristic characteristic, boolean preparedWrite, boolean responseNeeded, int offset, byte[] value) {
        if (mCallback != null) {
            mCallback.onCharacteristicWriteRequest(device, requestId, characteristic, preparedWrite, responseNeeded, offset, value);
        }
    }

    @Override
    public void onConnectionStateChange(BluetoothDevice device, int status, int newState) {
        Log.i(TAG, "onConnectionStateChange, [" + device.getAddress() + "] newState: " + newState);

        if (mCallback != null) {
            mCallback.onConnectionStateChange(device, status, newState);
        }
    }

    @Override
    public void onDescriptorReadRequest(BluetoothDevice device, int requestId, int offset, BluetoothGattDescriptor descriptor) {
        if (mCallback != null) {
            mCallback.onDescriptorReadRequest(device, requestId, offset, descriptor);
        }
    }

    @Override
    public void onDescriptorWriteRequest(BluetoothDevice device, int requestId, BluetoothGattDescriptor descriptor, boolean preparedWrite, boolean responseNeeded, int offset, byte[] value) {
        if (mCallback != null) {
            mCallback.onDescriptorWriteRequest(device, requestId, descriptor, preparedWrite, responseNeeded, offset, value);
        }
    }

    @Override
    public void onExecuteWrite(BluetoothDevice device, int requestId, boolean execute) {
        if (mCallback != null) {
            mCallback.onExecuteWrite(device, requestId, execute);
        }
    }

    @Override
    public void onMtuChanged(BluetoothDevice device, int mtu) {
        if (mCallback != null) {
            mCallback.onMtuChanged(device, mtu);
        }
    }

    @Override
    public void onNotificationSent(BluetoothDevice device, int status) {
        if (mCallback != null) {
            mCallback.onNotificationSent(device, status);
        }
    }

    @Override
    public void onPhyRead(BluetoothDevice device, int txPhy, int rxPhy, int status) {
        // Forwarded only on API level 26 and above, where the base class has these callbacks.
        if (mCallback != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mCallback.onPhyRead(device, txPhy, rxPhy, status);
        }
    }

    @Override
    public void onPhyUpdate(BluetoothDevice device, int txPhy, int rxPhy, int status) {
        if (mCallback != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mCallback.onPhyUpdate(device, txPhy, rxPhy, status);
        }
    }

    @Override
    public void onServiceAdded(int status, BluetoothGattService service) {
        // The permit is returned before forwarding, so the next queued addService can start even
        // if the callback is slow or throws.
        mGattLock.release();

        if (mCallback != null) {
            mCallback.onServiceAdded(status, service);
        }
    }

    /**
     * Each call makes a new pool and semaphore but keeps an existing server. Returns false when
     * the manager could not open a server.
     */
    public boolean openGatt(BluetoothGattServerCallback callback) {
        Log.i(TAG, "openGatt");
        isGattOpened = true;

        mGattServerThreadPool = Executors.newSingleThreadExecutor();
        mGattLock = new Semaphore(1);
        mCallback = callback;
        if (mGattServer == null) {
            // This object, not the caller's callback, is registered with the stack, so events pass
            // through the overrides above.
            mGattServer = mBluetoothManager.openGattServer(mContext, this);
        }

        return mGattServer != null;
    }

    /**
     * Sends the characteristic's current stored value, as set by updateCharacteristicValue, with
     * the given status and offset.
     */
    public void responseReadCharacteristic(BluetoothDevice device, int requestId, int status, int offset, BluetoothGattCharacteristic characteristic) {
        if (mGattServer != null) {
            mGattServer.sendResponse(device, requestId, status, offset, characteristic.getValue());
        }
    }

    public void responseReadDescriptor(BluetoothDevice device, int requestId, int status, int offset, BluetoothGattDescriptor descriptor) {
        if (mGattServer != null) {
            mGattServer.sendResponse(device, requestId, status, offset, descriptor.getValue());
        }
    }

    /**
     * Sends the supplied bytes back as the write response for the request with this requestId.
     */
    public void responseWrite(BluetoothDevice device, int requestId, int status, int offset, byte[] value) {
        if (mGattServer != null) {
            mGattServer.sendResponse(device, requestId, status, offset, value);
        }
    }

    /**
     * Changes only the stored value; remote devices see it on their next read, and no notification
     * is sent.
     */
    public void updateCharacteristicValue(BluetoothGattCharacteristic characteristic, byte[] value) {
        characteristic.setValue(value);
    }

    public void updateCharacteristicValue(BluetoothDevice device, BluetoothGattCharacteristic characteristic, byte[] value) {
        characteristic.setValue(value);
        // Sends with confirmation requested (an indication). When the server is closed or the send
        // cannot start, GATT_FAILURE is reported through onNotificationSent, so the caller gets a
        // result either way.
        if (mGattServer == null || !mGattServer.notifyCharacteristicChanged(device, characteristic, true)) {
            onNotificationSent(device, BluetoothGatt.GATT_FAILURE);
        }
    }
}
