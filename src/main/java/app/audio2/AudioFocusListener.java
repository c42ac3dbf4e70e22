/*
 * Turns system audio-focus changes for one usage into state updates. A gain sets the usage
 * manager's focusGranted flag and schedules a reapply, while a loss clears the flag and notifies
 * observers at once.
 */
package app.audio2;

import android.media.AudioManager;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener  {
    final AudioUsageManager usageManager;
    final RtcAudioManager manager;

    AudioFocusListener(AudioUsageManager usageManager, RtcAudioManager manager) {
        this.usageManager = usageManager;
        this.manager = manager;
    }

    @Override
    public void onAudioFocusChange(int i) {
        // Android focus-gain codes are positive and loss codes negative, so any gain, transient or
        // not, counts as granted.
        usageManager.focusGranted = i > 0;

        if (usageManager.focusGranted) {
            AudioRouteManager.log(AudioUsageManager.logTag, AudioRouteManager.LogLevel2.Debug, usageManager.usage + " regain the audio focus, reapply the audio usage");
            // reapply the audio usage after a one-second delay
            usageManager.handler.postDelayed(new ReapplyUsageTask(this), 1000);
        } else {
            AudioRouteManager.log(AudioUsageManager.logTag, AudioRouteManager.LogLevel2.Debug, usageManager.usage + " lost the audio focus");
            AudioRouteManager.notifyObserversAudioFocusChange(usageManager.usage, usageManager.focusGranted);
        }
    }
}
