package app.audio2;

/**
 * 
 * @ingroup AudioRouteManager
 *
 *
 * Interface of broadcast receiver listener for Bluetooth Headset status. 
 *
 */
public interface BluetoothListener {
  /** @brief Called when Bluetooth headset is connected. */
  void reportBluetoothConnected();

  /** @brief Called when Bluetooth headset is disconnected. */
  void reportBluetoothDisconnected();

  /** @brief Called when Bluetooth headset is maybe broken. */
  void reportBluetoothBroken();
}
