/*
 * One abstract hook receiving a long id and a contact list.
 */
package com.selvedex.core;

import java.util.ArrayList;

public abstract class IQueryGroupByContactsCallback {
    public abstract void onFinish(long id, ArrayList<IContactItem> persons);
}
