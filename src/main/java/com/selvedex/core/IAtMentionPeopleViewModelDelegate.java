/*
 * Receiver given to IAtMentionPeopleUiController.create; onPeopleListDataUpdate takes no
 * arguments.
 */
package com.selvedex.core;

public abstract class IAtMentionPeopleViewModelDelegate {
    public abstract void onPeopleListDataUpdate();
}
