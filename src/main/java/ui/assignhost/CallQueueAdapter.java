/*
 * Shows call queues as RecyclerView rows, each with the queue name and a check mark taken from the
 * queue's enable flag. A row click flips the mark, but only while the adapter-wide enabled flag
 * has left the check box enabled. It then reports the queue id and the new checked state to the
 * registered toggle listener. Callers fill the queue list and the enabled flag directly through
 * these package-visible fields, and findQueueById searches that same list by user call queue id.
 */
package ui.assignhost;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.ptapp.PhoneProtos;

import java.util.ArrayList;
import java.util.List;

import app.resources2.LayoutRes2;
import app.resources2.ViewIds;
import us.zoom.androidlib.widget.ZMCheckedTextView;

public final class CallQueueAdapter extends RecyclerView.Adapter {

    public interface CallQueueToggleListener {
        void onQueueToggled(String queueId, boolean checked);
    }

    /**
     * A row click that flips a check box calls this with no null check, so it must be set before
     * any row can be clicked.
     */
    CallQueueToggleListener toggleListener;
    List<PhoneProtos.CmmPBXCallQueueConfig> callQueues = new ArrayList<>();
    /**
     * Applied to every check box on bind; when false, clicks leave the mark as it is and send no
     * event.
     */
    boolean enabled = true;

    public final void setToggleListener(CallQueueToggleListener listener) {
        this.toggleListener = listener;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        return new CallQueueViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(LayoutRes2.callQueueItem, parent, false));
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final CallQueueViewHolder viewHolder = (CallQueueViewHolder) holder;
        if (callQueues.isEmpty()) {
            return;
        }
        viewHolder.nameView.setText(callQueues.get(position).getCallQueueName());
        viewHolder.checkBox.setChecked(callQueues.get(position).getEnable());
        viewHolder.checkBox.setEnabled(enabled);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (viewHolder.checkBox.isEnabled()) {
                    // The new state is set first, so the value read back and passed to the
                    // listener is the state after the toggle; for example, an unchecked row
                    // reports true.
                    viewHolder.checkBox.setChecked(!viewHolder.checkBox.isChecked());
                    toggleListener.onQueueToggled(callQueues.get(position).getUserCallQueueId(),
                        viewHolder.checkBox.isChecked());
                }
            }
        });
    }

    @Override
    public final int getItemCount() {
        return callQueues.size();
    }

    @Nullable
    public final PhoneProtos.CmmPBXCallQueueConfig findQueueById(String id) {
        if (callQueues.isEmpty()) {
            return null;
        }
        // A linear scan that returns the first match, so with duplicate ids the earliest queue
        // wins; returns null when nothing matches.
        for (int i = 0; i < callQueues.size(); i++) {
            if (id.equals(callQueues.get(i).getUserCallQueueId())) {
                return callQueues.get(i);
            }
        }
        return null;
    }

    static final class CallQueueViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ZMCheckedTextView checkBox;

        public CallQueueViewHolder(@NonNull View view) {
            super(view);
            this.nameView = view.findViewById(ViewIds.txtCallQueueName);
            this.checkBox = view.findViewById(ViewIds.chkCallQueue);
        }
    }
}
