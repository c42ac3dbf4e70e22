/*
 * Implements the platform bundle for Android: it creates the audio, video, monitoring, settings,
 * notification and peer-connection components, and answers device queries such as CPU type, OS
 * version and local IP address. A rooms flag set at construction picks the settings provider,
 * where the peer-connection factory comes from, the audio stream type, and whether speaker mute is
 * handled at all. The application context is held in a static field and passed to most created
 * objects, so a constructor must run before any factory method. Secure-item calls hand encryption
 * and decryption to a secure-store singleton.
 */
package com.selvedex.pal.rcv;

import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selvedex.core.common.IOutputWritter;
import com.selvedex.core.rcv.DeviceType;
import com.selvedex.core.rcv.ECpuType;
import com.selvedex.core.rcv.IAudioRoute;
import com.selvedex.core.rcv.IAvAudioPlayer;
import com.selvedex.core.rcv.ICallstatsSettingsProvider;
import com.selvedex.core.rcv.ICpuMonitor;
import com.selvedex.core.rcv.IDevicesProvider;
import com.selvedex.core.rcv.IHardwareController;
import com.selvedex.core.rcv.IMemoryMonitor;
import com.selvedex.core.rcv.INetworkMonitor;
import com.selvedex.core.rcv.IPeerConnectionFactory;
import com.selvedex.core.rcv.IPermissionProvider;
import com.selvedex.core.rcv.IPowerMonitor;
import com.selvedex.core.rcv.IPubnubNotificationClient;
import com.selvedex.core.rcv.IRcvPalBundle;
import com.selvedex.core.rcv.IRtcDispatcher;
import com.selvedex.core.rcv.ISettingsProvider;
import com.selvedex.core.rcv.ISystemMonitor;
import com.selvedex.core.rcv.IVbgController;
import com.selvedex.core.rcv.IVideoPreviewSource;
import com.selvedex.pal.rcv.audio.RCVAvAudioPlayer;
import com.selvedex.pal.rcv.audio.RcvAudioRoute;
import com.selvedex.pal.rcv.media.RcvVideoFrameCache;
import com.selvedex.pal.rcv.pubnub.RcvPubnubNotificationClient;
import com.selvedex.pal.rcv.utils.RcvPalLog;
import com.selvedex.foundation.app.AppLogPrinter;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.security.Key;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import sdk.CloudJoinNowEventUseCase;

public final class RcvPalBundleImpl extends IRcvPalBundle {
    private static final String AES_MODE = "AES/GCM/NoPadding";
    /**
     * Interface-name prefixes to skip when searching for an address; isBlackIntf matches with
     * startsWith, so a name such as "p2p0" is excluded.
     */
    private static final List<String> INTF_BLACKLIST = Arrays.asList("p2p");

    /**
     * Static, so it is shared by every instance; each constructor overwrites it with the
     * application context of the caller.
     */
    private static Context mContext = null;
    /**
     * Loaded lazily by getSecretKey on first use and then reused by all instances.
     */
    private static KeyStore keyStore = null;
    /**
     * Also serves as the marker that the CPU probe has already succeeded; while it is null,
     * initCpuTypeIfNeeded probes again.
     */
    private String osCpuAbi;
    private ECpuType cpuType;

    private static final String TAG = "RcvPalBundleImpl";
    private boolean mIsRooms = false;

    /**
     * Cached so that repeated createCpuMonitor calls return the same monitor.
     */
    private ICpuMonitor mCpuMonitor = null;
    /**
     * Kept so that createAudioRoute can register each new audio route with the most recently
     * created callstats provider.
     */
    private RcvCallstatsSettingsProvider rcvCallstatsSettingsProvider = null;
    private MediaManager mediaManager;

    private static String AndroidKeyStore = "AndroidKeyStore";


    private static final String FIXED_IV = "AcmeVendorIV";

    @Deprecated
    public RcvPalBundleImpl(@NonNull Context context) {
        // Defaults to the mobile configuration.
        this(context, false);
    }

    public RcvPalBundleImpl(@NonNull Context context, boolean isRooms) {
        // The application context lives as long as the process, so the static field does not keep
        // a shorter-lived component such as an activity.
        mContext = context.getApplicationContext();
        this.mIsRooms = isRooms;
        mediaManager = new MediaManager();
        // Routes RcvPalLog output through an AppLogPrinter wrapped around the shared output
        // writer, so logging works from construction onward.
        initLogPrinter();

    }

    private Key getSecretKey(String sKeyName) throws Exception {
        if (keyStore == null) {
            // The Android key store must be loaded, with a null parameter, before keys can be read
            // from it.
            keyStore = java.security.KeyStore.getInstance(AndroidKeyStore);
            keyStore.load(null);
        }
        // Returns null when no entry exists under the alias; no password is used.
        return keyStore.getKey(sKeyName, null);
    }

    private void initCpuTypeIfNeeded() {
        if (osCpuAbi != null) {
            return;
        }
        try {
            // Reads the primary ABI from the system property through a shell process; only the
            // first output line is used.
            Process process = Runtime.getRuntime().exec("getprop ro.product.cpu.abi");
            InputStream inputStream = process.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            osCpuAbi = bufferedReader.readLine();
            // The substring tests run in this order and the first match wins, so the order of
            // these branches decides the result.
            if (osCpuAbi.contains("x86")) {
                cpuType = ECpuType.X86;
            } else if (osCpuAbi.contains("x64")) {
                cpuType = ECpuType.X86_64;
            } else if (osCpuAbi.contains("armeabi-v7a")) {
                cpuType = ECpuType.ARM_V7A;
            } else if (osCpuAbi.contains("armeabi-v8a")) {
                cpuType = ECpuType.ARM_V8A;
            } else {
                cpuType = ECpuType.ARM;
            }

        } catch (Exception e) {
            // Any failure, including a NullPointerException when readLine returns null, falls back
            // to ARM; osCpuAbi then stays null, so the probe runs again on the next call.
            cpuType = ECpuType.ARM;
        }
    }

    private void initLogPrinter() {
        IOutputWritter outputWritter = IOutputWritter.shared();
        AppLogPrinter logPrinter = new AppLogPrinter(outputWritter);
        RcvPalLog.setLogPrinter(logPrinter);
    }

    /**
     * Converts an IP address held in an int to its string form.
     *
     * @param ip the IP address of this device as an int number.
     * @return the String IP of this device.
     */
    private static String intIP2StringIP(int ip) {
        // BigInteger gives the shortest two's-complement bytes, so the array length depends on the
        // value as well as on the int width.
        byte[] ipAddress = BigInteger.valueOf(ip).toByteArray();
        if (ipAddress.length == 4) {
            StringBuilder sb = new StringBuilder();
            sb.append(ip & 0xFF).append(".").append(ip >> 8 & 0xFF).append(".").append(ip >> 16 & 0xFF)
                    .append(".").append(ip >> 24 & 0xFF);

            return sb.toString();
        } else {
            try {
                // Arrays of other lengths go to getByAddress; a value such as 0 yields a one-byte
                // array, which raises UnknownHostException and so returns an empty string.
                InetAddress myAddr = InetAddress.getByAddress(ipAddress);
                return myAddr.getHostAddress();
            } catch (UnknownHostException ex) {
                return "";
            }
        }
    }

    private boolean isBlackIntf(String intf) {
        for (String blackItf : INTF_BLACKLIST) {
            if (intf.startsWith(blackItf)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public IAudioRoute createAudioRoute() {
        RcvPalLog.d(TAG, "createAudioRoute");
        // A new route is created on each call and linked to the callstats provider only if
        // createCallstatsSettingsProvider ran first.
        RcvAudioRoute rcvAudioRoute = new RcvAudioRoute(mContext);
        if (rcvCallstatsSettingsProvider != null) {
            rcvCallstatsSettingsProvider.setRcvAudioRoute(rcvAudioRoute);
        }
        return rcvAudioRoute;
    }

    @Override
    public IAvAudioPlayer createAvAudioPlayer() {
        Log.w("RcvPalBundle", "createAvAudioPlayer");

        // Mobile playback uses the voice-call stream, while rooms playback switches to the music
        // stream.
        int audioStreamType = AudioManager.STREAM_VOICE_CALL;
        if (isRooms()) {
            audioStreamType = AudioManager.STREAM_MUSIC;
        }
        return new RCVAvAudioPlayer(audioStreamType);
    }

    @Override
    public ICallstatsSettingsProvider createCallstatsSettingsProvider() {
        // Each call replaces the stored provider, and later audio routes attach to the newest one.
        rcvCallstatsSettingsProvider = new RcvCallstatsSettingsProvider(mContext);
        return rcvCallstatsSettingsProvider;
    }

    @Override
    public IVideoPreviewSource createCameraPreviewSource() {
        return mediaManager.createCameraPreviewSource(mContext);
    }

    @Override
    public IVideoPreviewSource createCameraPreviewSourceWithCamera(String s) {
        return mediaManager.createCameraPreviewSourceWithCamera(mContext, s);
    }


    @Override
    public ICpuMonitor createCpuMonitor() {
        if (mCpuMonitor == null) {
            mCpuMonitor = new RcvCpuMonitor();
        }
        return mCpuMonitor;
    }

    @Override
    public IHardwareController createHardwareController() {
        return new RcvHardwareController();
    }

    @Override
    public IMemoryMonitor createMemoryMonitor() {
        return new RcvMemoryMonitor(mContext);
    }

    @Override
    public INetworkMonitor createNetworkMonitor() {
        return new RcvNetworkMonitor(mContext);
    }

    @Override
    public IPeerConnectionFactory createPeerconnectionFactory() {
        // Rooms share the factory owned by mediaManager; the mobile configuration builds a fresh
        // factory on every call.
        if (mIsRooms) {
            return mediaManager.getPeerConnectionFactory(mContext);
        } else {
            return new RcvPeerConnectionFactory(mContext);
        }
    }

    @Override
    public IPermissionProvider createPermissionProvider() {
        return new RcvPermissionProvider(mContext);
    }

    @Override
    public IPowerMonitor createPowerMonitor() {
        return new RcvPowerMonitor(mContext);
    }

    @Override
    public IPubnubNotificationClient createPubnubNotificationClient(String publishKey, String subscribeKey, String clientAuthKey, String clientId) {
        return new RcvPubnubNotificationClient(publishKey, subscribeKey, clientAuthKey);
    }

    @Override
    public ISettingsProvider createSettingsProvider() {
        // The rooms flag picks the settings implementation; getVbgController relies on this method
        // too.
        if (mIsRooms) {
            return new RoomsSettingProvider(mContext);
        } else {
            return new RcvMobileSettingProvider(mContext);
        }
    }

    @Override
    public ISystemMonitor createSystemMonitor() {
        return new RcvSystemMonitor(mContext);
    }

    @Override
    public IDevicesProvider createDevicesProvider() {
        // Returns null, so callers must cope with having no devices provider.
        return null;
    }

    @Override
    public void destroyPeerconnectionFactory() {

    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public ECpuType getCpuType() {
        // Probes lazily, so the shell command runs only when the CPU type is first requested.
        initCpuTypeIfNeeded();
        return cpuType;
    }

    @Override
    @Nullable
    public String getLocalIpAddress() {
        RcvPalLog.d(TAG, "getLocalIpAddress");

        try {
            /*Returns details about the currently active default data network.*/
            ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Uses the default active network; if none exists or it is not connected, control
            // drops through to the interface scan at the end.
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null || !networkInfo.isConnected()) {
                RcvPalLog.i(TAG, "Failed to get device ip address network info is null : " + (networkInfo == null) + " or state is not connected");
            } else {
                if (networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                    // For ethernet, returns the first non-loopback IPv4 address on an interface
                    // whose name starts with "eth0"; if none matches, the loop ends and the
                    // interface scan runs.
                    for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en != null && en.hasMoreElements(); ) {
                        NetworkInterface intf = en.nextElement();
                        if (intf.getName().startsWith("eth0")) {
                            for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                                InetAddress inetAddress = enumIpAddr.nextElement();
                                if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                                    RcvPalLog.i(TAG, "get device ethernet ip : " + inetAddress.getHostAddress());
                                    return inetAddress.getHostAddress();
                                }
                            }
                        }
                    }
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    // For Wi-Fi, the address comes as an int from WifiInfo and is converted by
                    // intIP2StringIP, whose result is returned even when empty.
                    WifiManager wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    int ip = wifiInfo.getIpAddress();
                    String ipStr = intIP2StringIP(ip);
                    RcvPalLog.i(TAG, "get device wifi ip : " + ipStr);
                    return ipStr;

                }
            }
        } catch (Exception ex) {
            // Failures here are logged and then handled by the interface scan below.
            RcvPalLog.e(TAG, "Get device ip address error", ex);
        }

        // Reached for other network types, for no connected network, for no ethernet match, and
        // after an exception.
        return getLocalIpAddress2();
    }

    public String getLocalIpAddress2() {
        RcvPalLog.d(TAG, "getLocalIpAddress2");

        try {
            // A null enumeration from getNetworkInterfaces makes Collections.list throw, and the
            // empty catch below then leads to an empty result.
            List<NetworkInterface> intfs = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : intfs) {
                String displayName = intf.getDisplayName();
                RcvPalLog.d(TAG, "intf: " + displayName);

                // interfaces without a hardware address are skipped only below Android R
                if (intf.getHardwareAddress() == null && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    RcvPalLog.d("getLocalIpAddress", "intf: " + displayName + " has no hardware address, ignore");
                    continue;
                }

                // Blacklisted names are skipped on every Android version, unlike the
                // hardware-address test above.
                if (isBlackIntf(displayName)) {
                    RcvPalLog.d(TAG, displayName + " is in black list");
                    continue;
                }

                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    RcvPalLog.d(TAG, "addr = " + addr.getHostAddress() + " isLinkLocalAddress = " + addr.isLinkLocalAddress() +
                            " isLoopbackAddress = " + addr.isLoopbackAddress());
                    if (addr.isLoopbackAddress() || addr.isLinkLocalAddress()) {
                        continue;  //skip loopback and link local addresses
                    }
                    String sAddr = addr.getHostAddress();
                    // IPv6 text always contains a colon, so only addresses without one count as
                    // IPv4.
                    boolean isIPv4 = sAddr.indexOf(':') < 0;
                    boolean isLinkLocalAddress = sAddr.startsWith("169.254"); //skip link local address of IPV4
                    if (isIPv4 && !isLinkLocalAddress) {
                        RcvPalLog.d(TAG, "use local ip address: " + sAddr);
                        return sAddr;
                    }
                }
            }
        } catch (Exception ex) {
        } // exceptions are ignored
        // An empty string, not null, signals that no address was found.
        Log.w("getLocalIpAddress", "local ip address not found");
        return "";
    }

    @Override
    public float getHardwareDevicePreferencesDeviceVolume(DeviceType deviceType) {
        // The same fixed volume is returned for every device type.
        return 0.75f;
    }

    @Override
    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public IRtcDispatcher getRtcDispatcher() {
        return null;
    }

    @Override
    public String getSsid() {
        return "";
    }

    @Override
    public IVbgController getVbgController() {
        // Builds a new settings provider on each call just to read the virtual-background flag,
        // and returns the shared controller only when that flag is on, otherwise null.
        ISettingsProvider provider = createSettingsProvider();
        if (provider.isVirtualBackgroundOn()) {
            return RcvIVbgController.getInstance();
        } else {
            return null;
        }

    }

    @Override
    public void initBanubaSdk() {
        // Needs mContext, which the constructor sets, and passes it with a fixed string argument.
        CloudJoinNowEventUseCase.init(mContext, "dXIoj3ORBOo1sERKxdLraTRKfEC8pkAjGbiOTzWJ6EqEoXzI+0YsMWaCXvyAGeFpsa9EPkz0PvBMRjz3XxLuXKNp2bWXQOeVHtM2ZbeKhBAS17khcXuQvR+iiASo1+K+CVbsM5BVlYUB0nPgGi0DIE250AdXROpUh+/f44/MsTB2emQnRnfvMRvzCmidWvEGELB/WKdhrICIH5mwgy2GJxVmazuaeKj2Vj3lpxevnGzaK9Ia/7zJBPdktoxZh1TQ814fj8Ftrp+5s9pM1J6q/pRl6RxKg1NK1/rqpMFXngMxe27w0I0pJ+Ni8i2ixPYEFgeeAvLa63se6qvJNXfqNftbmYPXhB4SRX1Rm3Tl/mBhZEsmxW+xj1xfzv1xNUwpEtsYqCephnvgmsufdAQQN/Frv4K/AsCuMQBwvadcYY92zFZB0Q2c0qTfdl1zUZHJcxyH5qxwBtvkLpI3mFh2xdywtVph4fOmxHEDeqVjsCb7qm9gUnXbdi8RuIocqUNCFDlOKpF7+lO+FLHZ9TGGR/jSazZOLVNBctRXCwSzDkP7Dd7IpDforQDjwQG7r0JUBZh0tWCVtEeVfsbwEipY3GZVEsdgUcKkbC5AWocSvPmuFXFlnrlpXOpY/R2tLGwROT7u0vdTDGiUmcMO0WAy5K68mKlb6SwJOq4UhOQBq9U0AEcheFogSQtVUXr1HED6EdrU");
    }

    public boolean isRooms() {
        return mIsRooms;
    }

    @Override
    public boolean isSpeakerMute() {
        if (mIsRooms) {
            // In rooms mode the mute state is read from the factory shared by mediaManager; the
            // mobile configuration always reports unmuted.
            return createPeerconnectionFactory().isSpeakerMute();
        }
        return false;
    }

    @Override
    public void resetMediaManager() {
        if (mediaManager != null) {
            // Closes the media manager but keeps the same instance in the field, then drops the
            // cached video frame.
            mediaManager.close();
        }
        RcvVideoFrameCache.getInstance().clearCachedFrame();
    }

    @Override
    public void secItemDelete(String value) {

    }

    @Override
    public byte[] secItemGet(String value, byte[] data) {
        // Decrypts the given bytes with the secure-store singleton tied to the application
        // context.
        RcvSecureStoreProvider secureStoreProvider = RcvSecureStoreProvider.getInstance(getContext());
        try {
            return secureStoreProvider.decrypt(getContext(), data);
        } catch (Exception e) {
        }
        // Any decryption failure is swallowed, and the caller gets an empty array instead.
        return new byte[0];
    }

    @Override
    public byte[] secItemUpdate(String value, byte[] data) {
        RcvSecureStoreProvider secureStoreProvider = RcvSecureStoreProvider.getInstance(getContext());
        try {
            // Encrypts the given bytes; on failure the exception is logged and an empty array is
            // returned.
            return secureStoreProvider.encrypt(getContext(), data);
        } catch (Exception e) {
            Log.w("SecureStoreProvider", e);
        }
        return new byte[0];
    }

    @Override
    public void setSpeakerMute(boolean mute) {
        if (mIsRooms) {
            // Reaches the shared rooms factory, so the mute setting applies to the media manager's
            // peer connections; on mobile the call has no effect.
            createPeerconnectionFactory().setSpeakerMute(mute);
        }
    }
}
