/*
 * Handles taps on a failed message's retry icon or pin by asking for confirmation in a dialog that
 * cannot be dismissed by back or outside taps. The positive button hands over to
 * DeleteConfirmListener, which reads this listener's fields; the negative button only closes the
 * dialog.
 */
package com.mitanix.dimelosdk.main;

import android.app.AlertDialog;
import android.view.View;

import app.resources5.StringResources;
import chat.Message2;

class DeleteClickListener implements View.OnClickListener {
	final ChatAdapter adapter;
	final View deleteTarget;
	/**
	 * May be null; when set it is made visible again after a confirmed delete.
	 */
	final View restoreTarget;
	final Message2 message;

	DeleteClickListener(ChatAdapter adapter, View deleteTarget, View restoreTarget, Message2 message) {
		this.adapter = adapter;
		this.deleteTarget = deleteTarget;
		this.restoreTarget = restoreTarget;
		this.message = message;
	}

	@Override
	public void onClick(View view) {
		new AlertDialog.Builder(deleteTarget.getContext())
				.setCancelable(false)
				.setMessage(deleteTarget.getContext().getResources().getString(StringResources.deleteMessageText))
				.setPositiveButton(StringResources.deleteButtonText, new DeleteConfirmListener(this))
				.setNegativeButton(StringResources.cancelButtonText, null)
				.show();
	}
}
