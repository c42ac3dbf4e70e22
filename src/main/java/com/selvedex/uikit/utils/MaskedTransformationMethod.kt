package com.selvedex.uikit.utils

import android.text.method.PasswordTransformationMethod

/** Shows each typed character of a secret code as a dot. */
class MaskedTransformationMethod : PasswordTransformationMethod()
