/*
 * Backs a ListView of recent meetings, where each row shows the formatted meeting number, the
 * screen name, a time line and a start button. getView reuses a convertView only when its tag
 * marks it as a row inflated here, then fills it from the MeetingItem at that position. Meetings
 * that cannot start get a fixed message and no button. Startable ones get a time line and a button
 * whose label depends on the force flag, an active call, or whether the meeting has already
 * started. Each button carries its MeetingItem as a tag, and every click is passed unchanged to
 * the single ButtonClickListener.
 */
package ui.assignhost;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.belrozo.videobox.view.MeetingItem;

import java.util.List;

import app.confutil.MeetingUtils;
import app.resources2.LayoutRes2;
import app.resources2.StringRes2;
import app.resources2.ViewIds;
import us.zoom.androidlib.utils.MeetingNumberUtils;
import us.zoom.androidlib.utils.StringUtils;

/**
 * Adapter for the list of latest meetings.
 */

public class LatestMeetingAdapter extends BaseAdapter
        implements View.OnClickListener{

    public interface ButtonClickListener {
        void onButtonClick(View buton);
    }

    private final ButtonClickListener listener;
    private final Context context;
    private boolean forceButtonLabel;
    /**
     * Null until setItems is called; getCount treats null as empty, so no rows are requested
     * before then.
     */
    private List<MeetingItem> items;

    public LatestMeetingAdapter(Context context, ButtonClickListener listener) {
        this(context,  false,  listener);
    }

    // forceButtonLabel makes every button show the same label
    public LatestMeetingAdapter(Context context,
                                boolean forceButtonLabel,
                                ButtonClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.forceButtonLabel = forceButtonLabel;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change meaning whenever the list is replaced.
        return position;
    }

    @Override
    public MeetingItem getItem(int position) {
        return items.get(position);
    }

    public List<MeetingItem> getItems() {
        return items;
    }

    public void setItems(List<MeetingItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Nullable
    @Override
    public View getView(int position, @Nullable View convertView, ViewGroup parent) {
        View view = convertView;
        // The tag check stops a recycled view that was not inflated here from being filled; such a
        // view is replaced by a freshly inflated and tagged row.
        if (view == null || !("ZMLatestMeetingAdapter").equals(view.getTag())) {
            LayoutInflater inflater = LayoutInflater.from(context);
            if (inflater == null) {
                // Without an inflater no row is produced.
                return null;
            }
            view = inflater.inflate(LayoutRes2.latestMeetingItem, parent, false);
            view.setTag("ZMLatestMeetingAdapter");
        }
        MeetingItem item = getItem(position);
        if (null == item) {
            // A null item leaves the row exactly as it was inflated or recycled.
            return view;
        }
        TextView txtScreenName = view
                .findViewById(ViewIds.txtScreenName);
        TextView txtMeetingId = view
                .findViewById(ViewIds.txtMeetingId);
        TextView txtMeetingTime = view
                .findViewById(ViewIds.txtMeetingTime);
        Button btnStart = view
                .findViewById(ViewIds.btnStart);

        String meetingNoStr = MeetingNumberUtils.format(item
                .getMeetingNumber());
        if (!StringUtils.isEmptyOrNull(meetingNoStr)) {
            // Each space in the formatted number becomes a line break, so a number formatted as
            // space-separated groups shows one group per line.
            meetingNoStr = meetingNoStr.replace(" ", "\n");
            txtMeetingId.setText(meetingNoStr);
        } else {
            // INVISIBLE, unlike GONE, keeps the id column's space in the row.
            txtMeetingId.setVisibility(View.INVISIBLE);
        }
        txtScreenName.setText(item.getScreenName());
        if (!item.canStart()) {
            txtMeetingTime
                    .setText(StringRes2.meetingNotStartable);
            btnStart.setVisibility(View.GONE);
        } else {
            int meetingId = StringRes2.meetingTimeLabel;
            if (item.isTimeHidden()) {
                txtMeetingTime.setVisibility(View.GONE);
            } else {
                // A nonzero start time is formatted as a time; zero means no timestamp, so the
                // item's own time text follows the label instead.
                if (item.getStartTime() != 0) {
                    txtMeetingTime.setText(context.getText(meetingId)
                            + " "
                            + StringUtils.formatTime(item
                            .getStartTime()));
                } else {
                    txtMeetingTime.setText(context.getText(meetingId)
                            + " "
                            + item.getTimeText());
                }
            }
            btnStart.setVisibility(View.VISIBLE);
            // Label priority: the force flag first, then an active call, then a started meeting,
            // otherwise the plain start label.
            int base = forceButtonLabel ? StringRes2.buttonForcedLabel :
                    MeetingUtils.isActiveCallMeeting(item) ? StringRes2.buttonActiveCallLabel :
                    item.isStarted() ? StringRes2.buttonStartedLabel : StringRes2.buttonStartLabel;
            btnStart.setText(base);
            // The listener receives only the button view and can read the MeetingItem back from
            // this tag.
            btnStart.setTag(item);
            btnStart.setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        listener.onButtonClick(view);
    }
}
