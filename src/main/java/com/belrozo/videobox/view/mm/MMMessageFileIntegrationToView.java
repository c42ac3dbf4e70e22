/*
 * Outgoing file-integration message bubble that adds upload progress, sending and failure
 * indicators on top of the parent view. setMessageItem first picks a progress drawable from the
 * file transfer state and resets progress, then lets the parent bind the item, then sets the
 * sending and failed states from message and transfer state codes. A failed message always hides
 * the sending indicator.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import us.zoom.resources.R;

public class MMMessageFileIntegrationToView extends MMMessageFileIntegrationView {

    public MMMessageFileIntegrationToView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MMMessageFileIntegrationToView(Context context) {
        super(context);
    }


    @Override
    protected  void inflateContentLayout() {
        inflate(getContext(), R.layout.zm_mm_message_file_integration_to, this);
    }

    @Override
    public void setMessageItem(MMMessageItem messageItem) {
        // Holds a drawable id: the uploading drawable while the transfer state is 1 to 4, and the
        // dark downloading drawable otherwise or when there is no transfer info.
        int layoutId = (messageItem.fileTransferInfo != null && isTransferActive(messageItem.fileTransferInfo.state))
                ? R.drawable.zm_uploading_percent
                : R.drawable.zm_downloading_percent_ondark;
        Drawable progressDrawable = getResources().getDrawable(layoutId);
        // Copies the old drawable's bounds so the replacement draws at the same size inside the
        // bar.
        progressDrawable.setBounds(mProgressBar.getProgressDrawable().getBounds());
        mProgressBar.setProgressDrawable(progressDrawable);

        // Reset before the parent binds the item, so the bar starts at 0 whenever the parent does
        // not set a new value.
        mProgressBar.setProgress(0);

        super.setMessageItem(messageItem);
        setSending(messageItem.messageState == 1);
        // Transfer state 2 counts both as failed here and as active in isTransferActive, so such
        // an item shows the uploading drawable and the fail icon together.
        boolean mayFail = messageItem.fileTransferInfo != null
                && (messageItem.fileTransferInfo.state == 2 || messageItem.fileTransferInfo.state == 18);
        setFailed(mayFail
                || messageItem.messageState == 4
                || messageItem.messageState == 5);
    }

    public void setSending(boolean isSending) {
        if (mSendingView != null) {
            mSendingView.setVisibility(isSending ? View.VISIBLE : View.GONE);
        }
    }

    public void setFailed(boolean isFailed) {
        setStatusImage(isFailed, R.drawable.zm_mm_msg_state_fail);
        if (isFailed) {
            // Applied after setSending in setMessageItem, so a failed item with message state 1
            // still ends up with the sending view hidden.
            setSending(false);
        }
    }

    @Override
    protected Drawable getMesageBackgroudDrawable() {
        return new MessageBackgroundDrawable(getContext(), 0, mMessageItem.backgroundStyle, false, 0, 0, 0, 0);
    }

    private static boolean isTransferActive(int state) {
        return state == 1 || state == 2
                || state == 3 || state == 4;
    }
}
