package calendar.format;

import android.text.SpannableStringBuilder;

import com.prolificinteractive.materialcalendarview.CalendarDay;

/**
 * Format titles as <code>Month yyyy</code> using month names from a string array
 */
public class MonthLabelFormatter implements TitleFormatter {

  private final CharSequence[] labels;

  /**
   * @param labels an array of at least 12 month names
   */
  public MonthLabelFormatter(CharSequence[] labels) {
    if (labels == null) {
      throw new IllegalArgumentException("Label array cannot be null");
    }
    // Only a minimum length is checked. A longer array is accepted as is.
    if (labels.length < 12) {
      throw new IllegalArgumentException("Label array is too short");
    }

    // The array is kept by reference, not copied.
    this.labels = labels;
  }

  @Override public CharSequence format(CalendarDay day) {
    // SpannableStringBuilder keeps any spans on the labels, so styled month names stay styled.
    return new SpannableStringBuilder()
            .append(labels[day.getMonth()])
            .append(" ")
            .append(String.valueOf(day.getYear()));
  }
}
