/*
 * Holds one adaptive card's JSON text; classes in this package can also read the field directly.
 */
package com.selvedex.core;

public final class AdaptiveCardEntity {

    /*package*/ final String adaptiveCardJson;

    public AdaptiveCardEntity(String adaptiveCardJson) {
        this.adaptiveCardJson = adaptiveCardJson;
    }

    public String getAdaptiveCardJson() {
        return adaptiveCardJson;
    }
}
