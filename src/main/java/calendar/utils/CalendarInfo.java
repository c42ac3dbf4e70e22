package calendar.utils;

/**
 * One device calendar: its provider id, account, display name and colour, and whether the user
 * picked it.
 */
public class CalendarInfo {
    private String id;
    private String accountName;
    private String displayName;
    private int color;
    private boolean checked;

    public void setId(String id) {
        this.id = id;
    }

    public String getSourceId() {
        return id;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getName() {
        return displayName;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }
}
