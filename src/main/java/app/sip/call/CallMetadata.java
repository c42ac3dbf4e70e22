/*
 * Serializable bean of a title, subtitle, value, code, integer type and timestamp, with a plain
 * getter and setter for each and no validation; timestamp starts at 0 and the strings at null
 * until set.
 */
package app.sip.call;

import java.io.Serializable;

public class CallMetadata implements Serializable {
    private String value;
    private String subtitle;

    private String title;
    private String code;
    private int type;
    private long timestamp = 0;

    public String getValue() {
        return this.value;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getTitle() {
        return this.title;
    }

    public String getCode() {
        return this.code;
    }

    public int getType() {
        return this.type;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
