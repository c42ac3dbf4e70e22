/*
 * Read state of a voicemail: read, unread, or unknown.
 */
package com.selvedex.core;

public enum EVoicemailReadStatus
{
    READ,
    UNREAD,
    UNKNOWN;
}
