package calendar.format;

import org.threeten.bp.DayOfWeek;

/**
 * Formatter to produce weekday labels given an array of 7 labels, one per weekday
 */
public class WeekdayArrayFormatter implements WeekdayFormatter {

  private final CharSequence[] labels;

  /**
   * @param labels a string array of length 7, indexed by the weekday's value minus one
   */
  public WeekdayArrayFormatter(CharSequence[] labels) {
    if (labels == null) {
      throw new IllegalArgumentException("Cannot be null");
    }
    if(labels.length != 7) {
      throw new IllegalArgumentException("Array must contain exactly 7 elements");
    }
    // The array is stored as given, so later changes to it show up in labels.
    this.labels = labels;
  }

  @Override
  public CharSequence format(DayOfWeek day) {
    // DayOfWeek values run from 1 (MONDAY) to 7 (SUNDAY). So MONDAY reads labels[0] and SUNDAY
    // reads labels[6].
    return labels[day.getValue() - 1];
  }
}
