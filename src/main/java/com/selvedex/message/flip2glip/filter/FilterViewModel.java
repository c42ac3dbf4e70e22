package com.selvedex.message.flip2glip.filter;

/**
 * The rows of a filter selector's list; rows in the selection model show as selected.
 */
public interface FilterViewModel {
    void setSelectionModel(SelectableItemsViewModel model);
}
