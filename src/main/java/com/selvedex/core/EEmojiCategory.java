package com.selvedex.core;

/**
 * Nine emoji categories, including FREQUENTLY, declared in alphabetical order.
 */
public enum EEmojiCategory {
    ACTIVITY,
    FLAGS,
    FOODS,
    FREQUENTLY,
    NATURE,
    OBJECTS,
    PEOPLE,
    PLACES,
    SYMBOLS
}
