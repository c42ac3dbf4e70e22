/*
 * Java-side callbacks that report a load, then hand over selected and unselected ISelectedContact
 * lists.
 */
package com.selvedex.core;

import java.util.ArrayList;

public abstract class IContactSelectionListViewModelDelegate {
    public abstract void onContactsLoaded();
    public abstract void onContactsSelectedFinished(ArrayList<ISelectedContact> selectedList, ArrayList<ISelectedContact> unSelectedList);
}
