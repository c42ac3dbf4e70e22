/*
 * Wraps one WebRTC StatsReport so that its id, type and timestamp come straight from the report,
 * and its name/value pairs can be looked up by name in a map.
 */
package com.selvedex.pal.rcv;

import org.webrtc.StatsReport;

import java.util.HashMap;
import java.util.Map;

/**
 * One WebRTC stats report as RcvStatsBuilder reads it: id, type, timestamp and named values.
 */
public class RcvRTCStatsAdapter {
    private final StatsReport report;
    private final Map<String, Object> members = new HashMap<>();

    public RcvRTCStatsAdapter(StatsReport report) {
        this.report = report;
        // If two values share a name, the later one overwrites the earlier one in the map.
        for (StatsReport.Value value : report.values) {
            members.put(value.name, value.value);
        }
    }

    public String getReportId() {
        return report.id;
    }

    public String getType() {
        return report.type;
    }

    public double getTimestamp() {
        return report.timestamp;
    }

    /**
     * Returns the live map itself, so any change a caller makes is seen by later readers.
     */
    public Map<String, Object> getMembers() {
        return members;
    }
}
