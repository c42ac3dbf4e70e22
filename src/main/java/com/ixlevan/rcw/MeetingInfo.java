/*
 * Type with no members, returned as is by MeetingTimer.getInfo.
 */
package com.ixlevan.rcw;

public class MeetingInfo
{
}
