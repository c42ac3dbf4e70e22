package com.selvedex.message.notes.detail;

import com.selvedex.core.ENoteDeleteStatus;

import base.BaseView;

/**
 * Class: ItemNoteDetailView
 * Description: The view for the note detail page.
 */
public interface ItemNoteDetailView extends BaseView {

    /**
     * update the options menu in the toolbar
     */
    void updateOptionsMenu(boolean hasDeletePermission, boolean hasEditPermission);

    /**
     * handles actions after note is deleted
     *
     * @param status    the delete action status
     * @param lockerName the name of the user who locks this note, if there is one.
     */
    void onDeleteResult(ENoteDeleteStatus status, String lockerName);

    /**
     * Display note content
     *
     * @param noteContent the note's HTML content
     */
    void showNoteContent(String noteContent);

    /**
     * Show note title of toolbar
     */
    void showTitle(String noteTitle);

    /**
     * Shows that the note can't be edited because another user holds its lock.
     *
     * @param creatorName the name of the user who holds the note's lock
     */
    void showEditRestricted(String creatorName);

    /**
     * Called once the note is ready, before its content is loaded.
     */
    void onPermissionUpdated();

    /**
     * Hides the progress indicator.
     */
    void hideProgress();
}
