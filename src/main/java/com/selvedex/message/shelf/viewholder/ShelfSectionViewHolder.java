/*
 * Header row for the sticky-section shelf list: ShelfListAdapter inflates layoutRes and wraps it
 * in this holder, and header binds then set the section text.
 */
package com.selvedex.message.shelf.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.attofficeathand.android.R;

/**
 *
 * 显示分组标题的{@link RecyclerView.ViewHolder}。
 *
 */
public class ShelfSectionViewHolder extends RecyclerView.ViewHolder {

    public static final int layoutRes = R.layout.shelf_list_section_item;

    private TextView sectionView;

    public ShelfSectionViewHolder(View itemView) {
        super(itemView);
        sectionView = itemView.findViewById(R.id.section_view);
    }

    /**
     * The title replaces whatever text a previous bind of this recycled header left behind.
     */
    public void setSectionTitle(String section) {
        sectionView.setText(section);
    }
}
