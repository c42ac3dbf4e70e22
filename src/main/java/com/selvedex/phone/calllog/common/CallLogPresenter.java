/*
 * Operations the call log fragment calls on its data source: reload, paging, pause and resume,
 * filter selection and deletion by id.
 */
package com.selvedex.phone.calllog.common;

import com.selvedex.core.EDataDirection;

import java.util.HashSet;

public interface CallLogPresenter<ITEM, TYPE> {
    void refresh();

    void loadMore();

    boolean hasMore(EDataDirection direction);

    void resume();

    void pause();

    void setType(TYPE type);

    void deleteEntries(HashSet<Long> ids);
}
