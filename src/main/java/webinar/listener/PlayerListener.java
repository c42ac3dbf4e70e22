package webinar.listener;

/** Receives the webinar player's calls (the "Player" JS bridge). */
public interface PlayerListener {
    void onShowAudioDevice();

    String getAudioRouteName();

    void onPlayerPause();

    void onPlayerPlay();
}
