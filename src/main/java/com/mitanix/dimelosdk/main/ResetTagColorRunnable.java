/*
 * Ends a button press started by TagClickListener: restores the link text color and the default
 * tag background, then passes the selected item to the host's action handler. The last button's
 * background is a shape drawable recolored in place, while the others get a flat color.
 */
package com.mitanix.dimelosdk.main;

import android.graphics.drawable.GradientDrawable;

import androidx.core.content.ContextCompat;

import resources.Colors;

class ResetTagColorRunnable implements Runnable {
	final TagClickListener listener;

	ResetTagColorRunnable(TagClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.tagView.setTextColor(listener.adapter.style.linkColor);

		// The last button is found by list position, matching how bindCarouselItem gave only that
		// button a shape background.
		if (listener.structuredItem.listItems.indexOf(listener.item) == listener.structuredItem.listItems.size() - 1) {
			GradientDrawable gd = (GradientDrawable) listener.tagView.getBackground();   // Changing the background color
			gd.setColor(ContextCompat.getColor(listener.root.getContext(), Colors.tagDefaultColor));
			listener.tagView.setBackground(gd);
		} else {
			listener.tagView.setBackgroundColor(ContextCompat.getColor(listener.root.getContext(), Colors.tagDefaultColor));
		}

		listener.adapter.chat.handleMessageAction(listener.item);
	}
}
