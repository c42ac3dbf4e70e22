/*
 * Bundles one feedback entry: an int score, a list of issue strings and a free-text description,
 * all fixed at construction.
 */
package com.selvedex.core;

import java.util.ArrayList;

public final class XCallQualityFeedback {
    final int score;
    final ArrayList<String> issues;
    final String otherDescription;

    /**
     * The issues list is stored by reference, so later changes to the caller's list show through
     * getIssues.
     */
    public XCallQualityFeedback(int score, ArrayList<String> issues, String otherDescription) {
        this.score = score;
        this.issues = issues;
        this.otherDescription = otherDescription;
    }

    public int getScore() {
        return score;
    }

    public ArrayList<String> getIssues() {
        return issues;
    }

    public String getOtherDescription() {
        return otherDescription;
    }
}
