package com.selvedex.core.rcv;

public abstract class IModeratorPrivilegeCallback {
    public abstract void onModeratorPrivilege(String meetingId, ModeratorPrivilegeAction action, IMeetingError meetingError);
}
