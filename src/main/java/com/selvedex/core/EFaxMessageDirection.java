/*
 * Direction of a fax message: inbound, outbound, or unknown.
 */
package com.selvedex.core;

public enum EFaxMessageDirection
{
    INBOUND,
    OUTBOUND,
    UNKNOWN;
}
