package calendar.format;

import androidx.annotation.NonNull;

import com.prolificinteractive.materialcalendarview.CalendarDay;

/**
 * Interface definition for a callback to be invoked to produce labels for days
 */
public interface DayLabelFormatter {

  /**
   * Implementation of a {@linkplain DayLabelFormatter} to produce labels using {@linkplain
   * DayOfMonthFormatter}
   */
  DayLabelFormatter DEFAULT = new DayOfMonthFormatter();

  /**
   * @param day the day to produce a label for
   *
   * @return the label representing the specified day
   */
  @NonNull String format(@NonNull CalendarDay day);
}
