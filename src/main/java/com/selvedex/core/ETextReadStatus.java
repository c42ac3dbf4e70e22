/*
 * Read state of a text: read, unread, or unknown.
 */
package com.selvedex.core;

public enum ETextReadStatus
{
    READ,
    UNREAD,
    UNKNOWN;
}
