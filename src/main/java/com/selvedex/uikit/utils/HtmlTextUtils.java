/*
 * Turns HTML strings into styled spannable text and marks search matches and links inside it.
 * fromHtml and highlightMatches both go through parseHtml. parseHtml removes HTML comments,
 * renders the markup with a tag handler configured from the context's dimensions and colours, and
 * can drop one trailing newline. highlightMatches then finds key words in the rendered plain text,
 * while highlightMatchesWithColors searches the raw string unchanged. setLongClickableUrls swaps
 * link spans for long-clickable ones, and setLongClickListener then attaches a listener to them.
 */
package com.selvedex.uikit.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.selvedex.widgets.span.CustomHtmlTagHandler;
import com.selvedex.widgets.span.HtmlStyleConfig;
import com.selvedex.widgets.span.LongClickableURLSpan;
import com.selvedex.widgets.span.TextBackgroundSpan;

import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;

import com.attofficeathand.android.R;

public class HtmlTextUtils {

    /**
     * (?s) lets the dot cross line breaks, and the lazy .*? ends each match at the first closing
     * marker. Two separate comments are therefore removed one by one rather than together with
     * everything between them.
     */
    public static final String HTML_COMMENT_REGEX = "(?s)<!--.*?-->";

    /**
     * A null context yields a null config, which is handed to the tag handler as it is.
     */
    private static HtmlStyleConfig createSpanConfig(Context context) {
        if (context == null) {
            return null;
        }

        Resources resources = context.getResources();

        return new HtmlStyleConfig.Builder()
                .setUlMarginLeft(resources.getDimensionPixelSize(R.dimen.html_span_ul_marginLeft))
                .setUlBulletGapWidth(resources.getDimensionPixelSize(R.dimen.html_span_ul_bulletGapWidth))
                .setUlTextColor(ContextCompat.getColor(context, R.color.html_span_ul_textColor))
                .setBrandColor(ContextCompat.getColor(context, R.color.brand_primary_4))
                .setGrayColor(ContextCompat.getColor(context, R.color.gray_2))
                .setParagraphMarginBottom(resources.getDimension(R.dimen.html_span_p_marginBottom))
                .setHeadingMarginTop(resources.getDimension(R.dimen.html_span_p_marginBottom))
                .setHrColor(ContextCompat.getColor(context, R.color.divider_lighter))
                .setHrHeight(resources.getDimensionPixelSize(R.dimen.html_span_hr_height))
                .build();
    }

    /**
     * find() accepts a match anywhere in the text. Without DOTALL, a container tag must close on
     * the same line with the same name: "a <b>x</b>" matches, but "5 < 6 > 4" and "&#39;" do not.
     */
    private static final Pattern HTML_TAG_PATTERN =
            Pattern.compile(
                    "<(\\S+)(\\s[^>]*)?>.*</\\1>" + // matches container tag
                            "|<.+/>" + // matches single tag
                            "|&[a-zA-Z][a-zA-Z0-9]+;" // unescaped html
            );

    public static boolean containsHtml(String str) {
        // Null or empty input counts as containing no HTML, and the pattern is not run.
        return !TextUtils.isEmpty(str) && HTML_TAG_PATTERN.matcher(str).find();
    }

    public static SpannableString makeBold(String source) {
        SpannableString spannableString = new SpannableString(source);
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        // The span is exclusive at both ends, so text later inserted at either edge is not bold.
        spannableString.setSpan(boldSpan, 0, source.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static SpannableString fromHtml(@NonNull String source, Context context, boolean needTrim) {
        return new SpannableString(parseHtml(source, context, needTrim));
    }

    private static Spanned parseHtml(@NonNull String source, Context context, boolean needTrim) {

        CustomHtmlTagHandler tagHandler = new CustomHtmlTagHandler(createSpanConfig(context));
        // Comments are stripped first so that their contents are not rendered as text.
        Spanned spanned = HtmlUtils.fromHtml(source.replaceAll(HTML_COMMENT_REGEX, ""), null, tagHandler);
        if (needTrim) {
            // Trimming must happen before the copy below, because it edits the parsed result in
            // place.
            trimTrailingNewline(spanned);
        }
        return new SpannableString(spanned);
    }

    /**
     * Only the exact strings <body> and </body> are removed, wherever they occur; a body tag
     * carrying attributes stays in place.
     */
    public static String stripBodyTags(String text) {
        return text.replace("<body>", "").replace("</body>", "").trim();
    }

    public static String wrapInBody(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        if (text.startsWith("<body>")) {
            return text;
        }
        // Text that starts with neither <body> nor <html> is wrapped whole, so <p>x</p> becomes
        // <body><p>x</p></body>. A full document instead has its parsed body element serialised
        // back to HTML.
        if (!text.startsWith("<html>")) {
            return "<body>" + text + "</body>";
        }
        return Jsoup.parse(text).select("body").first().toString();
    }

    public static String getSubstringAfterLastAt(String inputText) {
        if (TextUtils.isEmpty(inputText)) {
            return "";
        }
        int lastIndexOfAt = inputText.lastIndexOf("@");
        // No @ at all, or an @ as the last character, yields an empty string; a@b@c yields c.
        if (lastIndexOfAt < 0 || lastIndexOfAt == inputText.length() - 1) {
            return "";
        } else {
            return inputText.substring(lastIndexOfAt + 1, inputText.length());
        }
    }

    /**
     * Collects case-insensitive, non-overlapping matches as a map from start to exclusive end. The
     * TreeMap keeps the matches in ascending start order, and an empty key yields an empty map.
     */
    private static Map<Integer, Integer> findMatchRanges(String source, String key) {
        Map<Integer, Integer> matchRanges = new TreeMap<>();
        if (TextUtils.isEmpty(key)) {
            return matchRanges;
        }
        int index = 0;
        int keyLength = key.length();
        // Lower-casing may change the length, so matches are bounded by the original text.
        int sourceLength = source.length();
        source = source.toLowerCase(Locale.US);
        key = key.toLowerCase(Locale.US);
        index = source.indexOf(key, index);
        if (index == -1) {
            return matchRanges;
        }
        // Each search resumes at the end of the previous match. In abab the key ab gives (0,2) and
        // (2,4), while in aaa the key aa gives only (0,2).
        index = index + keyLength;
        matchRanges.put(index - keyLength, index);
        // The loop only leaves through the returns, once no further match is found or a match
        // starts past the original length.
        while (index >= 0) {
            index = source.indexOf(key, index);
            if (index == -1 || index >= sourceLength) {
                return matchRanges;
            } else {
                index = index + keyLength;
                matchRanges.put(index - keyLength, index);
            }
        }
        return matchRanges;
    }

    public static String getLastPathSegment(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // split drops trailing empty strings, so a/b/ yields b. A lone / yields an empty array and
        // therefore an empty string.
        String[] urlElements = url.split("/");
        if (urlElements.length > 0) {
            return urlElements[urlElements.length - 1];
        }
        return "";
    }

    public static SpannableString highlightMatches(@NonNull String raw, @NonNull String key, @ColorInt int backgroundColor, @ColorInt int foregroundColor,
                                                   Context context, boolean needTrim) {
        SpannableString spannableString = new SpannableString(parseHtml(raw, context, needTrim));
        Map<Integer, Integer> matchRanges;
        Set<Map.Entry<Integer, Integer>> matchs;
        // Matches are sought in the rendered plain text, so span offsets line up with what is
        // shown rather than with the markup.
        String rawStr = spannableString.toString();
        // Each whitespace-separated word is highlighted on its own. A leading space gives an empty
        // first word, which findMatchRanges turns into no matches.
        String[] keys = key.split("\\s+");
        if (keys.length > 0) {
            for (String oneKey : keys) {
                matchRanges = findMatchRanges(rawStr, oneKey);
                matchs = matchRanges.entrySet();
                for (Map.Entry<Integer, Integer> match : matchs) {
                    TextBackgroundSpan backgroundSpan = new TextBackgroundSpan(backgroundColor, foregroundColor);
                    spannableString.setSpan(backgroundSpan, match.getKey(), match.getValue(), 0);
                }
            }
        }
        return spannableString;
    }

    public static Spannable highlightMatchesWithColors(
            @NonNull Context context, @NonNull String raw, @NonNull String key, @ColorRes int backgroundColor, @ColorRes int foregroundColor
    ) {
        Spannable spannableString = new SpannableString(raw);
        // Empty text or an empty key returns the plain copy without any styling.
        if (!TextUtils.isEmpty(raw) && !TextUtils.isEmpty(key)) {
            Map<Integer, Integer> matchRanges;
            Set<Map.Entry<Integer, Integer>> matchs;
            String[] keys = key.split("\\s+");
            if (keys.length > 0) {
                for (String oneKey : keys) {
                    matchRanges = findMatchRanges(raw, oneKey);
                    matchs = matchRanges.entrySet();
                    for (Map.Entry<Integer, Integer> match : matchs) {
                        // Each match gets its own pair of spans, with colours resolved from the
                        // resources, because one span object cannot cover two ranges.
                        BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(ContextCompat.getColor(context, backgroundColor));
                        spannableString.setSpan(backgroundColorSpan, match.getKey(), match.getValue(), 0);
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, foregroundColor));
                        spannableString.setSpan(foregroundColorSpan, match.getKey(), match.getValue(), 0);
                    }
                }
            }
        }
        return spannableString;
    }

    public static String removeSpaces(String text) {
        // Only the ASCII space is removed; tabs and other whitespace stay.
        return text != null ? text.replace(" ", "") : null;
    }

    private static void trimTrailingNewline(Spanned text) {
        if (text == null || text.length() == 0) {
            return;
        }
        // Only an Editable result is changed, and only one newline goes: Hi\n\n becomes Hi\n.
        if (text instanceof Editable && ((Editable) text).charAt(text.length() - 1) == '\n') {
            int start = text.length() - 1;
            int end = ((Editable) text).length();
            ((Editable) text).delete(start, end);
        }
    }

    public static void setLongClickableUrls(Spannable input, int linkColor, int highlightColor) {
        if (input == null) {
            return;
        }

        // The spans are fetched up front, so removing each one inside the loop does not disturb
        // iteration. Each replacement keeps the URL and range of the span it replaces.
        URLSpan[] spans = input.getSpans(0, input.length(), URLSpan.class);
        for (URLSpan span : spans) {
            int start = input.getSpanStart(span);
            int end = input.getSpanEnd(span);
            input.removeSpan(span);

            input.setSpan(new LongClickableURLSpan(span.getURL(), linkColor, highlightColor), start, end, 0);
        }
    }

    public static void setLongClickListener(Spannable input, LongClickableURLSpan.OnUrlClickListener listener) {
        if (input == null) {
            return;
        }
        // Only spans already converted by setLongClickableUrls are found, so that call must come
        // first for any listener to be attached.
        for (LongClickableURLSpan span : input.getSpans(0, input.length(), LongClickableURLSpan.class)) {
            span.setOnUrlClickListener(listener);
        }
    }
}
