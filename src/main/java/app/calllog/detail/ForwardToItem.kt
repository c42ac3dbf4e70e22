/*
 * A forward target's display name, which may be empty, and its number.
 */
package app.calllog.detail

class ForwardToItem(val name: String, val number: String)
