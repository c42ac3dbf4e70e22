/*
 * Runs the calendar tab: a calendar strip in week mode above a list of events and tasks with
 * sticky section headers, an empty view and a create button. onViewCreated builds the pieces in a
 * fixed order, because setupAdapter needs the presenter and initRecyclerView needs the adapter and
 * header decoration that setupAdapter creates. When the tab first becomes visible, and on each
 * page change of the strip, the current date's range goes to CalendarPresenter in seconds.
 * refreshView then redraws the list, switches the empty view and, on the first load only, scrolls
 * to the selected day. Choosing a day swaps the highlight decorators and scrolls the list to that
 * day.
 */
package com.selvedex.message.events.calendar;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import aldanix.AldaNix;
import com.attofficeathand.android.R;
import com.selvedex.common.banner.BannerController;
import com.selvedex.common.itemdetail.BaseDetailAdapter.OnItemClickListener;
import com.selvedex.common.scheme.SchemeHandler2;
import com.selvedex.core.EGroupType;
import com.selvedex.core.IItemTask;
import com.selvedex.core.common.CommonProfileInformation;
import com.selvedex.crumb.model.CrumbModel;
import com.selvedex.foundation.home.HomeTelemetry;
import com.selvedex.foundation.home.navigation.NavigationListener;
import com.selvedex.foundation.home.page.AbstractHomePageFragment;
import com.selvedex.message.shelf.ShelfListAdapter;
import com.selvedex.message.shelf.viewholder.ItemTag;
import com.selvedex.message.shelf.viewholder.ShelfItemViewHolder.OnItemTypeClickListener;
import com.selvedex.message.tasks.TaskHelper;
import com.selvedex.uikit.base.fragment.RefreshableFragment;
import com.selvedex.uikit.os.DateFormatObservable;
import com.selvedex.uikit.utils.DateUtils2;
import com.selvedex.uikit.utils.Logger2;
import com.selvedex.uikit.view.EmptyView;
import com.selvedex.widgets.fabspeeddial.FabSpeedDial;
import com.selvedex.widgets.recyclerview.RecyclerViewUtils;
import com.selvedex.widgets.recyclerview.stickyheadersrecyclerview.StickyHeaderDecoration;
import com.selvedex.widgets.utils.AccessibilityStateHelper;
import com.selvedex.widgets.utils.FabUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.AccessibleMaterialCalendarView;

import calendar.format.DayOfMonthFormatter;
import calendar.format.WeekdayFormatter;
import com.selvedex.message.events.GroupNavigator;
import org.threeten.bp.DayOfWeek;
import org.threeten.bp.format.DateTimeFormatter;
import app.meeting.BannerPriorities;
import navigation.HomeTab;
import app.crumb.ModelProvider;

import java.util.Calendar;

public class HomeCalendarPageFragment extends AbstractHomePageFragment implements CalendarView, OnItemClickListener,
        OnItemTypeClickListener, RefreshableFragment, NavigationListener, ModelProvider {
    private static final String TAG = "HomeCalendarPageFragment";

    /**
     * Bitwise OR of banner flags, handed to the BannerController attached in onViewCreated.
     */
    private static final long EVENT_TYPE_MASK =
            AldaNix.bannerDurationB | AldaNix.bannerDurationC | BannerPriorities.CALENDAR_DUPLICATE_PRIORITY |
                    BannerPriorities.MEETING_BANNER_PRIORITY | BannerPriorities.ROOM_CONTROLLER_BANNER_PRIORITY |
                        AldaNix.bannerDurationG | BannerPriorities.SWITCH_MEETING_PRIORITY;

    private RecyclerView recyclerView;

    private AccessibleMaterialCalendarView calendarView;

    private CalendarItemAdapter adapter;

    private StickyHeaderDecoration stickyHeadersDecoration;

    private TextView titleView;

    private FabSpeedDial fab;

    private EmptyView emptyView;

    private CalendarPresenter eventProvider;

    /**
     * Cleared by the first refreshView whether or not it found items, so only a first load that
     * has items scrolls to the selected day.
     */
    private boolean firstLoad = true;

    private DateFormatObservable dateFormatObservable;

    private AccessibilityStateHelper accessibilityStateHelper;

    /**
     * Reached only through the button's click listener set in initFab.
     */
    private void openCreateNewItem() {
        GroupNavigator.open(getContext(), 0L, GroupNavigator.DEFAULT_SOURCE, EGroupType.SELF_GROUP);
    }

    /**
     * Helper method for getting the calendar's current date starting & ending time stamps in MILLISECOND
     *
     * @return current date's starting & ending time stamps.
     */
    private long[] getCurrentDayRange() {
        // Both bounds are in milliseconds, with the end taken from DateUtils2.getEndTime; callers
        // divide by 1000, so 86,400,000 ms becomes 86,400 s.
        long currentDate = calendarView.getCurrentDate().getDate().getTime();
        return new long[]{currentDate, DateUtils2.getEndTime(currentDate)};
    }

    private void setupAdapter() {
        adapter = new CalendarItemAdapter(getContext(), eventProvider, this);
        // Assigned before the observer below is registered, because its onChanged uses this
        // decoration.
        stickyHeadersDecoration = new StickyHeaderDecoration(adapter);
        if (adapter instanceof ShelfListAdapter) {
            // Only onChanged is overridden, so notifyDataSetChanged drops cached headers but item
            // range notifications do not.
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    stickyHeadersDecoration.invalidateHeaders();
                }
            });
            adapter.setOnItemClickListener(this);
        }
    }

    private void initCalendarView(@NonNull View parentView) {
        calendarView = parentView.findViewById(R.id.calendarView);
        calendarView.setVisibility(View.VISIBLE);
        Context context = parentView.getContext();
        // Starting on today fits the initial decorator set, since actionDecorator has no day yet
        // and matches nothing.
        calendarView.setSelectedDate(CalendarDay.today());

        int color = ContextCompat.getColor(context, R.color.colorNeutralB01);
        int textColor = ContextCompat.getColor(context, R.color.colorInteractiveF01);
        TodayDecorator todayDecorator = new TodayDecorator(color, textColor);

        int selectedColor = ContextCompat.getColor(context, R.color.colorInteractiveB02);
        int selectedTextColor = ContextCompat.getColor(context, R.color.colorNeutralF01);
        SelectedTodayDecorator selectedDecorator = new SelectedTodayDecorator(selectedColor, selectedTextColor);

        int action = ContextCompat.getColor(context, R.color.colorNeutralB04);
        int actionTextColor = ContextCompat.getColor(context, R.color.colorNeutralF01);
        SelectedDayDecorator actionDecorator = new SelectedDayDecorator(action, actionTextColor);

        // All three decorators are passed to addDecorator up front. The date listener below swaps the
        // selected and action ones.
        calendarView.addDecorator(todayDecorator);
        calendarView.addDecorator(selectedDecorator);
        calendarView.addDecorator(actionDecorator);

        // Maps the library's day number onto SUNDAY plus day minus one, so 1 gives Sunday, 2
        // Monday and 7 Saturday.
        calendarView.setWeekDayFormatter(day -> WeekdayFormatter.DEFAULT.format(DayOfWeek.SUNDAY.plus(day - 1)));
        calendarView.setTopbarVisible(false);
        calendarView.setBottom(0);

        int width = context.getResources().getDisplayMetrics().widthPixels;
        // Seven tiles share the screen width by integer division, so 1080 px gives 154 px tiles
        // with 2 px left over; onConfigurationChanged repeats this when the width changes.
        calendarView.setTileWidth(width / 7);
        calendarView.setTileHeight(context.getResources().getDimensionPixelSize(R.dimen.calendar_height));

        calendarView.state().edit().setCalendarDisplayMode(com.prolificinteractive.materialcalendarview.CalendarMode.WEEKS).commit();
        calendarView.setOnDateChangedListener((widget, date, selected) -> {
            Logger2.d(TAG, "(HomeCalendarPageFragment.java:208) lambda$initCalendarView$1 "
                    + "CurrentDate: " + widget.getCurrentDate() + ", selected:" + selected);
            // Choosing a day other than CalendarDay.today() gives actionDecorator that day, passes it
            // to addDecorator and passes selectedDecorator to removeDecorator. Choosing CalendarDay.today() does the reverse
            // after clearing actionDecorator's day, which makes its shouldDecorate return false for every day.
            if (selected) {
                // Runs only for a selection; a deselection event changes neither the decorators
                // nor the scroll position.
                CalendarDay selectedDate = widget.getSelectedDate();
                if (!CalendarDay.today().equals(selectedDate)) {
                    actionDecorator.setSelectedDay(selectedDate);
                    calendarView.addDecorator(actionDecorator);
                    calendarView.removeDecorator(selectedDecorator);
                } else {
                    calendarView.addDecorator(selectedDecorator);
                    actionDecorator.setSelectedDay(null);
                    calendarView.removeDecorator(actionDecorator);
                }
                // Scrolls the list only if the presenter finds a position for the chosen day.
                scrollToDate(widget.getSelectedDate());
            }

        });
        calendarView.setOnMonthChangedListener((widget, date) -> {
            Logger2.d(TAG, "(HomeCalendarPageFragment.java:226) lambda$initCalendarView$2 "
                    + "GetCurrentDate: " + widget.getCurrentDate());
            // On each page change, focus moves to the list, the toolbar title follows the new
            // page, and events for the new current date are loaded.
            recyclerView.requestFocus();
            updateTitle();
            reloadEvents();

            // The selection is reset to CalendarDay.today() after each page change.
            if (!CalendarDay.today().equals(widget.getSelectedDate())) {
                calendarView.setSelectedDate(CalendarDay.today());
            }
        });

        // Prefix that accessibility services read before today's cell description.
        calendarView.setTodayStrForA11y(getString(R.string.accessibility_today) + ", ");

        // Override date formatter content description
        calendarView.setDayFormatterContentDescription(
                new DayOfMonthFormatter(DateTimeFormatter.ofPattern("EEEE, MMMM dd"))
        );
        Logger2.d(TAG, "(HomeCalendarPageFragment.java:239) initCalendarView " + "GetCurrentDate: " + calendarView.getCurrentDate() + ", GetSelectedDate: " + calendarView.getSelectedDate());
    }

    private void observeDateFormat() {
        if (dateFormatObservable == null) {
            dateFormatObservable = new DateFormatObservable(getLifecycleActivity());
        }

        // The changed value is ignored; any date format change rebinds all rows and rebuilds
        // headers so dates show in the new format. onDestroy unregisters every observer.
        dateFormatObservable.registerObserver(changed -> refreshAdapterAndDecoration());
    }

    private void refreshAdapterAndDecoration() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (stickyHeadersDecoration != null) {
            stickyHeadersDecoration.invalidateHeaders();
        }
    }

    private void initEmptyView(View parentView) {
        emptyView = parentView.findViewById(R.id.empty_view);
    }

    private void initFab(View parentView) {
        fab = parentView.findViewById(R.id.calendar_page_fab);
        // Hidden when isLoggedInRcOnlyMode is true, shown otherwise.
        fab.setVisibility(CommonProfileInformation.isLoggedInRcOnlyMode() ? View.GONE : View.VISIBLE);
        fab.setOnFabClickListener(this::onFabClick);

        String newText = getString(R.string.accessibility_fab_new);
        fab.setContentDescription(newText);

        FabUtils.setup(fab.getFab(), 0, null);
    }

    private void onFabClick(View v) {
        openCreateNewItem();
    }

    @Override
    protected FabSpeedDial getFabSpeedDial() {
        // Null until initFab runs in onViewCreated.
        return fab;
    }

    private void createEventProvider() {
        eventProvider = new CalendarPresenter(this);
    }

    private void initRecyclerView(@NonNull View parentView) {
        recyclerView = parentView.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getLifecycleActivity()));
        recyclerView.setNestedScrollingEnabled(true);
        // Needs adapter and stickyHeadersDecoration, so setupAdapter must run before this.
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(stickyHeadersDecoration);
    }

    private void initToolbar(@NonNull View parentView) {
        Toolbar toolbar = parentView.findViewById(R.id.toolbar);
        titleView = toolbar.findViewById(R.id.toolbar_title);
        toolbar.setNavigationContentDescription(R.string.accessibility_back);
        setDefaultActionBar(toolbar);
        // Built from the appbar and toolbar and tied to the view lifecycle; onResume calls it,
        // which relies on onViewCreated having run first.
        accessibilityStateHelper = new AccessibilityStateHelper(requireContext(),
                getViewLifecycleOwner(),
                (AppBarLayout) parentView.findViewById(R.id.appbar),
                toolbar);
    }

    @Override
    public void onItemTypeClick(Object item) {
        // Only tasks react; reminders and other items are ignored.
        if (item instanceof IItemTask) {
            TaskHelper.showTaskProgress((IItemTask) item, getBaseActivity());
        }
    }

    private void updateTitle() {
        CalendarDay currentDate = calendarView.getCurrentDate();
        int year = currentDate.getYear();
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        // In the device's current year the title is the month alone, and in any other year it is
        // month and year, since FORMAT_NO_MONTH_DAY drops only the day.
        int flag = (year == thisYear
                ? DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_NO_YEAR
                : DateUtils.FORMAT_NO_MONTH_DAY);

        String month = DateUtils.formatDateTime(getContext(), currentDate.getDate().getTime(), flag);
        titleView.setText(month);
    }

    @Override
    public void scrollToTop() {
        RecyclerViewUtils.scrollRecyclerViewToTop(recyclerView);
    }

    protected void reloadEvents() {
        // Returns quietly until onViewCreated has set both views; unlike reloadEventsIfReady, it
        // does not create the presenter.
        if (calendarView == null || recyclerView == null) {
            return;
        }
        long[] range = getCurrentDayRange();
        // The presenter takes seconds, so both millisecond bounds are divided by 1000.
        eventProvider.loadEventsAndTasks(range[0] / 1000, range[1] / 1000);

    }

    @Override
    public void onItemClick(ViewGroup parent, View view, int position, long id) {
        // Only rows tagged with an ItemTag route, using the tag's scheme URL and object; other
        // clicks are ignored.
        if (view.getTag() instanceof ItemTag) {
            ItemTag tag = (ItemTag) view.getTag();
            SchemeHandler2.route(getLifecycleActivity(), tag.getSchemeUrl(), tag.getObject());
        }
    }

    protected void reloadEventsIfReady() {
        if (calendarView == null || recyclerView == null) {
            return;
        }
        if (eventProvider == null) {
            // Creates the presenter if none exists yet, although onViewCreated normally has
            // already made one.
            eventProvider = new CalendarPresenter(this);
        }
        long[] range = getCurrentDayRange();
        eventProvider.loadEventsAndTasks(range[0] / 1000, range[1] / 1000);
    }

    @Override
    public void refreshView() {
        Logger2.d(TAG, "(HomeCalendarPageFragment.java:363) update " + "onEventOrTaskUpdate");
        // Called after a load; stops the progress indicator and rebinds every row.
        hideProgress();
        adapter.notifyDataSetChanged();

        if (eventProvider.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            // With no items the empty view shows and accessibility services skip the list; with
            // items the list is announced again, takes focus and the empty view hides.
            recyclerView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        } else {
            recyclerView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            recyclerView.requestFocus();
            emptyView.setVisibility(View.GONE);
            if (firstLoad) {
                scrollToDate(calendarView.getSelectedDate());
            }
        }
        firstLoad = false;
    }

    protected void scrollToDate(CalendarDay date) {
        if (date == null) {
            Logger2.i(TAG, "(HomeCalendarPageFragment.java:334) scroll2Date " + "CalendarDay is null");
            return;
        }
        // The date is converted to seconds to match the presenter's times. A negative index means
        // no match and leaves the list where it is; otherwise the match is placed at the top with
        // offset 0.
        int index = eventProvider.findPositionForTime(date.getDate().getTime() / 1000);
        if (index > -1) {
            RecyclerViewUtils.scrollToPositionWithOffset(recyclerView, index, 0);
        }
    }

    @Override
    public void onNavigationRequested() {
        // Called when this tab's navigation is selected again; scrolls to the top and records the
        // event for the team event tab.
        scrollToTop();
        HomeTelemetry.trackScrollToTopTab(HomeTab.TEAM_EVENT);
    }

    @Override
    public View createFallbackView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_calendar_page_fragment, container, false);
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (calendarView != null) {
            int width = getResources().getDisplayMetrics().widthPixels;
            // A rotation or resize changes the screen width, so the tiles are divided again and
            // the headers are redrawn.
            calendarView.setTileWidth(width / 7);
        }
        if (stickyHeadersDecoration != null) {
            stickyHeadersDecoration.invalidateHeaders();
        }
    }

    @Override
    public void onDestroy() {
        if (dateFormatObservable != null) {
            // Releases the observers registered in observeDateFormat before the fragment goes
            // away.
            dateFormatObservable.unregisterAll();
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecks touch exploration on every resume, so a change made while the fragment was
        // paused is picked up.
        accessibilityStateHelper.refreshTouchExplorationState();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        createEventProvider();
        setupAdapter();
        observeDateFormat();
        initToolbar(view);
        initCalendarView(view);
        initRecyclerView(view);
        initEmptyView(view);
        initFab(view);
        // Attaches a banner controller limited to EVENT_TYPE_MASK once the views exist.
        attachDelegate(new BannerController(EVENT_TYPE_MASK));
    }

    @Override
    public void onFirstVisible(@Nullable Bundle savedInstanceState) {
        // Permissions are refreshed before the first load of events.
        onPermissionUpdated();
        reloadEventsIfReady();
    }

    @Override
    public CrumbModel getModel() {
        // Returns the same fixed labels on every call.
        return new CrumbModel("Calendar", "Calendar Tab");
    }
}
