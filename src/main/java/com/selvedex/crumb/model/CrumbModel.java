package com.selvedex.crumb.model;

/**
 * The page a screen reports when it is shown: a name and the category it belongs to.
 */
public class CrumbModel {
    private final String name;
    private final String category;

    public CrumbModel() {
        this("", "");
    }

    public CrumbModel(String name, String category) {
        this.name = name;
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }
}
