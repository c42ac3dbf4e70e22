/*
 * Maps a day of the week to its label; DEFAULT uses short names.
 */
package calendar.format;

import org.threeten.bp.DayOfWeek;

public interface WeekdayFormatter {

  WeekdayFormatter DEFAULT = new ShortWeekdayFormatter();

  CharSequence format(DayOfWeek day);

}
