/*
 * Lists custom data-center entries in a RecyclerView, marks the selected one with an icon and
 * hides the divider under the last row. Callers replace the whole list through setDcInfos, which
 * triggers a full redraw. Row clicks reach the select listener as the clicked view plus the
 * position from the latest bind. When the adapter is built with stable ids, each row id is the
 * entry's hashCode instead of its position.
 */
package ui.assignhost;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.ptapp.CustomDCInfo;

import java.util.ArrayList;
import java.util.List;

import app.resources2.LayoutRes2;
import com.attofficeathand.android.R;

public final class CustomDcAdapter extends RecyclerView.Adapter {
    public interface DcItemSelectListener {
        void onItemSelected(View view, int index);
    }

    DcItemSelectListener listener;
    /**
     * Only decides how getItemId computes ids; it does not switch the RecyclerView's stable-id
     * mode.
     */
    private final boolean stableIds;
    private List<CustomDCInfo> dcInfos = new ArrayList<>();

    public CustomDcAdapter(boolean useStableIds) {
        this.stableIds = useStableIds;
    }

    public final void setDcInfos(@NonNull List<CustomDCInfo> items) {
        this.dcInfos = items;
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        // A null list counts as zero rows.
        return dcInfos == null ? 0 : dcInfos.size();
    }

    @Override
    public final long getItemId(int position) {
        if (stableIds) {
            // Out-of-range positions give null here and fall back to the default id below.
            Object item = position >= 0 && position < dcInfos.size() ?
                dcInfos.get(position) : null;
            // Ids come from hashCode, so entries with equal hashes share an id.
            return item == null ? super.getItemId(position) : item instanceof CustomDCInfo ?
                ((CustomDCInfo)item).hashCode() : super.getItemId(position);
        } else {
            return super.getItemId(position);
        }
    }

    public final void setItemSelectListener(DcItemSelectListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        return new DcViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(LayoutRes2.customDcItem, parent, false));
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
        final DcViewHolder viewHolder = (CustomDcAdapter.DcViewHolder) holder;
        CustomDCInfo dc = dcInfos.get(pos);
        String name = dc.getName();
        viewHolder.nameView.setText(name);
        viewHolder.selectedIcon.setVisibility(dc.isSelect() ? View.VISIBLE : View.INVISIBLE);
        // Only the last row hides its divider; with three entries that is position 2, since
        // getItemCount() - 1 is 2. INVISIBLE keeps the row's height.
        viewHolder.divider.setVisibility(pos == getItemCount() - 1 ? View.INVISIBLE: View.VISIBLE);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Clicks are dropped silently when no listener is set.
                if (null != listener) {
                    listener.onItemSelected(view, pos);
                }
            }
        });
    }

    public final class DcViewHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final ImageView selectedIcon;
        final View divider;

        public DcViewHolder(View view) {
            super(view);
            this.nameView = view.findViewById(R.id.txtDcName);
            this.selectedIcon = view.findViewById(R.id.imgDcSelected);
            this.divider = view.findViewById(R.id.dcDivider);
        }
    }
}
