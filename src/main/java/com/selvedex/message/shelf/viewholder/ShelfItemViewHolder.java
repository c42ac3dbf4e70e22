package com.selvedex.message.shelf.viewholder;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.attofficeathand.android.R;

/**
 * A shelf row (R.layout.shelf_list_item): a type area with a font icon or a text such as a
 * percentage, a main text with an optional trailing icon, and a summary line.
 */
public class ShelfItemViewHolder extends RecyclerView.ViewHolder {

    public interface OnItemTypeClickListener {
        void onItemTypeClick(Object item);
    }

    private final View typeLayout;
    private final TextView itemIconView;
    private final TextView itemTypeTextView;
    private final TextView mainText;
    private final TextView mainTypeIcon;
    private final TextView summaryText;
    private OnItemTypeClickListener onItemTypeClickListener;

    public ShelfItemViewHolder(View itemView) {
        super(itemView);
        typeLayout = itemView.findViewById(R.id.type_layout);
        itemIconView = itemView.findViewById(R.id.item_icon_view);
        itemTypeTextView = itemView.findViewById(R.id.item_type_text);
        mainText = itemView.findViewById(R.id.main_text);
        mainTypeIcon = itemView.findViewById(R.id.main_type_icon);
        summaryText = itemView.findViewById(R.id.summary_text);
        typeLayout.setOnClickListener(v -> {
            // The bound item is the tag of the icon view (or of the type text when the icon is hidden).
            Object item = itemIconView.getVisibility() == View.VISIBLE ? itemIconView.getTag() : itemTypeTextView.getTag();
            if (onItemTypeClickListener != null && item != null) {
                onItemTypeClickListener.onItemTypeClick(item);
            }
        });
        setTypeLayoutClickable(false);
    }

    public View getTypeLayout() {
        return typeLayout;
    }

    public TextView getItemIconView() {
        return itemIconView;
    }

    public TextView getItemTypeTextView() {
        return itemTypeTextView;
    }

    public TextView getSummaryTextView() {
        return summaryText;
    }

    public void setOnItemTypeClickListener(OnItemTypeClickListener listener) {
        this.onItemTypeClickListener = listener;
    }

    public void setTypeLayoutClickable(boolean clickable) {
        typeLayout.setClickable(clickable);
    }

    /** Colours the type area with the item's colour (an ARGB value). */
    public void applyTextColor(int color, Context context) {
        itemIconView.setTextColor(color);
        itemTypeTextView.setTextColor(color);
    }

    public void setTypeIcon(int iconRes, int sizeRes, int colorRes) {
        Context context = itemView.getContext();
        mainTypeIcon.setText(iconRes);
        mainTypeIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(sizeRes));
        mainTypeIcon.setTextColor(ContextCompat.getColor(context, colorRes));
        mainTypeIcon.setVisibility(View.VISIBLE);
    }

    public void clearMainDrawables() {
        mainTypeIcon.setVisibility(View.GONE);
    }

    public void setMainText(String text) {
        mainText.setText(text);
    }

    public void setMainAndSummary(String main, String summary) {
        mainText.setText(main);
        summaryText.setText(summary);
    }
}
