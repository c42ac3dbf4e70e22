/*
 * Java-side callbacks for the contact controller: one for a load, one receiving two IEmailContact
 * lists.
 */
package com.selvedex.core;

import java.util.ArrayList;

public abstract class IContactViewModelDelegate {
    public abstract void onContactsLoaded();
    public abstract void onContactsSelectedFinished(ArrayList<IEmailContact> resultArray, ArrayList<IEmailContact> InputArray);
}
