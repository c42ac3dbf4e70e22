/*
 * Binds one join-now meeting event to a list row and routes taps on the row and its buttons.
 * bindEvent stores the event as the row's tag and hands it to a JoinNowItemPresenter. That
 * presenter holds this holder as its JoinNowItemView, whose setters write texts, typefaces,
 * colours and button visibility. Avatars, the status view and a spoken description are bound
 * afterwards, and the description is built from the texts already in the views. Clicks read the
 * event back from the tag and go either to the presenter or to the item click listener.
 */
package com.selvedex.video.meeting.component.premeeting.joinnow;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.attofficeathand.android.R;
import com.selvedex.core.joinnow.EJoinNowEventStatus;
import com.selvedex.core.joinnow.IJoinNowEvent;
import com.selvedex.video.meeting.component.premeeting.associate.PrivaLinStatusView;
import com.selvedex.video.meeting.component.premeeting.joinnow.list.JoinNowEventAdapter;
import com.selvedex.video.meeting.component.premeeting.joinnow.list.JoinNowEventParticipant;
import com.selvedex.video.meeting.component.premeeting.joinnow.list.ParticipantAvatarContainer;
import com.selvedex.widgets.button.FontIconButton;
import com.selvedex.widgets.utils.AccessibilityUtils;
import com.selvedex.widgets.utils.TextSizeUtils;

import java.util.ArrayList;

/**
 * Every child view is looked up once in the constructor and reused each time a recycled row is
 * bound to a different event.
 */
public class JoinNowEventViewHolder extends RecyclerView.ViewHolder implements JoinNowItemView, View.OnClickListener {
    /**
     * Created with this holder as its view and with the same click listener; bindItemView,
     * bindActionButtons and onActionClick all go through it.
     */
    private final JoinNowItemPresenter actionHelper;
    private final View eventItemView;
    private final TextView startTimeView;
    private final View lineView;
    private final TextView titleView;
    private final TextView locationView;
    private final TextView endTimeView;
    private final TextView recurringView;
    private final FontIconButton moreActionsButton;
    private final TextView joinButton;
    private final TextView ixvaLorButton;
    private final FontIconButton convertButton;
    private final PrivaLinStatusView privaLinStatusView;
    private final ParticipantAvatarContainer avatarContainer;
    /**
     * May be null: onClick drops every click when it is, and performAction checks it before use.
     */
    private final JoinNowEventAdapter.JoinNowItemClickListener listener;
    private final PrivaLinStatusView.OnPrivaLinClickListener privaLinListener;

    public JoinNowEventViewHolder(View view, JoinNowEventAdapter.JoinNowItemClickListener listener,
            PrivaLinStatusView.OnPrivaLinClickListener privaLinListener) {
        super(view);
        this.listener = listener;
        this.privaLinListener = privaLinListener;
        this.actionHelper = new JoinNowItemPresenter(view.getContext(), this, listener);
        eventItemView = view.findViewById(R.id.event_item_view);
        startTimeView = view.findViewById(R.id.event_start_time_view);
        lineView = view.findViewById(R.id.line_view);
        titleView = view.findViewById(R.id.event_title_view);
        locationView = view.findViewById(R.id.event_location_view);
        endTimeView = view.findViewById(R.id.event_end_time_view);
        recurringView = view.findViewById(R.id.recurringTextView);
        moreActionsButton = view.findViewById(R.id.more_actions_button);
        moreActionsButton.setContentDescription(view.getContext().getString(R.string.accessibility_more_items));
        joinButton = view.findViewById(R.id.join_button);
        // The delegate holds no state, so one instance serves both the join and the dial-in
        // buttons.
        ButtonAccessibilityDelegate buttonAccessibilityDelegate = new ButtonAccessibilityDelegate();
        ViewCompat.setAccessibilityDelegate(joinButton, buttonAccessibilityDelegate);
        ixvaLorButton = view.findViewById(R.id.dial_in_button);
        ViewCompat.setAccessibilityDelegate(ixvaLorButton, buttonAccessibilityDelegate);
        convertButton = view.findViewById(R.id.convert_button);
        privaLinStatusView = view.findViewById(R.id.team_associate_status);
        // The status-view listener is set only here, while bindPrivaLinStatus just rebinds the
        // event on each bind.
        privaLinStatusView.setOnPrivaLinClickListener(privaLinListener);
        avatarContainer = view.findViewById(R.id.avatarContainer);

        // All four buttons share this holder's onClick, which dispatches on the clicked view's id.
        moreActionsButton.setOnClickListener(this);
        joinButton.setOnClickListener(this);
        ixvaLorButton.setOnClickListener(this);
        convertButton.setOnClickListener(this);

        AccessibilityUtils.setButtonAccessibilityDelegate(view);
    }

    /**
     * Reads the title and time texts currently in the views, so it is only correct after the
     * presenter has bound them. Example: a row showing 10:00 and 11:00 for an ongoing event titled
     * Sync, with no location and three contacts, gives "10:00 11:00, Sync, " followed by the
     * plural participant string.
     */
    private String buildDescription(IJoinNowEvent item) {
        String title = titleView.getText().toString();
        String location = item.getLocation();
        String startTime = startTimeView.getText().toString();
        startTime = getStartTimeDescription(startTime, item.getEventStatus());
        String endTime = endTimeView.getText().toString();
        endTime = getEndTimeDescription(endTime, item.getEventStatus());
        String participants = getParticipantsDescription(item.getContactSize());

        StringBuilder sb = new StringBuilder();
        sb.append(startTime).append(" ").append(endTime);
        sb.append(", ").append(title);
        if (!TextUtils.isEmpty(location)) {
            sb.append(", ").append(location);
        }
        if (!TextUtils.isEmpty(participants)) {
            sb.append(", ").append(participants);
        }
        return sb.toString();
    }

    /**
     * One contact uses the singular string and more than one the plural. Zero or a negative count
     * returns an empty string, which both description builders then skip.
     */
    private String getParticipantsDescription(long contactSize) {
        if (contactSize == 1) {
            return itemView.getContext().getString(R.string.accessibility_participant, contactSize);
        } else if (contactSize > 1) {
            return itemView.getContext().getString(R.string.accessibility_participants, contactSize);
        } else {
            return "";
        }
    }

    /**
     * Leaves out times and participants, and appends the location without the emptiness check the
     * other builders make.
     */
    private String getRecurringDescription(IJoinNowEvent item) {
        return itemView.getContext().getString(R.string.accessibility_recurring_meeting) +
                ", " + titleView.getText().toString() + ", " + item.getLocation();
    }

    /**
     * Ongoing and upcoming events read the bare time. Any other status, IDLE included, wraps the
     * time in the "start from" string, and getEndTimeDescription applies the same split with the
     * "end to" string.
     */
    private String getStartTimeDescription(String startTime, EJoinNowEventStatus status) {
        if ((status == EJoinNowEventStatus.ONGOING) || (status == EJoinNowEventStatus.UPCOMING)) {
            return startTime;
        } else {
            return itemView.getContext().getString(R.string.accessibility_start_from, startTime);
        }
    }

    private String getEndTimeDescription(String endTime, EJoinNowEventStatus status) {
        if ((status == EJoinNowEventStatus.ONGOING) || (status == EJoinNowEventStatus.UPCOMING)) {
            return endTime;
        } else {
            return itemView.getContext().getString(R.string.accessibility_end_to, endTime);
        }
    }

    /**
     * Reached only through onClick after its null check, so listener is non-null in the convert
     * branch. More-actions only asks the presenter to notify a change, while convert passes the
     * tagged event straight to onEventJoinClick. Ids that match no button are ignored.
     */
    private void onActionClick(View view) {
        IJoinNowEvent item = (IJoinNowEvent) itemView.getTag();
        int id = view.getId();
        if (id == R.id.more_actions_button) {
            actionHelper.notifyItemChanged();
        } else if (id == R.id.join_button) {
            actionHelper.handleJoinClick();
        } else if (id == R.id.dial_in_button) {
            actionHelper.handleIxvaLorClick();
        } else if (id == R.id.convert_button) {
            listener.onEventJoinClick(item);
        }
    }

    private boolean isOngoingOrUpcoming(EJoinNowEventStatus status) {
        return (status == EJoinNowEventStatus.ONGOING || status == EJoinNowEventStatus.UPCOMING);
    }

    /**
     * Any status other than IDLE gets the primary style and IDLE gets the disabled one. Only
     * buttons that are visible at call time are restyled, so a hidden button keeps whatever style
     * an earlier bind gave it. This is why bindActionButtons calls it after bindActions.
     */
    private void updateButtonColors(IJoinNowEvent item) {
        final int textColorResId;
        final int bgResId;
        if (item.getEventStatus() != EJoinNowEventStatus.IDLE) {
            textColorResId = R.color.colorNeutralF01;
            bgResId = R.drawable.bg_rect_primary_ripple;
        } else {
            textColorResId = R.color.colorDisabledF01;
            bgResId = R.drawable.bg_rect_text200_ripple;
        }
        if (joinButton.getVisibility() == View.VISIBLE) {
            setJoinButtonStyle(textColorResId, bgResId);
        }
        if (ixvaLorButton.getVisibility() == View.VISIBLE) {
            setIxvaLorButtonStyle(textColorResId, bgResId);
        }
    }

    /**
     * Recurring takes precedence, so a recurring all-day event still gets the recurring
     * description.
     */
    private void updateContentDescription(IJoinNowEvent item) {
        String contentDescription;
        if (item.isRecurringMeeting()) {
            contentDescription = getRecurringDescription(item);
        } else {
            if (item.getIsAllDay()) {
                contentDescription = buildAllDayDescription(item);
            } else {
                contentDescription = buildDescription(item);
            }
        }
        itemView.setContentDescription(contentDescription);
    }

    private void bindAvatars(IJoinNowEvent item) {
        final ArrayList<JoinNowEventParticipant> avatars = buildAvatarItems(item);
        // The list is capped at four, but the full contact count is passed alongside it.
        avatarContainer.bindParticipants(avatars, item.getContactSize());
    }

    private void bindItemView(IJoinNowEvent item) {
        actionHelper.bind(item);
        // The listener is set again on every bind. onClick reads the event from the tag instead of
        // capturing it, so a recycled row acts on its latest event.
        eventItemView.setOnClickListener(this);
    }

    private void bindActionButtons(IJoinNowEvent item) {
        actionHelper.bindActions(item.getEventActions());
        updateButtonColors(item);
    }

    // At most four participant avatars are shown.
    private ArrayList<JoinNowEventParticipant> buildAvatarItems(IJoinNowEvent item) {
        ArrayList<JoinNowEventParticipant> avatars = new ArrayList<>();
        // The long count is cast to int before capping: 7 contacts give 4 avatars, 2 give 2, and 0
        // gives an empty list.
        int count = Math.min((int) item.getContactSize(), 4);
        for (int i = 0; i < count; i++) {
            JoinNowEventParticipant avatar = new JoinNowEventParticipant(item.getContactRawId(i),
                    item.isDeviceContact(i),
                    item.getConstactPhotoUriWithSize(i, 192),
                    item.getContactInitialsAvatarName(i),
                    item.getContactHeadshotColor(i));
            avatars.add(avatar);
        }
        return avatars;
    }

    private void bindPrivaLinStatus(IJoinNowEvent item) {
        privaLinStatusView.bindEvent(item);
    }

    private void applyVerticalPadding(View view) {
        // The pixel size is taken as an int, held as a float and cast back. Left and right padding
        // are set to 0, replacing any horizontal padding the layout had.
        float verticalPadding = view.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_16dp);
        view.setPadding(0, (int) verticalPadding, 0, (int) verticalPadding);
    }

    private String buildAllDayDescription(IJoinNowEvent item) {
        String title = titleView.getText().toString();
        String location = item.getLocation();
        String participants = getParticipantsDescription(item.getContactSize());

        StringBuilder sb = new StringBuilder();
        sb.append(itemView.getContext().getString(R.string.all_day));
        sb.append(", ").append(title);
        if (!TextUtils.isEmpty(location)) {
            sb.append(", ").append(location);
        }
        if (!TextUtils.isEmpty(participants)) {
            sb.append(", ").append(participants);
        }
        return sb.toString();
    }

    @Override
    public void setPrimaryText(String text, int textColor, EJoinNowEventStatus eventStatus) {
        // textColor is a colour resource id and is resolved here. Ongoing and upcoming events are
        // shown bold, every other status normal.
        int color = ContextCompat.getColor(itemView.getContext(), textColor);
        startTimeView.setTextColor(color);
        startTimeView.setText(text);
        startTimeView.setVisibility(View.VISIBLE);
        if (isOngoingOrUpcoming(eventStatus)) {
            startTimeView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            startTimeView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    @Override
    public void setSecondaryText(String text, int textColor, EJoinNowEventStatus eventStatus) {
        // A null text hides the view with INVISIBLE, which keeps its layout space and leaves the
        // old text and colour in place. The typeface is updated in both cases.
        if (text == null) {
            endTimeView.setVisibility(View.INVISIBLE);
        } else {
            endTimeView.setText(text);
            endTimeView.setTextColor(ContextCompat.getColor(itemView.getContext(), textColor));
            endTimeView.setVisibility(View.VISIBLE);
        }
        if (isOngoingOrUpcoming(eventStatus)) {
            endTimeView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            endTimeView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    @Override
    public void setJoinVisibility(int joinStatus) {
        joinButton.setVisibility(joinStatus);
        // Padding is added only when the button is shown; hiding the button does not undo it.
        if (joinStatus == View.VISIBLE) {
            applyVerticalPadding(joinButton);
        }
    }

    @Override
    public void setCallVisibility(int callStatus) {
        // Call visibility drives ixvaLorButton.
        ixvaLorButton.setVisibility(callStatus);
        if (callStatus == View.VISIBLE) {
            applyVerticalPadding(ixvaLorButton);
        }
    }

    @Override
    public void setIxvaLorVisibility(int ixvaLorStatus) {
        // Dial-in visibility drives convertButton, not ixvaLorButton.
        convertButton.setVisibility(ixvaLorStatus);
    }

    @Override
    public void setDividerVisibility(int dividerStatus) {
        // The divider status controls the more-actions button, not a separate divider view.
        moreActionsButton.setVisibility(dividerStatus);
    }

    @Override
    public void performAction(Intent intent, EJoinNowEventStatus eventStatus) {
        if (listener != null) {
            listener.onJoinIntentLaunched(intent, eventStatus);
        }
    }

    @Override
    public void setTitle(String title, EJoinNowEventStatus eventStatus) {
        titleView.setText(title);
        if (isOngoingOrUpcoming(eventStatus)) {
            titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    @Override
    public void setLocation(String location) {
        locationView.setText(location);
        locationView.setVisibility(View.VISIBLE);
    }

    @Override
    public void clearLocation() {
        locationView.setVisibility(View.GONE);
    }

    @Override
    public void setBackgroundRes(int bgResId) {
        eventItemView.setBackgroundResource(bgResId);
    }

    @Override
    public void setAccentColor(int accentColor) {
        // The cast requires the line view's background to be a GradientDrawable. An accent of 0,
        // fully transparent, falls back to the neutral colour resource.
        GradientDrawable gradientDrawable = (GradientDrawable) lineView.getBackground();
        if (accentColor == 0) {
            accentColor = ContextCompat.getColor(lineView.getContext(), R.color.colorNeutralL02);
        }
        gradientDrawable.setColor(accentColor);
    }

    @Override
    public void setLabel(int labelTextRes, int textColor, EJoinNowEventStatus eventStatus) {
        // Goes through setPrimaryText, so a label gets the same colour, visibility and bold rule
        // as a start time.
        String label = itemView.getContext().getResources().getString(labelTextRes);
        setPrimaryText(label, textColor, eventStatus);
    }

    @Override
    public void setRecurringIndicator(boolean isRecurring) {
        // INVISIBLE keeps the time columns' space. A later setPrimaryText, or a setSecondaryText
        // with text, makes the time views visible again, so this must be called after them for
        // recurring rows.
        startTimeView.setVisibility(isRecurring ? View.INVISIBLE : View.VISIBLE);
        endTimeView.setVisibility(isRecurring ? View.INVISIBLE : View.VISIBLE);
        recurringView.setVisibility(isRecurring ? View.VISIBLE : View.INVISIBLE);
    }

    public void setJoinButtonStyle(int textColor, int backgroundRes) {
        joinButton.setTextColor(ContextCompat.getColor(itemView.getContext(), textColor));
        joinButton.setBackgroundResource(backgroundRes);
    }

    public void setIxvaLorButtonStyle(int textColor, int backgroundRes) {
        ixvaLorButton.setTextColor(ContextCompat.getColor(itemView.getContext(), textColor));
        ixvaLorButton.setBackgroundResource(backgroundRes);
    }

    @Override
    public boolean isViewAvailable() {
        return true;
    }

    @Override
    public void onClick(View view) {
        // Without a listener every click in the row is ignored, including the join and dial-in
        // buttons that the presenter would handle.
        if (listener == null) {
            return;
        }
        if (view.getId() == R.id.event_item_view) {
            IJoinNowEvent item = (IJoinNowEvent) itemView.getTag();
            listener.onEventDetailClick(item);
        } else {
            onActionClick(view);
        }
    }

    /**
     * The tag is set first so that any click reads this event. The content description comes last
     * because it reads texts and state set by the earlier steps.
     */
    public void bindEvent(IJoinNowEvent item) {
        itemView.setTag(item);
        bindItemView(item);
        bindActionButtons(item);
        bindAvatars(item);
        bindPrivaLinStatus(item);
        updateContentDescription(item);
    }

    /**
     * Reports the host as a Button so accessibility services announce the join and dial-in
     * TextViews as buttons.
     */
    private static class ButtonAccessibilityDelegate extends AccessibilityDelegateCompat {
        @Override
        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
            super.onInitializeAccessibilityNodeInfo(host, info);
            info.setClassName(Button.class.getName());
        }
    }
}
