/*
 * Builds a user view from a PTAppProtos.CmmSIPUser, keeping its id, jid and user name and a map of
 * its lines keyed by line id, each line wrapped in SipLineInfo.
 */
package app.sip.call;

import androidx.annotation.NonNull;

import com.belrozo.videobox.ptapp.PTAppProtos;

import java.util.LinkedHashMap;
import java.util.List;

public final class SipUserInfo {
    private String id;
    private String jid;
    private String userName;
    /**
     * A LinkedHashMap keeps the lines in proto order. A repeated line id keeps its first position
     * but takes the later SipLineInfo.
     */
    private LinkedHashMap<String, SipLineInfo> lines = new LinkedHashMap<>();
    public SipUserInfo(PTAppProtos.CmmSIPUser user) {
        this.id = user.getID();
        user.getExtension();
        this.jid = user.getJid();
        this.userName = user.getUserName();
        user.getLineCount();
        this.lines.clear();
        List<PTAppProtos.CmmSIPLine> linesList = user.getLinesList();
        // A null list leaves the map empty instead of failing.
        if (linesList != null) {
            for (PTAppProtos.CmmSIPLine line : linesList) {
                this.lines.put(line.getID(), new SipLineInfo(line));
            }
        }
    }
    public final String getId() {
        return id;
    }
    public final String getUserName() {
        return userName;
    }
    public final String getJid() {
        return jid;
    }
    /**
     * Returns the live map, so changes a caller makes are seen by this object.
     */
    @NonNull
    public final LinkedHashMap<String, SipLineInfo> getLines() {
        return lines;
    }
}
