/*
 * Immutable record of eight string values, each set once by the constructor and returned by a
 * matching getter.
 */
package com.selvedex.core.common;

public final class XCallInfo {
    /**
     * The values are assigned strictly by constructor position, first argument to text through
     * eighth to text8, so swapping two arguments swaps the stored values without any error.
     */
    final String text;
    final String text2;
    final String text3;
    final String text4;
    final String text5;
    final String text6;
    final String text7;
    final String text8;

    /**
     * Stores each argument as given, with no null checks.
     */
    public XCallInfo(String text, String text2, String text3, String text4, String text5, String text6, String text7, String text8) {
        this.text = text;
        this.text2 = text2;
        this.text3 = text3;
        this.text4 = text4;
        this.text5 = text5;
        this.text6 = text6;
        this.text7 = text7;
        this.text8 = text8;
    }

    public String getText() {
        return text;
    }

    public String getText2() {
        return text2;
    }

    public String getText3() {
        return text3;
    }

    public String getText4() {
        return text4;
    }

    public String getText5() {
        return text5;
    }

    public String getText6() {
        return text6;
    }

    public String getText7() {
        return text7;
    }

    public String getText8() {
        return text8;
    }
}
