/*
 * Gates activity creation on a one-time app launch block that runs either inline or on a dedicated
 * HandlerThread. launch registers lifecycle callbacks that send every pre- and post-create through
 * dispatchLifecycle, then, with async on, runs the block on the launch thread. Activities not
 * opted into async init block in onPreCreate until completion is signalled, while opted-in
 * activities and runBizBlock callers append work to waitingBlocks. When the block finishes, the
 * state turns completed under stateLock, waiters wake, and the queue is drained once on the main
 * thread, each entry going to the looper, main thread or background pool recorded when it was
 * queued. Once launchPending drops, later callers run their work inline.
 */
package com.selvedex.uikit.base.init

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.util.Log
import app.callback.MessageCallback
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.uikit.executors.BgThreadPoolExecutor
import java.lang.ref.WeakReference
import java.lang.reflect.Method
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * App-Launch 入口控制. 页面Init时机控制.
 *
 * 对Activity异步Init的支持.
 *
 * ## Contract list
 * 1. 异步分线程lunch模式，不支持asyncInit的Activity在onCreate阶段等待分线程lunch结束
 *   - 可选超时时间
 * 2. 异步分线程lunch模式，支持Activity-AsyncInit中以下重写方法需标注 @SupportAsync:
 *   - onNewIntent
 *   - onStart
 *   - onRestoreInstanceState
 *   - onResume
 *   - onPause
 *   - onSaveInstanceState
 *   - onStop
 *   - onDestroy
 * 3. 分线程Launch线程 优先级为 ThreadGroup 的最大值
 * 4. 未开启异步时，直接在调用线程进行lunch
 */
object LaunchWaiter {
    /**
     * Shared log tag, also used by AsyncLaunchPreference and BizBlockRunner.
     */
    const val TAG = "LaunchWaiter"

    private const val ASYNC_THREAD_NAME = "APP-INIT"

    // Launch-Thread State
    private const val STATE_NOT_STARTED = -1
    /**
     * launchState moves from NOT_STARTED to RUNNING in launch and to COMPLETED in runLaunchBlock.
     * It never moves back.
     */
    private const val STATE_RUNNING = 0
    private const val STATE_COMPLETED = 1

    /**
     * APP启动，async加载过程中，异常处理
     */
    var errorCallback: MessageCallback? = null

    private lateinit var application: Application
    // 分线程(ASYNC_THREAD_NAME) 线程处理，使用HandlerThread协助，包括线程管理，以及Handler Loop实现
    private var launchThread: HandlerThread? = null
    /**
     * Handler on the launch thread's looper. runLaunchBlock and runBizBlocks are both posted to
     * it, so they run in order on that thread.
     */
    private var launchHandler: Handler? = null
    private val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    // Launch-Status state机 的条件锁，辅助Async-Lauch的状态，以及Sync模式，Async-Sync模式切换的判断
    private val stateLock = ReentrantLock()
    /**
     * Signalled from runLaunchBlock; awaitLaunchComplete waits on it while holding stateLock.
     */
    private val launchCompleteCondition = stateLock.newCondition()

    /**
     * Volatile so isLaunchCompleted can read it without the lock. COMPLETED is written under
     * stateLock, so a waiter cannot miss the signal between its check and its await.
     */
    @Volatile
    private var launchState = STATE_NOT_STARTED
    // 是否还有状态需要写入到 waitingBlocks
    @Volatile
    private var launchPending = false

    // 处理等待的列表，支持平移到MAIN-Thread中处理
    private val waitingLock = ReentrantLock()
    /**
     * Each entry holds the tag, the BizBlockRunner, and either the queuing thread's Looper or a
     * Boolean telling whether it was queued on the main thread. Appends happen under waitingLock
     * only while launchPending is true.
     */
    private val waitingBlocks = mutableListOf<Pair<String, Pair<() -> Unit, Any>>>()
    /**
     * Hashes of async-init activities whose post-init could not be queued; onPostCreate runs
     * onPostInit for them directly.
     */
    private val pendingPostInitHashes = mutableListOf<Int>()
    /**
     * Hashes of activities already seen in onPreCreate, so a repeated pre-create for the same
     * instance is ignored until onPostCreate removes the hash.
     */
    private val createdActivityHashes = mutableListOf<Int>()

    /**
     * Fixed when the object initializes: true if the stored preference is on or
     * BaseApplication.isInitialized() is true. Only launch's fallback branch sets it to false
     * afterwards.
     */
    @Volatile
    private var asyncEnabled = AsyncLaunchPreference.instance.isAsyncEnabled() || BaseApplication.isInitialized()

    init {
        Log.d(TAG, "asyncEnabled:$asyncEnabled")
    }

    /**
     * Only renames the thread; its looper keeps running.
     */
    private fun markThreadCompleted() {
        //标记完成: 更改Thread-Name
        launchThread?.let { t ->
            t.name = "$ASYNC_THREAD_NAME.done"
            Log.d(TAG, "${t.name}, launch completed")
        }
    }

    /* --------------------------------------------------------------------------
     *      Entire App Launcher
     * --------------------------------------------------------------------------
     */
    /**
     * 整个App分线程Init管理.
     *
     * 未开启异步时，直接同步执行 launchBlock.
     */
    @JvmStatic
    fun launch(application: Application, launchBlock: () -> Unit) {
        // ActivityAsyncInitAspect's advice is not woven into this build: each activity's create
        // reaches the waiter through the lifecycle callbacks instead.
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            // Both create callbacks forward to dispatchLifecycle; all other callbacks do nothing.
            override fun onActivityPreCreated(activity: Activity, savedInstanceState: Bundle?) =
                dispatchLifecycle(activity, LaunchState.PreOnCreate, savedInstanceState)
            override fun onActivityPostCreated(activity: Activity, savedInstanceState: Bundle?) =
                dispatchLifecycle(activity, LaunchState.PostOnCreate, savedInstanceState)
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
        // Callbacks are registered before this check, so activities still pass through onPreCreate
        // and onPostCreate when async is off. In that case isAsyncInitActivity is false and
        // awaitLaunchComplete returns at once.
        if (!asyncEnabled) {
            launchBlock()
            return
        }

        Log.d(TAG, "App is async launching")
        // State and launchPending are set before the thread starts, so any activity or runBizBlock
        // call arriving meanwhile sees a running launch and waits or queues.
        launchState = STATE_RUNNING
        launchPending = true
        this.application = application
        // 创建线程，并进行 线程-Handler配置
        HandlerThread(ASYNC_THREAD_NAME).let { t ->
            launchThread = t
            // start must come before t.looper, which blocks until the new thread has prepared its
            // looper.
            t.start()

            launchHandler = Handler(t.looper)
            // 此处需要再一次判定
            launchHandler?.post {
                runLaunchBlock(launchBlock)
            }?:kotlin.run {
                // Reached only if launchHandler reads null here. Async is then turned off and the
                // block runs synchronously on the calling thread.
                asyncEnabled = false
                Log.w(TAG, "SYNC RUNNING LAUNCH BLOCK")
                launchBlock.invoke()
            }
        }
    }

    private fun runLaunchBlock(launchBlock: () -> Unit) {
        // Raises the launch thread to its group's maximum priority, or to Thread.MAX_PRIORITY when
        // the thread has no group.
        val maxPri = Thread.currentThread().threadGroup?.maxPriority ?: Thread.MAX_PRIORITY
        Thread.currentThread().priority = maxPri

        launchBlock.invoke()
        // Setting COMPLETED and calling signalAll under stateLock pairs with the locked re-check
        // in awaitLaunchComplete, so no waiter sleeps past completion.
        stateLock.withLock {
            launchState = STATE_COMPLETED
            // check if anyone is waiting for launch completed.
            launchCompleteCondition.signalAll()
        }
        //唤醒 排队中的 async onPostCreate，switch thread
        launchHandler?.post {
            runBizBlocks()
        }
    }

    private fun runBizBlocks() {
        Log.d(TAG, "run biz blocks..")
        // waiting-list需要在MAIN-Thread 转移并更改相关状态机
        mainHandler.post {
            runWaitingBlocks()
        }
        markThreadCompleted()
    }

    /* --------------------------------------------------------------------------
     *      App-Complete-Launched Processing
     * --------------------------------------------------------------------------
     */
    private fun runWaitingBlocks() {
        // Clearing launchPending under waitingLock stops any further appends. Later
        // enqueueAsyncBlock calls return false, and their callers run inline.
        waitingLock.withLock {
            launchPending = false
        }

        Log.d(TAG, "total waiting biz count: ${waitingBlocks.size}")
        // 执行 biz-launch block, 根据登记时的线程进行切线程
        for ((bizClass, s) in waitingBlocks) {
            val (block, schedulerData) = s

            // Example: an entry queued from a worker thread that has a Looper is posted to that
            // Looper. An entry queued on main holds true and runs right here on main. An entry
            // from a thread without a Looper holds false and goes to BgThreadPoolExecutor.
            val m = schedulerData as? Looper
            val n = s.second as? Boolean
            Log.d(TAG, "running block: $bizClass on ${if (n == true) "main" else "sub"} thread")

            if (m != null) {
                Handler(m).post {
                    block.invoke()
                }
            } else if (n == true) {
                s.first.invoke()
            } else {
                //默认情况下，优先在 Sub-Thread 处理
                BgThreadPoolExecutor.instance.execute {
                    block.invoke()
                }
            }
        }
        // All three lists are emptied after the single drain, so a queued block runs at most once.
        waitingBlocks.clear()
        pendingPostInitHashes.clear()
        createdActivityHashes.clear()
    }

    /* --------------------------------------------------------------------------
     *      lifecycle callback Processing
     * --------------------------------------------------------------------------
     */
    enum class LaunchState {
        PreOnCreate, PostOnCreate
    }

    /**
     * There are three outcomes. A pending hash runs onPostInit now. An activity not in async mode
     * runs onPostInit now if it implements AsyncInitActivity. A queued async activity does nothing
     * here, because its queued block calls onPostInit after launch. In every case the hash leaves
     * createdActivityHashes.
     */
    private fun onPostCreate(activity:Activity, savedInstanceState: Bundle?){
        val activityName = activity.javaClass.simpleName
        val hash = activity.hashCode()

        if (pendingPostInitHashes.contains(hash)) {
            pendingPostInitHashes.remove(hash)
            Log.d(TAG, "$activityName::postOnCreate, run postInit")
            (activity as? AsyncInitActivity)?.onPostInit(savedInstanceState)
        } else if (!isAsyncInitActivity(activity)){
            (activity as? AsyncInitActivity)?.onPostInit(savedInstanceState)
        }
        createdActivityHashes.remove(hash)
    }

     /**
     * 等待所有use sid init流程结束
     * 当等待时，当调用栈逻辑支持切换异步则异步切换
     * 当调用栈不支持切换时，等到 sid init 结束时再返回
     */
    private fun onPreCreate(activity:Activity, savedInstanceState: Bundle?) {
        val activityName = activity.javaClass.simpleName
        val hash = activity.hashCode()

        // Deduplicates repeated pre-create dispatches for the same instance.
        if (createdActivityHashes.contains(hash)) {
            return
        } else {
            createdActivityHashes.add(hash)
        }

        Log.d(TAG, "$activityName::preOnCreate")

        // Non-async activities block the calling thread with no timeout, because the default 0
        // means waiting until signalled.
        if (!isAsyncInitActivity(activity)) {
            awaitLaunchComplete(activityName)
            return
        }

        /*
            async-support-activity 所有在post-init里进行相关biz处理，在pre-init过程中不进行其他处理
            <br> 预备->分线程（blockRunner -> pendingPostInitHashes）
            <br> nonblocking-> return
            <br> waiting->  define biz-Job must execute after launch complete. enqueue
         */
        val ref = WeakReference(activity)
        val ok = enqueueAsyncBlock(activityName) {
            ref.get()?.takeIf { !it.isFinishing && !it.isDestroyed }?.let {
                (it as? AsyncInitActivity)?.onPostInit(savedInstanceState)
            }
        }
        // The enqueue fails only when launchPending is already false. The hash is then recorded so
        // that onPostCreate runs onPostInit synchronously.
        if (!ok) {
            // 同步执行
            pendingPostInitHashes += hash
        }

        // Runs after the queuing decision, so a thrown AsyncInitWarnException leaves any already
        // queued block in place.
        checkAsyncMethodOverrides(activity)
    }

    @JvmStatic
    fun dispatchLifecycle(activity: Activity, state: LaunchState, savedInstanceState: Bundle?) {
        when (state) {
            LaunchState.PreOnCreate -> onPreCreate(activity, savedInstanceState)
            LaunchState.PostOnCreate -> onPostCreate(activity, savedInstanceState)
        }
    }

    /* --------------------------------------------------------------------------
     *      Generic Launch Blocks Processing
     * --------------------------------------------------------------------------
     */
    /**
     * 普通启动Block处理，launch未完成时排队等待
     */
    @JvmStatic
    fun runBizBlock(tag: String? = "", block: Runnable) {
        // With async off the block runs inline. With async on it is queued while launch is
        // pending, or otherwise run inline on the caller's thread.
        if (!asyncEnabled) {
            //未启异步标志
            Log.d(TAG, "SYNC INIT, $tag running through..")
            block.run()
            return
        }

        // Only queued blocks are wrapped in BizBlockRunner; both inline paths call block.run()
        // unwrapped.
        if (!enqueueAsyncBlock(tag) { block.run() }) {
            Log.d(TAG, "$tag running through..")
            block.run()
        }
    }

    ////checkMethod
    private fun checkAsyncMethodOverrides(activity: Activity) {
        // The override check runs only when BaseApplication.isInitialized() is true.
        if (!BaseApplication.isInitialized()) return

        // getDeclaredMethod finds only methods declared by the activity's own class, not overrides
        // inherited from superclasses.
        val javaClass: Class<Activity> = activity.javaClass
        val onNewIntentMethod = try {
            javaClass.getDeclaredMethod("onNewIntent", Intent::class.java)
        } catch (e: NoSuchMethodException) {
            null
        }
        val onStartMethod = try {
            javaClass.getDeclaredMethod("onStart")
        } catch (e: NoSuchMethodException) {
            null
        }
        val onRestoreInstanceStateMethod = try {
            javaClass.getDeclaredMethod("onRestoreInstanceState", Bundle::class.java)
        } catch (e: NoSuchMethodException) {
            null
        }
        val onResumeMethod = try {
            javaClass.getDeclaredMethod("onResume")
        } catch (e: NoSuchMethodException) {
            null
        }
        val onPauseMethod = try {
            javaClass.getDeclaredMethod("onPause")
        } catch (e: NoSuchMethodException) {
            null
        }
        val onSaveInstanceStateMethod = try {
            javaClass.getDeclaredMethod("onSaveInstanceState", Bundle::class.java)
        } catch (e: NoSuchMethodException) {
            null
        }
        val onStopMethod = try {
            javaClass.getDeclaredMethod("onStop")
        } catch (e: NoSuchMethodException) {
            null
        }
        val onDestroyMethod = try {
            javaClass.getDeclaredMethod("onDestroy")
        } catch (e: NoSuchMethodException) {
            null
        }

        val categories = listOfNotNull(
            onNewIntentMethod,
            onStartMethod,
            onRestoreInstanceStateMethod,
            onResumeMethod,
            onPauseMethod,
            onSaveInstanceStateMethod,
            onStopMethod,
            onDestroyMethod
        )
        val candidate = mutableListOf<Method>()
        for (method in categories) {
            // Any found override without @SupportAsync is collected. Kotlin annotations have
            // runtime retention by default, so getAnnotation can see it.
            val supportAsyncAnnotation = method.getAnnotation(SupportAsync::class.java)

            supportAsyncAnnotation?.let {
                Log.d(TAG,"${method.name} is annotated with SupportAsync")
            }

            if (supportAsyncAnnotation == null) {
                candidate.add(method)
            }
        }

        // Example: a class declaring an unannotated onResume and an annotated onStop throws,
        // naming only onResume.
        if (candidate.isNotEmpty()) {
            // 不符合异步启动条件
            throw AsyncInitWarnException(
                """
                Please move your biz block out of[ ${candidate.joinToString(", ")} ] 
                since you've declared being able to handle Async-Init. 
                Or mark it/them with @SupportAsync if you've handled error-prone issues in those methods
                """
            )
        }
    }

    class AsyncInitWarnException(msg: String): RuntimeException(msg)

    /**
     * True only when async is enabled and the activity both implements AsyncInitActivity and
     * reports isAsyncSupported.
     */
    private fun isAsyncInitActivity(activity: Activity): Boolean {
        return asyncEnabled && (activity as? AsyncInitActivity)?.isAsyncSupported() == true
    }

    /**
     * block until launch completed, or timeout.
     */
    @JvmStatic
    fun awaitLaunchComplete(tag: String? = "", timeoutInSeconds: Long? = 0L): Boolean {
        Log.d(TAG, "$tag sync waiting for launch-complete")
        // Lock-free fast path. The re-check under stateLock covers completion that happens between
        // this check and the await.
        if (isLaunchCompleted()) {
            Log.d(TAG, "$tag run through")
            return true
        }
        var isTimeout = false
        stateLock.withLock {
            if(isLaunchCompleted()) return true
            try {
                // A positive timeout waits at most that many seconds. A null, zero or negative
                // timeout waits until signalled.
                if (timeoutInSeconds != null && timeoutInSeconds > 0) {
                    isTimeout =
                        !launchCompleteCondition.await(timeoutInSeconds, TimeUnit.SECONDS)
                } else {
                    launchCompleteCondition.await()
                }
            } catch (e: InterruptedException) {
                Log.w(TAG, "$tag, InterruptedException while sync waiting")
                // Interruption ends the wait and returns false.
                return false
            }
        }
        // The log suffix is null for a null timeout, "timeout=<flag>" for a positive one, and
        // empty otherwise.
        val timeoutPost = if (timeoutInSeconds == null) {
            null
        } else if (timeoutInSeconds > 0) {
            "timeout=${isTimeout}"
        } else {
            ""
        }
        Log.w(TAG, "$tag running through, $timeoutPost")
        // Example: with timeout 3 and launch still running after 3 s, await returns false,
        // isTimeout becomes true and this returns false.
        return !isTimeout
    }

    /**
     * Also true whenever async is off, so callers never wait in sync mode.
     */
    @JvmStatic
    fun isLaunchCompleted() = STATE_COMPLETED == launchState || !asyncEnabled

    /**
     * 所有需要对所有Biz进行延后处理，按照调度情况进行排队管理
     */
    private fun enqueueAsyncBlock(tag: String?, scheduleBlock: () -> Unit): Boolean {
        // The unlocked check skips taking waitingLock after launch is done. The locked re-check
        // prevents an append after runWaitingBlocks has cleared launchPending.
        if (!launchPending) return false

        waitingLock.withLock {
            if (!launchPending) return false
            Log.d(TAG, "$tag async waiting..")

            val currentThread = Thread.currentThread()
            // Detects the UI thread by comparing with the main Looper's thread.
            val isUiThread = currentThread === Looper.getMainLooper().thread
            val schedulerData: Looper? = if (!isUiThread) {
                //处理非MAIN-Thread情况，MAIN-Thread提供null进行内置规避处理
                Looper.myLooper()
            } else {
                null
            }

            // schedulerData ?: isUiThread stores the Looper when there is one. Otherwise it stores
            // true on main, and false on a thread without a Looper.
            waitingBlocks += Pair(
                tag ?: "unknown",
                Pair(
                    BizBlockRunner(tag, scheduleBlock),
                    schedulerData ?: isUiThread
                )
            )
        }
        return true
    }
}
