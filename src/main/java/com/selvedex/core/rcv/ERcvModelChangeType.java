package com.selvedex.core.rcv;

/**
 * Only INSERT is declared, so values() holds one element.
 */
public enum ERcvModelChangeType {
    INSERT;
}
