/*
 * Labels a day with its day of the month, unpadded such as 5, by formatting a LocalDate built from
 * the day's fields.
 */
package calendar.format;

import androidx.annotation.NonNull;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.Locale;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * Format days of the month, as a cardinal number
 */
public class DayOfMonthFormatter implements DayLabelFormatter {

  private final DateTimeFormatter formatter;

  public DayOfMonthFormatter() {
    this(DateTimeFormatter.ofPattern(
            "d", Locale.getDefault()));
  }

  public DayOfMonthFormatter(@NonNull DateTimeFormatter formatter) {
    this.formatter = formatter;
  }

  @NonNull @Override public String format(@NonNull CalendarDay day) {
    // LocalDate.of throws a DateTimeException unless month plus one is 1 to 12 and the day exists
    // in that month.
    return formatter.format(LocalDate.of(day.getYear(), day.getMonth() + 1, day.getDay()));
  }
}
