package app.audio2;

/**
 * An audio route type together with its name.
 */
public class AudioRouteInfo {

  /**
   * Both fields start null, and nothing here sets or checks them.
   */
  public AudioRouteManager.AudioRoute2 route;
  public String name;

}
