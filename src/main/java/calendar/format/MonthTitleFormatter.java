/*
 * Builds month titles by formatting a LocalDate made from the day's fields; the default pattern
 * gives the standalone month name and four-digit year.
 */
package calendar.format;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * Format titles as Month yyyy
 */
public class MonthTitleFormatter implements TitleFormatter {

  private final DateTimeFormatter formatter;

  public MonthTitleFormatter() {
    // ofPattern without a locale reads the default locale once, when the formatter is built.
    this(DateTimeFormatter.ofPattern("LLLL yyyy"));
  }

  public MonthTitleFormatter(DateTimeFormatter formatter) {
    this.formatter = formatter;
  }

  @Override public CharSequence format(CalendarDay day) {
    return formatter.format(LocalDate.of(day.getYear(), day.getMonth() + 1, day.getDay()));
  }
}
