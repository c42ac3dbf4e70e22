/*
 * Serializable contact record with read-only accessors. Its display name and subtitle getters fill
 * in missing values from PhoneSearchHelper lookups and keep what they find.
 */
package contact.addressbook;

import android.text.TextUtils;

import java.io.Serializable;

import call.PhoneSearchHelper;

public class ContactEntry implements Serializable {
    private String name;
    private String title;
    private String email;
    private int rank;
    private String summary;
    private String status;
    private String subtitle;
    private String displayName;
    private String iconUrl;
    private long timestamp;
    private String jid;

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getSummary() {
        return this.summary;
    }

    public int getRank() {
        return this.rank;
    }

    public String getDisplayName() {
        // Falls back first to the name PhoneSearchHelper returns for the jid, then to the email.
        // The result is stored, so later calls skip the lookup unless the stored value is empty.
        if (TextUtils.isEmpty(this.displayName)) {
            PhoneSearchHelper.getInstance();
            this.displayName = PhoneSearchHelper.getDisplayName(this.jid);
        }
        if (TextUtils.isEmpty(this.displayName)) {
            this.displayName = this.email;
        }
        return this.displayName;
    }

    public String getSubtitle() {
        // Follows the same pattern as getDisplayName, but the lookup is keyed by iconUrl and the
        // last fallback is subtitle. The value is cached in title, which getTitle does not read.
        if (TextUtils.isEmpty(this.title)) {
            PhoneSearchHelper.getInstance();
            this.title = PhoneSearchHelper.getDisplayName(this.iconUrl);
        }
        if (TextUtils.isEmpty(this.title)) {
            this.title = this.subtitle;
        }
        return this.title;
    }

    public String getStatus() {
        return this.status;
    }

    public String getTitle() {
        // Returns the name field.
        return this.name;
    }

    public String getEmail() {
        return this.email;
    }

    public String getJid() {
        return jid;
    }

}
