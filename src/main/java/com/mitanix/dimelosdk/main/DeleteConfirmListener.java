/*
 * Carries out a confirmed deletion: shows the restore view if there is one, clears the message's
 * failed and sent flags, hides the retry icon, resets priority to 0 and then asks the repository
 * to delete the message.
 */
package com.mitanix.dimelosdk.main;

import android.content.DialogInterface;
import android.view.View;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final DeleteClickListener listener;

	DeleteConfirmListener(DeleteClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		if (listener.restoreTarget != null) listener.restoreTarget.setVisibility(View.VISIBLE);
		listener.message.failed = false;
		listener.message.sent = false;
		listener.deleteTarget.setVisibility(View.GONE);
		listener.message.priority = 0;
		listener.adapter.session.repository.deleteMessage(listener.message);
	}
}
