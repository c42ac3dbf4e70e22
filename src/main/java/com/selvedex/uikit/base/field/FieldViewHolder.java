/*
 * Holds the views of one field row in a RecyclerView: its icon, its divider, the content view it
 * was built with, and the FieldRenderer that fills them in.
 */
package com.selvedex.uikit.base.field;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources6.ResourceIds6;

public class FieldViewHolder extends RecyclerView.ViewHolder {

    public final View dividerView;
    public final ImageView iconView;
    public final View contentView;
    public final FieldRenderer binder;

    public FieldViewHolder(View itemView, View contentView, FieldRenderer binder) {
        super(itemView);
        // The icon and divider are looked up inside itemView. The content view is passed in
        // separately because the renderer supplies it.
        this.iconView = itemView.findViewById(ResourceIds6.field_icon);
        this.dividerView = itemView.findViewById(ResourceIds6.field_divider);
        this.contentView = contentView;
        this.binder = binder;
    }
}
