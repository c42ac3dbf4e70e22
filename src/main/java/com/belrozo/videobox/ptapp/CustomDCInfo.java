package com.belrozo.videobox.ptapp;

/**
 * A data centre that a meeting may route through, by name, and whether it is chosen.
 */
public class CustomDCInfo {
    private final String name;
    private final boolean select;

    public CustomDCInfo(String name, boolean select) {
        this.name = name;
        this.select = select;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }
}
