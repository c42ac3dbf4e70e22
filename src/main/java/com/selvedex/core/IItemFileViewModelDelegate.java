/*
 * Java-implemented listener for IItemFileUiController.create; its one signal carries no data.
 */
package com.selvedex.core;

public abstract class IItemFileViewModelDelegate {
    public abstract void onItemFileListDataUpdate();
}
