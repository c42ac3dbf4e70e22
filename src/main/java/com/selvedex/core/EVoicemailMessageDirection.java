/*
 * Direction of a voicemail: inbound, outbound, or unknown.
 */
package com.selvedex.core;

public enum EVoicemailMessageDirection
{
    INBOUND,
    OUTBOUND,
    UNKNOWN;
}
