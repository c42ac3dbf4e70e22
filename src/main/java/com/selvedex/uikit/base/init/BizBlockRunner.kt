/*
 * Wraps each block that LaunchWaiter queues during an async launch. How a failure in the block is
 * handled depends on whether BaseApplication reports itself initialized at the moment the block
 * runs, not when it was queued.
 */
package com.selvedex.uikit.base.init

import android.util.Log
import com.selvedex.uikit.base.BaseApplication

/**
 * 执行biz block.
 *
 * 当 BaseApplication.isInitialized() 为 false 时:
 *     <br>异常处理流程，使用 logging 记录异常信息
 *     <br>触发错误回调，报告异常详情
 *
 * 否则:
 *     <br>抛出异常
 */
internal class BizBlockRunner(private val tag: String?, private val block: () -> Unit) : () -> Unit {
    override fun invoke() {
        if (!BaseApplication.isInitialized()) {
            try {
                block()
            } catch (th: Throwable) {
                Log.e(LaunchWaiter.TAG, "error while executing biz block", th)
                // A null tag is reported as "async action". Both callback calls are skipped when
                // errorCallback is unset.
                LaunchWaiter.errorCallback?.onMessage(tag ?: "async action")
                LaunchWaiter.errorCallback?.onError(th)
            }
        } else {
            block()
        }
    }
}
