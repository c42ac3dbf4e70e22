/*
 * Gives filter selector fragments the activity's shared selection model.
 */
package com.selvedex.message.flip2glip.filter;

public interface SelectableItemsHost {
    SelectableItemsViewModel getSelectableItemsViewModel();
}
