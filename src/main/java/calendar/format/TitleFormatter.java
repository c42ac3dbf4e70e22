package calendar.format;

import com.prolificinteractive.materialcalendarview.CalendarDay;

/**
 * Interface definition for a callback to be invoked to produce titles for months and years
 */
public interface TitleFormatter {

  /**
   * Implementation of a {@linkplain TitleFormatter} to produce titles using {@linkplain
   * MonthTitleFormatter}
   */
  TitleFormatter DEFAULT = new MonthTitleFormatter();

  /**
   * @param day the day being displayed
   *
   * @return the title for this date
   */
  CharSequence format(CalendarDay day);

}
