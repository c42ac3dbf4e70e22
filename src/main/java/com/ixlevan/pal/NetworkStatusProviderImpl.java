/*
 * Tracks the device's active network and reports it to the RTC layer as a connection status (WIFI,
 * CELLULAR or NOCONNECTION), a cellular generation and the local IP. setupReachability and
 * teardownReachability move onto the main thread to start and stop watching. While watching, a
 * ConnectivityManager callback calls notifyNetworkChange; if registering that callback keeps
 * failing, a connectivity broadcast receiver does so instead. notifyNetworkChange passes a fresh
 * snapshot to the observer only when the status differs from the last one sent. A phone-state
 * listener created in setUp holds the latest signal strength for getNetworkStrength, and bandwidth
 * figures come from the gap between total traffic counters on successive calls.
 */
package com.ixlevan.pal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.TrafficStats;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.ixlevan.rcrtc.RCRTCEngine;
import com.ixlevan.rcrtc.RCRTCLogLevel;
import com.ixlevan.rtc.IRtcNetworkStatusObserver;
import com.ixlevan.rtc.IRtcNetworkStatusProvider;
import com.ixlevan.rtc.RtcNetworkCategory;
import com.ixlevan.rtc.RtcNetworkConnectionStatus;
import com.ixlevan.rtc.XRtcNetworkInfomation;

import java.util.ArrayList;

public class NetworkStatusProviderImpl extends IRtcNetworkStatusProvider {
    private static final String TAG = "NetworkStatusProvider";
    /**
     * Main-thread handler, used both to run setUp and tearDown for callers on other threads and to
     * schedule registration retries.
     */
    Handler mMainHandler;
    private IRtcNetworkStatusObserver mObserver;
    private Context mApplicationContext;
    /**
     * Last status passed to the observer. It is null until the first notification, and
     * getNetworkStatus never returns null, so the first check always notifies.
     */
    private RtcNetworkConnectionStatus mNetworkStatus;
    private ConnectionStateMonitor mConnectionStateMonitor;
    /**
     * Traffic counters from the previous getCurrentNetworkBandwidth call; 0 means there is no
     * baseline yet.
     */
    private long mlinkUpstreambytes;
    private long mlinkDownstreambytes;
    /**
     * Created only in setUp, so it stays null until setupReachability's work has run on the main
     * thread.
     */
    private PhoneStateListenerImpl mphoneStateListener;

    public NetworkStatusProviderImpl(Context ctx) {
        mApplicationContext = ctx;
        mConnectionStateMonitor = new ConnectionStateMonitor();
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Returns null when the connectivity service is unavailable or no network is active; callers
     * treat null as no connection.
     */
    private static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }
        return cm.getActiveNetworkInfo();
    }

    /**
     * Ethernet is reported as WIFI. Any other type that is not mobile, such as a VPN or Bluetooth
     * link, falls to NOCONNECTION even when connected.
     */
    private static RtcNetworkConnectionStatus getNetworkStatus(NetworkInfo info) {
        if (info == null || !info.isConnectedOrConnecting()) {
            return RtcNetworkConnectionStatus.NOCONNECTION;
        }
        int type = info.getType();
        switch (type) {
            case ConnectivityManager.TYPE_ETHERNET:
            case ConnectivityManager.TYPE_WIFI:
                return RtcNetworkConnectionStatus.WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return RtcNetworkConnectionStatus.CELLULAR;
            default:
                return RtcNetworkConnectionStatus.NOCONNECTION;
        }
    }

    /**
     * Maps the mobile subtype to a generation, for example NETWORK_TYPE_HSPAP gives CELLULAR3G. A
     * null info, or any subtype not listed here, stays CELLULARUNKNOWN.
     */
    private static RtcNetworkCategory getNetworkCategory(NetworkInfo info) {
        RtcNetworkCategory category = RtcNetworkCategory.CELLULARUNKNOWN;
        if (info != null) {
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    category = RtcNetworkCategory.CELLULAR2G;
                    break;
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    category = RtcNetworkCategory.CELLULAR3G;
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    category = RtcNetworkCategory.CELLULAR4G;
                    break;
            }
        }
        return category;
    }

    /**
     * True while the active network is connected or still connecting, false when there is no
     * active network.
     */
    public static boolean hasConnection(NetworkInfo info) {
        if (info == null) return false;
        return info.isConnectedOrConnecting() ? true : false;
    }

    /**
     * Compares only the status, so switching between two Wi-Fi networks or changing cellular
     * generation produces no callback. The snapshot is built, and therefore logged, before the
     * comparison on every call.
     */
    private void notifyNetworkChange() {
        XRtcNetworkInfomation networkInfomation = createNetworkInfomation();
        if (mNetworkStatus == networkInfomation.getStatus()) return;
        mNetworkStatus = networkInfomation.getStatus();
        if (mObserver != null) mObserver.onNetworkStatusChanged(networkInfomation);
    }

    /**
     * Must run on the main thread (see setupReachability). It registers the connectivity callback
     * and starts listening for signal-strength updates, which getNetworkStrength depends on.
     */
    private void setUp() {
        RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelInfo, "NetworkStatusProviderImpl setUp");
        mConnectionStateMonitor.enable(mApplicationContext);
        mphoneStateListener = new PhoneStateListenerImpl();
        TelephonyManager telephonyManager = (TelephonyManager) mApplicationContext.getSystemService(
                Context.TELEPHONY_SERVICE);
        telephonyManager.listen(mphoneStateListener, 0x00000100); // LISTEN_SIGNAL_STRENGTHS
    }

    /**
     * Unregisters the connectivity callback and, if one was created, the fallback broadcast
     * receiver.
     */
    private void tearDown() {
        RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelInfo, "NetworkStatusProviderImpl tearDown ");
        mConnectionStateMonitor.disable(mApplicationContext);
    }

    @Override
    public void setObverser(IRtcNetworkStatusObserver observer) {
        RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelInfo, "NetworkStatusProviderImpl setObverser");
        mObserver = observer;
    }

    @Override
    public XRtcNetworkInfomation getCellularNetworkInformation() {
        return createNetworkInfomation();
    }

    @Override
    public void setupReachability() {
        RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelInfo, "NetworkStatusProviderImpl setUpReachability ");
        // Calls setUp directly on the main thread and otherwise posts it, so an off-thread caller
        // returns before registration has happened.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            setUp();
        } else {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    setUp();
                }
            });
        }
    }

    @Override
    public void teardownReachability() {
        RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelInfo, "NetworkStatusProviderImpl tearDownReachability ");
        // Same thread rule as setupReachability: runs tearDown inline on the main thread,
        // otherwise posts it.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            tearDown();
        } else {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    tearDown();
                }
            });
        }
    }

    @Override
    public XRtcNetworkInfomation getCurrentNetworkInformation() {
        return createNetworkInfomation();
    }

    @Override
    public RtcNetworkConnectionStatus getNetworkStatus() {
        return getNetworkStatus(getNetworkInfo(mApplicationContext));
    }

    @Override
    public String getCellularIp() {
        // Built exactly like getCurrentIp from the active network's status, so on Wi-Fi it yields
        // the Wi-Fi address.
        return getCurrentIP(getNetworkStatus(getNetworkInfo(mApplicationContext)));
    }

    @Override
    public String getCurrentIp() {
        return getCurrentIP(getNetworkStatus(getNetworkInfo(mApplicationContext)));
    }

    @Override
    public boolean hasConnection() {
        return hasConnection(getNetworkInfo(mApplicationContext));
    }

    /**
     * The category is filled only on cellular. The IP goes to the Wi-Fi or cellular slot according
     * to the status, and both slots stay empty when there is no connection.
     */
    private XRtcNetworkInfomation createNetworkInfomation() {
        NetworkInfo info = getNetworkInfo(mApplicationContext);
        RtcNetworkConnectionStatus status = getNetworkStatus(info);

        RtcNetworkCategory category = status == RtcNetworkConnectionStatus.CELLULAR ? getNetworkCategory(info) : RtcNetworkCategory.CELLULARUNKNOWN;
        String wifiIp = "";
        String cellularIp = "";
        String ip = getCurrentIP(status);
        if (status == RtcNetworkConnectionStatus.WIFI) {
            wifiIp = ip;
        } else if (status == RtcNetworkConnectionStatus.CELLULAR) {
            cellularIp = ip;
        }
        XRtcNetworkInfomation infomation = new XRtcNetworkInfomation(status, category, wifiIp, cellularIp);
        RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelInfo, " Network Status Changed: " + infomation);
        return infomation;
    }

    /**
     * Returns an empty string for NOCONNECTION or any status other than WIFI and CELLULAR; for
     * those two it defers to IPHelper.GetIpAddress with the same status.
     */
    public String getCurrentIP(RtcNetworkConnectionStatus status) {
        switch (status) {
            case WIFI:
            case CELLULAR:
                return IPHelper.GetIpAddress(mApplicationContext, status);
            default:
                return "";
        }
    }

    @Override
    public void clearNetworkBytes() {
        // After this, the next getCurrentNetworkBandwidth call has no baseline and returns -1 for
        // both values.
        mlinkUpstreambytes = 0;
        mlinkDownstreambytes = 0;
    }

    @Override
    public ArrayList<Integer> getCurrentNetworkBandwidth() {
        ArrayList<Integer> bandwidth = new ArrayList<Integer>();
        ///bandwidth 0 is upbandwidth  1 is downbandwidth
        int upbandwidth = -1;
        int downbandwidth = -1;
        ConnectivityManager manager = (ConnectivityManager) mApplicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            bandwidth.add(-1);
            bandwidth.add(-1);
            return bandwidth;
        }
        long curlinkUpstreambytes = TrafficStats.getTotalTxBytes();
        long curlinkDownstreambytes = TrafficStats.getTotalRxBytes();
        // Example: previous 1,000,000 bytes and now 1,102,400 gives (102,400 / 1024) * 4 = 400.
        // Integer division drops any partial KiB before the scaling.
        if (mlinkUpstreambytes != 0) {
            // Byte difference in KiB, scaled by 4
            upbandwidth = (int) ((curlinkUpstreambytes - mlinkUpstreambytes) / 1024 * 4);
        }
        if (mlinkDownstreambytes != 0) {
            // Byte difference in KiB, scaled by 4
            downbandwidth = (int) ((curlinkDownstreambytes - mlinkDownstreambytes) / 1024 * 4);
        }
        bandwidth.clear();
        bandwidth.add(upbandwidth);
        bandwidth.add(downbandwidth);
        mlinkUpstreambytes = curlinkUpstreambytes;
        mlinkDownstreambytes = curlinkDownstreambytes;

        return bandwidth;
    }

    @Override
    public String getNetworkStrength() {
        NetworkInfo info = getNetworkInfo(mApplicationContext);
        RtcNetworkConnectionStatus status = getNetworkStatus(info);
        int level = 0;
        if (status == RtcNetworkConnectionStatus.CELLULAR) {
            level = mphoneStateListener.GetSignalStrength();
        } else if (status == RtcNetworkConnectionStatus.WIFI) {
            WifiManager wifiManager = (WifiManager) mApplicationContext.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                level = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5);
            }
        }
        // Levels 0 to 4 become labels, and anything outside that range reads as unknown.
        switch (level) {
            case 0:
                return "None or Unknown";
            case 1:
                return "Week";
            case 2:
                return "Moderate";
            case 3:
                return "Good";
            case 4:
                return "Great";
            default:
                return "None or Unknown";
        }
    }

    /**
     * Watches the default network and triggers notifyNetworkChange when a network appears or is
     * lost. It uses the outer instance's handler, context and observer.
     */
    public class ConnectionStateMonitor extends ConnectivityManager.NetworkCallback {
        /**
         * Empty request that matches any network; it is used only on the pre-N registration path.
         */
        final NetworkRequest networkRequest;
        private BroadcastReceiver mNetworkStateReceiver = null;

        public ConnectionStateMonitor() {
            networkRequest = new NetworkRequest.Builder()
                    .build();
        }

        /**
         * On API 24 and later this follows the default network; earlier versions register for
         * networks matching the empty request.
         */
        public void enable(Context context) {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Log.d(TAG, "ConnectionStateMonitor registerDefaultNetworkCallback()");
                    connectivityManager.registerDefaultNetworkCallback(this);
                } else {
                    Log.d(TAG, "ConnectionStateMonitor registerNetworkCallback()");
                    connectivityManager.registerNetworkCallback(networkRequest, this);
                }
            } catch (Exception ex) {
                RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelInfo,
                        "ConnectionStateMonitor registerNetworkCallback exception: " + ex.getMessage());
                // Retry a few times, then fall back to a broadcast receiver
                if (++retryTimes >= MAX_RETRY_TIMES) {
                    registerNetworkChangeBroadcast(context);
                } else {
                    mMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            enable(mApplicationContext);
                        }
                    }, 500);
                }
            }
        }

        /**
         * Removes both ways of listening, so a later enable starts from nothing registered apart
         * from the retry count.
         */
        public void disable(Context context) {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);
            connectivityManager.unregisterNetworkCallback(this);
            if (mNetworkStateReceiver != null)
                mApplicationContext.unregisterReceiver(mNetworkStateReceiver);
        }


        @Override
        public void onAvailable(Network network) {
            XRtcNetworkInfomation infomation = createNetworkInfomation();
            RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelInfo, "ConnectionStateMonitor onReceive Available " +
                    infomation);
            notifyNetworkChange();
        }

        @Override
        public void onLost(Network network) {
            XRtcNetworkInfomation infomation = createNetworkInfomation();
            RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelInfo, "ConnectionStateMonitor onReceive onLost " +
                    infomation);
            notifyNetworkChange();
        }

        @Override
        public void onUnavailable() {
            RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelInfo, "ConnectionStateMonitor onReceive onUnavailable");
        }


        /**
         * Fallback that listens for connectivity and Wi-Fi state broadcasts. Each broadcast runs
         * the same status-change check as the callback, so duplicate broadcasts with an unchanged
         * status notify nobody.
         */
        private void registerNetworkChangeBroadcast(Context context) {
            RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelInfo, "ConnectionStateMonitor registerReceiver()");

            mNetworkStateReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    XRtcNetworkInfomation infomation = createNetworkInfomation();
                    RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelInfo,
                            "BroadcastReceiver mNetworkStateReceiver onReceive " + infomation);
                    notifyNetworkChange();
                }
            };
            IntentFilter mNetworkStateIntentFilter = new IntentFilter(
                    ConnectivityManager.CONNECTIVITY_ACTION);
            mNetworkStateIntentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            context.registerReceiver(mNetworkStateReceiver,
                    mNetworkStateIntentFilter);
        }

        final int MAX_RETRY_TIMES = 3;
        private int retryTimes = 0;
    }
}
