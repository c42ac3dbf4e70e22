/*
 * Expandable list adapter that shows device calendars grouped by account, reading its data
 * straight from the presenter's calendarGroups on every call. Each group row shows the account
 * name and an All toggle, and each child row shows one calendar with its color and checked mark.
 * Click listeners created during binding capture the positions and flip checked flags in the
 * shared model. They then recompute the group's all flag, ask the presenter to refresh the overall
 * state, and announce on or off for accessibility.
 */
package com.selvedex.foundation.settings.thirdaccount.device;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.attofficeathand.android.R;
import com.selvedex.uikit.utils.Logger2;

import calendar.utils.CalendarInfo;

public class JoinNowCalendarListAdapter extends BaseExpandableListAdapter {
    private static final String LOG_TAG = "JoinNowSelectCalendarListAdapter";

    private DeviceCalendarPresenter presenter;
    private LayoutInflater inflater;
    private final int defaultColor = 0xFF000000;

    public JoinNowCalendarListAdapter(DeviceCalendarPresenter presenter, LayoutInflater inflater) {
        this.presenter = presenter;
        this.inflater = inflater;
    }

    /**
     * Caches the views of a group row in the row's tag so that recycled rows skip findViewById.
     */
    private static class GroupViewHolder {
        View itemView;
        LinearLayout container;
        TextView accountNameText;
        TextView allCalendarText;
        TextView checkedView;
    }

    private static class ChildViewHolder {
        View itemView;
        ImageView colorView;
        TextView typeText;
        TextView checkedView;
    }

    /**
     * Recolors the swatch background according to its drawable type. mutate keeps the change from
     * affecting other views that share the same drawable state, and any failure is logged and
     * leaves the old color in place.
     */
    private void setCalendarColor(ImageView colorView, int color) {
        // Shift the raw calendar color before applying it to the view
        color -= 16777216;
        try {
            Drawable background = colorView.getBackground();
            if (background instanceof ShapeDrawable) {
                ((ShapeDrawable) background.mutate()).getPaint().setColor(color);
            } else if (background instanceof GradientDrawable) {
                ((GradientDrawable) background.mutate()).setColor(color);
            } else if (background instanceof ColorDrawable) {
                ((ColorDrawable) background.mutate()).setColor(color);
            }
        } catch (Exception ex) {
            Logger2.error(LOG_TAG, "(JoinNowSelectCalendarListAdapter.java:174) setCalendarColor " +
                    "Fail to set calendar color", ex);
        }
    }

    /**
     * Positions index directly into the presenter's lists, so they must be within range of the
     * current data.
     */
    @Override
    public CalendarInfo getChild(int groupPosition, int childPosition) {
        return (presenter.getCalendarGroups().get(groupPosition)).getCalendars().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Packs both positions into one id. Example: group 2, child 5 gives 200005; ids stay
        // distinct while each group has fewer than 100000 children.
        return groupPosition * 100000L + childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder viewHolder;
        // A new row is inflated and its holder filled, while a recycled row's holder comes from
        // the tag stored at the end of the previous bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.settings_join_now_select_calendar_list_child, null);
            viewHolder = new ChildViewHolder();
            viewHolder.itemView = convertView;
            viewHolder.colorView = convertView.findViewById(R.id.iv_calendar_color);
            viewHolder.typeText = convertView.findViewById(R.id.tv_calendar_type);
            viewHolder.checkedView = convertView.findViewById(R.id.checked_view);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }

        boolean isChildChecked = getChild(groupPosition, childPosition).isChecked();
        String calendarName = getChild(groupPosition, childPosition).getName();
        viewHolder.typeText.setText(calendarName);
        viewHolder.checkedView.setVisibility(isChildChecked ? View.VISIBLE : View.GONE);

        viewHolder.typeText.setSelected(isChildChecked);
        // A fresh listener is attached on each bind because a recycled row may now show a
        // different position.
        viewHolder.itemView.setOnClickListener(new ChildClickListener(groupPosition, childPosition));

        setCalendarColor(viewHolder.colorView, getChild(groupPosition, childPosition).getColor());

        convertView.setTag(viewHolder);

        // set content description
        String contentDescription = isChildChecked
                ? convertView.getContext().getString(R.string.accessibility_selected_item, calendarName)
                : convertView.getContext().getString(R.string.accessibility_not_selected_item, calendarName);
        // The description names the calendar and its selected state, using the same flag that
        // controls the check mark.
        viewHolder.itemView.setContentDescription(contentDescription);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return (presenter.getCalendarGroups().get(groupPosition)).getCalendars().size();
    }

    @Override
    public CalendarAccountGroup getGroup(int groupPosition) {
        return presenter.getCalendarGroups().get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return presenter.getCalendarGroups().size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder viewHolder;
        // Group rows follow the same inflate-or-reuse holder pattern as child rows.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.settings_join_now_select_calendar_list_group, null);
            viewHolder = new GroupViewHolder();
            viewHolder.itemView = convertView;
            viewHolder.container = convertView.findViewById(R.id.group_container);
            viewHolder.accountNameText = convertView.findViewById(R.id.tv_account_name);
            viewHolder.allCalendarText = convertView.findViewById(R.id.tv_all_calendar);
            viewHolder.checkedView = convertView.findViewById(R.id.checked_view);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }

        CalendarAccountGroup calendarAccount = getGroup(groupPosition);
        viewHolder.accountNameText.setText(calendarAccount.getAccountName());
        // The check mark and selected text reflect the group's stored all flag, not a recount of
        // its calendars.
        boolean isAllChecked = getGroup(groupPosition).isAllChecked();
        viewHolder.checkedView.setVisibility(isAllChecked ? View.VISIBLE : View.GONE);
        viewHolder.allCalendarText.setSelected(isAllChecked);
        // The whole row gets a no-op listener while the inner container carries the real group
        // toggle, so only taps on the container change the checks.
        viewHolder.itemView.setOnClickListener(view -> onGroupHeaderClick(view));
        viewHolder.container.setOnClickListener(new GroupClickListener(groupPosition));
        convertView.setTag(viewHolder);

        // set content description
        String all = convertView.getContext().getString(R.string.all);
        String contentDescription = isAllChecked
                ? convertView.getContext().getString(R.string.accessibility_selected_item, all)
                : convertView.getContext().getString(R.string.accessibility_not_selected_item, all);
        // The description is set on the container, the element that toggles, and reads the All
        // label with its state.
        viewHolder.container.setContentDescription(contentDescription);
        return convertView;
    }

    private static void onGroupHeaderClick(View view) {
        // not handle click event
    }

    @Override
    public boolean hasStableIds() {
        // Ids are derived from positions; see getChildId.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Toggles one calendar and keeps the group and overall flags consistent with it.
     */
    private class ChildClickListener implements View.OnClickListener {
        private int groupIndex;
        private int childIndex;

        ChildClickListener(int groupIndex, int childIndex) {
            this.groupIndex = groupIndex;
            this.childIndex = childIndex;
        }

        @Override
        public void onClick(View view) {
            // toggle the checked state of this calendar
            boolean newChecked = !JoinNowCalendarListAdapter.this.getChild(groupIndex, childIndex).isChecked();
            JoinNowCalendarListAdapter.this.getChild(groupIndex, childIndex).setChecked(newChecked);

            // Example: in a group of three that are all checked, unchecking one leaves
            // tempAllChecked false, so the group's all flag clears. The loop does not stop early;
            // it only keeps the flag false.
            boolean tempAllChecked = true;
            //If any item in the group is unchecked, the -All- option should be unchecked
            for (CalendarInfo calendar : JoinNowCalendarListAdapter.this.getGroup(groupIndex).getCalendars()) {
                if (!calendar.isChecked()) {
                    tempAllChecked = false;
                }
            }

            JoinNowCalendarListAdapter.this.getGroup(groupIndex).setAllChecked(tempAllChecked);

            // The presenter recomputes the overall state across every group and passes it to the
            // view.
            JoinNowCalendarListAdapter.this.presenter.refreshAllCheckedState();

            // trigger accessibility event and announce the state
            view.announceForAccessibility(view.getContext().getString(newChecked ? R.string.on : R.string.off));
        }
    }

    /**
     * Toggles a whole account group: the new value is the opposite of the group's current all flag
     * and is copied into every calendar.
     */
    private class GroupClickListener implements View.OnClickListener {
        private int groupIndex;

        GroupClickListener(int groupIndex) {
            this.groupIndex = groupIndex;
        }

        @Override
        public void onClick(View view) {
            boolean newAllChecked = !JoinNowCalendarListAdapter.this.getGroup(groupIndex).isAllChecked();

            for (CalendarInfo calendar : JoinNowCalendarListAdapter.this.getGroup(groupIndex).getCalendars()) {
                calendar.setChecked(newAllChecked);
            }

            // The group flag is set after the children so that both agree before the presenter
            // recomputes the overall state.
            JoinNowCalendarListAdapter.this.getGroup(groupIndex).setAllChecked(newAllChecked);
            JoinNowCalendarListAdapter.this.presenter.refreshAllCheckedState();

            // trigger accessibility event and announce the state
            view.announceForAccessibility(view.getContext().getString(newAllChecked ? R.string.on : R.string.off));
        }
    }
}
