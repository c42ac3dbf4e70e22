package callback;

import webinar.listener.WebinarListener;

/** What the webinar screen answers to the page's script. */
public interface WebinarJsCallback extends WebinarListener {
}
