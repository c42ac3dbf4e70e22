/*
 * Wraps one BLE device's GATT client connection and serialises its operations so that only one
 * request is outstanding at a time. connectGatt opens the link on the main thread and creates a
 * single worker thread and a semaphore with zero permits, so queued operations wait until the
 * connection attempt ends. Each queued operation goes through invokeGattLocked, which takes the
 * permit before issuing the request; the matching callback override forwards the result to the
 * caller's callback and returns the permit. Failed connections are retried a set number of times,
 * and an optional 512-byte MTU request runs before the caller hears that the link is up.
 */
package com.selvedex.rse.pal;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.selvedex.rse.pal.util.Log;

import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

class BtGattClientHelper extends BluetoothGattCallback {
    private static final String TAG = "BtGattClientHelper";
    /**
     * MTU requested after connecting when autoSetMtu is on; the caller is told of the connection
     * only once onMtuChanged answers.
     */
    private static final int DEFAULT_MTU = 512;

    private final BluetoothDevice mBluetoothDevice;

    private BluetoothGatt mGatt;
    private Context mContext;
    /**
     * Caller's callback that the overrides forward to; it is null after disconnectGatt, so later
     * events are dropped.
     */
    private BluetoothGattCallback mCallback;
    /**
     * Remaining reconnect attempts, decremented per retry; for example, 2 lets two failed attempts
     * be retried, and the third failure is reported.
     */
    private int mConnectRetry;
    /**
     * Cleared after the first MTU answer, so the re-entered onConnectionStateChange reports the
     * connection instead of asking for the MTU again.
     */
    private boolean mAutoSetMtu;
    /**
     * True from connectGatt until the attempt is resolved; it gates retries, the MTU step and the
     * single permit release for the connection.
     */
    private boolean isConnecting;

    /**
     * A single thread, so queued requests run in submission order, each blocking on mGattLock
     * until the previous request's callback returns the permit.
     */
    private ExecutorService mGattClientThreadPool;
    /**
     * Has zero permits at connect; it is released once when connecting ends and then once per
     * completed request.
     */
    private Semaphore mGattLock;
    private final Handler mHandler;

    /**
     * A queued GATT operation; it receives mGatt as it is when the operation finally runs.
     */
    private interface GattRunnable {
        void run(BluetoothGatt gatt);
    }

    BtGattClientHelper(BluetoothDevice device) {
        mGatt = null;
        mCallback = null;
        mConnectRetry = 0;
        mAutoSetMtu = false;
        mBluetoothDevice = device;
        isConnecting = false;
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Drops the failed handle before reopening. The new handle is assigned on the main thread, and
     * until then mGatt is null, so the public operations return false or are ignored.
     */
    private void retryConnectGatt() {
        if (mGatt != null) {
            mGatt.disconnect();
            mGatt.close();
            mGatt = null;
        }
        Log.d(TAG, "reconnectGatt: " + mBluetoothDevice.getAddress());
        invokeOnUiThread(() -> mGatt = mBluetoothDevice.connectGatt(mContext, false, BtGattClientHelper.this,
                BluetoothDevice.TRANSPORT_LE));
    }

    /**
     * Returns true only when the hidden method exists and reports success; any reflection failure
     * is logged and yields false.
     */
    private boolean refresh() {
        if (mGatt == null) {
            return false;
        }

        try {
            // BluetoothGatt.refresh() is hidden, so it is called through reflection
            java.lang.reflect.Method method = mGatt.getClass().getMethod("refresh");
            if (method != null) {
                return (boolean) method.invoke(mGatt);
            }
        } catch (Exception e) {
            Log.e(TAG, "An exception occurred while refreshing device", e);
        }
        return false;
    }

    /**
     * Queues the operation on the worker thread, which blocks until it owns the permit. The
     * runnable, or the callback it triggers, must return the permit, or every later request
     * stalls. If the handle was cleared while waiting, the permit is handed back at once. An
     * interrupt from shutdownNow ends the wait silently.
     */
    private void invokeGattLocked(GattRunnable runnable) {
        if (mGattClientThreadPool == null || mGatt == null) {
            return;
        }

        mGattClientThreadPool.execute(() -> {
            try {
                mGattLock.acquire();
                if (mGatt != null) {
                    runnable.run(mGatt);
                } else {
                    mGattLock.release();
                }
            } catch (InterruptedException e) {
                // Do nothing
            } catch (Exception e) {
                Log.e(TAG, "Error while execute gatt runnable", e);
            }
        });
    }

    /**
     * Runs inline when already on the main thread and otherwise posts to it, so every connectGatt
     * call in this class reaches the stack from the main thread.
     */
    private void invokeOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }

    /**
     * Requests made before this call are dropped because the pool and handle are still null.
     * Requests queued after it wait on the zero-permit semaphore until onConnectionStateChange
     * resolves the attempt.
     */
    public void connectGatt(Context context, BluetoothGattCallback callback, int connectRetry, boolean autoSetMtu) {
        Log.d(TAG, "connectGatt: " + mBluetoothDevice.getAddress() + ", mtu: " + autoSetMtu);
        mContext = context;
        mCallback = callback;
        mConnectRetry = connectRetry;
        mAutoSetMtu = autoSetMtu;
        mGattClientThreadPool = Executors.newSingleThreadExecutor();
        mGattLock = new Semaphore(0);
        isConnecting = true;
        // mGatt is set only when this block runs, so a call from a background thread leaves it
        // null until the main thread gets to the block.
        invokeOnUiThread(() -> mGatt = mBluetoothDevice.connectGatt(context, false, this, BluetoothDevice.TRANSPORT_LE));
    }

    public void disconnectGatt() {
        Log.d(TAG, "closeGatt: " + mBluetoothDevice.getAddress());
        // Cleared first so that the disconnect event cannot trigger a retry or the MTU step.
        isConnecting = false;
        invokeOnUiThread(() -> {
            if (mGatt == null) {
                return;
            }
            mGatt.disconnect();
            mGatt = null;
        });
        // The caller is told of the disconnect right away and then detached, so the stack's own
        // disconnect event is not forwarded a second time.
        if (mCallback != null) {
            mCallback.onConnectionStateChange(mGatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
            mCallback = null;
        }
        try {
            // Interrupts a worker blocked on the semaphore and discards queued requests.
            mGattClientThreadPool.shutdownNow();
        } catch (Exception e) {
            // Do nothing
        } finally {
            mGattClientThreadPool = null;
        }
    }


    public void discoverServices() {
        invokeGattLocked(BluetoothGatt::discoverServices);
    }

    public BluetoothGattService getService(UUID uuid) {
        return mGatt == null ? null : mGatt.getService(uuid);
    }

    public List<BluetoothGattService> getServices() {
        return mGatt == null ? null : mGatt.getServices();
    }

    /**
     * Notifications are unsolicited and answer no queued request, so no permit is released here.
     */
    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        if (mCallback != null) {
            mCallback.onCharacteristicChanged(gatt, characteristic);
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        if (status == 1) {
            refresh();
        }

        if (mCallback != null) {
            mCallback.onCharacteristicRead(gatt, characteristic, status);
        }
        // Frees the permit taken in invokeGattLocked so the next queued request can run; this also
        // happens for the GATT_FAILURE call made when a read cannot start.
        mGattLock.release();
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        if (status == 1) {
            refresh();
        }

        if (mCallback != null) {
            mCallback.onCharacteristicWrite(gatt, characteristic, status);
        }
        mGattLock.release();
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        Log.d(TAG, "onConnectionStateChange, status: " + status + ", newState: " + newState);
        // A handle from an earlier attempt does not match mGatt, so its failure is not retried.
        boolean gattDiffers = mGatt != gatt;
        boolean disconnected = status != BluetoothGatt.GATT_SUCCESS && newState == BluetoothGatt.STATE_DISCONNECTED;
        boolean connected = status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothGatt.STATE_CONNECTED;
        // Branch order matters: a failed attempt is retried while attempts remain, a success first
        // goes through the MTU request, and anything else, including the re-entry from
        // onMtuChanged, is passed on. For example, with a retry count of 1, a first failure drops
        // the count to 0 and reconnects, and a second failure falls to the last branch.
        if (isConnecting && !gattDiffers && disconnected && mConnectRetry > 0) {
            Log.w(TAG, "retry to connect [" + mBluetoothDevice.getAddress() + "]: " + mConnectRetry);
            mConnectRetry--;
            retryConnectGatt();
        } else if (isConnecting && connected && mAutoSetMtu) {
            Log.i(TAG, "auto set mtu: " + DEFAULT_MTU);
            gatt.requestMtu(DEFAULT_MTU);
        } else {
            // Any disconnect that reaches this branch closes the handle, including the final
            // failure after retries.
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                gatt.close();
            }

            if (mCallback != null) {
                mCallback.onConnectionStateChange(gatt, status, newState);
            }

            // Releases the first permit once per attempt, letting requests queued while connecting
            // start; later state changes add no permits.
            if (isConnecting) {
                isConnecting = false;
                mGattLock.release();
            }
        }
    }

    @Override
    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        if (mCallback != null) {
            mCallback.onDescriptorRead(gatt, descriptor, status);
        }
        mGattLock.release();
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        if (mCallback != null) {
            mCallback.onDescriptorWrite(gatt, descriptor, status);
        }
        mGattLock.release();
    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        Log.i(TAG, "onMtuChanged: " + mtu);
        // During connecting, the first MTU answer finishes the sequence by re-entering
        // onConnectionStateChange as connected, whatever status it carries. That answer is neither
        // forwarded nor used to release a permit.
        if (isConnecting && mAutoSetMtu) {
            mAutoSetMtu = false;
            onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        } else {
            if (mCallback != null) {
                mCallback.onMtuChanged(gatt, mtu, status);
            }
            mGattLock.release();
        }
    }

    /**
     * PHY events are not queued through invokeGattLocked, so no permit is released.
     */
    @SuppressLint("NewApi")
    @Override
    public void onPhyRead(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
        if (mCallback != null) {
            mCallback.onPhyRead(gatt, txPhy, rxPhy, status);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onPhyUpdate(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
        if (mCallback != null) {
            mCallback.onPhyUpdate(gatt, txPhy, rxPhy, status);
        }
    }

    @Override
    public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        if (mCallback != null) {
            mCallback.onReadRemoteRssi(gatt, rssi, status);
        }
        mGattLock.release();
    }

    @Override
    public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
        if (mCallback != null) {
            mCallback.onReliableWriteCompleted(gatt, status);
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        if (mCallback != null) {
            mCallback.onServicesDiscovered(gatt, status);
        }
        mGattLock.release();
    }

    /**
     * Returns true once the read is queued, not when it completes; the result arrives through
     * onCharacteristicRead. If the stack refuses to start the read, a GATT_FAILURE result is
     * produced here so the permit is still freed.
     */
    public boolean readCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (mGatt == null) {
            return false;
        }
        invokeGattLocked(gatt -> {
            Log.d(TAG, "readCharacteristic: " + characteristic.getUuid());
            if (!gatt.readCharacteristic(characteristic)) {
                onCharacteristicRead(gatt, characteristic, BluetoothGatt.GATT_FAILURE);
            }
        });
        return true;
    }

    public boolean readDescriptor(BluetoothGattDescriptor descriptor) {
        if (mGatt == null) {
            return false;
        }
        invokeGattLocked(gatt -> {
            if (!gatt.readDescriptor(descriptor)) {
                onDescriptorRead(gatt, descriptor, BluetoothGatt.GATT_FAILURE);
            }
        });
        return true;
    }

    public void readRemoteRssi() {
        invokeGattLocked(BluetoothGatt::readRemoteRssi);
    }

    /**
     * Queued requests run only after connecting ends, so the resulting onMtuChanged takes its
     * forwarding branch and releases the permit.
     */
    public void requestMtu(int mtu) {
        invokeGattLocked(gatt -> gatt.requestMtu(mtu));
    }

    /**
     * No callback follows this call, so the runnable returns the permit itself.
     */
    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enable) {
        invokeGattLocked(gatt -> {
            gatt.setCharacteristicNotification(characteristic, enable);
            mGattLock.release();
        });
    }

    /**
     * The value is applied to the characteristic only when the request runs, so two queued writes
     * to the same characteristic each set their own bytes in turn.
     */
    public boolean writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] value) {
        if (mGatt == null) {
            return false;
        }
        invokeGattLocked(gatt -> {
            characteristic.setValue(value);
            if (!gatt.writeCharacteristic(characteristic)) {
                onCharacteristicWrite(gatt, characteristic, BluetoothGatt.GATT_FAILURE);
            }
        });
        return true;
    }

    public boolean writeDescriptor(BluetoothGattDescriptor descriptor, byte[] value) {
        if (mGatt == null) {
            return false;
        }
        invokeGattLocked(gatt -> {
            descriptor.setValue(value);
            if (!gatt.writeDescriptor(descriptor)) {
                onDescriptorWrite(gatt, descriptor, BluetoothGatt.GATT_FAILURE);
            }
        });
        return true;
    }
}
