/*
 * Gives each weekday's short display name in whatever default locale is set at the time of each
 * call.
 */
package calendar.format;

import java.util.Locale;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.format.TextStyle;

/**
 * Formatter that produces short form weekday labels
 */
public final class ShortWeekdayFormatter implements WeekdayFormatter {

  @Override public CharSequence format(DayOfWeek day) {
    return day.getDisplayName(TextStyle.SHORT, Locale.getDefault());
  }
}
