/*
 * Java-side listener for note detail events: a changed note id, success with the note, failure, an
 * edit signal and the edit-permission answer.
 */
package com.selvedex.core;

public abstract class IItemNoteDetailDelegate {
    public abstract void onItemNoteDataHasUpdate(long itemNoteId);
    public abstract void onItemNoteDataUpdateFail();
    public abstract void onItemNoteDataUpdateSuccess(IItemNote iItemNote);
    public abstract void onItemNoteEditCallback();
    public abstract void onItemPermissionQueried(boolean hasEditPermission);
}
