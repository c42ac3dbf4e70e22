/*
 * Runs Android Bluetooth LE central operations as a process-wide singleton, reporting adapter
 * state, scan discoveries and connection outcomes to one delegate. Scan results pass through
 * handleScanResult, which drops devices that are not the active peripheral or are already
 * connecting or queued. connectPeripheral takes one of MAX_CONNECTION semaphore permits or parks
 * the peripheral in an RSSI-ordered waiting set. Each disconnect callback frees the permit and
 * starts the strongest waiting peripheral. The semaphore, the connection record and the waiting
 * set are shared state, and all three must change together.
 */
package com.selvedex.rse.pal;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.HandlerThread;
import android.os.ParcelUuid;
import android.text.TextUtils;

import com.selvedex.rse.core.BtCentralManager;
import com.selvedex.rse.core.BtCentralManagerDelegate;
import com.selvedex.rse.core.BtError;
import com.selvedex.rse.core.BtManagerState;
import com.selvedex.rse.core.BtPeripheral;
import com.selvedex.rse.pal.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;

class BtCentralManagerImpl extends BtCentralManager {
    private static final String TAG = "BtCentralManagerImpl";
    private static volatile BtCentralManagerImpl singleton = null;

    private static final int MAX_CONNECTION = 1;

    /**
     * Retry budgets passed to BtPeripheralImpl.connectPeripheral: the active peripheral gets
     * CONNECT_ROOM_RETRY attempts and any other peripheral gets FIND_ROOM_RETRY.
     */
    private static final int FIND_ROOM_RETRY = 2;
    private static final int CONNECT_ROOM_RETRY = 6;

    private final Context mContext;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothLeScanner mBluetoothLeScanner = null;

    private BtCentralManagerDelegate mDelegate = null;
    private BluetoothLeScanCallback mScanCallback = null;
    private BtManagerState mState = BtManagerState.UNKNOWN;

    /**
     * Iteration yields the strongest signal first. Because the TreeSet relies only on the
     * comparator, a peripheral whose RSSI equals one already queued counts as a duplicate and is
     * not added.
     */
    private final SortedSet<BtPeripheralImpl> mWaitingConnectPeripherals = Collections
            .synchronizedSortedSet(new TreeSet<BtPeripheralImpl>(new PeripheralRssiComparator()));
    /**
     * Holds the peripherals that currently own a semaphore permit, keyed by identifier. An entry
     * is added only after a successful tryAcquire and removed only in unlockConnection, so the map
     * size tracks the permits in use.
     */
    private final ConcurrentHashMap<String, BtPeripheralImpl> mAcquireConnectionRecord = new ConcurrentHashMap<>(
            MAX_CONNECTION);
    private final Semaphore mConnectionLock = new Semaphore(MAX_CONNECTION);
    /**
     * An empty string means no peripheral is active, so handleScanResult accepts any device.
     */
    private String mActivePeripheralId = "";
    private boolean mIsScanning = false;

    private static class PeripheralRssiComparator implements Comparator<BtPeripheralImpl> {

        @Override
        public int compare(BtPeripheralImpl o1, BtPeripheralImpl o2) {
            // Sorts in descending RSSI. For example, with o1 at -40 and o2 at -70 the result is
            // -70 - (-40) = -30, so the -40 peripheral comes first.
            return o2.getRssi() - o1.getRssi();
        }
    }

    private BtCentralManagerImpl(Context context) {
        mContext = context.getApplicationContext();
        // When BLE is unsupported, mBluetoothAdapter stays null and no state receiver is
        // registered.
        if (BtUtil.isBLEUnsupported(context)) {
            Log.w(TAG, "BLE is unsupported()");
            setState(BtManagerState.UNSUPPORTED);
            return;
        }
        final BluetoothManager bluetoothManager = (BluetoothManager) context
                .getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        setState(mBluetoothAdapter.isEnabled() ? BtManagerState.POWERED_ON : BtManagerState.POWERED_OFF);

        // The adapter state is read once here, and every later power change arrives through
        // BluetoothStateReceiver.
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        context.registerReceiver(new BluetoothStateReceiver(), filter);
    }

    /**
     * Double-checked locking. The field is volatile, so the unsynchronized fast path never sees a
     * partly built instance. The first caller's context is the one used.
     */
    public static BtCentralManagerImpl getInstance(Context context) {
        if (singleton != null) {
            return singleton;
        }
        synchronized (BtCentralManagerImpl.class) {
            if (singleton == null) {
                singleton = new BtCentralManagerImpl(context);
            }
        }
        return singleton;
    }

    private void setState(BtManagerState newState) {
        // A null state means "no change" for callers such as onScanFailed and the receiver, so no
        // delegate callback fires.
        if (newState == null || newState == mState) {
            return;
        }
        Log.i(TAG, "setState(): " + newState.name());
        mState = newState;
        // Queued peripherals cannot connect while the adapter is off, so they are closed and
        // dropped.
        if (newState == BtManagerState.POWERED_OFF) {
            cleanupWaitingConnectPeripherals();
        }
        // The delegate is copied to a local so that the null check and the call use the same
        // reference.
        BtCentralManagerDelegate delegate = mDelegate;
        if (delegate != null) {
            delegate.didUpdateState(this);
        }
    }

    @Override
    public void cancelPeripheralConnection(BtPeripheral peripheral) {
        if (peripheral == null) {
            return;
        }

        if (peripheral instanceof BtPeripheralImpl) {
            BtPeripheralImpl peripheralImpl = (BtPeripheralImpl) peripheral;
            peripheralImpl.closePeripheral();
        }
    }

    private void cleanupWaitingConnectPeripherals() {
        Log.d(TAG, "cleanupWaitingConnectPeripherals");
        for (BtPeripheralImpl p : mWaitingConnectPeripherals) {
            p.closePeripheral();
        }
        mWaitingConnectPeripherals.clear();
    }

    @Override
    public void connectPeripheral(BtPeripheral peripheral, boolean active) {
        Log.i(TAG, "connectPeripheral: " + peripheral.identifier() + ", master: " + active);

        if (!(peripheral instanceof BtPeripheralImpl)) {
            return;
        }

        if (active) {
            mActivePeripheralId = peripheral.identifier();
        }

        // tryAcquire does not block. With MAX_CONNECTION at 1, a second request made while a
        // connection is in progress falls through to the queueing branches.
        boolean acquired = mConnectionLock.tryAcquire();
        if (acquired) {
            // save peripheral mapping
            mAcquireConnectionRecord.put(peripheral.identifier(), (BtPeripheralImpl) peripheral);
            final int maxRetry = active ? CONNECT_ROOM_RETRY : FIND_ROOM_RETRY;
            BtPeripheralImpl peripheralImpl = (BtPeripheralImpl) peripheral;
            peripheralImpl.connectPeripheral(mContext, new PeripheralConnectionCallbackImpl(), maxRetry, mIsScanning);
        } else if (active) {
            cleanupWaitingConnectPeripherals();
            // try to connect to first
            Log.d(TAG, "Add to first of waiting queue: " + peripheral.identifier());
            mWaitingConnectPeripherals.add((BtPeripheralImpl) peripheral);
            cancelAllPeripheralConnection(true);

        } else {
            // Non-active requests wait until a permit is released. Their position depends on RSSI,
            // not arrival order.
            Log.d(TAG, "Add to last of waiting queue: " + peripheral.identifier());
            mWaitingConnectPeripherals.add((BtPeripheralImpl) peripheral);
        }
    }

    private void cancelAllPeripheralConnection(boolean includeActive) {
        for (BtPeripheralImpl p : mAcquireConnectionRecord.values()) {
            // With includeActive false, the peripheral whose identifier matches
            // mActivePeripheralId keeps its connection.
            if (includeActive || !p.identifier().equals(mActivePeripheralId)) {
                cancelPeripheralConnection(p);
            }
        }
    }

    @Override
    public boolean isScanning() {
        return mIsScanning;
    }

    @Override
    public void scanForPeripherals(ArrayList<String> serviceUuids) {
        Log.d(TAG, "scanForPeripherals:" + serviceUuids);

        // Starting a scan tears down every connection, including the active one.
        cancelAllPeripheralConnection(true);

        if (mBluetoothLeScanner == null) {
            mBluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
        }
        // getBluetoothLeScanner yields null while the adapter is off, so that case is reported as
        // POWERED_OFF.
        if (mBluetoothLeScanner == null) {
            Log.w(TAG, "Bluetooth is power off");
            setState(BtManagerState.POWERED_OFF);
            return;
        }

        List<ScanFilter> filters = new ArrayList<>();
        for (String id : serviceUuids) {
            ScanFilter filter = new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString(id)).build();
            filters.add(filter);
        }

        ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();

        if (mScanCallback == null) {
            mScanCallback = new BluetoothLeScanCallback();
        }

        // An empty UUID list is passed as a null filter list, which makes the scan unfiltered.
        mBluetoothLeScanner.startScan(filters.isEmpty() ? null : filters, settings, mScanCallback);
        mIsScanning = true;
    }

    @Override
    public void setActivePeripheral(String peripheralId) {
        Log.i(TAG, "setActivePeripheral: " + peripheralId);
        mActivePeripheralId = peripheralId;

        // An empty id only clears the active filter. A non-empty id also makes the delegate
        // discover that device straight away, with RSSI 0 and empty advertisement data, without
        // waiting for a scan.
        if (TextUtils.isEmpty(peripheralId)) {
            return;
        }

        BtCentralManagerDelegate delegate = mDelegate;
        if (delegate != null) {
            try {
                BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(peripheralId);
                BtPeripheralImpl peripheral = new BtPeripheralImpl(device, 0);
                delegate.didDiscoverPeripheral(this, peripheral, new HashMap<String, Object>(), 0);
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "get remote device error", e);
            }
        }
    }

    @Override
    public void startWithDelegate(BtCentralManagerDelegate delegate) {
        Log.i(TAG, "startWithDelegate(): " + delegate);
        mDelegate = delegate;
    }

    @Override
    public BtManagerState state() {
        return mState;
    }

    @Override
    public void stopScan() {
        Log.i(TAG, "stopScan()");
        // The flag is cleared before the scanner is stopped, so results that arrive late are
        // ignored by handleScanResult.
        mIsScanning = false;
        if (mBluetoothLeScanner == null) {
            Log.e(TAG, "stopScan(): mBluetoothLeScanner is null");
            return;
        }
        try {
            mBluetoothLeScanner.stopScan(mScanCallback);
        } catch (IllegalStateException e) {
            Log.w(TAG, "stopScan(): stop scan error", e);
        }
        // Queued peripherals are dropped and non-active connections closed, leaving at most the
        // active peripheral connected.
        cleanupWaitingConnectPeripherals();
        cancelAllPeripheralConnection(false);
    }

    private class BluetoothLeScanCallback extends ScanCallback {

        private BluetoothLeScanCallback() {
            new HandlerThread("BluetoothLeScanThread").start();
        }

        private void handleScanResult(ScanResult result) {
            if (!mIsScanning) {
                Log.w(TAG, "handleScanResult(): not in scanning");
                return;
            }
            final BtCentralManagerDelegate delegate = mDelegate;
            if (delegate == null) {
                Log.w(TAG, "handleScanResult(): delegate is null");
                return;
            }

            String peripheralId = result.getDevice().getAddress();
            // While an active peripheral is set, results from every other address are skipped.
            if (!mActivePeripheralId.isEmpty() && !mActivePeripheralId.equals(peripheralId)) {
                Log.i(TAG, "handleScanResult(): " + " is not active, active: " + mActivePeripheralId);
                return;
            }

            if (!isNewScannedPeripheral(peripheralId)) {
                return;
            }

            Log.i(TAG, "handleScanResult(): " + " new peripheral [" + peripheralId + "], rssi: " + result.getRssi());
            BtPeripheralImpl peripheral = new BtPeripheralImpl(result.getDevice(), result.getRssi());
            delegate.didDiscoverPeripheral(BtCentralManagerImpl.this, peripheral, new HashMap<String, Object>(),
                    result.getRssi());
        }

        /**
         * A device counts as already known if it holds a permit or waits in the queue. The queue
         * check compares identifiers one by one, because the set itself orders and de-duplicates
         * by RSSI only.
         */
        private boolean isNewScannedPeripheral(String deviceId) {
            if (mAcquireConnectionRecord.containsKey(deviceId)) {
                return false;
            }
            for (BtPeripheralImpl p : mWaitingConnectPeripherals) {
                if (p.identifier().equals(deviceId)) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            for (ScanResult result : results) {
                handleScanResult(result);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            Log.e(TAG, "onScanFailed(): " + errorCode);
            BtManagerState newState;
            switch (errorCode) {
                case SCAN_FAILED_FEATURE_UNSUPPORTED:
                    newState = BtManagerState.UNSUPPORTED;
                    break;
                case SCAN_FAILED_ALREADY_STARTED:
                    // ALREADY_STARTED maps to null, which leaves the state as it was.
                    newState = null;
                    break;
                case SCAN_FAILED_APPLICATION_REGISTRATION_FAILED:
                    newState = BtManagerState.UNAUTHORIZED;
                    break;
                case SCAN_FAILED_INTERNAL_ERROR:
                // INTERNAL_ERROR and any unlisted code both map to UNKNOWN.
                default:
                    newState = BtManagerState.UNKNOWN;
                    break;
            }
            setState(newState);
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            handleScanResult(result);
        }
    }

    private class PeripheralConnectionCallbackImpl implements BtPeripheralImpl.PeripheralConnectionCallback {

        @Override
        public void onConnected(BtPeripheralImpl peripheral) {
            Log.i(TAG, "onConnected(), peripheral: " + peripheral.identifier());
            if (mDelegate != null) {
                mDelegate.didConnect(BtCentralManagerImpl.this, peripheral);
            }
        }

        @Override
        public void onDisconnected(BtPeripheralImpl peripheral, boolean fail, BtError error) {
            // The permit is released before the delegate is told, so a queued peripheral may
            // already be connecting when didDisconnectPeripheral or didFailToConnect runs.
            unlockConnection(peripheral.identifier());
            // The fail flag separates a connection attempt that never succeeded from the loss of
            // an established connection.
            if (!fail) {
                Log.i(TAG, "onDisconnected(), disconnect peripheral: " + peripheral.identifier());
                if (mDelegate != null) {
                    mDelegate.didDisconnectPeripheral(BtCentralManagerImpl.this, peripheral, error);
                }
            } else {
                Log.i(TAG, "onDisconnected(), fail connect peripheral: " + peripheral.identifier());
                if (mDelegate != null) {
                    mDelegate.didFailToConnect(BtCentralManagerImpl.this, peripheral, error);
                }
            }
        }

        private void unlockConnection(String peripheralId) {
            // Only a peripheral recorded at acquisition releases a permit. A repeated or unrelated
            // disconnect finds no entry and returns, so the semaphore never exceeds MAX_CONNECTION
            // permits.
            if (mAcquireConnectionRecord.remove(peripheralId) == null) {
                return;
            }

            Log.d(TAG, "unlockConnection");
            mConnectionLock.release();

            // process next peripheral to connect
            if (mWaitingConnectPeripherals.isEmpty()) {
                return;
            }

            // The strongest queued peripheral is taken and removed before connecting. It is passed
            // with active=false, so it gets FIND_ROOM_RETRY attempts. If another caller has
            // already taken the permit, it returns to the queue.
            BtPeripheralImpl nextAttemptDelegate = mWaitingConnectPeripherals.first();
            mWaitingConnectPeripherals.remove(nextAttemptDelegate);
            Log.d(TAG, "connect next peripheral: " + nextAttemptDelegate.identifier());
            connectPeripheral(nextAttemptDelegate, false);
        }
    }

    private class BluetoothStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra defaults to 0, which matches neither STATE_ON nor STATE_OFF.
            int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
            Log.i(TAG, "onReceive(), blueState: " + blueState);
            BtManagerState state;
            if (blueState == BluetoothAdapter.STATE_ON) {
                state = BtManagerState.POWERED_ON;
            } else if (blueState == BluetoothAdapter.STATE_OFF) {
                state = BtManagerState.POWERED_OFF;
            } else {
                // Transitional states such as turning on or off map to null, so the state changes
                // only once the adapter settles.
                state = null;
            }
            setState(state);
        }
    }
}
