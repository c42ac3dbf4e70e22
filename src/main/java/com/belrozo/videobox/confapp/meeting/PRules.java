package com.belrozo.videobox.confapp.meeting;

import java.util.List;

/**
 * The password rules of an account: the rules a password must meet and those it must not break,
 * each list under its header.
 */
public class PRules {
    private final String mustRuleHeader;
    private final List<PItem> mMustRuleList;
    private final String mustNotRuleHeader;
    private final List<PItem> mMustNotRuleList;

    public PRules(String mustRuleHeader, List<PItem> mustRuleList, String mustNotRuleHeader,
                  List<PItem> mustNotRuleList) {
        this.mustRuleHeader = mustRuleHeader;
        this.mMustRuleList = mustRuleList;
        this.mustNotRuleHeader = mustNotRuleHeader;
        this.mMustNotRuleList = mustNotRuleList;
    }

    public String getMustRuleHeader() {
        return mustRuleHeader;
    }

    public List<PItem> getmMustRuleList() {
        return mMustRuleList;
    }

    public String getMustNotRuleHeader() {
        return mustNotRuleHeader;
    }

    public List<PItem> getmMustNotRuleList() {
        return mMustNotRuleList;
    }
}
