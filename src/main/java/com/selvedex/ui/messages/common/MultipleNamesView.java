/*
 * Shows a list of names joined by comma and "and" conjunctions. When the first layout line is
 * ellipsized, it rewrites the text to keep as many whole names as fit, followed by an "and N more"
 * tag. setNames stores the list and sets the full text. onMeasure then checks for ellipsis after
 * the normal measure and swaps in the truncated text. Both paths read the list, so setNames must
 * be called with at least one name.
 */
package com.selvedex.ui.messages.common;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.attofficeathand.android.R;
import com.selvedex.uikit.utils.NoteContentUtil;

import java.util.List;

public class MultipleNamesView extends androidx.appcompat.widget.AppCompatTextView {

    private List<String> names;

    public MultipleNamesView(Context context) {
        this(context, null);
    }

    public MultipleNamesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultipleNamesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The list is kept by reference for later measuring and must not be empty, because
     * buildNamesText reads its first entry.
     */
    public void setNames(List<String> names) {
        this.names = names;
        setText(buildNamesText(this.names));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Lists of one name keep the ellipsized text as is. A non-empty rebuilt text replaces the
        // current one during measuring.
        if (hasEllipsis() && names.size() > 1) {
            SpannableStringBuilder stringBuilder = buildTruncatedNames(names);
            if (stringBuilder.length() > 0) {
                setText(stringBuilder);
            }
        }
    }

    private SpannableStringBuilder buildNamesText(List<String> names) {
        SpannableString updateNames = NoteContentUtil.toSpannableString(names.get(0));
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(updateNames);

        String comma = getResources().getString(R.string.comma_conjunction);
        String and = getResources().getString(R.string.and_conjunction);
        // Example: ["Ann","Bob","Cy"] gives Ann, comma, Bob, and, Cy; two names are joined only by
        // the "and" conjunction.
        for (int i = 1; i < names.size(); i++) {
            int separateIndex = i;
            stringBuilder.append((separateIndex == names.size() - 1) ? and : comma);
            stringBuilder.append(NoteContentUtil.toSpannableString(names.get(i)));
        }
        return stringBuilder;
    }

    private SpannableStringBuilder buildTruncatedNames(List<String> names) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder("");

        Layout layout = getLayout();
        int total = names.size();

        // An empty result makes onMeasure keep the current ellipsized text.
        if (layout == null || total < 2) {
            return stringBuilder;
        }

        TextPaint paint = getPaint();

        String firstName = names.get(0);
        float firstNameWidth = StaticLayout.getDesiredWidth(firstName, paint);

        String andMoreFormat = getResources().getString(R.string.and_n_more_format);
        // The tag is sized for total - 1 hidden names, the largest count it can show.
        float moreExtraTagWidth = StaticLayout.getDesiredWidth(String.format(andMoreFormat, total - 1), paint);

        float measuredWidth = getMeasuredWidth();
        float leftWidth = measuredWidth - firstNameWidth - moreExtraTagWidth;
        // When the first name and the tag alone overflow, the first name is cut to the prefix that
        // fits beside "..." and the tag, and no other names are shown.
        if (leftWidth <= 0) {
            String ellipsis = "...";
            String moreExtraTag = ellipsis + String.format(andMoreFormat, total - 1);
            leftWidth = measuredWidth - StaticLayout.getDesiredWidth(moreExtraTag, paint);

            String fitNameStr = firstName.substring(0, measureFittingLength(firstName, leftWidth));
            stringBuilder.append(NoteContentUtil.toSpannableString(fitNameStr));
            stringBuilder.append(moreExtraTag);

            return stringBuilder;
        }

        stringBuilder.append(NoteContentUtil.toSpannableString(firstName));

        String comma = getResources().getString(R.string.comma_conjunction);
        int last;
        // Greedy: each further name is kept with its comma while its width is strictly below the
        // space left, and the first one that does not fit ends the loop, even if later names are
        // shorter.
        for (last = 1; last < total; ++last) {
            String name = names.get(last);
            float nameWidth = StaticLayout.getDesiredWidth(comma + name, paint);

            if (nameWidth < leftWidth) {
                stringBuilder.append(comma);
                stringBuilder.append(NoteContentUtil.toSpannableString(name));
                leftWidth -= nameWidth;
            } else {
                break;
            }
        }

        // Example: with 5 names, stopping at last = 3 keeps names 0 to 2 and formats the tag with
        // 2.
        if (last < total) {
            stringBuilder.append(String.format(andMoreFormat, total - last));
        }

        return stringBuilder;
    }

    // Binary search for the number of leading characters that fit into the given width
    private int measureFittingLength(String text, float measuredWidth) {
        TextPaint textPaint = getPaint();

        if (StaticLayout.getDesiredWidth(text, textPaint) <= measuredWidth) {
            return text.length();
        }

        int length = text.length();

        if (length < 2) {
            return 0;
        }

        float fittingWidth;
        int halfLength = length / 2;
        if ((fittingWidth = StaticLayout.getDesiredWidth(text.substring(0, halfLength), textPaint)) <= measuredWidth) {
            return halfLength + measureFittingLength(text.substring(halfLength), measuredWidth - fittingWidth);
        } else {
            return measureFittingLength(text.substring(0, halfLength), measuredWidth);
        }
    }

    /**
     * Only the first line is checked; a positive ellipsis count means characters there were
     * replaced by an ellipsis.
     */
    private boolean hasEllipsis() {
        Layout layout = getLayout();
        return layout != null && layout.getLineCount() > 0 && layout.getEllipsisCount(0) > 0;
    }
}
