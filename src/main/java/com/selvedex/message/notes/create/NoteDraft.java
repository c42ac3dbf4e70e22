/*
 * Plain holder for the title, HTML content, flags and group id that NoteCreator.createNote passes
 * to the controller one by one.
 */
package com.selvedex.message.notes.create;

/**
 * NoteDraft data holder
 * <p>
 * This class holds the data passed to the controller when creating a note.
 * </p>
 */
public class NoteDraft {
    private String title;
    private String content;
    private boolean isDraft;
    /**
     * CreateNoteActivity always sets this to true.
     */
    private boolean isLocked;
    /**
     * CreateNoteActivity sets this to the same value as isDraft.
     */
    private boolean isShared;
    private long groupId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isDraft() {
        return isDraft;
    }

    public void setDraft(boolean draft) {
        isDraft = draft;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public void setLocked(boolean locked) {
        isLocked = locked;
    }

    public boolean isShared() {
        return isShared;
    }

    public void setShared(boolean shared) {
        isShared = shared;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }
}
