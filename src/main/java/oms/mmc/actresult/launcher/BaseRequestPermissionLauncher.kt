/*
 * Adds permission prompting to BaseLauncher. It checks grants through ContextCompat and shows
 * confirm/cancel AlertDialogs whose text comes from string resources. Permission names are mapped
 * to readable labels and joined into one phrase that replaces %s in a prompt. The default denied
 * handler offers to open system settings through a SettingsLauncher. The default explain handler
 * re-runs the request function it is given. Every dialog and label calls getContext(), so that
 * call must return a usable Context when a dialog is shown.
 */
package oms.mmc.actresult.launcher

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.BLUETOOTH
import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.READ_MEDIA_AUDIO
import android.Manifest.permission.READ_MEDIA_IMAGES
import android.Manifest.permission.READ_MEDIA_VIDEO
import android.Manifest.permission.RECORD_AUDIO
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import oms.mmc.actresult.R

open class BaseRequestPermissionLauncher<I, O>(caller: ActivityResultCaller, contract: ActivityResultContract<I, O>) : BaseLauncher<I, O>(caller, contract) {

    /**
     * Several permissions share one label: read and write external storage use the storage label,
     * and fine and coarse location use the location label.
     */
    private val legacyPermissionLabels = HashMap<String, Int>().apply {
        put(CAMERA, R.string.actresult_camera)
        put(READ_EXTERNAL_STORAGE, R.string.actresult_external_storage)
        put(WRITE_EXTERNAL_STORAGE, R.string.actresult_external_storage)
        put(BLUETOOTH, R.string.actresult_bluetooth)
        put(ACCESS_FINE_LOCATION, R.string.actresult_location)
        put(ACCESS_COARSE_LOCATION, R.string.actresult_location)
        put(RECORD_AUDIO, R.string.actresult_record_audio)
    }

    // sdk>=33 时使用的媒体权限标签
    private val mediaPermissionLabels = HashMap<String, Int>().apply {
        put(READ_MEDIA_IMAGES, R.string.actresult_images)
        put(READ_MEDIA_AUDIO, R.string.actresult_audio)
        put(READ_MEDIA_VIDEO, R.string.actresult_video)
    }

    /**
     * 提醒用户以及拒绝后提醒用户权限申请失败
     */
    private var confirmDialog: (String, String, () -> Unit) -> Unit = { title, message, onClick ->
        AlertDialog.Builder(getContext()).apply {
            setTitle(title)
            setMessage(message)
            setNegativeButton(getContext().getString(R.string.actresult_cancel)) { dialog, _ -> dialog.dismiss() }
            // Only the positive button runs onClick, and it runs before the dialog is dismissed;
            // the negative button just dismisses without calling back.
            setPositiveButton(getContext().getString(R.string.actresult_confirm)) { dialog, _ ->
                onClick()
                dialog.dismiss()
            }
        }.create().show()
    }

    /**
     * 权限是否已授权
     */
    open fun isPermissionGranted(context: Context, permission: String): Boolean {
        // Any result other than PERMISSION_GRANTED, including a denial, reads as false.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * 权限是否都已授权
     */
    open fun areAllGranted(vararg permission: String): Boolean {
        // An empty argument list counts as not granted, so the method returns false instead of a
        // vacuous true.
        if (permission.isEmpty()) {
            return false
        }
        var allGranted = true
        // Every permission is checked even after one fails; the result stays true only if no check
        // returned false.
        for (p in permission) {
            if (!isPermissionGranted(getContext(), p)) {
                allGranted = false
            }
        }
        return allGranted
    }

    /**
     * 默认权限拒绝的处理
     */
    private var defaultDeniedHandler: (List<String>, SettingsLauncher) -> Unit = { permission, settingsLauncher ->
        val promptMsg = getContext().getString(R.string.actresult_denied_msg)
        val msg = formatPermissionMessage(permission, promptMsg)
        confirmDialog(getContext().getString(R.string.actresult_denied_permission), msg) {
            // 跳转到系统设置页
            settingsLauncher.launch()
        }
    }

    /**
     * 默认权限说明的处理
     */
    private var defaultExplainHandler: (List<String>, () -> Unit) -> Unit = { permission, requestMultiplePermissions ->
        val promptMsg = getContext().getString(R.string.actresult_explain_msg)
        val msg = formatPermissionMessage(permission, promptMsg)
        confirmDialog(getContext().getString(R.string.actresult_remind), msg) {
            // Confirming runs the passed request function again; cancelling leaves it uncalled.
            requestMultiplePermissions()
        }
    }

    /**
     * 获取默认的权限拒绝处理器
     */
    protected open fun getDefaultDeniedHandler(): (List<String>, SettingsLauncher) -> Unit {
        // Returns the private default lambda; a subclass can override this to supply its own
        // denied handling without reaching the private field.
        return defaultDeniedHandler
    }

    /**
     * 获取默认的权限解释处理器
     */
    protected open fun getDefaultExplainHandler(): (List<String>, () -> Unit) -> Unit {
        return defaultExplainHandler
    }

    /**
     * 格式化权限提示信息
     */
    private fun formatPermissionMessage(permission: List<String>, promptMsg: String): String {
        // Labels are joined from the end: the last label starts msg, the one before it is
        // prepended with the actresult_and string, and earlier ones with 、. So [A, B, C] gives
        // A、B<and>C, and [A] gives just A. Duplicate labels are kept, so READ and
        // WRITE_EXTERNAL_STORAGE add the storage label twice. An empty list leaves msg empty.
        var msg = ""
        // 倒序遍历并向前拼接，使结果保持原有顺序
        permission.reversed().forEachIndexed { index, p ->
            msg = if (index == 0) {
                val per = getPermissionLabel(p)
                "$msg$per"
            } else {
                if (index == 1) {
                    "${getPermissionLabel(p)}${getContext().getString(R.string.actresult_and)}${msg}"
                } else {
                    "${getPermissionLabel(p)}、${msg}"
                }
            }
        }

        // String.replace swaps every %s occurrence, not just the first, and leaves other format
        // specifiers as they are.
        return promptMsg.replace("%s", msg)
    }

    /**
     * 获取权限标签
     */
    private fun getPermissionLabel(p: String): String {
        // From SDK 33 the media labels are added to the legacy ones. A permission missing from
        // the map gets the actresult_system label.
        val map = if (Build.VERSION.SDK_INT >= 33) {
            legacyPermissionLabels + mediaPermissionLabels
        } else {
            legacyPermissionLabels
        }

        return getContext().getString(map[p] ?: R.string.actresult_system)
    }

    /**
     * 显示权限提醒Dialog，点击确定后执行callback
     */
    fun showRemindDialog(permissions: Array<String>, msg: String, callback: () -> Unit) {
        // Uses the same label joining, so msg should contain %s where the permission phrase
        // belongs; the callback runs only from the confirm button.
        val message = formatPermissionMessage(permissions.toList(), msg)
        confirmDialog(getContext().getString(R.string.actresult_remind), message) { callback() }
    }

    companion object
}
