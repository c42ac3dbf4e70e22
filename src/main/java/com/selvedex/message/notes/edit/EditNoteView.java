/*
 * Callbacks that EditNotePresenter uses to report load, lock, update and save outcomes to the edit
 * screen.
 */
package com.selvedex.message.notes.edit;

import com.selvedex.core.IItemNote;

import base.BaseView;

public interface EditNoteView extends BaseView {
    void onSaveFailed();

    void onItemNoteLoaded(IItemNote iItemNote);

    void onLoadFailed();

    void onNoteDataUpdated(long noteId);

    void onEditLocked();

    void onUpdateSucceeded();
}
