/*
 * Read state of a fax: read, unread, or unknown.
 */
package com.selvedex.core;

public enum EFaxReadStatus
{
    READ,
    UNREAD,
    UNKNOWN;
}
