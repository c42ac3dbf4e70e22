package com.belrozo.videobox.confapp.meeting;

/**
 * One password rule: its text, and whether the password meets it.
 */
public class PItem {
    private final String ruleTxt;
    private final boolean correct;

    public PItem(String ruleTxt, boolean correct) {
        this.ruleTxt = ruleTxt;
        this.correct = correct;
    }

    public String getRuleTxt() {
        return ruleTxt;
    }

    public boolean isCorrect() {
        return correct;
    }
}
