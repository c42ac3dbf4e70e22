/*
 * Holds an emoji's use count, short name, label and code as an immutable value. All four are set
 * once in the constructor, read through getters and listed by toString.
 */
package com.selvedex.core;

public final class Emoji
{

    /**
     * The fields are final but package-private, so classes in this package can read them directly
     * without the getters.
     */
    final int usedCount;
    
    final String shortName;
    
    final String label;
    
    final String emojiCode;
    
    public Emoji(int usedCount, String shortName, String label, String emojiCode)
    {
        this.usedCount = usedCount;
        this.shortName = shortName;
        this.label = label;
        this.emojiCode = emojiCode;
    }

    public String getEmojiCode()
    {
        return emojiCode;
    }

    public String getLabel()
    {
        return label;
    }

    public String getShortName()
    {
        return shortName;
    }

    public int getUsedCount()
    {
        return usedCount;
    }

    /**
     * Concatenates the values as they are, so a null field prints as "null" and nothing is
     * escaped.
     */
    @Override
    public String toString()
    {
        return "Emoji{" +
                "usedCount=" + usedCount +
                ",shortName=" + shortName +
                ",label=" + label +
                ",emojiCode=" + emojiCode +
                "}";
    }

}
