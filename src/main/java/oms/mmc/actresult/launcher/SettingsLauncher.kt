/*
 * Opens the system's app-details settings screen for the running app. The intent is handed to
 * BaseLauncher together with the StartActivityForResult contract, so the result comes back as an
 * ActivityResult.
 */
package oms.mmc.actresult.launcher

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.contract.ActivityResultContracts

/** Opens this app's page in the system settings, where the user can turn a denied permission on. */
class SettingsLauncher(caller: ActivityResultCaller) :
    BaseLauncher<Intent, ActivityResult>(caller, ActivityResultContracts.StartActivityForResult()) {

    fun launch() {
        // The "package" scheme with the app's own package name selects this app's page. The
        // context comes from BaseLauncher.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getContext().packageName, null))
        launch(intent, null)
    }
}
