/*
 * Abstract contract that a platform layer implements to answer network queries for the current and
 * cellular links, to run reachability monitoring and to hold an observer. It has no state or logic
 * of its own.
 */
package com.ixlevan.rtc;

import java.util.ArrayList;

/** API of network status. */
public abstract class IRtcNetworkStatusProvider {
  public abstract boolean hasConnection();

  public abstract RtcNetworkConnectionStatus getNetworkStatus();

  public abstract String getCurrentIp();

  public abstract String getCellularIp();

  public abstract String getNetworkStrength();

  public abstract ArrayList<Integer> getCurrentNetworkBandwidth();

  public abstract void setupReachability();

  public abstract void teardownReachability();

  public abstract void clearNetworkBytes();

  public abstract void setObverser(IRtcNetworkStatusObserver observer);

  public abstract XRtcNetworkInfomation getCurrentNetworkInformation();

  public abstract XRtcNetworkInfomation getCellularNetworkInformation();
}
