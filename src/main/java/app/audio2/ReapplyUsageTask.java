/*
 * Runnable that AudioFocusListener posts after focus returns; it reapplies the usage only while it
 * is still applied, then reports the current focus state.
 */
package app.audio2;

class ReapplyUsageTask implements Runnable {
    final AudioFocusListener listener;

    ReapplyUsageTask(AudioFocusListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.usageManager.usageApplied) {
            listener.usageManager.applyAudioUsageOnMain(listener.manager);
            AudioRouteManager.notifyObserversAudioFocusChange(listener.usageManager.usage, listener.usageManager.focusGranted);
        }
    }
}
