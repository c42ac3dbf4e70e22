/*
 * Declares an abstract type with no members, usable only as a base class or a parameter type.
 */
package com.selvedex.core;

public abstract class IUpdateEmojiReactionCallback {
}
