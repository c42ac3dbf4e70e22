/*
 * Lowercases typed or pasted text before it reaches an editable field; if the incoming range holds
 * no uppercase character, the original source is returned unchanged.
 */
package com.selvedex.settings.base.preference

import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import java.util.Locale

open class LowerCaseInputFilter : InputFilter {
    override fun filter(
        source: CharSequence, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int
    ): CharSequence? {
        if (start >= end) {
            return source
        }

        for (i in start until end) {
            if (Character.isUpperCase(source[i])) {
                val v = CharArray(end - start)
                TextUtils.getChars(source, start, end, v, 0)
                val newSource = String(v).lowercase(Locale.getDefault())

                return if (source is Spanned) {
                    val sp = SpannableString(newSource)
                    // Copies the spans from the start..end range onto the new text at offset 0, so
                    // formatting on the replaced text is kept.
                    TextUtils.copySpansFrom(source, start, end, null, sp, 0)
                    sp
                } else {
                    newSource
                }
            }
        }

        return source
    }
}
