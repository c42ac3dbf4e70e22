/*
 * Declares note-list callbacks as abstract methods with no default bodies, so a subclass must
 * implement every one. Outcomes arrive as status enums, with deletes also carrying a name and
 * locks an edit flag.
 */
package com.selvedex.core;

public abstract class IItemNoteViewModelDelegate {
    public abstract void onGroupUpdate();
    public abstract void onItemNoteCreateCallback(ENoteActionStatus eNoteActionStatus);
    public abstract void onItemNoteDeleteCallback(ENoteDeleteStatus eNoteDeleteStatus, String name);
    public abstract void onItemNoteLockCallback(ENoteActionStatus eNoteActionStatus, boolean canEdit);
    public abstract void onItemNoteUnlockCallback(ENoteActionStatus eNoteActionStatus);
    public abstract void onItemNoteUpdateCallback(ENoteActionStatus eNoteActionStatus);
    public abstract void onItemNotesListDataUpdate();
}
