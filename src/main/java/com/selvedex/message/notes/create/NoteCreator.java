package com.selvedex.message.notes.create;

import com.selvedex.core.ENoteActionStatus;
import com.selvedex.core.ENoteDeleteStatus;
import com.selvedex.core.IItemNoteUiController;
import com.selvedex.core.IItemNoteViewModelDelegate;
import com.selvedex.core.IModelReadyCallback;
import com.selvedex.foundation.app.platform.CallbackWrappers;
import com.selvedex.foundation.app.platform.ControllerFacade;

import base.BaseView;

/**
 * NoteCreator - Handles note creation through the note UI controller
 * <p>
 * Separates the controller setup and creation calls from the activity
 * and reports the creation result back to the {@link CreateNoteView}.
 * </p>
 */
public class NoteCreator {

    IItemNoteUiController controller;
    IItemNoteViewModelDelegate delegate;
    CreateNoteView view;

    /**
     * The delegate is created before the controller because the controller is built with it.
     * Creation results arrive through the delegate and are forwarded to this view.
     */
    public NoteCreator(CreateNoteView view) {
        this.view = view;

        // Initialize delegate for controller callbacks
        delegate = new NoteDelegate();
        // Create Controller using ControllerFacade
        controller = ControllerFacade.createItemNoteUi(delegate, view);
    }

    /**
     * Initialize the note controller for a specific group
     *
     * @param callback Callback notified when the controller is ready
     */
    public void initController(long groupId, BaseView baseView, IModelReadyCallback callback) {
        // Wrap the callback together with the provided view
        controller.initControllerById(groupId, CallbackWrappers.wrapModelReady(callback, baseView));
    }

    /**
     * Create a new note using the provided draft data
     *
     * @param noteDraft The note data to create
     */
    public void createNote(NoteDraft noteDraft) {
        // Arguments follow the controller's order: title, content, draft, locked, shared, group
        // id. The three booleans sit side by side, so swapping two still compiles.
        controller.createNote(
                noteDraft.getTitle(),
                noteDraft.getContent(),
                noteDraft.isDraft(),
                noteDraft.isLocked(),
                noteDraft.isShared(),
                noteDraft.getGroupId());
    }


    /**
     * NoteDelegate - receives controller callbacks and forwards the
     * note creation result to the view.
     */
    private class NoteDelegate extends IItemNoteViewModelDelegate {

        @Override
        public void onItemNoteCreateCallback(ENoteActionStatus status) {
            // Only success and failure reach the view. Any other status calls neither method, and
            // the remaining callbacks below do nothing.
            switch (status){
                case NOTE_ACTION_SUCCESS:
                    view.onNoteCreated();
                    break;
                case NOTE_ACTION_FAIL:
                    view.onNoteCreateFailed();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onItemNoteUpdateCallback(ENoteActionStatus status) {

        }

        @Override
        public void onItemNoteDeleteCallback(ENoteDeleteStatus status, String s) {

        }

        @Override
        public void onItemNoteLockCallback(ENoteActionStatus status, boolean b) {

        }

        @Override
        public void onItemNoteUnlockCallback(ENoteActionStatus status) {

        }

        @Override
        public void onItemNotesListDataUpdate() {

        }

        @Override
        public void onGroupUpdate() {

        }
    }
}
