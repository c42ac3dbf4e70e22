/*
 * Fixed set of four brand constants; the enum carries no behaviour of its own.
 */
package com.selvedex.foundation.settings;

public enum SettingsBrand {
    IN_GLIP,
    IN_IXLEVAN,
    IN_OFFICE_AT_HAND,
    IN_TELUS
}
