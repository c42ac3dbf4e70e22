package com.selvedex.core;

/**
 * Model change kind: INSERT, UPDATE, MOVE or MODEL_DELETE.
 */
public enum EModelChangeType {
    INSERT,
    MODEL_DELETE,
    MOVE,
    UPDATE
}
