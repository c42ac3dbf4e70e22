package callback;

import webinar.listener.PlayerListener;

/** What the webinar screen answers to the page's player. */
public interface WebinarViewCallback extends PlayerListener {
}
