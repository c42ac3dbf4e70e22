/*
 * An item is valid only when it has both a picture resource and a description.
 */
package app.whatsnew

fun WhatsNewItem.isValid(): Boolean {
    return picture != 0 && description.isNotEmpty()
}
