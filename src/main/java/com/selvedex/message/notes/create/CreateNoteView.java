package com.selvedex.message.notes.create;

import base.BaseView;

/**
 * CreateNoteView interface
 * <p>
 * This interface defines the callback methods for note creation results,
 * allowing the NoteCreator to communicate back to the activity.
 * </p>
 */
public interface CreateNoteView extends BaseView {
    /**
     * Called when note creation is successful
     */
    void onNoteCreated();
    
    /**
     * Called when note creation fails
     */
    void onNoteCreateFailed();
}
