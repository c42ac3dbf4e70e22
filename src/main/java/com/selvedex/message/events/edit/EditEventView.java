/*
 * Callbacks the edit-event presenter uses to report a load, a save success, a save failure and a
 * deletion to its screen.
 */
package com.selvedex.message.events.edit;

import com.selvedex.core.IItemEvent;

import base.BaseView;

public interface EditEventView extends BaseView {
    void onSaveFailed();

    void onEventReady(IItemEvent event);

    void onEditSuccess();

    void onEventDeleted();

}
