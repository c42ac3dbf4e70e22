/*
 * Callbacks through which the create flow reports whether an event was created.
 */
package com.selvedex.message.events.create;

import base.BaseView;

public interface CreateEventView extends BaseView {
    void onCreateSucceeded();

    void onCreateFailed();
}
