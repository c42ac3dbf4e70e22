/*
 * Collects selected members of successive stats reports into string fields and formats them as a
 * multi-line text summary. parseStatsReport records each report's timestamp and routes it by type
 * and id to the send ssrc, receive ssrc, bandwidth or connection parser. The ssrc parsers then
 * pick audio or video by which member key is present. Byte counts are not stored raw: they go
 * through a per-stream RcvBitrateTracker, and the tracker's string is kept. Sent video is kept per
 * ssrc in a map, and getStatsString shows only the entries updated within 10000 timestamp units of
 * the latest report.
 */
package com.selvedex.pal.rcv;

import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RcvStatsBuilder {
    private String actualEncBitrate;
    private String audioCurrentDelay;
    private String audioExpandRate;
    /**
     * Each stream and direction has its own tracker, so each one receives only its own sequence of
     * byte counts.
     */
    private RcvBitrateTracker audioRecvBitrateTracker = new RcvBitrateTracker();
    private String audioRecvBitrate;
    private String audioRecvCodec;
    private RcvBitrateTracker audioSendBitrateTracker = new RcvBitrateTracker();
    private String audioSendBitrate;
    private String audioSendCodec;
    private String availableRecvBw;
    private String availableSendBw;
    private RcvBitrateTracker connRecvBitrateTracker = new RcvBitrateTracker();
    private String connRecvBitrate;
    private RcvBitrateTracker connSendBitrateTracker = new RcvBitrateTracker();
    private String connSendBitrate;
    private String connRtt;
    private String localCandType;
    /**
     * Set from every report passed to parseStatsReport; getVideoSendString measures each ssrc's
     * age against it.
     */
    private double recentReportTimestamp;
    private String remoteCandType;
    /**
     * Keyed by the report's "ssrc" member. An entry is created the first time its ssrc appears and
     * is never removed; stale entries are only hidden from the output.
     */
    private HashMap<String, RcvSendVideoSsrcStat> sendVideoSsrcStatHashMap = new HashMap<>();
    private String targetEncBitrate;
    private String transportType;
    private String videoInputFps;
    private String videoInputHeight;
    private String videoInputWidth;
    private String videoDecodeMs;
    private String videoDecodedFps;
    private String videoOutputFps;
    private String videoRecvBitrate;
    private RcvBitrateTracker videoRecvBitrateTracker = new RcvBitrateTracker();
    private String videoRecvFps;
    private String videoRecvHeight;
    private String videoRecvWidth;

    public RcvStatsBuilder() {
    }

    /**
     * Adds an input line only when width, height and fps have all been seen, then one line per
     * fresh ssrc. Lines are joined by newlines with none at the end, and ssrc lines follow HashMap
     * iteration order.
     */
    public String getVideoSendString() {
        List<String> videoSendStats = new ArrayList();

        if(videoInputWidth != null && videoInputHeight != null && videoInputFps != null) {
            videoSendStats.add(String.format("(input) %sx%s@%sfps", videoInputWidth, videoInputHeight, videoInputFps));
        }

        for (Map.Entry<String, RcvSendVideoSsrcStat> entry : sendVideoSsrcStatHashMap.entrySet()) {
            String ssrc = entry.getKey();
            RcvSendVideoSsrcStat value = entry.getValue();
            // Example: with the latest report at 25000, an ssrc last updated at 14000 differs by
            // 11000 and is left out; one updated at 16000 differs by 9000 and is shown.
            if (recentReportTimestamp - value.getTimestamp() < 10000) {
                videoSendStats.add(String.format("%s: %s", ssrc, value.getStatsString()));
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return String.join("\n", videoSendStats);
        } else {
            // String.join is not available before API 26, join manually
            StringBuilder builder = new StringBuilder();
            // Puts the separator before every line except the first, which gives the same result
            // as String.join.
            for (String string : videoSendStats) {
                if(builder.length() > 0) {
                    builder.append("\n");
                }
                builder.append(string);
            }
            return builder.toString();
        }
    }

    /**
     * A field that was never set shows as "null", because %s formats a null argument that way.
     */
    public String getStatsString() {
        // cpu usage is not measured, always reported as 0
        String res = String.format("(cpu)%d%%\n", 0L);
        res += String.format("CN %sms | %s->%s/%s | (s)%s | (r)%s\n", connRtt, localCandType, remoteCandType,
                transportType, connSendBitrate, connRecvBitrate);
        res += getVideoSendString();
        res += String.format("VR (recv) %sx%s@%sfps | (decoded)%s | (output)%sfps | %s/%s | %sms\n",
                videoRecvWidth, videoRecvHeight, videoRecvFps, videoDecodedFps, videoOutputFps, videoRecvBitrate, availableRecvBw, videoDecodeMs);
        res += String.format("AS %s | %s\n", audioSendBitrate, audioSendCodec);
        res += String.format("AR %s | %s | %sms | (expandrate)%s", audioRecvBitrate, audioRecvCodec, audioCurrentDelay, audioExpandRate);
        return res;
    }

    public void parseStatsReport(RcvRTCStatsAdapter report) {
        // The timestamp is recorded before dispatch, so even a report of an unhandled type moves
        // the freshness reference forward.
        recentReportTimestamp = report.getTimestamp();
        String reportType = report.getType();

        if (reportType == "ssrc" && report.getReportId().contains("ssrc")) {
            // The send and receive checks are independent, so an id containing both "send" and
            // "recv" goes through both parsers.
            if (report.getReportId().contains("send")) {
                parseSendSsrcStatsReport(report);
            }

            if (report.getReportId().contains("recv")) {
                parseRecvSsrcStatsReport(report);
            }
        } else if (reportType == "VideoBwe") {
            parseBweStatsReport(report);
        } else if (reportType == "googCandidatePair") {
            parseConnectionStatsReport(report);
        }
    }

    /**
     * Values pass through Double.valueOf, which throws NumberFormatException on non-numeric text.
     * They are stored already formatted by bitrateStringForBitrate. A member value that is not a
     * String fails the cast with ClassCastException.
     */
    public void parseBweStatsReport(RcvRTCStatsAdapter report) {
        Map<String, Object> bweStatsReportMember =
                report.getMembers();
        for (Map.Entry<String, Object> entry : bweStatsReportMember.entrySet()) {
            String key = entry.getKey();
            String value = (String) entry.getValue();

            if (key == "googAvailableSendBandwidth") {
                availableSendBw = RcvBitrateTracker.bitrateStringForBitrate(Double.valueOf(value));
            } else if (key == "googAvailableReceiveBandwidth") {
                availableRecvBw = RcvBitrateTracker.bitrateStringForBitrate(Double.valueOf(value));
            } else if (key == "googActualEncBitrate") {
                actualEncBitrate = RcvBitrateTracker.bitrateStringForBitrate(Double.valueOf(value));
            } else if (key == "googTargetEncBitrate") {
                targetEncBitrate = RcvBitrateTracker.bitrateStringForBitrate(Double.valueOf(value));
            }
        }
    }

    public void parseConnectionStatsReport(RcvRTCStatsAdapter report) {
        String activeConnection = (String) report.getMembers().get("googActiveConnection");
        // Members are read only when the report carries a googActiveConnection member.
        if (activeConnection != null && activeConnection != "true") {
            Map<String, Object> connStatsReportMember =
                    report.getMembers();
            for (Map.Entry<String, Object> entry : connStatsReportMember.entrySet()) {
                String key = entry.getKey();
                String value = (String) entry.getValue();

                if (key == "googRtt") {
                    connRtt = value;
                } else if (key == "googLocalCandidateType") {
                    localCandType = value;
                } else if (key == "googRemoteCandidateType") {
                    remoteCandType = value;
                } else if (key == "googTransportType") {
                    transportType = value;
                } else if (key == "bytesReceived") {
                    // Integer.valueOf throws NumberFormatException on text that is not an integer
                    // or lies outside int range, such as a count above 2147483647.
                    int bytesReceived = Integer.valueOf(value);
                    connRecvBitrateTracker.updateBitrateWithCurrentByteCount(bytesReceived);
                    // The string is read again after every update, so the field shows the result
                    // of the latest byte count.
                    connRecvBitrate = connRecvBitrateTracker.getBitrateString();
                } else if (key == "bytesSent") {
                    int bytesSent = Integer.valueOf(value);
                    connSendBitrateTracker.updateBitrateWithCurrentByteCount(bytesSent);
                    connSendBitrate = connSendBitrateTracker.getBitrateString();
                }
            }
        }
    }

    /**
     * A report with googFrameRateSent is treated as video even if it also has audioInputLevel. A
     * report with neither key is ignored.
     */
    public void parseSendSsrcStatsReport(RcvRTCStatsAdapter report) {
        Map<String, Object> ssrcMember = report.getMembers();
        if (ssrcMember.containsKey("googFrameRateSent")) {
            parseVideoSendStatsReport(report);
        } else if (ssrcMember.containsKey("audioInputLevel")) {
            parseAudioSendStatsReport(report);
        }
    }

    /**
     * Only the codec name and the byte count are taken; other members are skipped.
     */
    public void parseAudioSendStatsReport(RcvRTCStatsAdapter report) {
        Map<String, Object> audioSendStatsReportMember =
                report.getMembers();
        for (Map.Entry<String, Object> entry : audioSendStatsReportMember.entrySet()) {
            String key = entry.getKey();
            String value = (String) entry.getValue();
            if (key == "googCodecName") {
                audioSendCodec = value;
            } else if (key == "bytesSent") {
                int bytesSent = Integer.valueOf(value);
                audioSendBitrateTracker.updateBitrateWithCurrentByteCount(bytesSent);
                audioSendBitrate = audioSendBitrateTracker.getBitrateString();
            }
        }
    }

    public void parseVideoSendStatsReport(RcvRTCStatsAdapter report) {
        String ssrc = (String) report.getMembers().get("ssrc");
        // A report without an ssrc has no key for the per-stream map, so it is dropped.
        if (ssrc == null) {
            return;
        }

        // Try to retrieve it from the map.
        RcvSendVideoSsrcStat videoSsrcStat = sendVideoSsrcStatHashMap.get(ssrc);

        // Create it if we haven't yet.
        if (videoSsrcStat == null) {
            videoSsrcStat = new RcvSendVideoSsrcStat();
            sendVideoSsrcStatHashMap.put(ssrc, videoSsrcStat);
        } else if (videoSsrcStat.getTimestamp() >= report.getTimestamp()) {
            return;
        }

        // The timestamp is set before the members are read, which marks this ssrc as fresh for
        // getVideoSendString.
        videoSsrcStat.setTimestamp(report.getTimestamp());

        Map<String, Object> videoSendStatsReportMember =
                report.getMembers();
        for (Map.Entry<String, Object> entry : videoSendStatsReportMember.entrySet()) {
            String key = entry.getKey();
            String value = (String) entry.getValue();
            if (key == "googCodecName") {
                videoSsrcStat.setCodec(value);
            } else if (key == "googFrameHeightInput") {
                // Input size and frame rate go to shared fields, not to the ssrc entry. With
                // several ssrcs, the last parsed report sets them.
                videoInputHeight = value;
            } else if (key == "googFrameWidthInput") {
                videoInputWidth = value;
            } else if (key == "googFrameRateInput") {
                videoInputFps = value;
            } else if (key == "googFrameHeightSent") {
                videoSsrcStat.setSendHeight(value);
            } else if (key == "googFrameWidthSent") {
                videoSsrcStat.setSendWidth(value);
            } else if (key == "googFrameRateSent") {
                videoSsrcStat.setSendFps(value);
            } else if (key == "googAvgEncodeMs") {
                videoSsrcStat.setEncodeMs(value);
            } else if (key == "bytesSent") {
                int bytesSent = Integer.valueOf(value);
                videoSsrcStat.getBitrateTracker().updateBitrateWithCurrentByteCount(bytesSent);
                videoSsrcStat.setBitrate(videoSsrcStat.getBitrateTracker().getBitrateString());
            } else if (key == "qpSum") {
                // qpSum and framesEncoded are stored as raw integers and are subject to the same
                // Integer.valueOf exceptions.
                videoSsrcStat.setQpSum(Integer.valueOf(value));
            } else if (key == "framesEncoded") {
                videoSsrcStat.setFramesEncoded(Integer.valueOf(value));
            }
        }
    }

    public void parseRecvSsrcStatsReport(RcvRTCStatsAdapter report) {
        Map<String, Object> ssrcMember = report.getMembers();

        // A report is treated as video if it has googFrameWidthReceived, otherwise as audio if it
        // has audioOutputLevel, and is ignored if it has neither.
        if (ssrcMember.containsKey("googFrameWidthReceived")) {
            parseVideoRecvStatsReport(report);
        } else if (ssrcMember.containsKey("audioOutputLevel")) {
            parseAudioRecvStatsReport(report);
        }
    }

    /**
     * The codec, expand rate and delay are copied as text; only the received byte count goes
     * through the tracker.
     */
    public void parseAudioRecvStatsReport(RcvRTCStatsAdapter report) {
        Map<String, Object> audioRecvStatsReportMember =
                report.getMembers();
        for (Map.Entry<String, Object> entry : audioRecvStatsReportMember.entrySet()) {
            String key = entry.getKey();
            String value = (String) entry.getValue();
            if (key == "googCodecName") {
                audioRecvCodec = value;
            } else if (key == "bytesReceived") {
                int bytesReceived = Integer.valueOf(value);
                audioRecvBitrateTracker.updateBitrateWithCurrentByteCount(bytesReceived);
                audioRecvBitrate = audioRecvBitrateTracker.getBitrateString();
            } else if (key == "googSpeechExpandRate") {
                audioExpandRate = value;
            } else if (key == "googCurrentDelayMs") {
                audioCurrentDelay = value;
            }
        }
    }

    /**
     * Received video uses a single set of fields and one tracker, so with several incoming video
     * streams each report overwrites the previous values and the tracker sees interleaved counts.
     */
    public void parseVideoRecvStatsReport(RcvRTCStatsAdapter report) {
        Map<String, Object> videoRecvStatsReportMember =
                report.getMembers();
        for (Map.Entry<String, Object> entry : videoRecvStatsReportMember.entrySet()) {
            String key = entry.getKey();
            String value = (String) entry.getValue();
            if (key == "googFrameHeightReceived") {
                videoRecvHeight = value;
            } else if (key == "googFrameWidthReceived") {
                videoRecvWidth = value;
            } else if (key == "googFrameRateReceived") {
                videoRecvFps = value;
            } else if (key == "googFrameRateDecoded") {
                videoDecodedFps = value;
            } else if (key == "googFrameRateOutput") {
                videoOutputFps = value;
            } else if (key == "googDecodeMs") {
                videoDecodeMs = value;
            } else if (key == "bytesReceived") {
                int bytesReceived = Integer.valueOf(value);
                videoRecvBitrateTracker.updateBitrateWithCurrentByteCount(bytesReceived);
                videoRecvBitrate = videoRecvBitrateTracker.getBitrateString();
            }
        }
    }

    /**
     * Has an empty body, so calling it changes no state.
     */
    public void commit() {
    }
}
