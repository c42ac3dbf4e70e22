// Stand-in for the Zoom SDK's us.zoom.androidlib.widget.SpanTextBuilder (us.zoom.meetingsdk:zoomsdk, not served): a SpannableStringBuilder that spans given words.
package us.zoom.androidlib.widget;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

public class SpanTextBuilder extends SpannableStringBuilder {
    public SpanTextBuilder(CharSequence text) {
        super(text);
    }

    public void addSpans(String word, Object... spans) {
        int start = toString().indexOf(word);
        if (start < 0) return;
        for (Object span : spans) setSpan(span, start, start + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
