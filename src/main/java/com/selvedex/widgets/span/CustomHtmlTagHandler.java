/*
 * Extends Html.fromHtml with extra tags by acting both as its TagHandler and as an interceptor of
 * the SAX parser's events. On the first handleTag call, the handler installs itself as the
 * XMLReader's content handler and forwards every event to the original handler. Before forwarding,
 * startElement maps tag names and records the element's attributes for the handleTag call that
 * follows. Opening tags drop zero-length marker spans and update the list, table and blockquote
 * stacks and counters. Closing tags find the latest marker of the matching class and replace it
 * with styling spans over the text written since. While inside a table, the text is cut out of the
 * output and rebuilt as HTML in tableHtml, which the outermost table's placeholder line finally
 * carries in a TableHtmlSpan.
 */
package com.selvedex.widgets.span;

import android.graphics.Typeface;
import android.text.Annotation;
import android.text.Editable;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.QuoteSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import app.numbering.CompositeNumberFormatter;
import app.numbering.LeadingNumberSpan;
import app.numbering.ListStyleParser;
import app.numbering.NumberFormatter;
import app.numbering.NumberStyle;

/**
 * Html tag handler that adds support for more html tags.
 * Such as &lt;strike&gt;, &lt;code&gt; and &lt;center&gt;
 */
public class CustomHtmlTagHandler implements Html.TagHandler, ContentHandler {
    private static final boolean DEBUG = false;

    private static final String TAG = CustomHtmlTagHandler.class.getSimpleName();

    /**
     * Mapping from list-style-type values to the number style.
     */
    private static final Map<String, NumberStyle> LIST_STYLES = new HashMap<String, NumberStyle>();

    static {
        // Add supported list-style-type values.
        LIST_STYLES.put("decimal", NumberStyle.DECIMAL);
        // Any other value, including the empty string stored for lists without a style attribute,
        // falls back to DECIMAL in parseNumberStyle.
        LIST_STYLES.put("lower-latin", NumberStyle.LOWER_LATIN);
        LIST_STYLES.put("lower-roman", NumberStyle.LOWER_ROMAN);
    }

    // will be set from the constructor
    private final HtmlStyleConfig config;

    /**
     * The reader's original content handler, which receives every forwarded SAX event. It stays
     * null until the first handleTag call.
     */
    private ContentHandler delegate;

    /**
     * One map, reused for every element. It is cleared and refilled in startElement, so handleTag
     * sees the attributes of the most recently started element.
     */
    private Map<String, String> attributes;

    /**
     * Holds the open "ul1" and "ol1" tags. Its top decides what kind of item an li1 is, and its
     * size serves as the nesting level for indents.
     */
    private final Stack<String> tagStack = new Stack<>();
    /**
     * Holds one counter per open ordered list. Each counter starts at start - 1 and goes up by one
     * at each item.
     */
    private final Stack<Integer> listStartStack = new Stack<>();

    /**
     * Collects the HTML of the current outermost table, both tags and extracted text. A fresh
     * builder is made only when a table opens at depth 0.
     */
    private StringBuilder tableHtml = new StringBuilder();
    /**
     * Counts the tables that are currently open. Any value above zero routes closed content into
     * tableHtml instead of the output.
     */
    private int tableDepth = 0;
    /**
     * Starts at -1, so the outermost list has depth 0. Used as the key into listStyles.
     */
    private int listDepth = -1;
    private int blockquoteDepth = 0;

    /**
     * Holds the list-style-type of each list depth. An ordered list overwrites the entry for its
     * depth when it opens.
     */
    private final SparseArray<String> listStyles = new SparseArray<>();

    private final NumberFormatter numberFormatter = new CompositeNumberFormatter();

    /**
     * Receives character buffers only before output is first set, just before they are forwarded
     * to the delegate.
     */
    private final NonBreakingSpaceConverter textCollector = new NonBreakingSpaceConverter();

    /**
     * Null until the first handleTag call. After that, characters appends text here directly.
     */
    private Editable output;

    /**
     * Output length at the start of the current list item, used to detect empty items.
     */
    private int itemStartOffset = -1;

    /**
     * These empty marker types only tell apart the kinds of open tag. closeSpan looks up the last
     * span of the given class, so nested tags of the same kind close innermost first.
     */
    private static class StrikeMarker {
    }

    private static class CenterMarker {
    }

    private static class CodeMarker {
    }

    private static class OrderedListItemMarker {
    }

    private static class UnorderedListItemMarker {
    }

    private static class TableMarker {
    }

    private static class TableRowMarker {
    }

    private static class TableHeaderMarker {
    }

    private static class TableCellMarker {
    }

    private static class StyleMarker {
    }

    private static class QuoteMarker {
    }

    private static class BlockquoteMarker {
    }

    /**
     * Carries the heading level from the opening tag to the closing tag, where it selects the
     * relative size.
     */
    private static class HeadingMarker {
        private final int level;

        private HeadingMarker(int level) {
            this.level = level;
        }
    }

    /**
     * Class constructor
     *
     * @param styleConfig style settings, or null for the defaults
     */
    public CustomHtmlTagHandler(HtmlStyleConfig styleConfig) {
        // A null config is replaced by a default-built one, so config is never null afterwards.
        if (styleConfig != null) {
            config = styleConfig;
        } else {
            config = new HtmlStyleConfig.Builder().build();
        }
    }

    /**
     * Make sure we are on a new line.
     */
    private void ensureTrailingNewline(Editable output) {
        // Empty output gets nothing, so a block at the very start is not preceded by a blank line.
        if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
            output.append("\n");
        }
    }

    private void appendAttributes() {
        if (attributes != null) {
            for (Map.Entry<String, String> entry : attributes.entrySet()) {
                // Writes each attribute as key="value" in the map's iteration order. For a HashMap
                // that order is unspecified.
                tableHtml.append(" ").append(entry.getKey()).append("=\"").append(entry.getValue()).append("\"");
            }
        }
    }

    /**
     * Insert spans, removing the marker span to avoid inserting to the same place twice.
     *
     * @param output
     * @param markerClass
     * @param addNewline
     * @param spanChildren
     */
    private void closeSpan(Editable output, @SuppressWarnings("rawtypes") Class markerClass, boolean addNewline,
                           Object... spanChildren) {
        // The start of the latest marker of this class marks where the tag opened. The spans cover
        // from there to the current end of the output.
        Object span = SpanUtils.getLastExclusiveSpan(output, markerClass);
        int start = output.getSpanStart(span);
        int length = output.length();
        // Inside a table, the marked text is moved into tableHtml and deleted from the output. The
        // length then equals start, so no child span is applied.
        if (tableDepth > 0) {
            CharSequence charSequence = extractSpanText(output, markerClass);
            tableHtml.append(charSequence);
            length = output.length();
        }
        output.removeSpan(span);
        // An empty range gets no spans at all. The marker is removed in every case.
        if (start != length) {
            if (addNewline) {
                // Block tags end their span with a newline, and the span grows by one to include
                // it.
                if (output.charAt(output.length() - 1) != '\n') {
                    output.append("\n");
                    length++;
                }
            }
            for (Object child : spanChildren) {
                output.setSpan(child, start, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    private void applyBlockquoteSpan(Editable output) {
        // Put a space before a trailing newline to keep the line height of the last line
        if (output.length() > 0 && output.charAt(output.length() - 1) == '\n') {
            output.insert(output.length() - 1, " ");
        }

        // Create QuoteBlockSpan with current config values
        closeSpan(
                output, BlockquoteMarker.class, true,
                new QuoteBlockSpan(
                        config.getQuoteBackgroundColor(),
                        config.getQuoteStripeColor(),
                        config.getQuoteStripeWidth(),
                        config.getQuoteGapWidth()
                )
        );

        // When SpanUtils.getSpanList returns a span, the quote text colour is applied over that
        // span's range.
        Object span = SpanUtils.getSpanList(output, QuoteBlockSpan.class);
        if (span != null) {
            // Apply the quote text color to the blockquote's range
            QuoteBlockHelper.applyTextColor(
                    output,
                    output.getSpanStart(span),
                    output.getSpanEnd(span),
                    config.getQuoteTextColor()
            );
        }
    }

    private void applyHeadingSpan(Editable output) {
        Object span = SpanUtils.getLastExclusiveSpan(output, HeadingMarker.class);
        // A closing heading without a matching marker yields null, which fails the instanceof
        // check, so nothing is applied.
        if (span instanceof HeadingMarker) {
            closeSpan(output, HeadingMarker.class, true,
                    new RelativeSizeSpan(HeadingUtils.HEADING_SIZES[((HeadingMarker) span).level]),
                    new StyleSpan(Typeface.BOLD)
            );
        }
    }

    private void appendHorizontalRule(Editable output) {
        int pos = output.length();
        // The no-break space and the newline give the rule a two-character range to span.
        output.append("\u00A0\n");
        // The indent grows with the number of open lists. For example, two nested lists give twice
        // the list indent.
        output.setSpan(
                new QuoteBarLeadingMarginSpan(
                        config.getHorizontalRuleColor(),
                        config.getHorizontalRuleHeight(),
                        config.getListIndent()*tagStack.size()
                ),
                pos, pos + 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
    }

    /**
     * Indicate the end of a List Item. If there's no content between <li> and </li>, put a space there.
     */
    private void endListItem(Editable output) {
        // Nothing has been appended since startListItem, so a space is added. Otherwise closeSpan
        // would see an empty range and drop the item's bullet or number.
        if (output.length() == itemStartOffset) {
            output.append(' ');
        }
        ensureTrailingNewline(output);

        // li1 is expected inside ul1 or ol1. On an empty tag stack, peek throws
        // EmptyStackException.
        if (tagStack.peek().equalsIgnoreCase("ul1")) {
            BulletMarginSpan span = new BulletMarginSpan(tagStack.size(), config.getListIndent(), config.getBulletSize());
            if (isInBlockquote()) {
                span.setColor(config.getQuoteTextColor());
            }
            closeSpan(output, UnorderedListItemMarker.class, false, span);
        } else if (tagStack.peek().equalsIgnoreCase("ol1")) {
            // The label is taken at the item's close. Any nested list has popped its own counter
            // by then, so the top of listStartStack is this list's counter again.
            LeadingNumberSpan leadingNumberSpan = new LeadingNumberSpan(tagStack.size(), config.getListIndent(), nextOrderedLabel());
            if (isInBlockquote()) {
                leadingNumberSpan.setCustomColor(config.getQuoteTextColor());
            }
            closeSpan(output, OrderedListItemMarker.class, false, leadingNumberSpan);
        }
    }

    /**
     * Indicate the start of a List Item.
     */
    private void startListItem(Editable output) {
        // Each item starts on its own line, and its marker sits at that line's start.
        ensureTrailingNewline(output);
        String currentListType = tagStack.peek();
        if (currentListType.equalsIgnoreCase("ol1")) {
            insertMarkerSpan(output, new OrderedListItemMarker());
            // The increment happens before the item's content, so the first item of start="3" is
            // numbered 3.
            listStartStack.push(listStartStack.pop() + 1);
        } else if (currentListType.equalsIgnoreCase("ul1")) {
            insertMarkerSpan(output, new UnorderedListItemMarker());
        }
        // Recorded after the marker, so endListItem can tell whether the item received any text.
        itemStartOffset = output.length();
    }

    /**
     * Add a new ordered list level and populate it from its attributes.
     *
     * @param tag The html tag. (ol1)
     */
    private void pushListTag(String tag) {
        tagStack.push(tag);
        ++listDepth;
        // attributes belongs to the ol1 element that just started, because startElement filled it
        // before the delegate reported the tag.
        String listStyle = attributes.get("style");
        listStyles.put(listDepth, TextUtils.isEmpty(listStyle) ? "" : ListStyleParser.extractListStyleType(listStyle));

        int listStart = 1;
        try {
            String startAttr = attributes.get("start");
            // A missing start gives 1. A non-numeric start makes parseInt throw, and the catch
            // falls back to 1 as well.
            listStart = (startAttr != null) ? Integer.parseInt(startAttr) : 1;
        } catch (Exception ex) {
            listStart = 1;
        }
        // Stored one below the first number because startListItem increments before use.
        listStartStack.push(listStart - 1);
    }

    private void appendHtmlTag(boolean opening, String tag) {
        boolean isNewTable = "table".equalsIgnoreCase(tag);
        // Tags are echoed only inside a table, or for a table tag itself. Everything else leaves
        // tableHtml untouched.
        if (tableDepth <= 0 && !isNewTable) {
            return;
        }

        tableHtml.append("<");

        // img is always written in its void form with its attributes, whether the tag is opening
        // or closing.
        if ("img".equalsIgnoreCase(tag)) {
            tableHtml.append(tag.toLowerCase());
            appendAttributes();
            tableHtml.append(">");
            return;
        }

        if (!opening) {
            tableHtml.append("/");
        }
        tableHtml.append(tag.toLowerCase());
        if (opening) {
            appendAttributes();
        }
        tableHtml.append(">");
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // This runs once, on the first custom tag. From then on every SAX event passes through
        // this class before it reaches the original handler.
        if (delegate == null) {
            // Replace the reader's content handler so SAX events pass through this handler first
            delegate = xmlReader.getContentHandler();
            xmlReader.setContentHandler(this);
        }

        // Set output so that content can be appended in #characters(char[], int, int)
        this.output = output;

        if (opening) {
            if (tag.equalsIgnoreCase("ul1")) {
                tagStack.push(tag);
                ++listDepth;
            } else if (tag.equalsIgnoreCase("ol1")) {
                pushListTag(tag);
            } else if (tag.equalsIgnoreCase("li1")) {
                startListItem(output);
            } else if (tag.equalsIgnoreCase("code")) {
                insertMarkerSpan(output, new CodeMarker());
            } else if (tag.equalsIgnoreCase("quote")) {
                insertMarkerSpan(output, new QuoteMarker());
            } else if (tag.equalsIgnoreCase("center")) {
                ensureTrailingNewline(output);
                insertMarkerSpan(output, new CenterMarker());
            } else if (tag.equalsIgnoreCase("s") || tag.equalsIgnoreCase("strike")) {
                insertMarkerSpan(output, new StrikeMarker());
            } else if (tag.equalsIgnoreCase("table")) {
                insertMarkerSpan(output, new TableMarker());
                // Only the outermost table starts a new builder and writes the placeholder line,
                // so nested tables add to the same HTML.
                if (tableDepth == 0) {
                    tableHtml = new StringBuilder();
                    // This line is the text that later carries the TableHtmlSpan. The marker sits
                    // before it, so the span covers it.
                    output.append("table placeholder");
                    ensureTrailingNewline(output);
                }
                tableDepth++;
            } else if (tag.equalsIgnoreCase("tr")) {
                insertMarkerSpan(output, new TableRowMarker());
            } else if (tag.equalsIgnoreCase("th")) {
                insertMarkerSpan(output, new TableHeaderMarker());
            } else if (tag.equalsIgnoreCase("td")) {
                insertMarkerSpan(output, new TableCellMarker());
            } else if (tag.equalsIgnoreCase("style")) {
                insertMarkerSpan(output, new StyleMarker());
            } else if (tag.equalsIgnoreCase("hr")) {
                // the rule is appended when the tag closes
            } else if (tag.equalsIgnoreCase("p1")) {
                ensureTrailingNewline(output);
            } else if (tag.equalsIgnoreCase("blockquote1")) {
                ensureTrailingNewline(output);
                insertMarkerSpan(output, new BlockquoteMarker());
                // The depth triggers quote-coloured list markers.
                blockquoteDepth++;
            } else if (HeadingUtils.isHeadingTag(tag)) {
                ensureTrailingNewline(output);
                insertMarkerSpan(output, new HeadingMarker(HeadingUtils.getHeadingLevel(tag)));
            }
        } else {
            if (tag.equalsIgnoreCase("ul1")) {
                tagStack.pop();
                --listDepth;
            } else if (tag.equalsIgnoreCase("ol1")) {
                popListLevel();
            } else if (tag.equalsIgnoreCase("li1")) {
                endListItem(output);
            } else if (tag.equalsIgnoreCase("code")) {
                closeSpan(output, CodeMarker.class, false,
                        new Annotation("key", "rounded"),
                        new ForegroundColorSpan(config.getCodeTextColor())
                );
            } else if (tag.equalsIgnoreCase("quote")) {
                closeSpan(output, QuoteMarker.class, true, new QuoteSpan());
            } else if (tag.equalsIgnoreCase("center")) {
                closeSpan(output, CenterMarker.class, true,
                        new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER));
            } else if (tag.equalsIgnoreCase("s") || tag.equalsIgnoreCase("strike")) {
                closeSpan(output, StrikeMarker.class, false, new StrikethroughSpan());
            } else if (tag.equalsIgnoreCase("table")) {
                // The depth goes down before closeSpan runs. The outermost table therefore keeps
                // its placeholder in the output and gets the span, while an inner table is
                // extracted into tableHtml.
                tableDepth--;
                if (tableDepth == 0) {
                    String tableHtmlStr = tableHtml.toString();
                    TableHtmlSpan tableHtmlSpan = new TableHtmlSpan();
                    tableHtmlSpan.setHtml(tableHtmlStr);
                    closeSpan(output, TableMarker.class, false, tableHtmlSpan);
                } else {
                    closeSpan(output, TableMarker.class, false);
                }
            } else if (tag.equalsIgnoreCase("tr")) {
                closeSpan(output, TableRowMarker.class, false);
            } else if (tag.equalsIgnoreCase("th")) {
                closeSpan(output, TableHeaderMarker.class, false);
            } else if (tag.equalsIgnoreCase("td")) {
                closeSpan(output, TableCellMarker.class, false);
            } else if (tag.equalsIgnoreCase("style")) {
                closeSpan(output, StyleMarker.class, false, new BlankSpan());
            } else if (tag.equalsIgnoreCase("hr")) {
                appendHorizontalRule(output);
            } else if (tag.equalsIgnoreCase("p1")) {
                ensureTrailingNewline(output);
            } else if (tag.equalsIgnoreCase("blockquote1")) {
                applyBlockquoteSpan(output);
                ensureTrailingNewline(output);
                blockquoteDepth--;
            } else if (HeadingUtils.isHeadingTag(tag)) {
                applyHeadingSpan(output);
            }
        }

        // The echo runs after the switch. On close, the cell text that closeSpan extracted lands
        // before the closing tag. On open, tableDepth has already been raised.
        appendHtmlTag(opening, tag);
    }

    /**
     * Pops the current ordered list level: tag stack, list depth and start number.
     */
    private void popListLevel() {
        // Undoes each of the changes made by pushListTag: the tag, the depth and the counter.
        tagStack.pop();

        listDepth--;
        listStartStack.pop();
    }

    /**
     * Cut the text from the start of the given marker span to the end of the output.
     *
     * @param text
     * @param kind
     * @return extracted text
     */
    private CharSequence extractSpanText(Editable text, Class kind) {
        // Returns the text from the latest marker of the class to the end, and deletes it from the
        // output.
        Object span = SpanUtils.getLastExclusiveSpan(text, kind);
        int start = text.getSpanStart(span);
        int end = text.length();

        CharSequence tagText = text.subSequence(start, end);

        text.delete(start, end);

        return tagText;
    }

    /**
     * Determines what number should be shown for the next ordered list item.
     */
    private String nextOrderedLabel() {
        // For example, a list with start="3" whose style yields "lower-roman" has its counter at 3
        // on the first item. The formatter then receives 3 and LOWER_ROMAN.
        String listType = listStyles.get(listDepth, null);
        int number = listStartStack.peek();
        NumberStyle numberStyle = parseNumberStyle(listType);
        String value = numberFormatter.format(number, numberStyle);
        return value;
    }

    /**
     * Parse "list-style" attribute values into NumberStyle enum constants.
     */
    private NumberStyle parseNumberStyle(String listType) {
        NumberStyle numberStyle;
        // A null or unknown list type is not a key in the map, so it maps to DECIMAL.
        if (LIST_STYLES.containsKey(listType)) {
            numberStyle = LIST_STYLES.get(listType);
        } else {
            // for invalid or unsupported values, fall back to decimal
            numberStyle = NumberStyle.DECIMAL;
        }
        return numberStyle;
    }

    private boolean isInBlockquote() {
        return blockquoteDepth > 0;
    }

    private void insertMarkerSpan(Editable output, Object span) {
        int length = output.length();
        // A zero-length SPAN_MARK_MARK span stays at its offset when text is appended there, so
        // its start still records where the tag opened.
        output.setSpan(span, length, length, Spannable.SPAN_MARK_MARK);
    }

    // ---------- ContentHandler related methods: ----------
    @Override
    public void setDocumentLocator(Locator locator) {
        // These callbacks arrive only after handleTag has registered this handler, so delegate is
        // already set.
        delegate.setDocumentLocator(locator);
    }

    @Override
    public void startDocument() throws SAXException {
        delegate.startDocument();
    }

    @Override
    public void endDocument() throws SAXException {
        delegate.endDocument();
    }

    @Override
    public void startPrefixMapping(String prefix, String uri) throws SAXException {
        delegate.startPrefixMapping(prefix, uri);
    }

    @Override
    public void endPrefixMapping(String prefix) throws SAXException {
        delegate.endPrefixMapping(prefix);
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
        // The mapped name is what the delegate sees, and so what it passes back to handleTag for
        // tags it does not handle itself.
        localName = HtmlTagMapper.mapTagName(localName);
        if (attributes == null) {
            attributes = new HashMap<>();
        } else {
            attributes.clear();
        }
        int length = atts.getLength();
        for (int i = 0; i < length; i++) {
            // Attribute keys are local names. A repeated local name keeps the last value.
            attributes.put(atts.getLocalName(i), atts.getValue(i));
        }
        delegate.startElement(uri, localName, qName, atts);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        localName = HtmlTagMapper.mapTagName(localName);
        delegate.endElement(uri, localName, qName);
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        // Once handleTag has supplied the output, text is appended to it directly and no longer
        // goes to the delegate. Before that, text goes through textCollector and then to the
        // delegate.
        if (output != null) {
            for (int i = 0; i < length; i++) {
                char c = ch[i + start];
                output.append(c);
            }
        } else {
            textCollector.replaceSpacesWithNbsp(ch, start, length);
            delegate.characters(ch, start, length);
        }
    }

    @Override
    public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
        delegate.ignorableWhitespace(ch, start, length);
    }

    @Override
    public void processingInstruction(String target, String data) throws SAXException {
        delegate.processingInstruction(target, data);
    }

    @Override
    public void skippedEntity(String name) throws SAXException {
        delegate.skippedEntity(name);
    }
}
