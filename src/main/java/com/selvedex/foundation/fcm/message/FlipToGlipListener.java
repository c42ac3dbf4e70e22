package com.selvedex.foundation.fcm.message;

/**
 * Defines a listener to show flip to glip notification.
 */
public interface FlipToGlipListener {

    /**
     * id is the email id that the handler also uses to key its wake lock.
     */
    void showFlipToGlip(long id, String title, String content);
}
