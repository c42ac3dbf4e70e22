/*
 * Holds HTML format strings used by the formatters, and the maps from item type or numeric code to
 * a formatter. The static block fills both maps once, when the class loads. Each entry is a single
 * instance shared by all callers, so the per-instance state of CellContentFormatter is shared as
 * well.
 */
package com.selvedex.message.messages.content.formator;

import com.selvedex.core.IItemType;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class ContentFormatRegistry {
    private static final String HREF_PREFIX = "<a href=\"";
    private static final String HREF_FORMAT = "%s\">%s</a>";
    /**
     * String.format with "123" and "Call" gives <a href="tel:123">Call</a>. The "tel:" prefix is
     * the tag that linkifyUrls uses to look up a color.
     */
    public static final String TEL_LINK_FORMAT = "<a href=\"tel:%s\">%s</a>";
    public static final String CONFERENCE_TEL_LINK_FORMAT = "<a href=\"conference_tel:%s\">%s</a>";
    public static final String MEETING_TEL_LINK_FORMAT = "<a href=\"meeting_tel:%s\">%s</a>";
    public static final String RCV_TEL_LINK_FORMAT = "<a href=\"rcv_tel:%s\">%s</a>";
    public static final String IMAGE_FORMAT = "<img src=\"%s\"/>";
    public static final String LINK_WITH_SPACE_FORMAT = "<a href=\"%s\">%s</a> ";
    public static final String LINE_BREAK = "<br/>";
    public static final String NEWLINE = "\n";
    public static final String HTTP_PREFIX = "http://";
    public static final String SPACE = " ";
    public static final String NBSP = "&nbsp;";

    /**
     * getFormatter returns null for any type not registered below.
     */
    protected static final Map<IItemType, CellContentFormatter> formattersByType = new EnumMap<>(IItemType.class);
    protected static final Map<Integer, CellContentFormatter> formattersByCode = new HashMap<>();

    static {
        registerTypeFormatters();
        registerCodeFormatters();
    }

    public static CellContentFormatter getFormatter(IItemType itemType) {
        return formattersByType.get(itemType);
    }

    private static void registerCodeFormatters() {
        // Code 4 maps to the post formatter and is the only numeric code registered.
        formattersByCode.put(4, new PostCellFormat());
    }

    private static void registerTypeFormatters() {
        formattersByType.put(IItemType.TASK, new TaskCellFormat());
        formattersByType.put(IItemType.EVENT, new EventContentFormat());
        formattersByType.put(IItemType.PAGE, new NoteContentFormat());
        formattersByType.put(IItemType.FILE, new FileContentFormat());
        formattersByType.put(IItemType.LINK, new LinkContentFormat());
        formattersByType.put(IItemType.INTEGRATION, new IntegrationContentFormat());
        formattersByType.put(IItemType.CONFERENCE, new ConferenceContentFormat());
        formattersByType.put(IItemType.MEETING, new MeetingContentFormat());
        formattersByType.put(IItemType.RC_CALL, new RcCallContentFormat());
        formattersByType.put(IItemType.RC_MESSAGE, new VoicemailCellFormat());
        formattersByType.put(IItemType.RC_SMS, new SmsCellFormat());
        formattersByType.put(IItemType.MESSAGE_ATTACHMENT, new AttachmentContentFormat());
        formattersByType.put(IItemType.RC_VIDEO, new VideoCellFormat());
        formattersByType.put(IItemType.CODE, new CodeContentFormatter());
        formattersByType.put(IItemType.RC_VIDEOS_INVITATION, new VideosInvitationFormat());
        formattersByType.put(IItemType.ADAPTIVE_CARD, new AdaptiveCardFormat());
        formattersByType.put(IItemType.HUDDLE, new ItemHuddleCellContentFormat());
    }
}
