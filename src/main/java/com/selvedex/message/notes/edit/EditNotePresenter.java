/*
 * Links the edit screen to two controllers made by ControllerFacade. The detail controller loads a
 * note by id and reports through NoteDetailDelegate. The group's note controller locks, updates
 * and finishes editing, and reports through NoteViewModelDelegate. Both delegates turn controller
 * results into EditNoteView calls. The activity calls initDetailController first and
 * initNoteController once the body is loading; getCurrentNote and getLockOwnerName read from the
 * detail controller.
 */
package com.selvedex.message.notes.edit;

import com.selvedex.core.ENoteActionStatus;
import com.selvedex.core.ENoteDeleteStatus;
import com.selvedex.core.IItemNote;
import com.selvedex.core.IItemNoteDetailDelegate;
import com.selvedex.core.IItemNoteDetailUiController;
import com.selvedex.core.IItemNoteUiController;
import com.selvedex.core.IItemNoteViewModelDelegate;
import com.selvedex.core.IModelReadyCallback;
import com.selvedex.foundation.app.platform.CallbackWrappers;
import com.selvedex.foundation.app.platform.ControllerFacade;
import com.selvedex.message.notes.create.NoteDraft;
import com.selvedex.uikit.utils.Logger2;

import base.BaseView;

public class EditNotePresenter {
    private static final String TAG = "EditNotePresenter";
    EditNoteView view;
    private IItemNoteDetailDelegate detailDelegate;
    private IItemNoteDetailUiController detailUiController;
    IItemNoteViewModelDelegate viewModelDelegate;
    IItemNoteUiController noteUiController;
    private BaseView lifecycleOwner;

    private class NoteViewModelDelegate extends IItemNoteViewModelDelegate {

        @Override
        public void onGroupUpdate() {

        }

        @Override
        public void onItemNoteCreateCallback(ENoteActionStatus aCreateStatus) {

        }

        @Override
        public void onItemNoteDeleteCallback(ENoteDeleteStatus aDeleteStatus, String aGuid) {

        }

        /**
         * A failed lock on a note not already locked reports onEditLocked. Any other status on a
         * note not yet locked calls startEditing again with the current note and false. When
         * aIsAlreadyLock is true, the callback only logs.
         */
        @Override
        public void onItemNoteLockCallback(ENoteActionStatus aLockStatus, boolean aIsAlreadyLock) {
            String errorMsg = "ENoteActionStatus:" + aLockStatus;
            Logger2.log("EditNotePresenter", "(EditNotePresenter.java:102) onItemNoteLockCallback " + errorMsg);
            if (aLockStatus == ENoteActionStatus.NOTE_ACTION_FAIL && !aIsAlreadyLock) {
                view.onEditLocked();
            } else if (!aIsAlreadyLock) {
                startEditing(getCurrentNote(), false);
            }
        }

        @Override
        public void onItemNotesListDataUpdate() {

        }

        @Override
        public void onItemNoteUnlockCallback(ENoteActionStatus aUnlockStatus) {
            String errorMsg = "ENoteActionStatus:" + aUnlockStatus;
            Logger2.log("EditNotePresenter", "(EditNotePresenter.java:112) onItemNoteUnlockCallback " + errorMsg);
        }

        /**
         * Only success and failure reach the view; any other status is ignored and leaves the
         * activity's progress dialog showing.
         */
        @Override
        public void onItemNoteUpdateCallback(ENoteActionStatus aUpdateStatus) {
            switch (aUpdateStatus) {
                case NOTE_ACTION_SUCCESS:
                    view.onUpdateSucceeded();
                    break;
                case NOTE_ACTION_FAIL:
                    view.onSaveFailed();
                    break;
                default:
                    break;
            }
        }
    }

    private class NoteDetailDelegate extends IItemNoteDetailDelegate {

        @Override
        public void onItemNoteDataHasUpdate(long aNoteId) {
            view.onNoteDataUpdated(aNoteId);
        }

        @Override
        public void onItemNoteDataUpdateFail() {
            view.onLoadFailed();
        }

        /**
         * The view gets the note before the detail controller is re-initialised with it.
         */
        @Override
        public void onItemNoteDataUpdateSuccess(IItemNote aUpdateNote) {
            view.onItemNoteLoaded(aUpdateNote);
            detailUiController.initController(aUpdateNote);
        }

        @Override
        public void onItemPermissionQueried(boolean aResultCode) {

        }

        @Override
        public void onItemNoteEditCallback() {

        }
    }

    /**
     * Each delegate is created before the controller that receives it, and the view is passed to
     * both factories.
     */
    public EditNotePresenter(EditNoteView view) {
        this.view = view;
        viewModelDelegate = new NoteViewModelDelegate();
        noteUiController = ControllerFacade.createItemNoteUi(viewModelDelegate, view);
        detailDelegate = new NoteDetailDelegate();
        detailUiController = ControllerFacade.createItemNoteDetailUi(detailDelegate, view);

    }

    public String getLockOwnerName() {
        return detailUiController.getLockCreatorName();
    }

    public IItemNote getCurrentNote() {
        return detailUiController.getNote();
    }

    public void fetchNoteById(long id) {
        if (detailUiController != null) {
            detailUiController.getNoteById(id);
        }
    }

    public void initNoteController(long groupId, IModelReadyCallback initReadyCallback) {
        noteUiController.initControllerById(groupId, initReadyCallback);
    }

    /**
     * Keeps the base view and wraps the ready callback with it before the detail controller loads
     * modelId.
     */
    public void initDetailController(long modelId, BaseView baseview, IModelReadyCallback editReadyCallback) {
        this.lifecycleOwner = baseview;
        detailUiController.initControllerById(modelId, CallbackWrappers.wrapModelReady(editReadyCallback, baseview));
    }

    /**
     * Does nothing when no note was ever loaded.
     */
    public void exitEditMode(IItemNote aUpdateNote) {
        if (noteUiController == null || aUpdateNote == null) {
            return;
        }
        Logger2.log(TAG, "(EditNotePresenter.java:59) onExitEditMode " + "Enter");
        this.noteUiController.finishEditing(aUpdateNote);
    }

    /**
     * Unpacks the draft into the controller's title, content, draft flag and group arguments.
     */
    public void updateNote(IItemNote aUpdateNote, NoteDraft newNote) {
        this.noteUiController.updateNote(aUpdateNote,
                newNote.getTitle(), newNote.getContent(), newNote.isDraft(), newNote.getGroupId());
    }

    /**
     * The activity passes its force-edit flag as aIsNewNote; the lock callback passes false.
     */
    public void startEditing(IItemNote aUpdateNote, boolean aIsNewNote) {
        Logger2.log(TAG, "(EditNotePresenter.java:80) startEditing " + "Enter");
        this.noteUiController.startEditing(aUpdateNote, aIsNewNote);
    }
}
