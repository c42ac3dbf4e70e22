package com.selvedex.core.rcv;

import com.selvedex.core.ErrorCodeType;
import com.selvedex.core.common.EScopeGroup;

public abstract class IRcvEventListener {
    public abstract void onRcvEvent(RcvEvent event, IParticipant convParti);

    public abstract void onActionItemClick(Object actionItem);

    public abstract void onConfirmed(Object field);

    public abstract void onErrorChanged(ErrorCodeType errorCodeType, boolean hasRecordAttachment);

    public abstract void onFieldClicked(Object inputField, int position);

    public abstract void onLoadMore();

    public abstract void onParticipantsChanged();

    public abstract void onRefresh();

    public abstract void onResyncClick(EScopeGroup scopeGroup);

    public abstract void onSpeakerCountChanged(int activeCount);

    public abstract void onTimeChanged(Object id);

    public abstract void onViewTypeChanged(int position);

    public abstract Object getIncomingCallListener();

    public abstract Object getRtcCallStateListener();
}
