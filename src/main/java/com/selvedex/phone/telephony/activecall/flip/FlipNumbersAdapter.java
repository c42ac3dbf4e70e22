/*
 * Binds forward numbers to list rows that show a label and the phone number, and reports row taps
 * back to a listener by position. One click listener is shared by all rows. Each row carries its
 * current position in its view tag, which is written at bind time and read back when the row is
 * tapped.
 */
package com.selvedex.phone.telephony.activecall.flip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.attofficeathand.android.R;
import com.selvedex.core.IForwardNumberViewModel;
import com.selvedex.widgets.recyclerview.OnItemClickListener;
import com.selvedex.widgets.utils.AccessibilityUtils;

import java.util.List;

class FlipNumbersAdapter extends RecyclerView.Adapter<FlipNumbersAdapter.FlipNumberViewHolder> {
    private final List<IForwardNumberViewModel> numbers;
    private final OnItemClickListener listener;
    /**
     * Relies on onBindViewHolder having stored the row's position as an Integer tag.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            listener.onItemClick(view, (Integer) view.getTag());
        }
    };

    /**
     * The list is held as given, not copied, so its size and items set what the adapter shows.
     */
    FlipNumbersAdapter(@NonNull List<IForwardNumberViewModel> numbers, OnItemClickListener listener) {
        this.numbers = numbers;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return numbers.size();
    }

    public IForwardNumberViewModel getItem(int position) {
        return numbers.get(position);
    }

    private String getFlipNumberLabel(Context context, IForwardNumberViewModel model) {
        // HOME, MOBILE and WORK map to localized strings; any other type falls back to the model's
        // own label text.
        switch (model.type()) {
            case HOME:
                return context.getString(R.string.home);
            case MOBILE:
                return context.getString(R.string.mobile);
            case WORK:
                return context.getString(R.string.work);
            default:
                return model.label();
        }
    }

    @Override
    public void onBindViewHolder(FlipNumberViewHolder holder, int position) {
        IForwardNumberViewModel model = getItem(position);
        // A rebound row gets its new position, so a recycled view reports the position it now
        // shows.
        holder.itemView.setTag(position);
        String label = getFlipNumberLabel(holder.itemView.getContext(), model);
        String phoneNumber = model.phoneNumber();
        holder.titleView.setText(label);
        holder.summaryView.setText(phoneNumber);
        setAccessibilityDescription(holder.itemView, label, phoneNumber);
    }

    private void setAccessibilityDescription(View itemView, String label, String phoneNumber) {
        // The format string takes the label and the number, with the number's digits spaced out by
        // AccessibilityUtils.
        itemView.setContentDescription(String.format(itemView.getContext().getString(R.string.accessibility_flip_to),
                label, AccessibilityUtils.spaceOutDigits(phoneNumber)));
    }

    @Override
    @NonNull
    public FlipNumberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View contentView = inflater.inflate(R.layout.flip_numbers_list_item_view, parent, false);

        // Each new row gets the shared listener once; binding only changes its tag.
        contentView.setOnClickListener(clickListener);

        return new FlipNumberViewHolder(contentView);
    }

    static class FlipNumberViewHolder extends RecyclerView.ViewHolder {

        private final TextView titleView;
        private final TextView summaryView;

        FlipNumberViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_view);
            summaryView = itemView.findViewById(R.id.summary_view);
        }
    }
}
