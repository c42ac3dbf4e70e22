/*
 * Abstract listener registered through IRoomsHostGallerySpeakerListUiController.setDelegate. It
 * reports per-participant changes with old and new indices, plus list updates, active-count
 * changes and paging changes.
 */
package com.selvedex.core.rcv;

public abstract class IRoomSpeakerListDelegate {
    public abstract void didChangeData(ISpeakerListViewModel speakerList, IParticipant participant, long oldIndex, DataChangeType type, long newIndex);

    public abstract void endChangeData(ISpeakerListViewModel speakerList);

    public abstract void onActiveCountChange(int activeCount);

    public abstract void onListUpdate(ISpeakerListViewModel speakerList);

    public abstract void onPageCountChanged(int pageSize);

    public abstract void onPageIndexChanged(int pageIndex);

    public abstract void willChangeData(ISpeakerListViewModel speakers);
}
