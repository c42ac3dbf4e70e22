/*
 * Handles a tap on a structured-item button: records the message uuid in the item's selectedValue
 * and paints the button in the pressed colors. After 400 ms on the main thread
 * ResetTagColorRunnable restores the colors and triggers the action, so the host sees the
 * selection only after the delay. The last button's background is a shape drawable, so it is
 * recolored in place; other buttons get a flat color.
 */
package com.mitanix.dimelosdk.main;

import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import chat.ListItem;
import chat.Message2;
import chat.StructuredItem;

class TagClickListener implements View.OnClickListener {
	final ChatAdapter adapter;
	final ListItem item;
	final Message2 message;
	final TextView tagView;
	final StructuredItem structuredItem;
	/**
	 * Root view of the card, used by ResetTagColorRunnable to resolve the default tag color.
	 */
	final View root;

	TagClickListener(ChatAdapter adapter, ListItem item, Message2 message, TextView tagView,
	                 StructuredItem structuredItem, View root) {
		this.adapter = adapter;
		this.item = item;
		this.message = message;
		this.tagView = tagView;
		this.structuredItem = structuredItem;
		this.root = root;
	}

	@Override
	public void onClick(View v) {
		// The uuid links the chosen item to the message it came from before the host handles it.
		item.selectedValue = message.uuid;
		tagView.setTextColor(adapter.style.linkTextColor);

		if (structuredItem.listItems.indexOf(item) == structuredItem.listItems.size() - 1) {
			GradientDrawable gd = (GradientDrawable) tagView.getBackground();   // Changing the background color
			gd.setColor(adapter.style.sentBubbleColor);
			tagView.setBackground(gd);
		} else {
			tagView.setBackgroundColor(adapter.style.sentBubbleColor);
		}

		// Briefly show the pressed state before reporting the selection
		new Handler(Looper.getMainLooper()).postDelayed(new ResetTagColorRunnable(this), 400);
	}
}
