package app.audio2;

import java.util.Set;

/**
 * @interface AudioRouteController
 *
 * Configures audio routes and Bluetooth headset devices on platform level.
 *
 * @ingroup AudioRouteManager
 * 
 */

public interface AudioRouteController {
  /** @brief Set audio route to be used by audio module. */
  void setAudioRoute(AudioRouteManager.AudioRoute2 route);

  /**@brief Get current audio route.*/
  AudioRouteManager.AudioRoute2 getCurrentRoute();

  /**@brief Get audio route list which audio module is available for calling.*/
  Set<AudioRouteManager.AudioRoute2> getAvailableRoutes();

  /*@brief Choose Bluetooth Headset device.*/
  void chooseBluetoothDevice (String devName);
  /*@brief Get Bluetooth Headset device list which we are able to use for calling.*/
  Set<String> getBluetoothDeviceList ();
  /*@brief Get current active Bluetooth Headset device.*/
  String getActiveBluetoothName ();
}
