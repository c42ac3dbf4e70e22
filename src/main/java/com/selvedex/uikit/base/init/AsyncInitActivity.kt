package com.selvedex.uikit.base.init

import android.os.Bundle

/**
 * 支持异步Init的Activity
 *
 * DO handle the functions annotated with @SupportAsync
 */
interface AsyncInitActivity {
    /**
     * Only honoured while async launch is enabled; otherwise onPostInit runs at post-create.
     */
    fun isAsyncSupported(): Boolean
    fun onPostInit(savedInstanceState: Bundle?)
}
