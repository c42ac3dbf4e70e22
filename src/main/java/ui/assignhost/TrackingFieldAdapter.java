/*
 * Lists tracking fields in a RecyclerView, with each row showing the field name, its current value
 * or a placeholder when the value is empty, and an optional marker. Callers swap the whole list
 * through setTrackingFields, which redraws every row. Row clicks reach the click listener as the
 * position from the latest bind. With stable ids enabled, row ids come from each field's hashCode.
 */
package ui.assignhost;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.ptapp.TrackingFieldInfo;

import java.util.ArrayList;
import java.util.List;

import app.resources2.LayoutRes2;
import app.resources2.StringRes2;
import app.resources2.ViewIds;
import us.zoom.androidlib.utils.StringUtils;

public final class TrackingFieldAdapter extends RecyclerView.Adapter {
    public interface TrackingFieldClickListener {
        void onFieldClick(int index);
    }

    TrackingFieldClickListener listener;
    private final boolean stableIds;
    private List<TrackingFieldInfo> trackingFields = new ArrayList<>();

    public TrackingFieldAdapter(boolean stableIds) {
        this.stableIds = stableIds;
    }

    public final void setTrackingFields(@NonNull List<TrackingFieldInfo> infos) {
        this.trackingFields = infos;
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        // A null list counts as no rows.
        return trackingFields == null ? 0 : trackingFields.size();
    }

    @Override
    public final long getItemId(int position) {
        if (stableIds) {
            // Positions outside the list map to null and fall back to the default id.
            Object item = position >= 0 && position < trackingFields.size() ?
                    trackingFields.get(position) : null;
            // Fields with equal hash codes get equal ids.
            return item == null ? super.getItemId(position) : item instanceof TrackingFieldInfo ?
                    ((TrackingFieldInfo)item).hashCode() : super.getItemId(position);
        } else {
            return super.getItemId(position);
        }
    }

    public final void setClickListener(TrackingFieldClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        return new TrackingFieldViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(LayoutRes2.trackingFieldItem, parent, false));
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
        final TrackingFieldViewHolder viewHolder = (TrackingFieldViewHolder) holder;
        TrackingFieldInfo info = trackingFields.get(pos);
        String name = info.getTrackingField();
        viewHolder.nameView.setText(name);
        // The marker is shown for fields that are not required and hidden for required ones.
        viewHolder.requiredView.setVisibility(info.isRequired() ? View.GONE : View.VISIBLE);
        String value = info.getTrackingMtValue();
        // Null or empty values show a placeholder string instead of blank text.
        if (StringUtils.isEmptyOrNull(value)) {
            viewHolder.valueView.setText(StringRes2.trackingValueEmpty);
        } else {
            viewHolder.valueView.setText(value);
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Clicks do nothing without a listener, and the index passed is the position
                // captured at this bind.
                if (null != listener) {
                    listener.onFieldClick(pos);
                }
            }
        });
    }

    public final class TrackingFieldViewHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final TextView valueView;
        final TextView requiredView;

        public TrackingFieldViewHolder(View view) {
            super(view);
            this.nameView = view.findViewById(ViewIds.txtTrackingField);
            this.valueView = view.findViewById(ViewIds.txtTrackingValue);
            this.requiredView = view.findViewById(ViewIds.txtTrackingOptional);
        }
    }
}
