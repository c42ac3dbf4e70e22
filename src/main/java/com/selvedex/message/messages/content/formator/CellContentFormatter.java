/*
 * Turns item objects into styled Spannable text for message cells. A subclass implements
 * formatContent by building a SpannableStringBuilder from HTML fragments rendered by formatPreText
 * through the append helpers. It then calls buildContentModel, which runs applyStyles to swap
 * generic HTML spans for the app's own spans and to trim trailing newlines. format renders without
 * keyword highlighting, while formatWithColors loads the highlight colors first and passes the
 * keyword through. The highlight colors and tagColors are instance fields, so they carry over
 * between calls on the same formatter object; putTagColor fills tagColors, linkifyUrls reads it,
 * and applyAllSpans empties it.
 */
package com.selvedex.message.messages.content.formator;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.BulletSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.QuoteSpan;
import android.text.style.URLSpan;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.attofficeathand.android.R;
import com.selvedex.core.common.ActivityItemIconType;
import com.selvedex.message.messages.content.model.ItemContentModel;
import com.selvedex.message.messages.content.model.SpannableContentItem;
import com.selvedex.message.messages.content.util.ItemDisplayHelper;
import com.selvedex.message.tasks.TaskHelper;
import com.selvedex.uikit.utils.ColorUtils2;
import com.selvedex.uikit.utils.HtmlTextUtils;
import com.selvedex.uikit.utils.Logger2;
import com.selvedex.widgets.span.CachedDrawableSpan;
import com.selvedex.widgets.span.CustomBulletSpan;
import com.selvedex.widgets.span.CustomLeadMarginSpan;
import com.selvedex.widgets.span.LongClickableURLSpan;
import com.selvedex.widgets.span.QuoteBlockSpan;
import com.selvedex.widgets.span.TextBackgroundSpan;

import java.util.HashMap;
import java.util.Map;

import drawable.DrawableUtils;

/**
 * Base class for item content formatters
 */
public abstract class CellContentFormatter {
    private static final String LOG_TAG = "AbstractCellContentFormat";
    public static final int HIGHLIGHT_BG_COLOR_RES = R.color.colorHighLightBgColor;
    public static final int HIGHLIGHT_FG_COLOR_RES = R.color.colorHighlightF01;

    /**
     * -1 means not yet loaded. formatWithColors sets both fields, while format leaves whatever an
     * earlier call stored.
     */
    protected int highlightBgColor = -1;
    protected int highlightFgColor = -1;

    /**
     * Keys are URL scheme prefixes including the colon, such as "tel:", each mapped to the link
     * color for that scheme.
     */
    protected Map<String, Integer> tagColors = new HashMap<>();

    protected void appendFormattedText(
            SpannableStringBuilder sb,
            String text,
            String textToBeHighlighted,
            String keyword,
            boolean needsLineBreak,
            Context context
    ) {
        // An empty text appends nothing, even when textToBeHighlighted is set.
        if (TextUtils.isEmpty(text)) {
            return;
        }

        // The newline is added only when requested and the builder already holds text, so the
        // first fragment never starts with a blank line.
        if (needsLineBreak && sb.length() > 0) {
            sb.append(ContentFormatRegistry.NEWLINE);
        }

        if (!TextUtils.isEmpty(textToBeHighlighted)) {
            // The highlighted prefix is bolded and formatted without the keyword; the body after
            // it is formatted with the keyword.
            sb.append(formatPreText(ItemDisplayHelper.toBold(textToBeHighlighted), null, context));
        }
        sb.append(formatPreText(text, keyword, context));
    }

    protected void appendTextWithLink(SpannableStringBuilder sb, String text, String keyword, boolean needsLineBreak, Context context) {
        appendFormattedText(sb, text, null, keyword, needsLineBreak, context);
    }

    protected void appendText(SpannableStringBuilder sb, String text, boolean needsLineBreak, Context context) {
        appendFormattedText(sb, text, null, null, needsLineBreak, context);
    }

    protected void appendSpannable(SpannableStringBuilder sb, SpannableString spannableString) {
        // A null builder is ignored. The separating newline is added only when both the builder
        // and the new string are non-empty.
        if (sb != null) {
            if (sb.length() > 0 && !TextUtils.isEmpty(spannableString)) {
                sb.append(ContentFormatRegistry.NEWLINE);
            }
            sb.append(spannableString);
        }
    }

    protected ItemContentModel buildContentModel(SpannableStringBuilder builder, @NonNull Object item, Context context) {
        ItemContentModel itemContentModel = null;

        // Returns null for an empty builder. applyStyles changes the builder in place, so the
        // styled builder is what the model holds and its return value is not needed.
        if (!TextUtils.isEmpty(builder)) {
            applyStyles(builder, context);

            itemContentModel = new ItemContentModel();
            itemContentModel.addItem(new SpannableContentItem(builder, item));
        }

        return itemContentModel;
    }

    protected boolean isPreformatted() {
        // Passed to HtmlTextUtils as its preformatted flag; subclasses can override it.
        return false;
    }

    protected SpannableString formatPreText(String text, String keyword, Context context) {
        // Wraps the text in <pre> and turns each "\n" into "<br/>", so "a\nb" becomes
        // "<pre>a<br/>b</pre>". The text is read as HTML, so callers escape markup first where
        // needed, as CodeContentFormatter does.
        String html = "<pre>" + text.replaceAll("\n", "<br/>") + "</pre>";
        // A non-empty keyword goes through highlightMatches, which uses the current highlight
        // colors.
        if (!TextUtils.isEmpty(keyword)) {
            return HtmlTextUtils.highlightMatches(html, keyword, highlightBgColor, highlightFgColor, context, isPreformatted());
        } else {
            return HtmlTextUtils.fromHtml(html, context, isPreformatted());
        }
    }

    protected abstract ItemContentModel formatContent(Object item, String keyword, Context context);

    public ItemContentModel format(@NonNull Object item, @NonNull Context context) {
        // The empty keyword sends formatPreText down the plain fromHtml path, and the highlight
        // colors are not refreshed.
        return formatContent(item, "", context);
    }

    public ItemContentModel formatWithColors(@NonNull Object item, @NonNull String keyword, @NonNull Context context) {
        // Loaded before formatting because both highlightMatches and linkifyUrls read these
        // fields.
        highlightBgColor = ContextCompat.getColor(context, HIGHLIGHT_BG_COLOR_RES);
        highlightFgColor = ContextCompat.getColor(context, HIGHLIGHT_FG_COLOR_RES);
        return formatContent(item, keyword, context);
    }

    protected LongClickableURLSpan.UnderlineStyle getLinkMode() {
        // Default underline style for rebuilt links; subclasses can override it.
        return LongClickableURLSpan.UnderlineStyle.HIDE;
    }

    protected Spannable applyStyles(SpannableStringBuilder sb, Context context) {
        // Spans are replaced before trimming. trimTrailingNewlines deletes from this same builder,
        // so the reassigned sb still refers to the caller's object.
        applyAllSpans(sb, context);
        sb = trimTrailingNewlines(sb);

        return sb;
    }

    protected Spannable applyAllSpans(SpannableStringBuilder sb, Context context) {
        // Runs images, then quotes, then lead margins and bullets, then links.
        replaceImageSources(context, sb);
        replaceQuoteSpans(context, sb);
        replaceLeadMargins(context, sb);
        linkifyUrls(context, sb);
        // Cleared last, so tag colors put for this item do not reach the next format call.
        tagColors.clear();
        return sb;
    }

    protected Spannable linkifyUrls(Context context, Spannable spanned) {
        // The spans are collected before the loop, so the spans added inside it are not visited
        // again. Each URLSpan is removed and replaced by a LongClickableURLSpan over the same
        // range with the same URL.
        URLSpan[] urlSpans = spanned.getSpans(0, spanned.length(), URLSpan.class);
        for (final URLSpan span : urlSpans) {
            String url = span.getURL();
            int start = spanned.getSpanStart(span);
            int end = spanned.getSpanEnd(span);
            spanned.removeSpan(span);
            LongClickableURLSpan customSpan = new LongClickableURLSpan(span.getURL(),
                    ContextCompat.getColor(context, R.color.colorInformativeF02),
                    ContextCompat.getColor(context, R.color.colorNeutralL02),
                    getLinkMode()
            );
            // A mention of the current user keeps its link span and also gets a background span in
            // the highlight colors.
            if (url.startsWith("atmentionmine:")) {
                spanned.setSpan(new TextBackgroundSpan(highlightBgColor, highlightFgColor), start, end, 0);
            } else if (url.startsWith("atmention:")) {
                customSpan.setColor(ContextCompat.getColor(context, R.color.colorInformativeF02));
            } else {
                // set url color
                int index = url.indexOf(":");
                // "tel:123" gives the tag "tel:". A tag with no stored color, or a URL without a
                // colon, keeps the span's default color.
                if (index >= 0) {
                    // put the tag with ":"
                    String tag = url.substring(0, index + 1);
                    if (tagColors.containsKey(tag)) {
                        customSpan.setColor(tagColors.get(tag));
                    }
                }
            }
            spanned.setSpan(customSpan, start, end, 0);
        }
        return spanned;
    }

    void replaceLeadMargins(Context context, Spannable spanned) {
        // Rebuilds each CustomLeadMarginSpan with the margin from bullet_lead_margin, keeping its
        // multiplier, range and flags.
        CustomLeadMarginSpan[] leadingMarginSpans = spanned.getSpans(0, spanned.length(), CustomLeadMarginSpan.class);
        for (CustomLeadMarginSpan leadingMargin : leadingMarginSpans) {
            int start = spanned.getSpanStart(leadingMargin);
            int end = spanned.getSpanEnd(leadingMargin);
            int flag = spanned.getSpanFlags(leadingMargin);

            spanned.removeSpan(leadingMargin);
            spanned.setSpan(new CustomLeadMarginSpan(
                            context.getResources().getDimensionPixelOffset(R.dimen.bullet_lead_margin),
                            leadingMargin.getMultiplier()),
                    start,
                    end,
                    flag);
        }

        // Each BulletSpan is replaced by a CustomBulletSpan using the app's gap, radius and color,
        // over the same range and flags.
        BulletSpan[] bulletSpans = spanned.getSpans(0, spanned.length(), BulletSpan.class);
        for (BulletSpan bulletSpan : bulletSpans) {
            int start = spanned.getSpanStart(bulletSpan);
            int end = spanned.getSpanEnd(bulletSpan);
            int flag = spanned.getSpanFlags(bulletSpan);

            spanned.removeSpan(bulletSpan);
            spanned.setSpan(new CustomBulletSpan(
                            context.getResources().getDimensionPixelOffset(R.dimen.bullet_gap_width),
                            context.getResources().getDimensionPixelOffset(R.dimen.bullet_radius),
                            ContextCompat.getColor(context, R.color.colorNeutralF06)),
                    start,
                    end,
                    flag);
        }
    }

    void replaceImageSources(Context context, Spannable spanned) {
        // An image span's source is read as an index into ActivityItemIconType.values(), and
        // matching spans become a square icon drawable sized conversation_icon_size. Negative
        // sources are left untouched, and a non-numeric source is logged while its span stays in
        // place.
        ImageSpan[] imageSpans = spanned.getSpans(0, spanned.length(), ImageSpan.class);
        for (ImageSpan imageSpan : imageSpans) {
            try {
                int source = Integer.parseInt(imageSpan.getSource());
                if (source >= 0) {
                    Integer iconRes = ItemDisplayHelper.getActivityIconRes(ActivityItemIconType.values()[source]);
                    // A type with no icon falls back to the integration icon.
                    int iconResource = iconRes != null ? iconRes : R.string.icon_integration;
                    int start = spanned.getSpanStart(imageSpan);
                    int end = spanned.getSpanEnd(imageSpan);
                    spanned.removeSpan(imageSpan);
                    Drawable mDrawable = DrawableUtils.createIconDrawable(context, iconResource, R.dimen.conversation_icon_size, R.color.colorInformativeF02);
                    mDrawable.setBounds(0, 0, context.getResources().getDimensionPixelSize(R.dimen.conversation_icon_size),
                            context.getResources().getDimensionPixelSize(R.dimen.conversation_icon_size));
                    // The original source string is kept on the new span.
                    spanned.setSpan(new CachedDrawableSpan(mDrawable, imageSpan.getSource()), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch (NumberFormatException e) {
                String message = "Error in format span source: " + imageSpan.getSource();
                Logger2.errorWithThrowable(LOG_TAG, new StringBuffer().append("(AbstractCellContentFormat.java:266) replaceImageSrc ")
                        .append(message).toString(), e);
            }
        }
    }

    void replaceQuoteSpans(Context context, Spannable spanned) {
        // Each QuoteSpan becomes a QuoteBlockSpan over the same range and flags. The quoted text
        // is also recolored with the same neutral color through a foreground span.
        QuoteSpan[] quoteSpans = spanned.getSpans(0, spanned.length(), QuoteSpan.class);
        for (QuoteSpan quoteSpan : quoteSpans) {
            int start = spanned.getSpanStart(quoteSpan);
            int end = spanned.getSpanEnd(quoteSpan);
            int flag = spanned.getSpanFlags(quoteSpan);

            spanned.removeSpan(quoteSpan);
            QuoteBlockSpan quoteBlockSpan = new QuoteBlockSpan(
                    0,
                    ContextCompat.getColor(context, R.color.colorNeutralF05),
                    context.getResources().getDimension(R.dimen.quto_width),
                    context.getResources().getDimension(R.dimen.quto_width));
            spanned.setSpan(quoteBlockSpan, start, end, flag);

            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorNeutralF05));
            spanned.setSpan(foregroundColorSpan,
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Put tag color to a tag color map, said map helps us to track and process the span color later
     *
     * @param tag          tag
     * @param color        color
     * @param isTask       is this color coming from one of our task
     * @param localContext local context
     */
    protected void putTagColor(String tag, int color, boolean isTask, Context localContext) {
        // -1 serves as "no color" here, the same value as the unset highlight fields, so such
        // calls store nothing. A later put for the same tag replaces the earlier color.
        if (color != -1) {
            tagColors.put(tag, isTask ? TaskHelper.mapTaskColor(localContext, (int) ColorUtils2.shiftAlphaToTop(color)) : color);
        }
    }

    /**
     * Walk back from the end and remove trailing "\n"
     */
    protected SpannableStringBuilder trimTrailingNewlines(SpannableStringBuilder sb) {
        // Only '\n' is removed, not other whitespace. For "ab\n\n" the scan starts at 4, stops at
        // 'b' and deletes [2,4), giving "ab"; a string of only newlines becomes empty.
        if (sb != null && sb.length() != 0) {
            int end = sb.length();
            for (int i = end; i > 0; --i) {
                char ch = sb.charAt(i - 1);
                if (ch == '\n') {
                    end = i - 1;
                } else {
                    break;
                }
            }
            sb = sb.delete(end, sb.length());
        }
        return sb;
    }
}
