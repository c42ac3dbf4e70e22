/*
 * Declares one callback that receives a status type, a group, and a HashMap from Long keys to
 * String values.
 */
package com.selvedex.core;

import java.util.HashMap;
import java.util.Map;

public abstract class IJumpToOneToOneGroupFromRcCallBack {
    public abstract void jumpToOneToOneGroupStatusUpdate(EJumpToOneToOneGroupStatusType eStatusType, IGroup iGroup, HashMap<Long, String> hashMap);
}
