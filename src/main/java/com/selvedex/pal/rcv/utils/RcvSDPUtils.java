/*
 * Rewrites an SDP so that the payload types of a named codec come first in the format list of the
 * first audio or video m-line. The SDP is returned unchanged when that m-line, a matching rtpmap,
 * or a format list is missing.
 */
package com.selvedex.pal.rcv.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SDP rewriting: moves a codec's payload types to the front of the audio or video m-line.
 */
public final class RcvSDPUtils {
    private RcvSDPUtils() {
    }

    public static String preferCodec(String sdp, String codec, boolean isAudio) {
        if (sdp == null) {
            return null;
        }
        // Lines are split on CRLF only, the SDP line ending.
        String[] lines = sdp.split("\r\n");
        String media = isAudio ? "m=audio " : "m=video ";
        // Only the first matching m-line is rewritten.
        int mLine = -1;
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].startsWith(media)) {
                mLine = i;
                break;
            }
        }
        if (mLine < 0) {
            return sdp;
        }
        // For codec H264, the line "a=rtpmap:96 H264/90000" matches regardless of letter case and
        // collects "96". The codec is quoted, so characters in its name are matched literally.
        Pattern rtpmap = Pattern.compile("^a=rtpmap:(\\d+) " + Pattern.quote(codec) + "(/\\d+)+$", Pattern.CASE_INSENSITIVE);
        List<String> preferred = new ArrayList<>();
        for (String line : lines) {
            Matcher m = rtpmap.matcher(line);
            if (m.matches()) {
                preferred.add(m.group(1));
            }
        }
        // m=<media> <port> <proto> <fmt> ...
        List<String> parts = Arrays.asList(lines[mLine].split(" "));
        // The first three tokens are the media type, port and protocol, so at least one format
        // must follow them.
        if (preferred.isEmpty() || parts.size() <= 3) {
            return sdp;
        }
        // For "m=video 9 UDP/TLS/RTP/SAVPF 96 97 98 100" with preferred types [98, 100], the
        // result is "m=video 9 UDP/TLS/RTP/SAVPF 98 100 96 97".
        List<String> reordered = new ArrayList<>(parts.subList(0, 3));
        reordered.addAll(preferred);
        for (String payload : parts.subList(3, parts.size())) {
            if (!preferred.contains(payload)) {
                reordered.add(payload);
            }
        }
        lines[mLine] = String.join(" ", reordered);
        // split drops a trailing empty string, so a final CRLF is added back when the input had
        // one.
        return String.join("\r\n", lines) + (sdp.endsWith("\r\n") ? "\r\n" : "");
    }
}
