package com.selvedex.message.notes.detail;

/** Who holds a note's edit lock, as the detail screen sees it. */
public enum ENoteLockStatus {
    NO_OCCUPIED,
    OCCUPIED,
    EXPIRE
}
