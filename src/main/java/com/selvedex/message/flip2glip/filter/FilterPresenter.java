package com.selvedex.message.flip2glip.filter;

/**
 * Runs the search behind a filter selector's list.
 */
public interface FilterPresenter {
    void search(String key);
}
