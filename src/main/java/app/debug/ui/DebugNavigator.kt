package app.debug.ui

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.selvedex.core.common.IOutputWritter
import com.selvedex.core.common.LogLevel
import com.selvedex.foundation.debug.audioconfig.AudioConfigListActivity
import com.selvedex.foundation.debug.crash.SimulateCrashActivity
import com.selvedex.foundation.debug.env.EnvDetailActivity
import com.selvedex.foundation.debug.env.EnvSettingsActivity
import com.selvedex.foundation.debug.log.DebugLogFilesListActivity
import com.selvedex.foundation.debug.rcv.DebugRcvSettingsActivity
import com.selvedex.foundation.debug.settings.DebugLogSettingsActivity
import com.selvedex.foundation.debug.settings.DebugSettingsActivity
import com.selvedex.uikit.utils.Logger2

/**
 * 调试模块导航
 */
object DebugNavigator
{
    // These request codes reach startActivityForResult through startEnvDetail, so result handlers
    // tell screens apart by them.
    const val REQUEST_NEW_ENV = 1
    const val REQUEST_EDIT_ENV = 2
    const val REQUEST_ENV_TYPE = 3

    // Type codes are sent to the detail screen as the "edit_env_type_code" extra.
    const val ENV_TYPE_EDIT = 1
    const val ENV_TYPE_CREATE = 2

    // openNewEnv passes this as envId when no environment exists yet.
    const val NO_ID = -1L

    private const val DEBUG_PATH = "/debug"
    private const val DEBUG_ENV_PATH = "/debug_env"
    private const val TAG = "Debug"


    /**
     * Set debug log level
     * @param debugMode True to enable debug level logging, false for info level only
     */
    @JvmStatic
    fun setDebugLogLevel(debugMode: Boolean) {
        IOutputWritter.shared().setLogLevel(
            if (debugMode) LogLevel.DEBUG_LEVEL else LogLevel.INFO_LEVEL
        )
    }

    /**
     * Asserts that the given expression is true.
     * If the given expression is false and assertion is enabled, an
     * AssertionError is thrown; otherwise the failure is logged.
     *
     * @param explain the message of assertion.
     * @param expr whether is true.
     * @throws AssertionError if the given expression is false and assertion is enabled
     */
    @JvmStatic
    fun assertTrue(explain: String, expr: Boolean) {
        // isAssertEnabled always returns false, so a false expr is only logged here and never
        // thrown.
        if (!expr) {
            if (DebugNavigator.isAssertEnabled()) {
                throw AssertionError(explain)
            } else {
                Logger2.log(TAG, "(Debug.kt:50) assertTrue $explain")
            }
        }
    }
    /**
     * 检查断言是否启用
     *
     * @return 始终为 false
     */
    @JvmStatic
    fun isAssertEnabled(): Boolean {
        // This is hard-wired to false, so assertTrue never throws.
        return false
    }

    /**
     * 处理调试命令的辅助方法
     */
    fun handleDebugCommand(query: String, context: Context): Boolean {
        // Surrounding whitespace and letter case are ignored, so " /DEBUG " opens debug settings.
        // Any other text returns false and starts nothing.
        val dest = query.trim().lowercase()
        return when (dest) {
            DEBUG_PATH -> {
                openDebugSettings(context)
                true
            }
            DEBUG_ENV_PATH -> {
                openEnvSettings(context)
                true
            }
            else -> false
        }
    }

    /**
     * 打开调试设置界面
     */
    @JvmStatic
    fun openDebugSettings(context: Context) {
        context.startActivity(Intent(context, DebugSettingsActivity::class.java))
    }

    /**
     * 打开环境设置界面
     */
    @JvmStatic
    fun openEnvSettings(context: Context) {
        context.startActivity(Intent(context, EnvSettingsActivity::class.java))
    }

    /**
     * 启动环境详情界面
     *
     * @param fragment 调用方Fragment
     * @param envId 环境ID
     * @param reqCode 请求码
     * @param typeCode 类型码
     */
    @JvmStatic
    fun startEnvDetail(
            fragment: Fragment,
            envId: Long,
            reqCode: Int,
            typeCode: Int
    ) {
        // The env id and type code go as extras. The result comes back to the fragment under
        // reqCode.
        val intent = Intent(fragment.context, EnvDetailActivity::class.java).apply {
            putExtra("edited_env_id", envId)
            putExtra("edit_env_type_code", typeCode)
        }
        fragment.startActivityForResult(intent, reqCode)
    }

    /**
     * 创建新环境
     */
    @JvmStatic
    fun openNewEnv(fragment: Fragment) {
        // A new environment is opened with NO_ID (-1) as its id, under REQUEST_NEW_ENV.
        startEnvDetail(fragment, NO_ID, REQUEST_NEW_ENV, ENV_TYPE_EDIT)
    }

    /**
     * 编辑现有环境
     */
    @JvmStatic
    fun openEditEnv(fragment: Fragment, envId: Long) {
        startEnvDetail(fragment, envId, REQUEST_EDIT_ENV, ENV_TYPE_EDIT)
    }

    /**
     * 查看环境类型
     */
    fun openEnvDetailWithType(fragment: Fragment, envId: Long) {
        // This sends ENV_TYPE_CREATE with REQUEST_ENV_TYPE, unlike openEditEnv.
        startEnvDetail(fragment, envId, REQUEST_ENV_TYPE, ENV_TYPE_CREATE)
    }

    /**
     * 打开音频配置界面
     *
     * @param context 调用方Context
     */
    @JvmStatic
    fun openAudioConfig(context: Context) {
        context.startActivity(Intent(context, AudioConfigListActivity::class.java))
    }

    /**
     * 打开调试日志文件列表界面
     *
     * @param context 调用方Context
     */
    @JvmStatic
    fun openDebugLogFiles(context: Context) {
        context.startActivity(Intent(context, DebugLogFilesListActivity::class.java))
    }

    /**
     * 打开模拟崩溃界面
     *
     * @param context 调用方Context
     */
    @JvmStatic
    fun openSimulateCrash(context: Context) {
        context.startActivity(Intent(context, SimulateCrashActivity::class.java))
    }

    /**
     * 打开调试日志设置界面
     *
     * @param context 调用方Context
     */
    @JvmStatic
    fun openDebugLogSettings(context: Context) {
        context.startActivity(Intent(context, DebugLogSettingsActivity::class.java))
    }

    /**
     * 打开调试 RCV 设置界面
     *
     * @param context 调用方Context
     */
    @JvmStatic
    fun openDebugRcvSettings(context: Context) {
        context.startActivity(Intent(context, DebugRcvSettingsActivity::class.java))
    }
}
