/*
 * Holds the user that feature flags are asked for. Eleven values are set once in the constructor
 * and read back through getters.
 */
package com.ixlevan.pal.core;

import java.util.ArrayList;
import java.util.HashMap;

/** The user that feature flags are asked for, as the native core hands it over. */
public final class UserInfo {
    /**
     * Fields are package-private and final, so classes in this package can read them directly, but
     * none can be reassigned after construction.
     */
    final String mKey;
    final boolean mIsAnonymous;
    final String mAvatar;
    final String mCountry;
    final String mEmail;
    final String mFirstName;
    final String mLastName;
    final String mName;
    /**
     * Custom attributes are split by value type: text values are kept here, and numeric ones are
     * kept in mCustomNumber as Double.
     */
    final HashMap<String, String> mCustomString;
    final HashMap<String, Double> mCustomNumber;
    final ArrayList<String> mPrivateAttributes;

    public UserInfo(String key, boolean isAnonymous, String avatar, String country, String email, String firstName,
                    String lastName, String name, HashMap<String, String> customString,
                    HashMap<String, Double> customNumber, ArrayList<String> privateAttributes) {
        this.mKey = key;
        this.mIsAnonymous = isAnonymous;
        this.mAvatar = avatar;
        this.mCountry = country;
        this.mEmail = email;
        this.mFirstName = firstName;
        this.mLastName = lastName;
        this.mName = name;
        // The maps and list are stored by reference, not copied, so later changes by the caller,
        // or by anyone holding a getter's result, change what this object reports.
        this.mCustomString = customString;
        this.mCustomNumber = customNumber;
        this.mPrivateAttributes = privateAttributes;
    }

    public String getKey() { return mKey; }
    public boolean isAnonymous() { return mIsAnonymous; }
    public String getAvatar() { return mAvatar; }
    public String getCountry() { return mCountry; }
    public String getEmail() { return mEmail; }
    public String getFirstName() { return mFirstName; }
    public String getLastName() { return mLastName; }
    public String getName() { return mName; }
    public HashMap<String, String> getCustomString() { return mCustomString; }
    public HashMap<String, Double> getCustomNumber() { return mCustomNumber; }
    public ArrayList<String> getPrivateAttributes() { return mPrivateAttributes; }
}
